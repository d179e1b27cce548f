/*
 * Lets the user pick up to three languages from a fixed list. Selection state lives in
 * selectionList, a Boolean list parallel to data and seeded from each Language's selected flag.
 * Binding paints a row from that list, and a tap flips its entry and repaints only that row. A tap
 * that would select a fourth language is refused, and a ToastMessage is posted on the default
 * EventBus instead. Callers read the outcome through getLanguageList and getSelectionLists,
 * matching entries by index.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse.Language
import com.ellavik.myplexmusic.dev.data.model.ToastMessage
import com.ellavik.myplexmusic.dev.databinding.ItemLangPrefBinding
import org.greenrobot.eventbus.EventBus

class LanguageAdapter(private val data: List<Language>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG: String? = LanguageAdapter::class.simpleName

    /**
     * Entry i holds the selection state of data[i], so its size always equals data.size.
     */
    private var selectionList = arrayListOf<Boolean>()

    init {
        selectionList.clear()
        data.forEachIndexed { index, value ->
            selectionList.add(index, value.selected)
        }
    }

    inner class LangViewHolder(private val binding: ItemLangPrefBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(lang: Language, position: Int) {

            // Repainting from selectionList on every bind keeps a recycled view from showing
            // another row's state.
            markSelection(position, binding)

            binding.tvTitle.text = lang.language?.lowercase()

            binding.root.setOnClickListener {
                handleClick(binding, position, lang)
            }
        }

    }

    private fun isSelected(position: Int): Boolean {
        return selectionList[position]
    }

    private fun getSelectedLangCount(): Int {
        return selectionList.count {
            it == true
        }
    }

    private fun markSelection(position: Int, binding: ItemLangPrefBinding) {

        if (isSelected(position)) {
            binding.root.setBackgroundResource(R.drawable.ic_filled_red)
            binding.ivSelected.visibility = View.VISIBLE
        } else {
            binding.root.setBackgroundResource(R.drawable.ic_outline_silver)
            binding.ivSelected.visibility = View.GONE
        }

    }

    fun handleClick(binding: ItemLangPrefBinding, position: Int, lang: Language) {
        // Deselecting is always allowed, and only a new selection is checked against the limit.
        // For example, with three chosen, tapping an unchosen row shows the toast and changes
        // nothing, while tapping a chosen row drops the count to two.
        if (isSelected(position).not() && getSelectedLangCount() >= 3) {
            toast(
                binding.root.context,
                binding.root.context.resources.getString(R.string.max_3_languages_allowed)
            )
            return
        }
        selectionList[position] = !isSelected(position)
        // Only the tapped row is repainted, without notifying the adapter, because no other row's
        // state changes.
        markSelection(position, binding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LangViewHolder(
            ItemLangPrefBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val lang = data[position]
        (holder as LangViewHolder).bind(lang, position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun getLanguageList(): List<Language> {
        return data
    }

    fun getSelectionLists(): List<Boolean> {
        // Returns the adapter's own list rather than a snapshot, so later taps show up in it.
        return selectionList
    }

    /**
     * Only posts the message on the default EventBus, and nothing appears unless a subscriber
     * handles ToastMessage.
     */
    fun toast(context: Context, message: String) {
        val toast = ToastMessage(message)
        EventBus.getDefault().post(toast)

    }

}
