/*
 * Gets the ViewModelStore from whatever the producer returns, which must be a ViewModelStoreOwner
 * or the cast throws.
 */
package com.ellavik.myplexmusic.dev.ui.paymentjuspay

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreProducer(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }

}
