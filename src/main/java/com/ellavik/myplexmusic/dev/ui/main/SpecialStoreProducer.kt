/*
 * Resolves a ViewModelStore by calling the owner producer each time and reading that owner's
 * store.
 */
package com.ellavik.myplexmusic.dev.ui.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SpecialStoreProducer(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
