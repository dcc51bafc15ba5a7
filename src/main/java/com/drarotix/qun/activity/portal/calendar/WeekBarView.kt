package com.drarotix.qun.activity.portal.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.text.DateFormatSymbols
import java.util.Calendar

/** The row of weekday names (Sunday first) above the [WeekCalendarView]. */
class WeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 12f * resources.displayMetrics.scaledDensity
    }

    private val names: List<String> = DateFormatSymbols.getInstance().shortWeekdays
        .let { all -> (Calendar.SUNDAY..Calendar.SATURDAY).map { all[it] } }

    fun setWeekTextColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (paint.textSize * 2).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = width / 7f
        val baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f
        names.forEachIndexed { i, name -> canvas.drawText(name, cell * i + cell / 2f, baseline, paint) }
    }
}
