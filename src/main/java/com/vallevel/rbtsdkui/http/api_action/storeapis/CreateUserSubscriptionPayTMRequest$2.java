package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

/**
 * Captures ErrorResponse as a generic type that Gson can deserialize into.
 */
class CreateUserSubscriptionPayTMRequest$2 extends TypeToken<ErrorResponse> {
    public CreateUserSubscriptionPayTMRequest$2() {
    }
}
