/*
 * Returns the store of whatever the producer yields; a producer not returning a
 * ViewModelStoreOwner makes the cast throw.
 */
package com.ellavik.myplexmusic.dev.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MusicHomeOwnerStoreLambda(
    private val ownerProducer: () -> Any
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
