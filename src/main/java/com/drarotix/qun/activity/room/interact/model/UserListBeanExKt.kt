/*
 * Builds a comma-separated, readable list of a LiveUserBean's devices, turning two known device
 * keys into localized strings and keeping other names as they are.
 */
@file:JvmName("UserListBeanExKt")

package com.drarotix.qun.activity.room.interact.model

import android.content.Context
import com.drarotix.qun.R

fun LiveUserBean.joinDeviceNames(context: Context): String {
    val sb = StringBuilder()
    deviceList?.forEach {
        // Null or empty device entries are skipped before the separator is added, so no stray
        // commas appear. For example, "android", "" and "ios" give the Android string followed by
        // ",ios". A null deviceList gives an empty string.
        if (it.getDevice()?.isNotEmpty() == true) {
            if (sb.length > 0) sb.append(",")
            when (it.getDevice()) {
                "mini_program" -> sb.append(context.getString(R.string.str_wx_mini))
                "android" -> sb.append(context.getString(R.string.str_android))
                else -> sb.append(it.getDevice())
            }
        }
    }
    val deviceNames = sb.toString()
    return deviceNames
}
