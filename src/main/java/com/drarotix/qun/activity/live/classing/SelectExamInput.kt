/*
 * Carries the question and exam ids, sent flag and both titles into SelectExamActivity as one
 * intent extra.
 */
package com.drarotix.qun.activity.live.classing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectExamInput(
        val questionId:Long,
        val examId:Long,
        val hasSend:Boolean,
        val title:String,
        val questionTitle:String):Parcelable
