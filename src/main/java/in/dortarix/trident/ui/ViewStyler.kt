/*
 * ViewStyler.show adds a DialogFragment only if it is not already added, tagged by its class name.
 * The top-level extensions translate customization objects into view properties. Colours go
 * through ColorBlender.blend, so a null or unparsable colour falls back to the default, then to
 * black. Lengths given in dp are converted to pixels by screen density and truncated, while font
 * sizes are set in sp. The style overloads are told apart only by their parameter types.
 */
package `in`.dortarix.trident.ui

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import `in`.dortarix.trident.core.TridentSdk
import `in`.dortarix.trident.customization.ButtonCustomization
import `in`.dortarix.trident.customization.FontStyle
import `in`.dortarix.trident.customization.IFont
import `in`.dortarix.trident.customization.TextBoxCustomization
import `in`.dortarix.trident.customization.TextCustomization

/** Shows the challenge's sheets and dialogs; the functions below apply the customization to views. */
object ViewStyler {
    fun show(dialog: DialogFragment, fragmentManager: FragmentManager) {
        // isAdded guards against showing the same fragment instance twice.
        if (!dialog.isAdded) dialog.show(fragmentManager, dialog.javaClass.simpleName)
    }
}

/**
 * The conversion truncates toward zero. For example, 1 dp at density 1.5 gives 1 px, and 1.5 dp at
 * density 2.0 gives 3 px.
 */
private fun View.px(dp: Double): Int = (dp * resources.displayMetrics.density).toInt()

fun View.applyVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun TextView.applyText(value: String?) {
    // A null value clears the text instead of leaving the previous one.
    text = value ?: ""
}

/** The customization's font for the style; the system font is normal or bold. */
fun TextView.applyFontStyle(style: FontStyle) {
    val fonts = TridentSdk.uiCustomization.fontCustomization
    val font = when (style) {
        FontStyle.REGULAR -> fonts.regular
        FontStyle.BOLD -> fonts.bold
        FontStyle.SEMI_BOLD -> fonts.semiBold
    }
    typeface = when (font) {
        is IFont.TypefaceFont -> font.typeface
        // With the system font, SEMI_BOLD and BOLD both become Typeface.BOLD; only REGULAR stays
        // normal.
        IFont.SystemFont -> Typeface.create(Typeface.DEFAULT, if (style == FontStyle.REGULAR) Typeface.NORMAL else Typeface.BOLD)
    }
}

fun TextView.applyFontSize(sp: Int) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
}

fun View.applyHorizontalPadding(dp: Int) {
    // Keeps the current top and bottom padding and applies the same converted value to left and
    // right.
    setPadding(px(dp.toDouble()), paddingTop, px(dp.toDouble()), paddingBottom)
}

fun View.applyVerticalPadding(dp: Int) {
    // Keeps the current left and right padding and applies the same converted value to top and
    // bottom.
    setPadding(paddingLeft, px(dp.toDouble()), paddingRight, px(dp.toDouble()))
}

fun TextView.applyLabelCustomization(customization: TextCustomization, default: TextCustomization) {
    setTextColor(ColorBlender.blend(customization.color, default.color))
    applyFontSize(customization.fontSize)
    applyFontStyle(customization.fontStyle)
}

fun TextView.style(customization: TextCustomization, default: TextCustomization) =
    applyLabelCustomization(customization, default)

fun Button.style(customization: ButtonCustomization, default: ButtonCustomization) {
    // A new GradientDrawable replaces whatever background the button had before.
    background = GradientDrawable().apply {
        cornerRadius = px(customization.cornerRadius).toFloat()
        setColor(ColorBlender.blend(customization.backgroundColor, default.backgroundColor))
    }
    setTextColor(ColorBlender.blend(customization.textColor, default.textColor))
    applyFontSize(customization.fontSize)
    applyFontStyle(customization.fontStyle)
    // isAllCaps changes only how the text is displayed. The label overload below also uppercases
    // the text itself when the same flag is set.
    isAllCaps = customization.showCapitalizedText
}

fun Button.style(label: String?, customization: ButtonCustomization) {
    // A null label leaves the button with no text.
    text = if (customization.showCapitalizedText) label?.uppercase() else label
}

fun Button.style(marginTop: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin = px(marginTop.toDouble())
        layoutParams = it
    }
}

fun Button.style(visible: Boolean) = applyVisibility(visible)

/** The underline under the OTP field; a boxed field has a border instead. */
fun LinearLayout.style(boxed: Boolean) = applyVisibility(!boxed)

fun EditText.style(customization: TextBoxCustomization, default: TextBoxCustomization) {
    setTextColor(ColorBlender.blend(customization.textColor, default.textColor))
    setHintTextColor(ColorBlender.blend(customization.hintTextColor, default.hintTextColor))
    applyFontSize(customization.textFontSize)
    applyFontStyle(customization.textFontStyle)
    // A boxed field gets a stroked border. An unboxed one has its background removed, and the
    // separate underline view is shown instead.
    if (customization.useBoxedLayout) style(customization.borderWidth, customization.borderColor, default.borderColor)
    else background = null
}

/** A boxed field's border, in the colour of its state. */
fun EditText.style(borderWidth: Double, color: String?, default: String?) {
    background = GradientDrawable().apply {
        // The corner radius always comes from the global text-box customization, whatever border
        // is passed in.
        cornerRadius = px(TridentSdk.uiCustomization.textBoxCustomization.cornerRadius).toFloat()
        // For example, a borderWidth of 1.0 at density 3.0 gives a 3 px stroke.
        setStroke(px(borderWidth), ColorBlender.blend(color, default))
    }
}
