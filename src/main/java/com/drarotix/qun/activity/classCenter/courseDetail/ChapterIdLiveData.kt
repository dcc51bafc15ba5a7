/*
 * Holds a chapter id string as observable, lifecycle-aware data.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import androidx.lifecycle.MutableLiveData

class ChapterIdLiveData : MutableLiveData<String>()
