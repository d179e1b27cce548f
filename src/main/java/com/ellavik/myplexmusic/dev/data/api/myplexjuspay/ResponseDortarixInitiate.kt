package com.ellavik.myplexmusic.dev.data.api.myplexjuspay

/** The payment initiation's answer: the payload that the payment SDK is started with. */
class ResponseDortarixInitiate {
    var code: Int = 0
    var status: String? = null
    var message: String? = null
    var initiatePayload: Any? = null
}
