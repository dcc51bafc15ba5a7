/*
 * A popup that shows a month calendar across the full width. The constructor inflates the layout
 * and keeps its CalendarLayout. setData then binds a month, its dates and a click listener to that
 * layout. A tap on the popup's root view dismisses it. The popup takes no focus and ignores
 * outside touches. On Android 7.0 and later, showAsDropDown cuts the height to the space below the
 * anchor.
 */
package com.drarotix.qun.activity.live.fragment.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.view.outline365.CalendarLayout
import com.drarotix.qun.utils.ScreenUtils

class CalendarPopupWindow(private val context: Context) : PopupWindow() {

    init {
        initView()
    }
    private lateinit var calendarLayout: CalendarLayout

    fun initView() {
        this.animationStyle = R.style.showPopupAnimation
        this.height = WindowManager.LayoutParams.MATCH_PARENT
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        val view = LayoutInflater.from( context).inflate(R.layout.layout_month_calendar, null)
        contentView = view
        // With no background drawable, not focusable and no outside touch, dismissal is left to
        // the root view's click listener or to the caller.
        setBackgroundDrawable(null)
        this.isFocusable = false
        this.isOutsideTouchable = false
        calendarLayout = view.findViewById(R.id.monthCalendar)
        view.setOnClickListener { this.dismiss() }
    }

    fun setData(month: Int, dates: ArrayList<*>, listener: CalendarLayout.OnCalendarClickListener?) {

        calendarLayout.bindCalendar(month, dates)
        calendarLayout.setOnCalendarClickListener(listener)

    }


    /**
     * On API 24 and above, MATCH_PARENT would size the popup to the whole screen, so the height is
     * set to the distance from the anchor's visible bottom edge to the screen bottom.
     */
    override fun showAsDropDown(anchor: View?) {
        //适配7.0展示位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            // For example, a screen height of 1920 with the anchor ending at 400 gives a height of
            // 1520. With a null anchor the rect stays zero, so the height becomes the full screen
            // height.
            val h: Int = ScreenUtils.getScreenHeight(context) - rect.bottom

            this.height = h
        }
        super.showAsDropDown(anchor)
    }
}
