/*
 * Parcelable state for the sheet; isFavored and isTopped are mutable because the model flips them
 * in place after successful requests.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SurveyBottomParams(
    val wid: Long,
    val qunId: Long,
    val shareText: String,
    val isOwner: Boolean, // 是否是创建者自己
    val isMaster: Boolean, // 是否是圈管理员
    val isAllowForward: Boolean,
    var isFavored: Boolean,
    var isTopped: Boolean
) : Parcelable
