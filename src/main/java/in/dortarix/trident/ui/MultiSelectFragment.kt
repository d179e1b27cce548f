/*
 * Builds its view with the shared selectChallenge helper using MULTI_SELECT. The ACS's options
 * therefore appear as check boxes, and every checked key is sent joined by commas.
 */
package `in`.dortarix.trident.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import `in`.dortarix.trident.core.AcsUiType

/** A challenge that asks for any of the ACS's options. */
class MultiSelectFragment : Fragment() {

    private val viewModel: ChallengeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        selectChallenge(inflater, container, viewModel, AcsUiType.MULTI_SELECT)
}
