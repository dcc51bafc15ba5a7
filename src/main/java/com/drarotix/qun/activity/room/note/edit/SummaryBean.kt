/*
 * Holds one parcelable summary entry: its text, optional picture and text-over-image flag, plus
 * ids tying it to a chapter and exam.
 */
package com.drarotix.qun.activity.room.note.edit

import android.os.Parcelable

import com.drarotix.qun.domain.XImageBean

import kotlinx.parcelize.Parcelize

@Parcelize
data class SummaryBean(
    var chapterId: Long,
    var id: Long,
    val examId: Long,
    var purpose: Int,
    var content: String, //文字内容
    var picture: XImageBean?, //所属图片
    var isImageUpText: Boolean, //是文字上图
    val sceneType: Int
) : Parcelable
