/*
 * Abstract ViewModel exposing an overridable loading LiveData that starts as false.
 */
package com.selritec.nat.common.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    open val loading: LiveData<Boolean> = MutableLiveData(false)
}
