package com.drarotix.qun.activity.portal.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import java.util.Calendar

/**
 * One week, Sunday to Saturday, starting at [weekStart]. Days with a course (see [CalendarUtils])
 * get a dot, the selected day a filled circle, today its number in the accent colour.
 */
@SuppressLint("ViewConstructor")
class WeekView(context: Context, weekStart: Calendar) : View(context) {

    /** Midnight of the Sunday of this week. */
    val weekStart: Calendar = (weekStart.clone() as Calendar)

    var selectedYear = -1
        private set
    var selectedMonth = -1
        private set
    var selectedDay = -1
        private set

    var onDayClick: ((year: Int, month: Int, day: Int) -> Unit)? = null

    private var textColor = Color.DKGRAY
    private var backColor = Color.WHITE
    private var dividerColor = Color.LTGRAY
    private var selectedColor = Color.parseColor("#AEE0F8")
    private var accentColor = Color.parseColor("#66B4F0")

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 15f * resources.displayMetrics.scaledDensity
    }

    fun setColors(text: Int, back: Int, divider: Int, selected: Int, accent: Int) {
        textColor = text
        backColor = back
        dividerColor = divider
        selectedColor = selected
        accentColor = accent
        invalidate()
    }

    /** The five colours of [setColors], in that order; used to carry them to the next week. */
    var colors: IntArray
        get() = intArrayOf(textColor, backColor, dividerColor, selectedColor, accentColor)
        set(value) = setColors(value[0], value[1], value[2], value[3], value[4])

    fun dayAt(index: Int): Calendar =
        (weekStart.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, index) }

    fun select(year: Int, month: Int, day: Int) {
        selectedYear = year
        selectedMonth = month
        selectedDay = day
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (paint.textSize * 3).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = width / 7f
        val cy = height / 2f
        val radius = minOf(cell, height.toFloat()) / 2.5f
        val today = Calendar.getInstance()
        val dates = CalendarUtils.getInstance()
        paint.color = dividerColor
        canvas.drawLine(0f, height - 1f, width.toFloat(), height - 1f, paint)
        for (i in 0 until 7) {
            val day = dayAt(i)
            val y = day.get(Calendar.YEAR)
            val m = day.get(Calendar.MONTH)
            val d = day.get(Calendar.DAY_OF_MONTH)
            val cx = cell * i + cell / 2f
            val isSelected = y == selectedYear && m == selectedMonth && d == selectedDay
            if (isSelected) {
                paint.color = selectedColor
                canvas.drawCircle(cx, cy, radius, paint)
            }
            val isToday = y == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH) &&
                d == today.get(Calendar.DAY_OF_MONTH)
            paint.color = if (isToday) accentColor else if (isSelected) backColor else textColor
            canvas.drawText(d.toString(), cx, cy - (paint.descent() + paint.ascent()) / 2f, paint)
            if (dates.hasDate(y, m, d)) {
                paint.color = accentColor
                canvas.drawCircle(cx, cy + radius * 0.8f, radius / 8f, paint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && width > 0) {
            val index = (event.x / (width / 7f)).toInt().coerceIn(0, 6)
            val day = dayAt(index)
            val y = day.get(Calendar.YEAR)
            val m = day.get(Calendar.MONTH)
            val d = day.get(Calendar.DAY_OF_MONTH)
            select(y, m, d)
            onDayClick?.invoke(y, m, d)
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
