/*
 * Maps numeric remark-standard codes to localized strings from the app resources.
 */
package com.drarotix.qun.activity.evaluation.model

import android.content.Context

import com.drarotix.qun.R

class MaterialUtil {

    companion object {
        // Text for a remark standard code; unknown codes give an empty string.
        fun getRemarkText(mContext: Context, remarkType:Int): String {
            // Known codes are 0 and 301 to 303. For example, 302 returns the `not_up_to_standard`
            // string, while 304 or -1 fall into `else`.
            when(remarkType) {
                0 -> {
                    return mContext.getString(R.string.no_remark_standard)
                }
                301 -> {
                    return mContext.getString(R.string.reach_the_standard)
                }
                302 -> {
                    return mContext.getString(R.string.not_up_to_standard)
                }
                303 -> {
                    return mContext.getString(R.string.fail_remark_standard)
                }
                else -> {
                    return ""
                }

            }

        }



    }
}
