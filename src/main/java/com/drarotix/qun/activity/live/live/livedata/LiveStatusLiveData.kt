package com.drarotix.qun.activity.live.live.livedata

import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import kotlinx.parcelize.Parcelize

/**
 * Live status.
 */
@Parcelize
class LiveStatusLiveData : MutableLiveData<Int>(), Parcelable {

}
