/*
 * Shows a bucket's content list as an auto-advancing ViewPager2 slider with a dots indicator,
 * bound as an Epoxy model view. Each bind in useProp builds a new adapter and re-registers the
 * page-change callback. For a selected bucket it also restores the current page and restarts the
 * countdown timer. The page lives in the shared counter MusicHomeFragment.sliderCurrentPage, which
 * both the timer's ticks and the page-change callback write, so the position outlasts rebinding.
 * clear cancels the timer when Epoxy recycles the view.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.viewpager2.widget.ViewPager2

import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.OnViewRecycled
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.Bucket
import com.ellavik.myplexmusic.dev.databinding.SliderViewBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.adapter.SliderAdapter
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeFragment
import com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener

@ModelView
class SliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var binding: SliderViewBinding

    private val TAG = SliderView::class.java.simpleName

    init {
        binding = SliderViewBinding.bind(View.inflate(context, R.layout.slider_view, this))
    }

    @ModelProp
    lateinit var bucket: Bucket

    @CallbackProp
    var listener: ContentClickListener? = null

    /**
     * Created only by setupTimer, so code that touches it must check isInitialized first.
     */
    lateinit var timer: CountDownTimer

    /**
     * Records every selected page, whether from a swipe or from the timer, into the shared
     * counter.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            MusicHomeFragment.sliderCurrentPage = position
        }
    }

    private fun setupTimer() {
        // Slide interval in ms, overridable through the bucket extras
        var duration: Long = 3000
        // Non-empty extras are read as milliseconds: "5000" gives a 5-second interval, while a
        // null result or a parse failure such as "abc" falls back to 3000.
        if (!bucket.extras.isNullOrEmpty()) {
            duration = try {
                bucket.extras?.toLong() ?: 3000
            } catch (e: Throwable) {
                3000
            }
        }
        // Runs for 24 hours (1000 * 3600 * 24 ms) and ticks once per interval; onFinish is empty,
        // so auto-advancing stops when that time runs out.
        timer = object : CountDownTimer(1000 * 3600 * 24, duration) {
            override fun onTick(millisUntilFinished: Long) {
                // The post-increment passes the counter's current value as the page and advances
                // it afterward.
                binding.viewPager2.setCurrentItem(MusicHomeFragment.sliderCurrentPage++)
                binding.viewPager2.requestLayout()
                binding.dotsIndicator.requestLayout()
                // Wraps to the first page once the counter reaches the list size; with 3 items, a
                // counter of 3 resets to 0.
                if (MusicHomeFragment.sliderCurrentPage == bucket.contentList.size) {
                    MusicHomeFragment.sliderCurrentPage = 0
                }
            }

            override fun onFinish() {

            }
        }
        timer.start()
    }

    @OnViewRecycled
    fun clear() {
        // Only a selected bucket ever starts a timer, and the isInitialized check avoids the
        // exception that reading an unset lateinit throws.
        if (bucket.selected == true) {
            if (::timer.isInitialized)
                timer.cancel()
        }
    }

    @AfterPropsSet
    fun useProp() {
        // Rebuilt on every bind so the slides and click listener match the props Epoxy has just
        // set.
        val adapter = SliderAdapter(bucket.contentList)
        adapter.contentClickListener = listener
        binding.viewPager2.adapter = adapter

        binding.dotsIndicator.setViewPager2(binding.viewPager2)

        // Returns to the page saved in the shared counter instead of starting at the first slide.
        if (bucket.selected == true) {
            binding.viewPager2.setCurrentItem(MusicHomeFragment.sliderCurrentPage)
        }
        binding.dotsIndicator.requestLayout()
        // Unregistering first keeps a single registration of the callback however many times the
        // view is bound.
        binding.viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.viewPager2.registerOnPageChangeCallback(pageChangeCallback)
        // Stops the timer from an earlier bind so it does not keep advancing the pager alongside
        // the new one.
        if (::timer.isInitialized)
            timer.cancel()
        if (bucket.selected == true) {
            setupTimer()
        }
    }
}
