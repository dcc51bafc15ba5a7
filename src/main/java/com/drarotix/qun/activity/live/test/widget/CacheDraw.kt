/*
 * Records text, line and bitmap drawing calls so they can be replayed on a canvas in the same
 * order. updateSize ties the cache to a width and height. A changed size empties the cache and
 * returns false, telling the caller to record again; an unchanged size returns whether anything is
 * cached. draw replays the records, skipping bitmaps recycled since they were added.
 */
package com.drarotix.qun.activity.live.test.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

class CacheDraw {
    /**
     * Holds TextDraw, LineDraw and ImageDraw records in call order; draw ignores any other type.
     */
    private val draws = ArrayList<Any>()
    private var width = 0
    private var height = 0
    fun addImage(bitmap: Bitmap, x: Float, y: Float, paint: Paint) {
        // The paint is kept by reference, so later changes to it show up on replay.
        draws.add(ImageDraw(bitmap, x, y, paint))
    }

    fun addLine(starX: Float, starY: Float, stopX: Float, stopY: Float, paint: Paint) {
        draws.add(LineDraw(starX, starY, stopX, stopY, paint))
    }

    fun addText(text: String, x: Float, y: Float, paint: Paint) {
        draws.add(TextDraw(text, x, y, paint))
    }

    fun updateSize(w: Int, h: Int): Boolean {
        // Same size and a non-empty cache means a replay is enough.
        if (w == width && h == height) {
            return draws.isNotEmpty()
        }
        width = w
        height = h
        clear()
        return false
    }

    fun draw(canvas: Canvas) {
        for (obj in draws) {
            if (obj is TextDraw) {
                canvas.drawText(obj.showText, obj.x, obj.y, obj.paint)
            } else if (obj is LineDraw) {
                canvas.drawLine(obj.startX, obj.startY, obj.stopX, obj.stopY, obj.paint)
            } else if (obj is ImageDraw) {
                val bitmap = obj.bitmap
                // A recycled bitmap would throw inside drawBitmap, so it is skipped.
                if (!bitmap.isRecycled) {
                    canvas.drawBitmap(bitmap, obj.x, obj.y, obj.paint)
                }
            }
        }
    }

    fun clear() {
        draws.clear()
    }

    data class TextDraw(
            val showText: String,
            val x: Float,
            val y: Float,
            val paint: Paint
    )

    data class LineDraw(
            val startX: Float,
            val startY: Float,
            val stopX: Float,
            val stopY: Float,
            val paint: Paint
    )

    data class ImageDraw(
            val bitmap: Bitmap,
            val x: Float,
            val y: Float,
            val paint: Paint
    )
}
