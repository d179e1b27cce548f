package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import java.io.Serializable;
import java.util.List;

/**
 * The answers of a batch, in the order of its requests.
 */
public class ListOfResponseBatchItemsDTO implements Serializable {
    private List<BatchItemResponseDTO> batch_items;

    public List<BatchItemResponseDTO> getBatch_items() {
        return batch_items;
    }
}
