/*
 * Parcelable holder of the ids and flags used to commit a homework, so it can be passed in an
 * Intent or Bundle.
 */
package com.drarotix.qun.activity.homework.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CommitHomeworkParams(
        val homeworkId: Long, // 作业id
        val isNeedSelfComment: Boolean, // 是否需要客观题自评
        val ruid: Long, // 点评对象uid
        val childId: String?, // 孩子id
        val startType:Int,
        val qunId: Long // 群id
):Parcelable
