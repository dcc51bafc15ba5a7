/*
 * Turns a Homework record's timestamp and status codes into display strings. Both time formatters
 * pick a pattern by comparing the record's year with the current year. The status texts come from
 * string resources chosen by the committed, delayCommit and scoreType codes. The object holds no
 * state, and Context is used only to read resources.
 */
package com.drarotix.qun.activity.qun.archives.model

import android.content.Context
import com.drarotix.qun.R
import com.drarotix.qun.utils.TimeUtil

object HomeworkUtil {

    fun formatTime(time: Long): String {
        // Times before the current year also show the year
        return if (TimeUtil.getYearOf(time) < TimeUtil.getCurrentYear()) {
            TimeUtil.formatTime(time, "yyyy.MM.dd")
        } else {
            TimeUtil.formatTime(time, "MM.dd")
        }
    }

    /**
     * Uses the same year rule as formatTime, but takes both patterns from string resources.
     */
    fun formatTime02(context: Context, time: Long): String {
        val schema: String
        schema = if (TimeUtil.getYearOf(time) < TimeUtil.getCurrentYear()) {
            context.getString(R.string.time_format_str02)
        } else {
            context.getString(R.string.safe_xnw_date_format_2)
        }
        return TimeUtil.formatTime(time, schema)
    }

    /**
     * Returns "" when committed is neither 1 nor 0 (including null), or when committed is 1 and
     * delayCommit is neither 1 nor 0.
     */
    fun getCommittedType(context: Context, item: Homework): String {
        var committedType = ""
        if (item.committed == 1) {
            committedType = if (item.delayCommit == 1) {
                context.getString(R.string.delay_commit_str)
            } else if (item.delayCommit == 0) {
                context.getString(R.string.commited_tip)
            } else {
                ""
            }

        } else if (item.committed == 0) {
            committedType = context.getString(R.string.uncommited_tip)
        }
        return committedType
    }

    fun getScoreType(context: Context, item: Homework):String {
        // A committed of 0 gets the same text as an unknown score type; a null committed falls
        // through to the score codes.
        val scoreTyp = if (item.committed == 0) {
            context.getString(R.string.gg_str)
        } else {
            when (item.scoreType) {
                401 -> {
                    context.getString(R.string.zp_marked_score_401)
                }
                402 -> {
                    context.getString(R.string.zp_marked_score_402)
                }
                403 -> {
                    context.getString(R.string.zp_marked_score_403)
                }
                404 -> {
                    context.getString(R.string.zp_marked_score_404)
                }
                0 -> {
                    context.getString(R.string.str_uncomment)
                }
                else -> {
                    context.getString(R.string.gg_str)
                }
            }
        }
        return scoreTyp
    }
}
