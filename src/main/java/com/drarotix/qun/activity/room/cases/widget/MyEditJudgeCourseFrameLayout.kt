/*
 * Hosts the judge-course editing panel. The constructor inflates dialog_edit_judge_course into
 * this frame, caches its child views and then converts fixed dp sizes into pixel fields.
 * refreshLayout reads those cached views and pixel fields to resize the title, edit area,
 * time-limit rows and button, using a scale of 0.75 in landscape and 1 otherwise.
 * onConfigurationChanged calls refreshLayout again. The constructor does not call refreshLayout,
 * so the sizes from the inflated XML apply until it runs.
 */
package com.drarotix.qun.activity.room.cases.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ViewUtility

class MyEditJudgeCourseFrameLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var recyclerView: RecyclerView? = null
    private var dataSource: DataSource? = null

    private var titleLayout: RelativeLayout? = null //包裹标题的view
    private var titleView: TextView? = null
    private var manualEditLayout: LinearLayout? = null
    private var timeLimitView: TextView? = null
    private var judgeTimeLimitLayout: FrameLayout? = null
    private var judgeTimeView: TextView? = null
    private var editText: EditText? = null
    private var buttonLayout: LinearLayout? = null
    private var positiveButton: TextView? = null

    private var titleBarHeight: Int = 0
    private var timeLimitMinHeight: Int = 0
    private var buttonHeight: Int = 0
    private var buttonTopMarginLarge: Int = 0
    private var buttonBottomMarginLarge: Int = 0
    private var titleTextSize: Int = 0
    private var editTopMargin: Int = 0
    private var spacing16: Int = 0
    private var spacing15: Int = 0
    private var sectionSpacing: Int = 0
    private var judgeTimePaddingBottom: Int = 0
    private var spacing10: Int = 0
    private var timeLimitPadding: Int = 0
    private var buttonBottomMarginSmall: Int = 0


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Both run before the constructor returns, so the view references and pixel fields are
        // ready for any later refreshLayout; pixel fields still at 0 would give zero heights and
        // margins.
        initViews()
        initDimens()
    }

    private fun initDimens() {
        // Each value is converted once from dp to pixels, and refreshLayout multiplies these pixel
        // values by its scale.
        titleBarHeight = DensityUtil.dip2px(context, 50f)
        timeLimitMinHeight = DensityUtil.dip2px(context, 40f)
        buttonHeight = DensityUtil.dip2px(context, 35f)
        buttonTopMarginLarge = DensityUtil.dip2px(context, 30f)
        buttonBottomMarginLarge = DensityUtil.dip2px(context, 20f)
        titleTextSize = DensityUtil.dip2px(context, 18f)
        editTopMargin = DensityUtil.dip2px(context, 17f)
        spacing16 = DensityUtil.dip2px(context, 16f)
        spacing15 = DensityUtil.dip2px(context, 15f)
        sectionSpacing = DensityUtil.dip2px(context, 14f)
        judgeTimePaddingBottom = DensityUtil.dip2px(context, 12f)
        spacing10 = DensityUtil.dip2px(context, 10f)
        timeLimitPadding = DensityUtil.dip2px(context, 9f)
        buttonBottomMarginSmall = DensityUtil.dip2px(context, 8f)
    }


    private fun initViews() {
        // Passing this frame as the root attaches the inflated views directly as its children,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.dialog_edit_judge_course, this@MyEditJudgeCourseFrameLayout)
        titleLayout = findViewById<RelativeLayout>(R.id.rl_title)
        titleView = findViewById<TextView>(R.id.tv_title)
        recyclerView = findViewById<RecyclerView>(R.id.rcy_view)
        manualEditLayout = findViewById<LinearLayout>(R.id.ll_edit_manual)
        editText = findViewById<EditText>(R.id.edit_text)
        timeLimitView = findViewById<TextView>(R.id.tv_time_limit)
        judgeTimeLimitLayout = findViewById<FrameLayout>(R.id.fl_judge_time_limit)
        judgeTimeView = findViewById<TextView>(R.id.tv_judge_time)
        buttonLayout = findViewById<LinearLayout>(R.id.button_layout)
        positiveButton = findViewById<TextView>(R.id.positive_btn)
    }

    /**
     * 调整标题、编辑框等控件的参数（横竖屏不一样，其他也不一样）
     */
    fun refreshLayout() {

        val isScreenLand = ViewUtility.isLandscape(this)
        // The scale shrinks sizes in landscape: a 150 px title bar becomes 112 px, because toInt
        // truncates 112.5.
        val scale = if (isScreenLand) 0.75f else 1f
        var layoutParams = titleLayout?.layoutParams
        layoutParams?.height = (titleBarHeight * scale).toInt()
        // Assigning the params back is what makes the view lay out again with the new height.
        titleLayout?.layoutParams = layoutParams
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * scale)

        layoutParams = manualEditLayout?.layoutParams
        // Margins are set only when the parent supplies LinearLayout params; otherwise the params
        // are assigned back unchanged.
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.topMargin = (editTopMargin * scale).toInt()
            layoutParams.bottomMargin = (sectionSpacing * scale).toInt()
        }
        manualEditLayout?.layoutParams = layoutParams

        timeLimitView?.setPadding(
            0,
            (timeLimitPadding * scale).toInt(),
            0,
            (timeLimitPadding * scale).toInt()
        )

        //横屏，缩小字体
        if (scale > 0.8f) {
            // scale is either 1 or 0.75, so the 0.8 check only separates portrait, which gets
            // these larger fixed sizes, from landscape, which gets the smaller ones below.
            editText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            timeLimitView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else {
            editText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            timeLimitView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        }

        judgeTimeLimitLayout?.minimumHeight = (timeLimitMinHeight * scale).toInt()
        judgeTimeView?.setPadding(
            0,
            (sectionSpacing * scale).toInt(),
            0,
            (judgeTimePaddingBottom * scale).toInt()
        )
        // Text sizes here are in dip and are scaled directly, so 14 becomes 10.5 in landscape.
        judgeTimeView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale)

        layoutParams = buttonLayout?.layoutParams
        if (layoutParams is LinearLayout.LayoutParams) {
            // Button margins are not scaled: portrait uses the 30 and 20 dp values, and landscape
            // switches to the 12 and 8 dp values.
            if (scale > 0.8f) {
                layoutParams.topMargin = buttonTopMarginLarge
                layoutParams.bottomMargin = buttonBottomMarginLarge
            } else {
                layoutParams.topMargin = judgeTimePaddingBottom
                layoutParams.bottomMargin = buttonBottomMarginSmall
            }
        }
        buttonLayout?.layoutParams = layoutParams
        layoutParams = positiveButton?.layoutParams
        layoutParams?.height = (buttonHeight * scale).toInt()
        positiveButton?.layoutParams = layoutParams
        positiveButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * scale)

        // Makes every list item rebind after the sizes change.
        recyclerView?.adapter?.notifyDataSetChanged()

    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the sizes after the base class has handled the new configuration, such as an
        // orientation change.
        refreshLayout()
    }

    fun setDataSource(dataSource: MyEditJudgeCourseFrameLayout.DataSource?) {
        this.dataSource = dataSource
    }

    interface DataSource {

    }


}
