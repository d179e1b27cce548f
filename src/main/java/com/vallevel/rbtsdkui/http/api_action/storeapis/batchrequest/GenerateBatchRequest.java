/*
 * Shared base for batch requests: it holds the single batch Call that subclasses build in
 * createCall and send in enqueueRequest.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;

import retrofit2.Call;

public class GenerateBatchRequest extends BaseAPIStoreRequestAction {

    public Call<ListOfResponseBatchItemsDTO> call ;

}
