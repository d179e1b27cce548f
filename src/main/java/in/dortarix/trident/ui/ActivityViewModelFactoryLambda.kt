/*
 * Returns the wrapped activity's default ViewModelProvider.Factory each time it is invoked, as a
 * Function0 producer.
 */
package `in`.dortarix.trident.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class ActivityViewModelFactoryLambda(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
  public override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
