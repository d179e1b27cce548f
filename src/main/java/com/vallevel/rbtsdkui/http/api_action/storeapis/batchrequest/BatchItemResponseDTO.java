package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import java.io.Serializable;

/**
 * The answer to one request of a batch: its id, HTTP code and body (JSON text).
 */
public class BatchItemResponseDTO implements Serializable {
    public String id;
    public String code;
    public String body;
}
