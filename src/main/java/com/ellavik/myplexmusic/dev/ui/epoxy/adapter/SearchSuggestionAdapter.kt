/*
 * Shows search suggestion strings through a BaseAdapter and filters them by a case-insensitive
 * substring match. getFilter returns a SearchSuggestionFilter over the full list. Its
 * performFiltering collects the matches, and publishResults copies them into filteredSuggestion
 * and notifies the adapter. Rows are drawn from data by position.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable

import com.ellavik.myplexmusic.dev.databinding.ItemSearchSuggestionBinding

import java.util.Locale

class SearchSuggestionAdapter(private var data: List<String>) : BaseAdapter(), Filterable {

    /**
     * Holds the latest filter output; the private setter only stops reassignment, so the nested
     * filter can still clear and refill the list.
     */
    var filteredSuggestion: ArrayList<String> = arrayListOf()
        private set

    /**
     * Inflates a new row on every call rather than reusing convertView; the annotation silences
     * the lint check about that pattern.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding: ItemSearchSuggestionBinding =
            ItemSearchSuggestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tvKeyword.text = data[position]
        return binding.root
    }

    override fun getCount(): Int = data.size

    /**
     * Each call builds a new filter with its own empty result list, so two filters never write
     * into the same list.
     */
    override fun getFilter(): Filter =
        SearchSuggestionFilter(
            this,
            data,
            arrayListOf()
        )

    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = position.toLong()

    class SearchSuggestionFilter(
        private val searchSuggestionAdapter: SearchSuggestionAdapter,
        private val originalList: List<String>,
        private val filteredList: ArrayList<String>
    ) : Filter() {
        // A null or empty constraint keeps every suggestion. Otherwise the query is lowercased
        // with Locale.ROOT and trimmed, and a suggestion is kept if its lowercased form contains
        // the query. For example, "Rock " becomes "rock" and matches "Classic Rock". Clearing
        // first stops repeated runs from piling up matches.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            filteredList.clear()
            val filterResults = FilterResults()
            if (constraint.isNullOrEmpty()) {
                filteredList.addAll(originalList)
            } else {
                val query: String = constraint.toString().lowercase(Locale.ROOT).trim()
                originalList.forEach {
                    if (it.lowercase(Locale.ROOT).contains(query)) {
                        filteredList.add(it)
                    }
                }
            }

            filterResults.values = filteredList
            filterResults.count = filteredList.size
            return filterResults
        }

        // The adapter's list is cleared even when results are null, but notifyDataSetChanged runs
        // only when results are present; the cast relies on performFiltering storing a list of
        // strings.
        override fun publishResults(constraint: CharSequence?, filterResult: FilterResults?) {
            searchSuggestionAdapter.filteredSuggestion.clear()
            filterResult?.let {
                searchSuggestionAdapter.filteredSuggestion.addAll(
                    it.values as Collection<String>
                )
                searchSuggestionAdapter.notifyDataSetChanged()
            }
        }
    }
}
