package com.vallevel.rbtsdkui.http.api_action.storeapis;

public class CreateUserSubscriptionPayTMRequest extends BaseAPIStoreRequestAction {

    /**
     * Has an empty body, so any argument, including null, returns at once.
     */
    public static void validateRequest(CreateUserSubscriptionPayTMRequest subscriptionPayTMRequest) {

    }

}
