/*
 * Seek bar that draws markers over its track from a SparseArray of fraction lists keyed by type.
 * setPointData stores the lists and requests layout; onDraw then paints type 3 and type 1 bitmaps,
 * type 2 encoded values, type 4 bitmaps and finally type 5 range bars, so later types sit on top
 * of earlier ones. Positions are fractions of the view width, and icon and bar sizes scale with
 * the view height.
 */
package com.drarotix.qun.activity.room.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseArray
import androidx.appcompat.widget.AppCompatSeekBar
import com.drarotix.qun.activity.room.note.utils.WeightDataSource
import com.drarotix.qun.activity.room.point.data.SeekBarDataSource
import kotlin.math.max
import kotlin.math.min

class PointSeekBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val linePaint: Paint = Paint().apply {
        color = 0xFFF08A73.toInt()
        isAntiAlias = true
    }

    /**
     * Keys 1 to 4 hold marker positions; key 5 holds start and stop pairs for range bars.
     */
    private val pointData = SparseArray<java.util.ArrayList<Float>>()

    private fun drawBitmapAtPosition(canvas: Canvas, y: Float, bitmap: Bitmap, position: Float) {
        // Fractions outside 0 to 1 are skipped. The icon is a square 60% of the view height, its
        // centre clamped to at least r so a mark near 0 is not cut at the left: height 50, width
        // 400, position 0.01 gives r 15 and cx max(15, 4) = 15.
        if (position in 0f..1f) {
            val r = measuredHeight * 0.6f / 2
            val cx = max(r, measuredWidth * position)
            canvas.drawBitmap(bitmap, null, RectF(cx - r, y - r, cx + r, y + r), null)
        }
    }

    private fun drawRangeBars(canvas: Canvas, y: Float) {
        // Half-height of 4/60 of the view height, so a 60-pixel-high bar spans y - 4 to y + 4.
        val barHeight = fractionToHeight(4f)
        pointData.get(5)?.let { data ->
            for (i in 0 until data.size / 2) {
                val margin = fractionToHeight(1f)
                val start = max(margin, measuredWidth * data[i * 2])
                val stop = max(min(measuredWidth - fractionToHeight(1f), measuredWidth * data[i * 2 + 1]), start + 1)
                canvas.drawRect(start, y - barHeight, stop, y + barHeight, linePaint)
            }
        }
    }

    private fun drawTypeThreeMarks(canvas: Canvas, y: Float) {
        val source = WeightDataSource
        val star = source.getBitmapOf(0)
        pointData.get(3)?.let { list ->
            for (fraction in list) {
                drawBitmapAtPosition(canvas, y, star, fraction)
            }
        }
    }

    private fun drawTypeFourMarks(canvas: Canvas, y: Float) {
        val source = WeightDataSource
        val star = source.getBitmapOf(0)
        pointData.get(4)?.let { list ->
            for (fraction in list) {
                drawBitmapAtPosition(canvas, y, star, fraction)
            }
        }
    }

    private fun drawTypeOneMarks(canvas: Canvas, y: Float) {
        val source = WeightDataSource
        val star = source.getBitmapOf(12)
        pointData.get(1)?.let { list ->
            for (fraction in list) {
                drawBitmapAtPosition(canvas, y, star, fraction)
            }
        }
    }

    private fun drawTypeTwoMarks(canvas: Canvas, y: Float) {
        pointData.get(2)?.let { list ->
            for (fraction in list) {
                // isWithSelf gives the position, and getInt gives the WeightDataSource bitmap
                // index.
                val position = SeekBarDataSource.isWithSelf(fraction)
                val valueOfTen = SeekBarDataSource.getInt(fraction)
                drawBitmapAtPosition(canvas, y, WeightDataSource.getBitmapOf(valueOfTen), position)
            }
        }
    }

    fun setPointData(data: SparseArray<ArrayList<Float>>) {
        pointData.clear()
        // Null lists are dropped; the caller's list objects are stored as they are, so later edits
        // to them appear on the next draw.
        for (i in 0 until data.size()) {
            data.get(data.keyAt(i))?.let {
                pointData.put(data.keyAt(i), it)
            }
        }
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Every mark and bar is centred on the view's vertical middle.
        val y = (measuredHeight / 2).toFloat()
        drawTypeThreeMarks(canvas, y)
        drawTypeOneMarks(canvas, y)
        drawTypeTwoMarks(canvas, y)
        drawTypeFourMarks(canvas, y)
        drawRangeBars(canvas, y)
    }

    private fun fractionToHeight(fraction: Float) = measuredHeight * fraction / 60

    companion object {
        @Retention(AnnotationRetention.SOURCE)
        annotation class ShowType
    }
}
