/*
 * Read-only canvas that replays DrawObject strokes whose points are stored as fractions of the
 * view size, scaling them to pixels on each draw. setList replaces the strokes and resolves each
 * stroke's color string once. onDraw then paints every stroke, doubling the stroke width in
 * landscape.
 */
package com.drarotix.qun.activity.live.live.board

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.drarotix.qun.activity.live.model.DrawObject

class LiveBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Starts false and changes only when onConfigurationChanged reports portrait or landscape. Any
     * other orientation value keeps the last one.
     */
    private var landscape = false

    private val drawObjects = ArrayList<DrawObject>()
    private val paint = Paint()
    /**
     * Clears no flags, and adds anti-aliasing and bitmap filtering to everything drawn on the
     * canvas.
     */
    private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        paint.isAntiAlias = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                landscape = false
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                landscape = true
            }
            else -> {
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawFilter = drawFilter

        val size = drawObjects.size
        for (i in 0 until size) {
            val drawObject = drawObjects[i]
            val pointList = drawObject.getPointList() ?: continue
            paint.color = drawObject.lineColor
            // Widths are stored as ints, and landscape doubles them. For example, a line_width of
            // 3 draws at 6f.
            paint.strokeWidth = if (landscape) drawObject.line_width * 2f else drawObject.line_width.toFloat()

            if (pointList.size == 1) {
                val point = pointList[0]
                // Points are fractions of the view. For example, (0.5, 0.25) on an 800 x 600 view
                // lands at (400, 150).
                canvas.drawPoint(point.x * width, point.y * height, paint)
            } else if (pointList.size > 1) {
                for (i in 1 until pointList.size) {
                    val pre = pointList[i - 1]
                    val pt = pointList[i]
                    // When two consecutive points are equal, a dot is drawn instead of a
                    // zero-length line.
                    if (pre.x == pt.x && pre.y == pt.y) {
                        canvas.drawPoint(pre.x * width, pre.y * height, paint)
                    } else {
                        canvas.drawLine(pre.x * width, pre.y * height, pt.x * width, pt.y * height, paint)
                    }
                }
            }
        }
    }

    fun setList(list: List<DrawObject>?) {
        // A null list leaves the current strokes in place.
        if (list != null) {
            drawObjects.clear()
            drawObjects.addAll(list)

            for (drawObject in drawObjects) {
                // A lineColor of 0 marks an unresolved color. In that case line_color is parsed,
                // and an unparsable value falls back to black. The list holds the caller's own
                // objects, so the resolved color is written back into them.
                if (drawObject.lineColor == 0) {
                    try {
                        drawObject.lineColor = Color.parseColor(drawObject.line_color)
                    } catch (e: IllegalArgumentException) {
                        drawObject.lineColor = Color.BLACK
                    }

                }
            }
        }
    }


}
