/*
 * Returns the wrapped activity's default view model creation extras each time it is invoked, as a
 * Function0.
 */
package `in`.dortarix.trident.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class ActivityCreationExtrasLambda(private val activity: ComponentActivity) :
    Function0<CreationExtras> {
  public override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
