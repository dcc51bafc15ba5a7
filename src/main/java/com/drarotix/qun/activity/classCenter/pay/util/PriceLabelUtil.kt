/*
 * Turns a pricing type into a localized label: chapter and unit types get their own strings, and
 * any other type falls back to the generic price string.
 */
package com.drarotix.qun.activity.classCenter.pay.util

import android.content.Context
import com.drarotix.qun.R

class PriceLabelUtil  {


    companion object {

        fun getPriceLabel(context: Context, type: String): String {
            val labelStr: String = when (type) {
                "course_chapter" ->
                    context.resources.getString(R.string.str_dan_jie)
                "course_unit" ->
                    context.resources.getString(R.string.str_dan_zhang)
                else ->
                    context.resources.getString(R.string.str_price)
            }
            // Appends a full-width colon.
            return "$labelStr："
        }


    }



}
