/*
 * Returns the default ViewModelProvider.Factory of the activity hosting the wrapped fragment,
 * looked up again on each invocation.
 */
package `in`.dortarix.trident.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public class FragmentDefaultFactoryLambda(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
