package com.ellavik.myplexmusic.dev.ui.epoxy

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.TypedEpoxyController
import com.ellavik.myplexmusic.dev.LoaderShimmerBindingModel_
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.ChartResponse
import com.ellavik.myplexmusic.dev.ui.epoxy.views.ads.ZalteTraAdChartModel_
import com.ellavik.myplexmusic.dev.ui.listener.ChartClickListener
import com.ellavik.myplexmusic.dev.ui.listener.ChartViewAllClickListener

/**
 * The charts landing: null data shows shimmer placeholders; otherwise each rail is its header
 * (name and view all) over its charts, one a row, and an ad rail ("in_list_ads") is its ad.
 */
class ChartController : TypedEpoxyController<List<ChartResponse.Response.Bucket>?>() {

    private var listener: ChartClickListener? = null
    private var viewAllClickListener: ChartViewAllClickListener? = null

    fun setListener(listener: ChartClickListener) {
        this.listener = listener
    }

    fun setViewAllClickListener(listener: ChartViewAllClickListener) {
        viewAllClickListener = listener
    }

    override fun buildModels(data: List<ChartResponse.Response.Bucket>?) {
        if (data == null) {
            for (index in 1..6) LoaderShimmerBindingModel_().id("loader:$index").addTo(this)
            return
        }
        data.forEachIndexed { index, bucket ->
            if (bucket.content_type == "in_list_ads") {
                ZalteTraAdChartModel_().id(index.toLong()).model(bucket).addTo(this)
                return@forEachIndexed
            }
            ChartHeaderModel(bucket, viewAllClickListener).id("header:${bucket.bucket_id}:$index").addTo(this)
            bucket.contentList?.forEach {
                ChartModel(it, listener).id("chart:${bucket.bucket_id}:${it.id}").addTo(this)
            }
        }
    }

    /** A rail's header: its name, and its more button opens its view all. */
    class ChartHeaderModel(
        private val bucket: ChartResponse.Response.Bucket, private val listener: ChartViewAllClickListener?
    ) : EpoxyModel<View>() {
        override fun getDefaultLayout() = R.layout.item_epoxy_header

        override fun bind(view: View) {
            view.findViewById<TextView>(R.id.tvTitle).text = bucket.bucket_name
            view.findViewById<View>(R.id.ivMore).setOnClickListener { listener?.onClick(bucket) }
        }
    }

    /** A chart: its title and its first tracks with their singers; a tap opens it. */
    class ChartModel(
        private val content: ChartResponse.Response.Bucket.Content, private val listener: ChartClickListener?
    ) : EpoxyModel<View>() {
        override fun getDefaultLayout() = R.layout.item_epoxy_chart

        override fun bind(view: View) {
            view.findViewById<TextView>(R.id.tvChartTitle).text = content.content_title
            view.findViewById<TextView>(R.id.tvTracks).text = content.tracks.orEmpty().mapIndexed { i, track ->
                val singers = track.artist.orEmpty().joinToString(", ") { it.artistName.orEmpty() }
                "${i + 1}. ${track.title}" + if (singers.isEmpty()) "" else " - $singers"
            }.joinToString("\n")
            view.setOnClickListener { listener?.onClick(content) }
        }
    }
}
