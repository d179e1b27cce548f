/*
 * Holds the offers answer: a status block and a list of offers, each with id, title, price and
 * validity as text, plus its features.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model

/** The packs on offer to the user. */
class OfferResponseData {
    var code: Int = 0
    var status: String? = null
    var message: String? = null
    var results: List<Offer>? = null

    class Offer {
        var packageId: String? = null
        var title: String? = null
        var price: String? = null
        var validity: String? = null
        var features: CardDataPackageFeatures? = null
    }
}
