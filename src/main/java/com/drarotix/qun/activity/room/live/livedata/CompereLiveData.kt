/*
 * Boolean LiveData holder with no behaviour beyond MutableLiveData.
 */
package com.drarotix.qun.activity.room.live.livedata

import androidx.lifecycle.MutableLiveData

class CompereLiveData : MutableLiveData<Boolean>()
