/*
 * Calls the supplied owner producer on every invocation and returns that owner's ViewModelStore,
 * never caching it.
 */
package com.ellavik.myplexmusic.dev.ui.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SpecialStoreProducerAlt(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
