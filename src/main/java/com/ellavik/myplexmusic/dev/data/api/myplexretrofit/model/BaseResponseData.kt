package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model

/** The sign-in's answer: its status and code, and the signed-in user. */
class BaseResponseData {
    var status: String? = null
    var code: Int = 0
    var message: String? = null
    var userid: Any? = null
    var email: String? = null
    var serviceName: String? = null
}
