/*
 * Holds one coupon record as mutable, defaulted properties, including a nested Quan, and can be
 * passed between Android components as a Parcelable.
 */
package com.drarotix.qun.model.order

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Parcelize generates the parcel write and read code from the constructor properties, so adding or
 * reordering a property changes both sides together.
 */
@Parcelize
data class CouponBean(
    var begin_time: Int = 0,
    var channel: Int = 0,
    var ctime: String = "",
    var end_time: Int = 0,
    var estimate_num: Int = 0,
    var get_alert: Int = 0,
    var get_message: String = "",
    var id: Int = 0,
    var is_best: Int = 0,
    var lose_alert: Int = 0,
    var lose_message: String = "",
    var lose_remind_days: Int = 0,
    var lose_remind_time: String = "",
    var num: Int = 0,
    var open_remind: Int = 0,
    var operate_uid: Int = 0,
    var promotion_id: Int = 0,
    var quan: Quan = Quan(),
    var quan_id: Int = 0,
    var quan_type: Int = 0,
    var select_role: String = "",
    var seller_uid: Int = 0,
    var send_user_type: Int = 0,
    var status: Int = 0,
    var store_type: Int = 0,
    var utime: String = ""
) : Parcelable
