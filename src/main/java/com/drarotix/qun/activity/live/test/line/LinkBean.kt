package com.drarotix.qun.activity.live.test.line

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * 连线题连线结果数据
 * [leftIndex] 连线左边第几个
 * [rightIndex] 连线右边第几个
 */
@Parcelize
data class LinkBean(
    val leftIndex: Int,
    val rightIndex: Int
) : Parcelable
