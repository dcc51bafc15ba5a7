/*
 * Parcelable holder of marketing counters and of whether a linked course was pushed, defaulting to
 * zero and false.
 */
package com.drarotix.qun.activity.live.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Marketing(
    var assocCount: Int = 0,
    var sentedCount: Int = 0,
    var hasPushLinkCourse:Boolean = false
) : Parcelable
