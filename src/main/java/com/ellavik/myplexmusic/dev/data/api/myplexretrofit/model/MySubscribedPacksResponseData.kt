/*
 * Holds the myPackages answer: a status block and a list of packs, each with its ids, names,
 * segment, an active flag and its validity dates kept as text.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model

/** The user's subscribed packs; none means a free user. */
class MySubscribedPacksResponseData {
    var code: Int = 0
    var status: String? = null
    var message: String? = null
    var results: List<Pack>? = null

    class Pack {
        var packageId: String? = null
        var packageName: String? = null
        var analyticsPackName: String? = null
        var customerType: String? = null
        var segment: String? = null
        var active: Boolean = false
        var validityStartDate: String? = null
        var validityEndDate: String? = null
    }
}
