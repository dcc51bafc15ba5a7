/*
 * Int LiveData for the room's interaction state; its companion object is empty.
 */
package com.drarotix.qun.activity.room.live.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 直播间交互状态
 */
class InteractStateLiveData : MutableLiveData<Int>() {
    companion object
}
