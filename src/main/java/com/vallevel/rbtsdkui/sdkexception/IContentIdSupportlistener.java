package com.vallevel.rbtsdkui.sdkexception;

import java.util.ArrayList;

/**
 * The answer to "are these songs (by ISRC) available as tunes": the content ids that are, or an
 * error code (901 lookup failed, 902 none available, 920 discovery).
 */
public interface IContentIdSupportlistener {
    void onResponseSuccess(ArrayList contentIdSupport);

    void onResponseError(int errorCode, String errorMessage);
}
