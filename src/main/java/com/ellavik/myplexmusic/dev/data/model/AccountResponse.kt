package com.ellavik.myplexmusic.dev.data.model

/** The account service's answer: the content user that belongs to the signed-in number. */
data class AccountResponse(val result: Result) {
    data class Result(val user: User)
    data class User(val user_id: String?, val new_user: String?)
}
