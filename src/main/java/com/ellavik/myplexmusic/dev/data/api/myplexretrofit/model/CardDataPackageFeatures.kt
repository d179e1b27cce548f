/*
 * Serializable record of a package's features. It is read-only from outside, because most
 * properties are vals and s_name and accessLabel have private setters.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model

import java.io.Serializable

class CardDataPackageFeatures : Serializable {
    val quality: String? = null
    var s_name: String? = null
        private set
    val maxConcurrentStreams: String? = null
    var accessLabel: String? = null
        private set
    /**
     * The Boolean fields default to false and devicesAllowed to 0 when no value is assigned.
     */
    val subtitles = false
    val devicesAllowed = 0

    val segment: String? = null
    val customer_type: String? = null
    val chromecast = false
    val ads = false
    val download = false
    val customerOperator: String? = null
    val consumptionType: String? = null
}
