package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import java.io.Serializable;

/**
 * One request of a batch: its id, method and full URL.
 */
public class BatchRequestItemDTO implements Serializable {
    public String id;
    public String method;
    public String url;
}
