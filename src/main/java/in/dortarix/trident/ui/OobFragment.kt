package `in`.dortarix.trident.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

/**
 * An out-of-band challenge: the cardholder approves in the bank's app, comes back, and continues;
 * the ACS then says whether it was approved.
 */
class OobFragment : Fragment() {

    private val viewModel: ChallengeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val button = Button(requireContext())
        button.style(viewModel.customization.submitButtonCustomization, viewModel.defaultCustomization.submitButtonCustomization)
        viewModel.responseData.observe(viewLifecycleOwner) {
            button.style(it?.oobContinueLabel, viewModel.customization.submitButtonCustomization)
        }
        button.setOnClickListener { viewModel.oobContinue() }
        return button
    }

    override fun onResume() {
        super.onResume()
        viewModel.notifyResumed()
    }
}
