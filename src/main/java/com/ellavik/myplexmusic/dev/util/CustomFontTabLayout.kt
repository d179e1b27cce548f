/*
 * A TabLayout whose tabs all use a custom layout. The layout's text view is recolored whenever a
 * tab is created or the text colors change.
 */
package com.ellavik.myplexmusic.dev.util

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.TextView
import com.ellavik.myplexmusic.dev.R
import com.google.android.material.tabs.TabLayout

class CustomFontTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TabLayout(context, attrs) {

    /**
     * The custom layout must contain a TextView with id android.R.id.text1. A missing tab, custom
     * view or text view throws NullPointerException.
     */
    private fun setTabTextColor(tab: TabLayout.Tab?, textColor: ColorStateList) {
        (tab?.customView?.findViewById(android.R.id.text1) as TextView?)?.setTextColor(textColor)
            ?: throw NullPointerException("null cannot be cast to non-null type android.widget.TextView")
    }

    override fun newTab(): Tab {
        val tab = super.newTab().apply {
            setCustomView(R.layout.search_tab_layout)
        }
        tabTextColors?.let { setTabTextColor(tab, it) }
        return tab
    }

    /**
     * The loop applies the new colors to the custom views of tabs already added. A null list
     * leaves them unchanged.
     */
    override fun setTabTextColors(textColor: ColorStateList?) {
        super.setTabTextColors(textColor)
        for (i in 0 until tabCount) {
            textColor?.let { setTabTextColor(getTabAt(i), it) }
        }
    }
}
