package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The requests the store runs in one batch.
 */
public class ListOfRequestBatchItemsDTO implements Serializable {

    public List<BatchRequestItemDTO> batch_items = new ArrayList<>();
}
