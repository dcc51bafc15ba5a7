package com.drarotix.qun.activity.room.note.livedata

import androidx.lifecycle.MutableLiveData

// 是否遮罩视频区域
object CoverVideoLiveData : MutableLiveData<Any>()
