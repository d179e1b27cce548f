/*
 * An empty marker interface with no methods, implemented by ObservableScrollView.
 */
package com.evberen.ott.epg;

public interface Scrollable {
}
