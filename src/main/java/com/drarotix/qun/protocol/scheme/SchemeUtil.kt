/*
 * Relays scheme commands to lifecycle-bound observers through one shared LiveData; postValue lets
 * any thread post, and clear posts null, which later observers then receive instead of the last
 * command.
 */
package com.drarotix.qun.protocol.scheme

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object SchemeUtil {
    private val liveData: MutableLiveData<SchemeCommand?> = MutableLiveData()

    @JvmStatic
    fun observe(owner: LifecycleOwner, observer: Observer<SchemeCommand?>) {
        liveData.observe(owner, observer)
    }

    fun clear() {
        liveData.postValue(null)
    }

    fun postCommand(command: SchemeCommand) {
        liveData.postValue(command)
    }
}
