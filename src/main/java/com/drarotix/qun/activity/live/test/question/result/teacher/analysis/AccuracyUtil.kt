/*
 * Formats an accuracy percentage into a localized label string.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis

import android.content.Context
import com.drarotix.qun.R

class AccuracyUtil {
    companion object {
        @JvmStatic
        fun formatAccuracy(context: Context, accuracy: String, count: Int): String {
            val formatStr = context.resources.getString(R.string.str_zhengquelv_02)
            // A count of 0 shows "--" instead of a percentage. For example, accuracy "80" with
            // count 5 fills the format with "80%".
            return if (count == 0) {
                String.format(formatStr, "--")
            } else {
                String.format(formatStr, accuracy + "%")
            }
        }
    }
}
