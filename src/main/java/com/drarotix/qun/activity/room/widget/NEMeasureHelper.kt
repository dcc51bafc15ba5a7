/*
 * Computes the on-screen size of a video view from the parent's measure specs, the video's pixel
 * size, its sample aspect ratio and an aspect-ratio mode. Callers set the mode, video size and
 * sample ratio, call measure from the view's onMeasure, then read getMeasuredWidth and
 * getMeasuredHeight; the results reflect the values set before the last measure call. The view
 * itself is held only through a weak reference.
 */
package com.drarotix.qun.activity.room.widget

import android.util.Log
import android.view.View
import android.view.View.MeasureSpec
import java.lang.ref.WeakReference

class NEMeasureHelper(view: View) {
    private var measuredWidth = 0
    private var measuredHeight = 0
    /**
     * Modes: 2 passes the specs through, 0 and any value other than 1, 2 or 3 fit the video inside
     * the box capped at its own size, 1 fits it without the cap, and 3 grows one side past the box
     * so the video covers it.
     */
    private var aspectRatio: Int = 3
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * The sample ratio takes effect only when both parts are positive.
     */
    private var sarNum = 0
    private var sarDen = 0
    private val viewRef: WeakReference<*>

    fun setAspectRatio(aspectRatio: Int) {
        this.aspectRatio = aspectRatio
    }

    fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
    }

    fun setVideoSampleAspectRatio(sarNum: Int, sarDen: Int) {
        this.sarNum = sarNum
        this.sarDen = sarDen
    }

    fun measure(measureSpecWidth: Int, measureSpecHeight: Int) {
        var widthMeasureSpec = measureSpecWidth
        var heightMeasureSpec = measureSpecHeight

        Log.i(TAG, "widthMeasureSpec = " + View.MeasureSpec.toString(widthMeasureSpec) +
                ", heightMeasureSpec = " + View.MeasureSpec.toString(heightMeasureSpec))
        Log.i(TAG, "mCurrentAspectRatio = $aspectRatio")
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY and the video size for
        // UNSPECIFIED.
        var width = View.getDefaultSize(videoWidth, widthMeasureSpec)
        var height = View.getDefaultSize(videoHeight, heightMeasureSpec)
        Log.i(TAG, "width = $width, height = $height")
        // In mode 2 the stored values are the packed measure specs, mode bits included, and the
        // getDefaultSize results are dropped.
        if (aspectRatio == 2) {
            // the measure specs are kept as they were passed in
            measuredWidth = widthMeasureSpec
            measuredHeight = heightMeasureSpec
        } else if (videoWidth > 0 && videoHeight > 0) {
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
            if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
                width = widthSpecSize
                height = heightSpecSize
                val specAspectRatio = width.toFloat() / height.toFloat()
                var didWidth: Float
                // Both branches give the display ratio, pixel ratio times sarNum/sarDen; 720x576
                // with sample ratio 16/15 gives 1.25 * 16/15, about 1.333.
                if (aspectRatio == 0 || aspectRatio == 1 || aspectRatio == 3) {
                    didWidth = videoWidth.toFloat() / videoHeight.toFloat()
                    if (sarNum > 0 && sarDen > 0) {
                        didWidth = didWidth * sarNum / sarDen
                    }
                } else {
                    didWidth = videoWidth.toFloat() / videoHeight.toFloat()
                    if (sarNum > 0 && sarDen > 0) {
                        didWidth = didWidth * sarNum / sarDen
                    }
                }
                // Compares display ratio with box ratio: a 1920x1080 video (about 1.778) in a
                // 1000x1000 AT_MOST box is wider, so mode 0 gives width min(1920, 1000) = 1000 and
                // height 1000 / 1.778 = 562.
                val shouldBeWider = didWidth > specAspectRatio
                when (aspectRatio) {
                    0 -> if (shouldBeWider) {// too wide, fix width
                        width = videoWidth.coerceAtMost(width)
                        height = (width / didWidth).toInt()
                    } else {// too high, fix height
                        height = videoHeight.coerceAtMost(height)
                        width = (height * didWidth).toInt()
                    }
                    // For a 640x360 video in that box, mode 1 still gives 1000x562, where mode 0
                    // stops at 640x360.
                    1 -> if (shouldBeWider) {
                        height = (width / didWidth).toInt()
                    } else {
                        width = (height * didWidth).toInt()
                    }
                    // The same 1920x1080 case gives 1777x1000 here: the width grows from the full
                    // height instead of shrinking the height.
                    3 -> if (shouldBeWider) {
                        width = (height * didWidth).toInt()
                    } else {
                        height = (width / didWidth).toInt()
                    }
                    else -> if (shouldBeWider) {// too wide, fix width
                        width = videoWidth.coerceAtMost(width)
                        height = (width / didWidth).toInt()
                    } else {// too high, fix height
                        height = videoHeight.coerceAtMost(height)
                        width = (height * didWidth).toInt()
                    }
                }
            }
            // If either spec is not AT_MOST, these are still the getDefaultSize values from above.
            measuredWidth = width
            measuredHeight = height
        } else {
            // Without a known video size the getDefaultSize values are used unchanged.
            measuredWidth = width
            measuredHeight = height
        }
    }

    fun getMeasuredWidth(): Int {
        return measuredWidth
    }

    fun getMeasuredHeight(): Int {
        return measuredHeight
    }

    companion object {
        private const val TAG = "MeasureHelper"
    }

    init {
        viewRef = WeakReference(view)
    }
}
