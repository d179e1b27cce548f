/*
 * Shows a list of languages in a three-column vertical grid. Epoxy sets list and the nullable
 * listener, then calls useProp. That method runs addNativeText on each language with the view's
 * context, builds a new LanguageBoxAdapter, hands it the listener, and attaches the adapter and
 * the grid layout manager.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse
import com.ellavik.myplexmusic.dev.databinding.LanguageBoxViewBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.adapter.LanguageBoxAdapter
import com.ellavik.myplexmusic.dev.ui.listener.LanguageClickListener
import com.ellavik.myplexmusic.dev.util.addNativeText

@ModelView
class LanguageBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val TAG: String = LanguageBoxView::class.java.simpleName

    @ModelProp
    lateinit var list: List<LanguageListResponse.Language>

    @CallbackProp
    var listener: LanguageClickListener? = null

    lateinit var binding: LanguageBoxViewBinding

    init {
        val view = View.inflate(context, R.layout.language_box_view, this)
        binding = LanguageBoxViewBinding.bind(view)
    }

    @AfterPropsSet
    fun useProp() {
        // Runs before the adapter is built, so the adapter receives the languages after
        // addNativeText has been applied to each one.
        list.forEach { it.addNativeText(binding.root.context) }
        val adapter = LanguageBoxAdapter(list)
        adapter.setLanguageClickListener(listener)
        binding.recyclerView.apply {
            // A fixed size lets item changes skip re-measuring the RecyclerView itself.
            setHasFixedSize(true)
            this.adapter = adapter
            layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        }
    }


}
