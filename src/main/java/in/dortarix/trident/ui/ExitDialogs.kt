/*
 * Shows a confirmation dialog whose texts and button colours come from the activity-scoped
 * ChallengeViewModel. The continue button only logs the choice, and the dialog then closes. The
 * exit button calls cancelChallenge on the same view model, so the transaction that the challenge
 * screens observe is the one cancelled.
 */
package `in`.dortarix.trident.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import org.json.JSONObject

/** Asks before the cardholder leaves the challenge; leaving cancels it. */
object ExitDialogs {
    private const val TAG = "trident_exit"

    fun show(fragmentManager: FragmentManager) {
        // The tag lookup keeps a second dialog from being added while one with this tag is already
        // in the fragment manager.
        if (fragmentManager.findFragmentByTag(TAG) == null) ExitDialog().show(fragmentManager, TAG)
    }

    class ExitDialog : DialogFragment() {
        /**
         * Scoped to the activity, so this dialog and the challenge screens share one transaction.
         */
        private val viewModel: ChallengeViewModel by activityViewModels()

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val texts = viewModel.customization.cancelDialogCustomization
            return AlertDialog.Builder(requireContext())
                .setTitle(texts.headerText)
                .setMessage(texts.contentText)
                .setPositiveButton(texts.continueButtonText) { _, _ ->
                    viewModel.analytics.log("user", "info", "exit_dialog", JSONObject().put("button", "continue"))
                }
                .setNegativeButton(texts.exitButtonText) { _, _ -> viewModel.cancelChallenge() }
                .create()
        }

        /**
         * Button colours are set here rather than in onCreateDialog because AlertDialog.getButton
         * returns null until the dialog has been shown.
         */
        override fun onStart() {
            super.onStart()
            val texts = viewModel.customization.cancelDialogCustomization
            val defaults = viewModel.defaultCustomization.cancelDialogCustomization
            (dialog as? AlertDialog)?.run {
                // Each colour falls back to the default customization, then to black, when it is
                // missing or unparsable.
                getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                    ColorBlender.blend(texts.continueButtonCustomization.backgroundColor, defaults.continueButtonCustomization.backgroundColor))
                getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
                    ColorBlender.blend(texts.exitButtonCustomization.textColor, defaults.exitButtonCustomization.textColor))
            }
        }
    }
}
