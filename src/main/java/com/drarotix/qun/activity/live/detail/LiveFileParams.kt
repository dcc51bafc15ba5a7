/*
 * Parcelable launch options for LiveFileActivity: allView decides whether taps are allowed, and
 * list seeds the first display.
 */
package com.drarotix.qun.activity.live.detail

import android.os.Parcelable
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveFileParams(
    val isWaitAfter: Boolean,
    val isTeacher: Boolean,
    val allView: Boolean,
    val list: ArrayList<ItemBean>?
) : Parcelable
