/*
 * Draws a plus sign centred on a light gray background, and sizes itself to a fixed square unless
 * the parent fixes both dimensions. The two shorter constructors pass through to the
 * three-argument one, so initPaint runs once for every construction path. That means paint and
 * buttonSize are set before onMeasure or onDraw reads them. onMeasure picks the size from
 * buttonSize, and onDraw places both strokes from the measured width and height.
 */
package com.drarotix.qun.activity.complain.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.utils.DensityUtil

class AddButton : View {
    private lateinit var paint: Paint
    /**
     * Fallback side length in pixels (80dp converted once at construction), used for both width
     * and height when the size is not fixed exactly.
     */
    private var buttonSize: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initPaint()
    }

    private fun initPaint() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f5))
        paint = Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.black_bb)
            strokeWidth = DensityUtil.dpToPx(context, 2f).toFloat()
        }

        buttonSize = DensityUtil.dpToPx(context, 80f)
    }

    // Draws a plus sign: one horizontal and one vertical stroke.
    override fun onDraw(canvas: Canvas) {
        // The horizontal stroke spans the middle third at half height. Integer division runs
        // before the float conversion, so a 100px-wide view gives startX 33 and stopX 67.
        val startX = (measuredWidth / 3).toFloat()
        val startY = (measuredHeight / 2).toFloat()
        val stopX = measuredWidth - startX
        canvas.drawLine(startX, startY, stopX, startY, paint)

        // The vertical stroke mirrors the horizontal one on the other axis, so it crosses at the
        // centre.
        val startXVert = (measuredWidth / 2).toFloat()
        val startYVert = (measuredHeight / 3).toFloat()
        val stopYVert = measuredHeight - startYVert
        canvas.drawLine(startXVert, startYVert, startXVert, stopYVert, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // The parent's size is kept only when both axes are EXACTLY. AT_MOST or UNSPECIFIED on
        // either axis makes a buttonSize square, even if the other axis was exact.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            setMeasuredDimension(buttonSize, buttonSize)
        }
    }
}
