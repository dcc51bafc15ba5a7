/*
 * Draws a single crop frame over the displayed image and keeps it lined up with the image as the
 * view lays out. After each layout with a bitmap shown, the frame's matrix is copied from the
 * image matrix. If the frame is focused, the view zooms so the frame fills about 60% of the view,
 * then pans so the frame's draw rectangle comes into view. Touch handling is passed to the base
 * view unless `enableTouch` is false.
 */
package com.drarotix.qun.activity.crop

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CropImageView(context: Context, attrs: AttributeSet?) : ImageViewTouchBase(context, attrs) {

    private var highlightView: HighlightView? = null

    var enableTouch: Boolean = true

    fun getFrameView(): HighlightView? {
        return this.highlightView
    }

    fun setFrameView(hv: HighlightView) {
        this.highlightView = hv
        invalidate()
    }

    private fun zoomToFrame(hv: HighlightView) {
        val r = hv.drawRect
        val width: Int = r.width()
        val height: Int = r.height()
        // Worked example: a 1000x800 view and a 200x100 frame give min(800/100, 1000/200) * 0.6 =
        // min(8, 5) * 0.6 = 3.0.
        var initialScale = Math.min(this.height / height.toFloat(), this.width / width.toFloat()) * 0.6f

        // The factor is relative to the current zoom, so it is multiplied by `scale`, and the
        // result never goes below 1.0. For example, a factor of 3.0 at scale 1.5 targets 4.5.
        initialScale = max(1.0f, scale * initialScale)
        // only zoom when the scale changes noticeably
        if (abs(initialScale - this.scale) / initialScale > 0.1) {
            val cx: Float = hv.cropRect.centerX().toFloat()
            val cy: Float = hv.cropRect.centerY().toFloat()
            val cxcy = floatArrayOf(cx, cy)
            // Converts the crop center from image coordinates to view coordinates in place.
            imageMatrix.mapPoints(cxcy)

            // map to screen cx cy so we can later zoom around this point
            zoomTo(initialScale, cxcy[0], cxcy[1], 300f)
        }
        panToFrame(hv) // do this after we zoom, so I get the updated frame position
    }

    private fun panToFrame(hv: HighlightView) {
        val frameRect = hv.drawRect
        // A horizontal shift from the right edge is used only when the left edge needs none; the
        // vertical axis works the same way. For example, left - frameRect.left = 20 gives +20, and
        // otherwise right - frameRect.right = -15 gives -15.
        var offsetX = max(0, this.left - frameRect.left)
        val frameRightClampedAt0 = min(0, this.right - frameRect.right)
        var offsetY = max(0, this.top - frameRect.top)
        val frameBottomClampedAt0 = min(0, this.bottom - frameRect.bottom)
        if (offsetX == 0) {
            offsetX = frameRightClampedAt0
        }
        if (offsetY == 0) {
            offsetY = frameBottomClampedAt0
        }
        // `panBy` is skipped when neither axis needs a shift.
        if (offsetX == 0 && offsetY == 0) {
            return
        }
        panBy(offsetX, offsetY)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        highlightView?.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The frame is synced only once a bitmap is displayed.
        if (bitmapDisplayed.getBitmap() != null) {
            val hv = highlightView
            if (hv != null) {
                // Copies the image matrix so that the frame's drawn rectangle follows the image's
                // current zoom and pan.
                hv.matrix.set(imageMatrix)
                hv.invalidate()
                if (hv.focused) {
                    zoomToFrame(hv!!)
                }
            }
        }
    }

    override fun onTouchEvent(evt: MotionEvent): Boolean {
        // When disabled, this returns false, so the event is not consumed.
        return if (enableTouch)  super.onTouchEvent(evt) else false
    }
}
