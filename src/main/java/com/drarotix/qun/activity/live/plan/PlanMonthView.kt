/*
 * Draws the calendar's day cells for the month view. onPreviewHook runs before drawing: it sets
 * the corner radius from the cell size and turns off fake bold on the text paints. Days of the
 * shown month that are marked or selected get a rounded rectangle inset by a fifth of the cell on
 * every side. onDrawText draws the day number, or a fixed string for today, and puts the scheme
 * label below it. Days from adjacent months get no background and no label.
 */
package com.drarotix.qun.activity.live.plan

import android.content.Context
import android.graphics.Canvas
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.drarotix.qun.R

class PlanMonthView(context: Context?) : MonthView(context) {
    /**
     * A third of the cell's shorter side, set in onPreviewHook; corners use two-thirds of it. For
     * example, a 90x60 cell gives a radius of 20 and corners of about 13.3.
     */
    private var mRadius = 0
    /**
     * Insets each rectangle by width/5 and height/5, so a cell 100 wide at x spans x+20 to x+80.
     */
    private val mRatio = 5f

    /**
     * 绘制日期文本
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否有标记
     * @param isSelected 是否选中
     */
    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        val baseline = (y + mTextBaseLine).toFloat()
        val text = if (calendar.isCurrentDay) resources.getString(R.string.str_9_9_zzz3) else calendar.day.toString()
        // The first matching rule picks the paint: another month, then selected, then marked, then
        // a plain day of this month.
        val paint = if (!calendar.isCurrentMonth) mOtherMonthTextPaint else if (isSelected) mSelectTextPaint else if (hasScheme) mSchemeTextPaint else mCurMonthTextPaint
        canvas.drawText(text, (x + mItemWidth / 2).toFloat(), baseline, paint)
        if (hasScheme) {
            if (calendar.isCurrentMonth) {
                // The label sits mItemHeight/2.4 below the day's baseline, so a 120-pixel cell
                // puts it 50 pixels lower.
                canvas.drawText(calendar.scheme, (x + mItemWidth / 2).toFloat(), y + mTextBaseLine + mItemHeight / 2.4f, g)
            }
        }
    }

    /**
     * 绘制选中日期的背景
     */
    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean {
        // Selected days outside the shown month get no background.
        if (calendar.isCurrentMonth) {
            canvas.drawRoundRect(
                    x + mItemWidth / mRatio,
                    y + mItemHeight / mRatio,
                    x + mItemWidth / mRatio * (mRatio - 1),
                    y + mItemHeight / mRatio * (mRatio - 1),
                    mRadius / 3f * 2f, mRadius / 3f * 2f, mSelectedPaint
            )
        }
        return false
    }

    /**
     * 绘制标记日期的背景和标记文本
     */
    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        if (calendar.isCurrentMonth) {
            canvas.drawRoundRect(
                    x + mItemWidth / mRatio,
                    y + mItemHeight / mRatio,
                    x + mItemWidth / mRatio * (mRatio - 1),
                    y + mItemHeight / mRatio * (mRatio - 1),
                    mRadius / 3f * 2f, mRadius / 3f * 2f, mSchemePaint
            )
            if (calendar.hasScheme()) {
                canvas.drawText(calendar.scheme, x + mItemWidth / 2f, y + mTextBaseLine + mItemHeight / 2.4f, g)
            }
        }
    }

    override fun onPreviewHook() {
        // The radius is recomputed here, so it follows the current cell size before cells are
        // drawn.
        mRadius = mItemWidth.coerceAtMost(mItemHeight) / 3
        mCurMonthTextPaint.isFakeBoldText = false
        mOtherMonthTextPaint.isFakeBoldText = false
        mSchemeTextPaint.isFakeBoldText = false
        mSelectTextPaint.isFakeBoldText = false
        l.isFakeBoldText = false
        m.isFakeBoldText = false
    }
}
