package com.ellavik.myplexmusic.dev.data.api.myplexjuspay

import java.io.Serializable

/**
 * The payment SDK's set-up as the properties deliver it (music_enableDortarixConfigJson): the
 * client and merchant it pays for, its service and environment. It is kept in a file so that the
 * SDK can prefetch the payment screens at start.
 */
class DortarixConfig : Serializable {
    var clientId: String? = null
    var merchantId: String? = null
    var service: String? = null
    var environment: String? = null
    var betaAssets: Boolean = false
}
