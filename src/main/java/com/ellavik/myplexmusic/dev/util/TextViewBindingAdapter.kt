/*
 * Data Binding adapters that format and style text views from layout attributes. They turn
 * timestamp strings into a month abbreviation or a day number, render strikethrough and timeline
 * text as HTML, pick a text color from a boolean flag, and style a button from an event's numeric
 * status. The generated binding code calls each @JvmStatic companion method when its attribute is
 * bound. HTML rendering branches on API level because the flags overload of Html.fromHtml exists
 * only from API 24.
 */
package com.ellavik.myplexmusic.dev.util

import android.os.Build
import android.text.Html
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.Event
import com.google.android.material.textview.MaterialTextView
import java.text.SimpleDateFormat
import java.util.Locale

class TextViewBindingAdapter {
    companion object{

        @BindingAdapter("app:showMonth")
        @JvmStatic
        fun showMonth(view: MaterialTextView, month: String, error: Int) {
            // Hands the string and its ISO-style pattern, which has a quoted literal Z, to toDate.
            // It then formats the result with pattern MMM in the English locale, which gives an
            // abbreviation such as "Mar".
            val event_month = SimpleDateFormat("MMM", Locale.ENGLISH).format(month.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
            // Locale.ROOT lower-cases the same way on every device locale, so "Mar" always becomes
            // "mar".
            view.text = event_month.lowercase(Locale.ROOT)
        }

        @BindingAdapter("app:showDateOfMonth")
        @JvmStatic
        fun showDateOfMonth(view: MaterialTextView, date_of_month: String, error: Int) {
            // Pattern d gives the day of the month without zero padding, so the fifth shows as "5"
            // and not "05".
            val event_date = SimpleDateFormat("d", Locale.ENGLISH).format(date_of_month.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
            view.text = event_date
        }

        @BindingAdapter("app:strikeThroughText")
        @JvmStatic
        fun strikeThroughText(view: TextView, strike_through_text: String, error: Int) {
            // Html.fromHtml turns the strike tag into a strikethrough span over the wrapped text.
            val text = "<strike>$strike_through_text</strike>"
            // From API 24 this uses compact mode, with list items separated by single line breaks.
            // Older releases use the single-argument form.
            view.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(
                    text, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_MODE_COMPACT
                )
            else Html.fromHtml(text)
        }

        @BindingAdapter("app:convertTimelineDate")
        @JvmStatic
        fun convertTimelineDate(view: TextView, date_string: String, error: Int) {
            // Renders the output of toTimelineDateFormat as HTML, using the same API split and
            // flags as strikeThroughText.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) view.text = Html.fromHtml(date_string.toTimelineDateFormat(), Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST)
            else view.text = Html.fromHtml(date_string.toTimelineDateFormat())
        }

        @BindingAdapter("app:changeSubTitleTextStyle")
        @JvmStatic
        fun changeSubTitleTextStyle(view: MaterialTextView, active: Boolean, error: Int) {
            // Active gives light navy blue and inactive gives white. ResourcesCompat resolves both
            // against the view's theme on any API level.
            if (active){
                view.setTextColor(ResourcesCompat.getColor(view.context.resources, R.color.color_light_navy_blue, view.context.theme))
            } else{
                view.setTextColor(ResourcesCompat.getColor(view.context.resources, R.color.white, view.context.theme))
            }
        }

        @BindingAdapter("app:handleActionButton")
        @JvmStatic
        fun handleActionButton(view: AppCompatButton, eventContent: Event, error: Int) {
             // Statuses 1 and 2 get the same accent style, 3 a light yellow background, and 4 and
             // 5 white text on outlined or disabled backgrounds. Any other status sets nothing, so
             // the button keeps whatever styling it had before.
             when (eventContent.eventStatus) {
                1 -> {
                    view.setBackgroundResource(R.drawable.ic_rounded_accent)
                    // Below API 23 the theme-less getColor overload is used, because the overload
                    // that takes a theme exists only from that level.
                    view.setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) view.context.resources.getColor(R.color.color_light_navy_blue, view.context.theme) else view.context.resources.getColor(R.color.color_light_navy_blue))
                }
                2 -> {
                    view.setBackgroundResource(R.drawable.ic_rounded_accent)
                    view.setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) view.context.resources.getColor(R.color.color_light_navy_blue, view.context.theme) else view.context.resources.getColor(R.color.color_light_navy_blue))
                }
                3 -> {
                    view.setBackgroundResource(R.drawable.ic_rounded_light_yellow)
                    view.setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) view.context.resources.getColor(R.color.color_light_navy_blue, view.context.theme) else view.context.resources.getColor(R.color.color_light_navy_blue))
                }
                4 -> {
                    view.setBackgroundResource(R.drawable.ic_rounded_outlined)
                    view.setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) view.context.resources.getColor(R.color.white, view.context.theme) else view.context.resources.getColor(R.color.white))
                }
                5 -> {
                    view.setBackgroundResource(R.drawable.ic_rounded_button_disabled)
                    view.setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) view.context.resources.getColor(R.color.white, view.context.theme) else view.context.resources.getColor(R.color.white))
                }
                else -> {
                }
            }
        }
    }
}
