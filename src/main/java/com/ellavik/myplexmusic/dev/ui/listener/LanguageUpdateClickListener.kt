/*
 * Click callback that passes the view, a list of languages and a list of Boolean selections.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse

interface LanguageUpdateClickListener {
    fun onClick(
        view: View,
        langs: List<LanguageListResponse.Language>, selectionList: List<Boolean>,
    )
}
