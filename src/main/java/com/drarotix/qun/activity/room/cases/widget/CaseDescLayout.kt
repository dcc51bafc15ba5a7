/*
 * Shows a case summary as a vertical stack of text rows. The public setData parses a JSON string
 * into a name row, a teacher-and-class row and, when the comment window is valid, a time row. It
 * passes these to the private array overload, which rebuilds the child views and takes row colors
 * from StateType. Text that is not a JSON object is shown as a single row.
 */
package com.drarotix.qun.activity.room.cases.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.widget.setHtmlText
import com.drarotix.qun.utils.TimeUtil
import org.json.JSONException
import org.json.JSONObject

class CaseDescLayout : LinearLayout {
    constructor(context: Context) : this(context, null)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // In the layout editor preview the orientation is not set, so the preview keeps
        // LinearLayout's default horizontal orientation.
        if (isInEditMode) return
        orientation = VERTICAL
    }

    ///设置数据
    private fun setData(datas: Array<String>) {
        // Old rows are removed first, so each call replaces the rows rather than adding to them.
        removeAllViews()
        for (i in datas.indices) {
            val data = datas[i]
            // Every third row (index 2, which is the time row when there is one) gets the lighter
            // STATE_DEFAULT gray, and indices 0 and 1 get STATE_ACTIVATED.
            val color = if (i % 3 == 2) StateType.colorOfState(StateType.STATE_DEFAULT) else StateType.colorOfState(StateType.STATE_ACTIVATED)
            val textView: TextView = AppCompatTextView(context)
            textView.gravity = Gravity.CENTER_HORIZONTAL
            textView.setHtmlText(data)
            textView.textSize = 14f
            textView.maxLines = 2
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.setTextColor(color)
            // A height of zero with weight 1 splits the available height evenly between the rows.
            addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    class StateType {
        companion object {
            /**
             * Any state other than the two constants falls back to the STATE_ACTIVATED color.
             */
            fun colorOfState(state: Int): Int {
                return when (state) {
                    STATE_ACTIVATED -> Color.parseColor("#666666")
                    STATE_DEFAULT -> Color.parseColor("#999999")
                    else -> Color.parseColor("#666666")
                }
            }

            const val STATE_ACTIVATED = 0
            const val STATE_DEFAULT = 2
        }
    }

    private fun formatCommentTime(startTime: Int, endTime: Int): String {
        val startTimeString = TimeUtil.formatDateTimeMinute(startTime.toLong())
        val endTimeString = TimeUtil.formatDateTimeMinute(endTime.toLong())
        return resources.getString(R.string.case_time) + " " + startTimeString + "-" + endTimeString
    }

    fun setData(jsonString: String) {
        try {
            val jsonObject = JSONObject(jsonString)
            val caseName = jsonObject.optString("name")
            val teacherName = jsonObject.optString("teacher_name") + "&#124;" + jsonObject.optString("class_name")
            val commentStartTime = jsonObject.optInt("comment_start_time")
            val commentEndTime = jsonObject.optInt("comment_end_time")
            // optInt returns 0 for a missing key, so the time row needs a positive start and an
            // end strictly after it; a start of 100 with an end of 100 gives only two rows.
            if (commentStartTime > 0 && commentEndTime > commentStartTime) {
                setData(arrayOf(caseName, teacherName, formatCommentTime(commentStartTime, commentEndTime)))
            } else {
                setData(arrayOf(caseName, teacherName))
            }
        } catch (e: JSONException) {
            setData(arrayOf(jsonString))
        }
    }
}
