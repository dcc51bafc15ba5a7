/*
 * Supplies 320x180 solid-colour frames. Only in a debuggable app, each call that TooFastUtil does
 * not throttle draws a new bitmap with the next colour in a five-step cycle; otherwise the last
 * frame is returned.
 */
package com.drarotix.qun.activity.room.interact.event

import android.graphics.Bitmap
import android.graphics.Canvas
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.utils.PathUtil

object MyPictureManager {
    /**
     * When disabled, every call returns the initial blank bitmap.
     */
    private var enabled = PathUtil.isDebuggableApp()
    private var colorIndex = -1
    private val throttle = TooFastUtil()
    private var cachedBitmap: Bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888)

    fun getNextFrame(): Bitmap {
        if (!enabled) return cachedBitmap
        if (throttle.isTooFast) return cachedBitmap
        // The previous frame is recycled before the new one replaces it, so only one frame bitmap
        // is held here.
        cachedBitmap.recycle()
        val bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888)
        // cycle white -> red -> green -> blue -> yellow -> white
        colorIndex = when (colorIndex) {
            -1 -> -65536
            -65536 -> -16711936
            -16711936 -> -16776961
            -16776961 -> -256
            else -> -1
        }
        val canvas = Canvas(bitmap)
        canvas.drawColor(colorIndex)
        cachedBitmap = bitmap
        return bitmap
    }
}
