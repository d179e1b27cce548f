/*
 * Lets ViewModelProvider build an ApisViewModel over the ApiHelper given here; a requested class
 * that ApisViewModel is not assignable to, such as an unrelated view model, throws
 * IllegalArgumentException.
 */
package com.obtevik.playerui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obtevik.playerui.network.ApiHelper
import com.obtevik.playerui.network.ApisViewModel

/** Builds the player UI's view model over the content API. */
class ViewModelFactory(private val apiHelper: ApiHelper) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ApisViewModel::class.java)) {
            return ApisViewModel(apiHelper) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}
