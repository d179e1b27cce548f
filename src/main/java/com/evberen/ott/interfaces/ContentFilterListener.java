package com.evberen.ott.interfaces;

import java.util.List;

/**
 * A content filter was chosen in a list: its position, the list, the filter type, and whether
 * several may be chosen together.
 */
public interface ContentFilterListener {
    void onClick(int position, List<Object> items, int type, boolean isMultiSelection);
}
