/*
 * Calls the owner producer on each invoke and returns that owner's ViewModelStore. A result that
 * is not a ViewModelStoreOwner throws ClassCastException.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> Any): () -> ViewModelStore {

    override fun invoke(): ViewModelStore = (this.ownerProducer() as ViewModelStoreOwner).viewModelStore
}
