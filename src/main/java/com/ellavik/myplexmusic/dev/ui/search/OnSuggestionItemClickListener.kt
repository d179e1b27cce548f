/*
 * Callback that receives the text of a suggestion row the user tapped.
 */
package com.ellavik.myplexmusic.dev.ui.search

interface OnSuggestionItemClickListener {
    fun onClick(selectedKeyword : String)
}
