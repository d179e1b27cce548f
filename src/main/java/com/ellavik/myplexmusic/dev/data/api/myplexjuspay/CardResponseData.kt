/*
 * Models the contentDetail answer as nested objects: results holds cards, and each card holds the
 * packages that unlock it, each with its id, name, price and CardDataPackageFeatures.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexjuspay

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.CardDataPackageFeatures

/** A content item's detail with the packs that unlock it (contentDetail/{id}). */
class CardResponseData {
    var code: Int = 0
    var status: String? = null
    var message: String? = null
    var results: List<Card>? = null

    class Card {
        var _id: String? = null
        var title: String? = null
        var packages: List<Package>? = null
    }

    class Package {
        var packageId: String? = null
        var packageName: String? = null
        /**
         * Kept as text, not as a number.
         */
        var price: String? = null
        var features: CardDataPackageFeatures? = null
    }
}
