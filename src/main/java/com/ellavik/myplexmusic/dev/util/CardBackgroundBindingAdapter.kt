/*
 * Data-binding adapters that color a card's background or a text view's text, either from an
 * active flag or from a color string.
 */
package com.ellavik.myplexmusic.dev.util

import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.ellavik.myplexmusic.dev.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

class CardBackgroundBindingAdapter {

    companion object {
        /**
         * Both attributes must be bound for this adapter to apply. Active picks the gold color and
         * inactive picks navy, each resolved against the view's theme.
         */
        @BindingAdapter("toggleBackgroundColor", "error")
        @JvmStatic
        fun toggleBackgroundColor(view: MaterialCardView, active: Boolean, error: Int) {
            if (active) {
                view.setCardBackgroundColor(
                    ResourcesCompat.getColor(
                        view.resources, R.color.fade_light_gold, view.context.theme
                    )
                )
            } else {
                view.setCardBackgroundColor(
                    ResourcesCompat.getColor(
                        view.resources, R.color.color_light_navy_blue, view.context.theme
                    )
                )
            }
        }

        @BindingAdapter("setCardBackgroundColor", "error")
        @JvmStatic
        fun setCardBackgroundColor(view: MaterialCardView, color: String, error: Int) {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a named color, and throws
            // IllegalArgumentException for any other input.
            view.setCardBackgroundColor(Color.parseColor(color))
        }

        @BindingAdapter("setCardTextColor", "error")
        @JvmStatic
        fun setCardTextColor(view: MaterialTextView, color: String, error: Int) {
            view.setTextColor(Color.parseColor(color))
        }



    }
}
