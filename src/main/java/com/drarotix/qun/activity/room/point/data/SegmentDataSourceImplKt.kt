/*
 * Finds the segment data source from an activity, or from a fragment's host activity, and returns
 * null when the host does not implement IGetPointsLiveData or the fragment has no activity.
 */
@file:JvmName("SegmentDataSourceImplKt")

package com.drarotix.qun.activity.room.point.data

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.activity.base.BaseFragment

fun Activity.fromActivity(): SegmentDataSourceImpl? {
    return if (this is IGetPointsLiveData) this.getSegmentDataSource() else null
}

fun BaseFragment.fromFragment(): SegmentDataSourceImpl? {
    val activity: FragmentActivity = activity ?: return null
    return if (activity is IGetPointsLiveData) activity.getSegmentDataSource() else null
}
