package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * 小节状态
 */
@Keep
@Parcelize
data class StateData(
        var buyed_num: Int? = 0,
        var unbuy_num: Int? = 0,
        var left_need_pay: String? = "0",//应付金额
        var section:Section? = null,
        val separate_bill: Int = 0,
        val recharge: Int = 0,
        val left_learn_days: Int = 0
) : Parcelable
