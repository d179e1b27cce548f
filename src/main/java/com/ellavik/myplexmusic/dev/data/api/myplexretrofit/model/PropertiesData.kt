/*
 * Wraps the properties answer: its code, status and PropertiesRes.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model

/** The properties call's answer. */
class PropertiesData {
    var code: Int = 0
    var status: String? = null
    var properties: PropertiesRes? = null
}
