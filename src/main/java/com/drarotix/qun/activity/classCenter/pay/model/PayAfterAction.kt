/*
 * Parcelable action whose type string picks an alert, back or new-page step through the helpers
 * below, with param as an optional argument. The type matching is exact and case-sensitive, so any
 * other value makes all three helpers false.
 */
package com.drarotix.qun.activity.classCenter.pay.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PayAfterAction(val type:String, val param: String?):Parcelable{
    companion object

    /**
     *  文本弹框
     */
    fun isAlert():Boolean = type == "alert"

    /**
     *  返回前一页面
     */
    fun isBack(): Boolean = type == "back"


    /**
     *  打开新页面
     */
    fun isNewPage(): Boolean = type == "new_page"
}
