package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model

/** The device registration's answer: the client key the later calls send, and its expiry. */
class DeviceRegData {
    var status: String? = null
    var code: Int = 0
    var message: String? = null
    var clientKey: String? = null
    var deviceId: String? = null
    var expiresAt: String? = null
}
