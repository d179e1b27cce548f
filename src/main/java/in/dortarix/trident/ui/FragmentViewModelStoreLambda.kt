/*
 * Returns the host activity's ViewModelStore for the wrapped fragment, so stored view models
 * follow the activity.
 */
package `in`.dortarix.trident.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

public class FragmentViewModelStoreLambda(private val fragment: Fragment): Function0<ViewModelStore> {
  public override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
