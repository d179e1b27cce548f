package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model

/** The confirmation pop-up before a subscription: its texts and its buttons' actions. */
class ConfirmationPopupResponse {
    var code: Int = 0
    var status: String? = null
    var title: String? = null
    var message: String? = null
    var buttonText: String? = null
    var backButton: BackButtonAction? = null
}
