/*
 * Holds a shared status LiveData and a payment flag in one process-wide object.
 */
package com.vallevel.rbtsdkui.util

import androidx.lifecycle.MutableLiveData

object DortaRixHelper {

    @JvmStatic
    var status: MutableLiveData<String> = MutableLiveData("")

    @JvmStatic
    var paymentActive: Boolean = false

    @JvmStatic
    fun postStatus(status: String) {
        // Assigning value calls LiveData's setValue, so this must run on the main thread.
        DortaRixHelper.status.value = status
    }
}
