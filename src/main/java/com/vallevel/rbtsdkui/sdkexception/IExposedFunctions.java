package com.vallevel.rbtsdkui.sdkexception;

import java.util.ArrayList;

/**
 * What the SDK client offers the host app besides starting the SDK.
 */
public interface IExposedFunctions {
    void getContentList(SDKConstants.ETYPE type, String category, String mouData,
                        IContentResponseHandler<ArrayList<ContentDTO>> responseHandler);
}
