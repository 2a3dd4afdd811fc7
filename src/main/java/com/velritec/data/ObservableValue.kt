/*
 * Wraps an untyped LiveData, seeded with the constructor's default, offering lifecycle
 * observation, updates and a non-null read.
 */
package com.velritec.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ObservableValue(defaultValue: Any?) {

    /**
     * Lazy, but the init block touches it immediately, so it is built at construction.
     */
    private val liveData: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    init {
        liveData.o(defaultValue)
    }

    fun getValue(): Any {
        if (liveData.e() == null) {
            throw RuntimeException("状态为空")
        } else {
            return liveData.e()!!
        }
    }

    fun observe(owner: LifecycleOwner, observer: Observer<Any?>) {
        liveData.observe(owner, observer)
    }

    fun setValue(any: Any?) {
        liveData.o(any)
    }
}
