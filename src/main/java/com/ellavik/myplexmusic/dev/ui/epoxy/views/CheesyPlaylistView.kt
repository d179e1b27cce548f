/*
 * Shows a one-row horizontal list of Content items over a background image. After each bind, and
 * whenever scrolling settles, the item after the first visible one is smoothly scrolled to the
 * centre and its banner_image is loaded as the background. Epoxy sets list and listener, then
 * calls useProp, which builds the adapter and layout manager and hooks up the scroll listener that
 * calls itemCenterInRecyclerView.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.databinding.VideoBackgroundImageViewBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.adapter.CheesyPlaylistAdapter
import com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener
import com.obtevik.playerui.utils.GlideApp

@ModelView
class CheesyPlaylistView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val TAG: String = CheesyPlaylistView::class.java.simpleName

    /**
     * Set by the Epoxy model before useProp runs; because it is lateinit, reading it earlier
     * throws.
     */
    @ModelProp
    lateinit var list: List<Content>

    @CallbackProp
    var listener: BrandHubContentClickListener? = null

    lateinit var binding: VideoBackgroundImageViewBinding

    lateinit var cheesyAdapter: CheesyPlaylistAdapter

    init {
        val view = View.inflate(context, R.layout.video_background_image_view, this)
        binding = VideoBackgroundImageViewBinding.bind(view)
    }


    // Centres the item after the first visible one and shows its banner as the background.
    private fun itemCenterInRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        // Both casts rely on the GridLayoutManager set in useProp, which is a LinearLayoutManager
        // subclass.
        val linearLayoutManager = layoutManager as LinearLayoutManager
        val position = linearLayoutManager.findFirstVisibleItemPosition()
        // If no child is laid out yet, findFirstVisibleItemPosition returns -1, so the target
        // becomes item 0.
        val newPosition = position + 1
        val centerSmoothScroller = CenterSmoothScroll(context)
        centerSmoothScroller.targetPosition = newPosition
        (linearLayoutManager as GridLayoutManager).startSmoothScroll(centerSmoothScroller)

        // The banner index wraps by list size: with 10 items and first visible item 9, newPosition
        // is 10 and the banner of item 0 is loaded.
        GlideApp.instance(context)
            .load(list[newPosition % list.size].banner_image)
            .into(binding.imageView)
    }

    inner class CenterSmoothScroll(context: Context?) :
        LinearSmoothScroller(context) {

        private val MILLISECONDS_PER_INCH = 100f

        // Aligns the centre of the target view with the centre of the box.
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {

            // Example: a box of 0..1000 and a view of 100..300 give centres 500 and 200, so the
            // result is 300 pixels.
            return (boxStart + (boxEnd - boxStart) / 2
                    - (viewStart + (viewEnd - viewStart) / 2))
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Returns milliseconds per pixel, which is 100 ms per inch divided by dpi, so about
            // 0.21 ms per pixel at 480 dpi.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
    }

    @AfterPropsSet
    fun useProp() {
        GlideApp.instance(context)
            .load("")
            .error(R.drawable.gradient_orange)
            .into(binding.imageView)

        cheesyAdapter = CheesyPlaylistAdapter(list, listener)
        binding.recyclerView.apply {
            adapter = cheesyAdapter
            layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
            // Runs right after the layout manager is set, so the centring and the banner also
            // happen on bind, not only after a scroll.
            itemCenterInRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Re-centring happens only in the idle state, so a centring scroll is not
                    // restarted while it is still moving.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        itemCenterInRecyclerView(recyclerView)
                    }
                }
            })
            (layoutManager as GridLayoutManager).apply {
                isMeasurementCacheEnabled = false
            }
        }
    }

}
