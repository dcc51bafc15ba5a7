/*
 * Draws colored straight line segments on a custom view. setData replaces the stored segments and
 * requests a redraw, and onDraw then paints each one using one shared Paint with a 2dp stroke
 * width.
 */
package com.drarotix.qun.activity.live.test.line

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import floatingview.xnw.libs.utils.DensityUtil

class LineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(
    context, attrs, defStyle
) {

    private val paint = Paint()
    private val lines = mutableListOf<LineBean>()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        lines.forEach {
            paint.color = it.colorInt
            paint.strokeWidth = DensityUtil.dip2px(context, 2f).toFloat()
            canvas.drawLine(it.startX, it.startY, it.endX, it.endY, paint)
        }
    }

    fun setData(list: List<LineBean>?) {
        lines.clear()
        list?.let {
            lines.addAll(it)
        }
        // postInvalidate, unlike invalidate, may be called from a non-UI thread.
        postInvalidate()
    }
}
