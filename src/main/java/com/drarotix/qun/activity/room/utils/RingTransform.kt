/*
 * Glide transformation that crops a bitmap to a centred circle and, when the stroke width is
 * positive, draws a coloured ring around it. transform passes each bitmap to circleCrop, which
 * cuts a centred square, fills a circle with it on a pooled or new bitmap, then strokes the ring
 * with the shared paint; the disk cache key mixes colour, class name and stroke width.
 */
package com.drarotix.qun.activity.room.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

class RingTransform(strokeWidth: Int, private val color: Int) : BitmapTransformation() {
    private val strokeWidth = strokeWidth.toFloat()
    /**
     * Null when strokeWidth is zero or less, so circleCrop then draws no ring.
     */
    private val paint = if (this.strokeWidth > 0) Paint().apply {
        isDither = true
        isAntiAlias = true
        this.color = this@RingTransform.color
        style = Paint.Style.STROKE
        this.strokeWidth = this@RingTransform.strokeWidth
    } else null

    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null

        // The side loses half the stroke: a 200x300 source with stroke 10 gives size 195, cut from
        // x 2, y 52.
        val size = (min(source.width, source.height).toFloat() - strokeWidth / 2).toInt()
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val squared = Bitmap.createBitmap(source, x, y, size, size)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888) ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint().apply {
            shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)
        this.paint?.let {
            // The radius is pulled in by half the stroke so the stroke, centred on the circle,
            // stays inside the bitmap.
            canvas.drawCircle(r, r, r - strokeWidth / 2, it)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$color${getId()}${strokeWidth.toInt()}".toByteArray())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int)
            = circleCrop(pool, toTransform)!!

    fun getId(): String = RingTransform::class.java.name

}
