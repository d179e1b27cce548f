/*
 * Shows languages as centred, wrapping chips with a Done button that reports the choice. On each
 * bind, useProp builds a new LanguageAdapter, a horizontal ChipsLayoutManager and a spacing
 * decoration that the isAddedSpace flag limits to one. Pressing Done passes the adapter's language
 * list and selection lists to the listener. selectionList and isAddedSpace can also be read or set
 * from outside through their accessors, and useProp never reads selectionList.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse
import com.ellavik.myplexmusic.dev.databinding.LanguageViewBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.adapter.LanguageAdapter
import com.ellavik.myplexmusic.dev.ui.listener.LanguageUpdateClickListener
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

@ModelView
class LanguageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val TAG: String = LanguageView::class.java.simpleName

    @ModelProp
    lateinit var list: List<LanguageListResponse.Language>

    @CallbackProp
    var listener: LanguageUpdateClickListener? = null

    lateinit var binding: LanguageViewBinding

    lateinit var languageAdapter: LanguageAdapter

    /**
     * Reached only through getSelectionList and setSelectionList; the setter stores the given list
     * object itself.
     */
    private var selectionList = mutableListOf<Boolean>()
    private var isAddedSpace = false


    fun getSelectionList(): List<Boolean> {
        return selectionList
    }

    /**
     * Setting this to false before a bind makes useProp add one more spacing decoration.
     */
    fun setAddedSpace(addedSpace: Boolean) {
        isAddedSpace = addedSpace
    }

    fun setSelectionList(selectionList: MutableList<Boolean>) {
        this.selectionList = selectionList
    }

    init {
        val view = View.inflate(context, R.layout.language_view, this)
        binding = LanguageViewBinding.bind(view)
    }


    @AfterPropsSet
    fun useProp() {

        languageAdapter = LanguageAdapter(list)

        // Centres chips within each row and keeps scrolling enabled; on every bind the result
        // replaces the previous layout manager.
        val layoutManager = ChipsLayoutManager.newBuilder(context)
            .setChildGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
            .setScrollingEnabled(true)
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            .setRowStrategy(1)
            .withLastRow(false)
            .build()
        binding.recyclerView.apply {
            setHasFixedSize(true)
            adapter = languageAdapter
            this.layoutManager = layoutManager
        }

        // The decoration is added only once so spacing does not grow on rebinds.
        if (!isAddedSpace) {
            binding.recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    resources.getDimensionPixelOffset(R.dimen.item_space),
                    resources.getDimensionPixelOffset(R.dimen.item_space)
                )
            )
            isAddedSpace = true
        }

        binding.btnDone.setOnClickListener {
            // With a null listener, Done does nothing; the adapter's lists are read when the
            // button is pressed, not at bind time.
            listener?.onClick(it, languageAdapter.getLanguageList(), languageAdapter.getSelectionLists())
        }
        // Asks for a new layout once the adapter, the layout manager and the decoration have
        // changed.
        binding.recyclerView.requestLayout()
    }
}
