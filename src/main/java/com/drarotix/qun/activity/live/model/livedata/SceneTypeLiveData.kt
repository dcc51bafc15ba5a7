/*
 * Boolean LiveData, with an interface for objects that can supply one.
 */
package com.drarotix.qun.activity.live.model.livedata

import androidx.lifecycle.MutableLiveData

class SceneTypeLiveData : MutableLiveData<Boolean>() {

    interface IGetLiveData {
        fun getSceneTypeLiveData(): SceneTypeLiveData?
    }

}
