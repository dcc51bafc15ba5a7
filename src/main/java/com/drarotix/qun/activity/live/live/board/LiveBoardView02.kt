/*
 * Draws freehand strokes from a list of DrawObjects. Each stroke holds points in a 0..1 range that
 * are scaled to the view's current width and height on every draw. setList replaces the list and
 * turns each object's color string into lineColor once. onDraw then draws a dot for a one-point
 * stroke, a polyline path for a longer one, and nothing for an empty one. Stroke width is doubled
 * while the view believes it is in landscape, which only onConfigurationChanged updates.
 */
package com.drarotix.qun.activity.live.live.board

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.drarotix.qun.activity.live.model.DrawObject

class LiveBoardView02 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * This list is filled only by setList. Objects are drawn in list order, so later strokes paint
     * over earlier ones.
     */
    private val drawObjects: MutableList<DrawObject> = ArrayList()
    private val paint: Paint = Paint()
    /**
     * One Path is shared by all strokes and reset before each one, so no segments carry over
     * between objects.
     */
    private val path: Path = Path()
    /**
     * The first argument 0 clears no paint flags; the filter adds anti-aliasing and bitmap
     * filtering to every draw on the canvas.
     */
    private val drawFilter: PaintFlagsDrawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * This starts as false and changes only when a configuration change arrives.
     */
    private var isLandscape = false

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
    }

    /**
     * A null configuration, or an orientation that is neither portrait nor landscape, leaves
     * isLandscape unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val integer: Int? = newConfig?.orientation
        when {
            integer == null -> Unit
            integer == Configuration.ORIENTATION_PORTRAIT -> isLandscape = false
            integer == Configuration.ORIENTATION_LANDSCAPE -> isLandscape = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawFilter = drawFilter
        val size = drawObjects.size
        var drawObject: DrawObject
        for (i in 0 until size) {
            drawObject = drawObjects[i]
            val pointList: List<PointF>? = drawObject.pointList
            if (pointList != null) {
                paint.color = drawObject.lineColor
                // With line_width 3, the stroke is 6 px in landscape and 3 px in portrait.
                paint.strokeWidth = if (isLandscape) {
                    drawObject.line_width * 2f
                } else {
                    drawObject.line_width * 1f
                }
                val pointSize = pointList.size
                when {
                    // Points are fractions of the view size: (0.5, 0.25) on an 800×600 view lands
                    // at (400, 150).
                    pointSize == 1 -> {
                        val pointF = pointList[0]
                        canvas.drawPoint(pointF.x * width, pointF.y * height, paint)
                    }
                    pointList.size > 1 -> {
                        var item: PointF = pointList[0]
                        path.reset()
                        path.moveTo(item.x * width, item.y * height)
                        // The path starts at the first point and adds one lineTo for each later
                        // point; the start coordinates read here are not passed to the path.
                        for (j in 1 until pointSize) {
                            item = pointList[j - 1]
                            val startX: Float = item.x * width
                            val startY: Float = item.y * height
                            item = pointList[j]
                            val stopX: Float = item.x * width
                            val stopY: Float = item.y * height
                            path.lineTo(stopX, stopY)
                        }
                        canvas.drawPath(path, paint)
                    }
                }
            }
        }
    }


    /**
     * A null list keeps the current content. A lineColor of 0 means not yet resolved, so objects
     * that already have a color keep it. A color string that parseColor rejects becomes black.
     */
    fun setList(list: List<DrawObject>?) {
        if (list != null) {
            drawObjects.clear()
            drawObjects.addAll(list)
            for (drawObject in drawObjects) {
                if (drawObject.lineColor == 0) {
                    try {
                        val lineColor: Int = Color.parseColor(drawObject.line_color)
                        drawObject.lineColor = lineColor
                    } catch (e: IllegalArgumentException) {
                        drawObject.lineColor = Color.BLACK
                    }
                }
            }
        }
    }
}
