package `in`.dortarix.trident.customization

import android.graphics.Typeface

/*
 * Stand-in: (3DS2 SDK core, which can't be had) the look of the challenge screens, as the app sets
 * it before a transaction. Colours are "#RRGGBB" strings, sizes sp or dp.
 */

enum class FontStyle { REGULAR, BOLD, SEMI_BOLD }

sealed class IFont {
    object SystemFont : IFont()
    data class TypefaceFont(val typeface: Typeface) : IFont()
}

data class FontCustomization(val regular: IFont, val bold: IFont, val semiBold: IFont)

data class TextCustomization(var color: String, var fontSize: Int, var fontStyle: FontStyle)

data class ToolbarCustomization(
    var statusBarColor: String? = null,
    var backgroundColor: String = "#FFFFFF",
    var headerText: String = "Secure checkout",
    var textColor: String = "#1B1B1B",
    var buttonText: String = "Cancel",
    var iconBackgroundColor: String = "#1B1B1B",
    var useCloseIcon: Boolean = true,
    var textFontSize: Int = 18,
    var textFontStyle: FontStyle = FontStyle.SEMI_BOLD,
)

data class ButtonCustomization(
    var backgroundColor: String = "#1A56DB",
    var cornerRadius: Double = 6.0,
    var textColor: String = "#FFFFFF",
    var fontStyle: FontStyle = FontStyle.SEMI_BOLD,
    var fontSize: Int = 16,
    var showCapitalizedText: Boolean = false,
    var marginTop: Int = 16,
)

data class LabelCustomization(
    val challengeHeader: TextCustomization = TextCustomization("#1B1B1B", 18, FontStyle.BOLD),
    val challengeContent: TextCustomization = TextCustomization("#424242", 14, FontStyle.REGULAR),
    val challengeLabel: TextCustomization = TextCustomization("#1B1B1B", 14, FontStyle.SEMI_BOLD),
)

data class TextBoxCustomization(
    var useBoxedLayout: Boolean = false,
    var borderColor: String = "#9E9E9E",
    var borderWidth: Double = 2.0,
    var cornerRadius: Double = 6.0,
    var focusedColor: String = "#1A56DB",
    var textColor: String = "#1B1B1B",
    var textFontSize: Int = 20,
    var hintTextColor: String = "#9E9E9E",
    var useNumericInputField: Boolean = true,
    var textFontStyle: FontStyle = FontStyle.SEMI_BOLD,
)

data class OTPSheetCustomization(
    val headerText: TextCustomization = TextCustomization("#1B1B1B", 18, FontStyle.BOLD),
    val subText: TextCustomization = TextCustomization("#808080", 14, FontStyle.REGULAR),
    val otpText: TextCustomization = TextCustomization("#1B1B1B", 24, FontStyle.BOLD),
    val otpHint: TextCustomization = TextCustomization("#9E9E9E", 24, FontStyle.REGULAR),
    val resendInactiveText: TextCustomization = TextCustomization("#9E9E9E", 14, FontStyle.REGULAR),
    val resendActiveText: TextCustomization = TextCustomization("#1A56DB", 14, FontStyle.SEMI_BOLD),
    val resendTimerText: TextCustomization = TextCustomization("#424242", 14, FontStyle.REGULAR),
    val stopSubmitText: TextCustomization = TextCustomization("#B3261E", 14, FontStyle.SEMI_BOLD),
    val snackBarText: TextCustomization = TextCustomization("#FFFFFF", 14, FontStyle.REGULAR),
    val submitButton: ButtonCustomization = ButtonCustomization(),
)

data class CancelDialogCustomization(
    val headerTextCustomization: TextCustomization = TextCustomization("#1B1B1B", 18, FontStyle.BOLD),
    val contentTextCustomization: TextCustomization = TextCustomization("#424242", 14, FontStyle.REGULAR),
    val continueButtonCustomization: ButtonCustomization = ButtonCustomization(),
    val exitButtonCustomization: ButtonCustomization = ButtonCustomization(backgroundColor = "#FFFFFF", textColor = "#B3261E"),
    var headerText: String = "Cancel this payment?",
    var contentText: String = "If you leave now, the card check stops and the payment is not made.",
    var exitButtonText: String = "Leave",
    var continueButtonText: String = "Stay",
)

data class LoaderCustomization(
    var useProgressDialog: Boolean = true,
    var useProgressDialogInChallengeScreen: Boolean = false,
)

class UiCustomization {
    var fontCustomization = FontCustomization(IFont.SystemFont, IFont.SystemFont, IFont.SystemFont)
    var toolbarCustomization = ToolbarCustomization()
    var submitButtonCustomization = ButtonCustomization()
    var resendButtonCustomization = ButtonCustomization(backgroundColor = "#FFFFFF", textColor = "#1A56DB")
    var labelCustomization = LabelCustomization()
    var textBoxCustomization = TextBoxCustomization()
    var otpSheetCustomization = OTPSheetCustomization()
    var cancelDialogCustomization = CancelDialogCustomization()
    var loaderCustomization = LoaderCustomization()
    var screenHorizontalPadding = 16
    var screenVerticalPadding = 12
    var showJpBrandingFooter = true
    var showExpandableInfoTexts = true
}
