/*
 * Returns the default factory of the activity hosting the wrapped fragment on each call, and
 * requireActivity throws if the fragment is unattached.
 */
package `in`.dortarix.trident.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public class FragmentActivityFactoryLambda(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
