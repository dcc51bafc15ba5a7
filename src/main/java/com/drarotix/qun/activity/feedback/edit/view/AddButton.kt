package com.drarotix.qun.activity.feedback.edit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.utils.DensityUtil

/**
 * 创意加号
 */
class AddButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var paint: Paint? = null


    private var size: Int = 0

    init {
        initialize()
    }

    private fun initialize() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f5))

        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.color = ContextCompat.getColor(context, R.color.black_bb)
        paint!!.strokeWidth = DensityUtil.dpToPx(context, 2f).toFloat()
        size = DensityUtil.dpToPx(context, 80f)
    }

    /**
     * Each line spans from a third of its own side (truncated) to that side minus it. A 100px
     * square draws from 33 to 67, crossing at 50.
     */
    override fun onDraw(canvas: Canvas) {
        val width = measuredWidth
        val height = measuredHeight

        val left = (width / 3).toFloat()
        val right = width - left
        val centerHorizontal = (height / 2).toFloat()
        canvas.drawLine(left, centerHorizontal, right, centerHorizontal, paint!!)//画横线

        // The vertical line's x is half the width, and its ends are taken from the height.
        val top = (height / 3).toFloat()
        val bottom = height.toFloat() - top
        val centerVertical = (width / 2).toFloat()
        canvas.drawLine(centerVertical, top, centerVertical, bottom, paint!!)//画竖线

    }

    /**
     * Unless both specs are EXACTLY, the view is an 80dp square and any AT_MOST limit is ignored.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            setMeasuredDimension(size, size)
        }

    }
}
