/*
 * Shows a pause marker for a note remark, made of an optional countdown line and an optional tip
 * line, and hides the whole view when neither applies. The init block inflates the layout, keeps
 * its child views in a TagHolder, and then loads the two format strings that setData uses. setData
 * reads the remark's nested pause fields, sets each child's visibility and text, and finally sets
 * this view's own visibility from whether anything was shown.
 */
package com.drarotix.qun.activity.room.note.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ViewUtility

class PointPauseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Filled once by initViews; every use goes through safe calls, so a child missing from the
     * layout is skipped rather than crashing.
     */
    private lateinit var holder: TagHolder
    private lateinit var pauseTipFormat: String
    private lateinit var pauseFormat: String
    init {
        initViews()
        pauseTipFormat = context.getString(R.string.note_audio_pause_tip_format)
        pauseFormat = context.getString(R.string.note_audio_pause_format)
    }

    private fun initViews() {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.item_note_layout_pause, this, true)
        // The layout is inflated with attachToRoot true, so its children become direct children of
        // this vertical LinearLayout.
        orientation = VERTICAL

        // While the constructor runs this view has no parent, so rootView is the view itself and
        // the lookups search only the inflated content.
        holder = TagHolder(
            topLine = contentView.rootView.findViewById(R.id.iv_top_line),
            countDownView = contentView.rootView.findViewById(R.id.tv_audio_pause_count_down),
            tipLayout = contentView.rootView.findViewById(R.id.ll_audio_pause_tip),
            tipView = contentView.rootView.findViewById(R.id.tv_audio_pause_tip),
        )
    }

    inner class TagHolder(
        var topLine: ImageView? = null,
        var tipLayout: LinearLayout? = null,
        var countDownView: TextView? = null,
        var tipView: TextView? = null
    )

    fun setTopLineVisible(visible: Boolean) {
        holder.topLine?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The view is shown only for a non-null remark whose nested isPause is true; any other input
     * makes the whole view GONE.
     */
    fun setData(remark: Remark?) {
        if (remark != null && remark.remark?.isPause == true) {
            setTopLineVisible(true)
            // A countdown such as "5" is passed through pauseFormat and shown, while an empty
            // value or "0" hides the countdown line.
            val countDownSecond = remark.remark?.countDownSecond ?: ""
            // Tracks whether at least one child line is visible, which decides the final
            // visibility of the view.
            var isShowed = false
            if (T.isNotEmpty(countDownSecond) && "0" != countDownSecond) {
                holder.countDownView?.visibility = View.VISIBLE
                holder.countDownView?.text = String.format(pauseFormat, countDownSecond)
                isShowed = true
            } else {
                holder.countDownView?.visibility = View.GONE
            }
            val tipContent = remark.remark?.pauseContent ?: ""
            val dispContent = remark.remark?.dispPauseContent ?: ""
            // Both pauseContent and dispPauseContent must be non-empty, although only
            // dispPauseContent is displayed.
            if (T.isNotEmpty(tipContent) && T.isNotEmpty(dispContent)) {
                var textSize = DensityUtil.dip2px(context, 16F)
                if (ViewUtility.isLargeTextMode(this)) {
                    textSize = DensityUtil.dip2px(context, 16F)
                }
                // The tip prefix is wrapped in a grey font tag, and dispContent is appended as is,
                // so any markup inside it is also interpreted by Html.fromHtml.
                val tipText = "<font color='#999999'>$pauseTipFormat</font>$dispContent"
                // dip2px has already converted the size to pixels, so the unit must be
                // COMPLEX_UNIT_PX to avoid scaling it twice.
                holder.tipView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                holder.tipView?.text = Html.fromHtml(tipText)
                holder.tipLayout?.visibility = View.VISIBLE
                isShowed = true
            } else {
                holder.tipLayout?.visibility = View.GONE
            }
            // The top line is made visible earlier, but if neither line has content the whole view
            // collapses anyway.
            visibility = if (isShowed) View.VISIBLE else View.GONE
        } else {
            visibility = View.GONE
        }
    }
}
