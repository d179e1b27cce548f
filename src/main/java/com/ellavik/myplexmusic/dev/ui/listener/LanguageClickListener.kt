/*
 * Click callback with the view, position and Language; LanguageFragment implements it to refresh
 * its Save button.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse

interface LanguageClickListener {
    fun onClick(view: View, position: Int, language: LanguageListResponse.Language)
}
