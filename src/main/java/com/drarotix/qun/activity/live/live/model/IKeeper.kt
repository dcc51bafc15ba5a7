/*
 * Declares an interface through which an implementer hands out its learn-device, cast-state and
 * full-screen LiveData objects to callers.
 */
package com.drarotix.qun.activity.live.live.model

import com.drarotix.qun.activity.live.live.livedata.FullScreenLiveData
import com.drarotix.qun.activity.live.live.livedata.LearnDeviceLiveData
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData

interface IKeeper {
    fun getLearnDeviceLiveData(): LearnDeviceLiveData
    fun getCastStateLiveData(): CastStateLiveData
    fun getFullScreenLiveData(): FullScreenLiveData
}
