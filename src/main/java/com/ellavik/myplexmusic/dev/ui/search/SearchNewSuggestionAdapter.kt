/*
 * Shows a fixed list of search suggestions in a RecyclerView, and each row's text has the first
 * match of the trimmed keyword coloured white. Rows are inflated from the item layout binding and
 * filled by the inner holder's bind. Each row's tap forwards its displayed text to the listener
 * set on the adapter. The listener is read when the tap happens, so it can be assigned after the
 * adapter is attached.
 */
package com.ellavik.myplexmusic.dev.ui.search

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellavik.myplexmusic.dev.databinding.ItemSearchSuggestionBinding

class SearchNewSuggestionAdapter( private var data : List<String>, private val keyword: String) :
    RecyclerView.Adapter<SearchNewSuggestionAdapter.SuggestionViewHolder>() {

    /**
     * Optional, and a tap with no listener set does nothing.
     */
    var onSuggestionItemClickListener: OnSuggestionItemClickListener? = null

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val binding =
            ItemSearchSuggestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SuggestionViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class SuggestionViewHolder( private val binding: ItemSearchSuggestionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: String) {
            // The keyword is trimmed before each use, so surrounding spaces typed in the search
            // box still allow a match.
            if (item.contains(keyword.trim())){
                try {
                    // Highlights the first occurrence of the keyword in the suggestion
                    val lenStartIndex = item.indexOf(keyword.trim())
                    // Example: item "rock ballads" with keyword " rock " gives trimmed "rock",
                    // start 0 and end 4, so the span covers "rock".
                    val lenEndIndex = lenStartIndex + keyword.trim().length
                    val wordtoSpan: Spannable = SpannableString(item)
                    wordtoSpan.setSpan(ForegroundColorSpan(Color.WHITE), lenStartIndex, lenEndIndex, SPAN_INCLUSIVE_INCLUSIVE)
                    binding.tvKeyword.text = wordtoSpan
                }catch (e : Throwable){
                    binding.tvKeyword.text = item
                }
            }else{
                binding.tvKeyword.text = item
            }
            // The click listener is set again on every bind, so a recycled row always reports its
            // current item.
            binding.tvKeyword.setOnClickListener {
                // The span changes only colour, so the string sent matches the bound item exactly.
                onSuggestionItemClickListener?.onClick(binding.tvKeyword.text.toString())
            }
        }
    }

}
