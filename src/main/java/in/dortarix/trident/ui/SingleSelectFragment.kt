package `in`.dortarix.trident.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.AcsUiType

/** A challenge that asks for one of the ACS's options (for example where to send the OTP). */
class SingleSelectFragment : Fragment() {

    private val viewModel: ChallengeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        selectChallenge(inflater, container, viewModel, AcsUiType.SINGLE_SELECT)
}

/**
 * The ACS's options of a select challenge, radio buttons for one and check boxes for any; the
 * chosen keys go back joined by commas, once at least one is chosen.
 */
internal fun Fragment.selectChallenge(inflater: LayoutInflater, container: ViewGroup?, viewModel: ChallengeViewModel, type: AcsUiType): View {
    val view = inflater.inflate(R.layout.jp_select_challenge, container, false)
    val options = view.findViewById<RadioGroup>(R.id.select_options)
    val submit = view.findViewById<Button>(R.id.select_submit)
    val response = viewModel.responseData.value
    val choices = response?.challengeSelectInfo.orEmpty().map { (key, label) ->
        val option: CompoundButton = if (type == AcsUiType.SINGLE_SELECT) RadioButton(requireContext()) else CheckBox(requireContext())
        option.id = View.generateViewId()
        option.text = label
        option.style(viewModel.customization.labelCustomization.challengeContent, viewModel.defaultCustomization.labelCustomization.challengeContent)
        options.addView(option)
        key to option
    }
    submit.style(viewModel.customization.submitButtonCustomization, viewModel.defaultCustomization.submitButtonCustomization)
    submit.style(response?.submitText, viewModel.customization.submitButtonCustomization)
    submit.setOnClickListener {
        val chosen = choices.filter { it.second.isChecked }.map { it.first }
        if (chosen.isNotEmpty()) viewModel.texFieldSubmit(chosen.joinToString(","), type)
    }
    return view
}
