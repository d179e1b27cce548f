/*
 * A stream-count update's reply: nullable status code and message.
 */
package com.ellavik.myplexmusic.dev.data.model

data class UpdatedStreamCountResponse(val status_code: Int?, val message: String?)
