/*
 * Shows languages as selectable cards and lets the user pick at most three. A tap goes through
 * handleClick, which either posts a limit message or flips the language's selected flag, restyles
 * the card through markSelection and then tells the listener. The selection state lives in the
 * selected field of the Language objects passed in, so whoever supplied the list shares it. It
 * also outlasts view recycling, because each bind reads the flag again.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse
import com.ellavik.myplexmusic.dev.data.model.ToastMessage
import com.ellavik.myplexmusic.dev.databinding.ItemLanguageBoxBinding
import com.ellavik.myplexmusic.dev.ui.listener.LanguageClickListener

import org.greenrobot.eventbus.EventBus

class LanguageBoxAdapter(private val data: List<LanguageListResponse.Language>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional callback for each accepted toggle; until setLanguageClickListener sets it, taps
     * still toggle but nobody is notified.
     */
    private var listener: LanguageClickListener? = null

    /**
     * Scans the whole list on every call, so the count includes the most recent toggles.
     */
    private fun getSelectedLangCount(): Int {
        var count = 0
        data.forEach {
            if (it.selected)
                count++
        }

        return count
    }

    /**
     * Deselecting is always allowed; selecting is refused once three are already selected. For
     * example, with three selected, tapping an unselected card only posts the limit message.
     * Tapping a selected one drops the count to two, so a later tap elsewhere succeeds. The flag
     * is flipped before markSelection and the listener run, so both see the new state.
     */
    fun handleClick(binding: ItemLanguageBoxBinding, position: Int) {
        if (!data[position].selected && getSelectedLangCount() >= 3) {
            toast(
                binding.rootCard.context,
                binding.rootCard.context.resources.getString(R.string.max_3_languages_allowed)
            )
        } else {
            data[position].selected = !data[position].selected
            markSelection(binding, position)
            listener?.onClick(binding.root, position, data[position])
        }
    }

    /**
     * Both branches set the icon, title font and color, subtitle color and card background, so a
     * recycled card never keeps styling from another row.
     */
    fun markSelection(binding: ItemLanguageBoxBinding, position: Int) {
        binding.apply {
            val context = rootCard.context
            if (data[position].selected) {
                ivRadioButton.setImageResource(R.drawable.ic_radiobutton_selected)
                tvTitle.typeface = ResourcesCompat.getFont(context, R.font.font_bold)
                tvTitle.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.color_light_navy_blue,
                        context.theme
                    )
                )

                tvSubTitle.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.fade_navy_blue,
                        context.theme
                    )
                )

                rootCard.setCardBackgroundColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.fade_light_gold,
                        context.theme
                    )
                )
            } else {
                ivRadioButton.setImageResource(R.drawable.ic_radiobutton_unselected)
                tvTitle.typeface = ResourcesCompat.getFont(context, R.font.font_regular)
                tvTitle.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.white,
                        context.theme
                    )
                )

                tvSubTitle.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.fade_navy_blue,
                        context.theme
                    )
                )
                rootCard.setCardBackgroundColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.color_light_navy_blue,
                        context.theme
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LangViewHolder {
        return LangViewHolder(
            ItemLanguageBoxBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates LangViewHolder rows.
        val data = data[position]
        (holder as LangViewHolder).bind(data, position)
    }

    fun setLanguageClickListener(listener: LanguageClickListener?) {
        this.listener = listener
    }

    /**
     * Wraps the message in a ToastMessage on the default EventBus; showing it is left to whichever
     * subscriber receives that event.
     */
    fun toast(context: Context, message: String) {
        EventBus.getDefault().post(ToastMessage(message))
    }

    inner class LangViewHolder(
        private val binding: ItemLanguageBoxBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Styles the card before wiring it; the click handler captures the position given to this
         * bind, and handleClick uses that position to index data.
         */
        fun bind(lang: LanguageListResponse.Language, position: Int) {
            markSelection(binding, position)
            binding.apply {
                model = lang
                root.setOnClickListener {
                    handleClick(this@LangViewHolder.binding, position)
                }
            }
        }
    }
}
