/*
 * Holds an integer interaction state as LiveData, and getState reports -1 while no value has been
 * set.
 */
package com.drarotix.qun.activity.live.live.livedata

import androidx.lifecycle.MutableLiveData

class InteractStateLiveData : MutableLiveData<Int>() {
    fun getState() : Int {
        if (value!=null){
            return value!!
        }
        return -1
    }
    companion object {

    }

}
