/*
 * Handles touch input for one on-screen TextObject, so the user can drag it, scale and rotate it
 * (with one finger on button 3 or with two fingers), tap its buttons, or double-tap it.
 * onTouchEvent handles single-pointer gestures and handleMultiTouch handles two-pointer ones. Both
 * write scale, degree and position directly into the TextObject. The start* fields hold the
 * baseline captured when a gesture begins, and every later move is computed relative to that
 * baseline. When a gesture ends, fitToBounds shrinks and moves the object so its rotated box fits
 * inside viewWidth by viewHeight.
 */
package com.drarotix.qun.widget.draw

import android.graphics.PointF
import android.util.Log
import android.view.MotionEvent
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class TextTouchUtil(
    private val mTextObject: TextObject,
    private val viewWidth: Int,
    private val viewHeight: Int
) {

    /**
     * Finger position at the previous drag event; each move applies only the delta since this
     * point.
     */
    private val lastPoint = PointF()
    /**
     * Gesture baseline: the finger distance and angle, plus the object's scale and degree when the
     * gesture began. The zoom button path and the two-finger path both share these fields.
     */
    private var startDistance = 0f
    private var startScale = 0f
    private var startDegree = 0f
    private var startAngle = 0f

    // 状态
    private var dragging = false
    /**
     * Time in milliseconds of the last press that hit the text or a button. A new hit less than
     * 300 ms later counts as a double tap.
     */
    private var lastTapTime = 0L

    private var zooming = false
    private var listener :MyListener? = null



    /**
     * Scales the text down until its rotated bounding box fits the view, then clamps its centre
     * point so that box stays on screen. It returns early when the scaled width or height is under
     * 1 pixel.
     */
    private fun fitToBounds() {
        val pos = mTextObject.point
        // Converts degree to radians; the bounding box below is computed from that.
        val deg = Math.PI * mTextObject.degree / 180
        val scale = mTextObject.scale
        val widthF = mTextObject.width

        val width = widthF * scale
        if (width < 1f) return
        val heightF = mTextObject.height
        val height = heightF * scale
        if (height < 1f) return
        // Rotated box from the diagonal: for 300x400 at 0 radians, line is 500 and angle is
        // atan2(400,300). Then cos gives 0.6 and sin gives 0.8, so w = 300 and h = 400.
        val line = sqrt(width * width + height * height)
        val baseDegree = atan2(height, width)
        val angle = baseDegree.toDouble()
        val w = line * max(
            abs(cos(deg - angle)),
            abs(cos(deg + angle))
        ).toFloat()
        val h = line * max(
            abs(sin(deg - angle)),
            abs(sin(deg + angle))
        ).toFloat()
        //计算进行scale缩某种比例尺寸
        val scaleFit = min(
            viewWidth / w,
            viewHeight / h
        )
        // The scale is shrunk by the overflow ratio and the method runs again. The second pass
        // sees a box that fits, so it goes on to clamp the position.
        if (scaleFit < 1) {
            printLog("scaleFit=$scaleFit point=$pos degree=$deg scale=$scale width=$width height=$height line=$line w=$w h=$h ")
            mTextObject.setScale(scale * scaleFit)
            fitToBounds() //用新的scale再算一次
            return
        }
        var x: Float
        // A box at least as wide as the view is centred. Otherwise the centre is clamped, e.g. w =
        // 300 on a 1080 view keeps x between 150 and 930.
        if (w >= viewWidth) {
            x = viewWidth / 2f
        } else {
            x = pos.x
            if (x < w / 2) {
                x = w / 2
            } else if (x > viewWidth - w / 2) {
                x = viewWidth - w / 2
            }
        }
        var y: Float
        if (h >= viewHeight) {
            y = viewHeight / 2f
        } else {
            y = pos.y
            if (y < h / 2) {
                y = h / 2
            } else if (y > viewHeight - h / 2) {
                y = viewHeight - h / 2
            }
        }

        printLog("point=$pos degree=$deg scale=$scale width=$width height=$height line=$line baseDegree=$baseDegree w=$w h=$h x=$x y=$y")
        //调整在边界内
        pos.set(x, y)
    }

    fun handleMultiTouch(event: MotionEvent) {
        val dx = event.getX(1) - event.getX(0)
        val dy = event.getY(1) - event.getY(0)
        val newDistance = sqrt(dx * dx + dy * dy)
        // The arguments are (dx, dy), so this angle is measured from the y axis. That is why the
        // degree below subtracts newAngle rather than adding it.
        val newAngle = Math.toDegrees(atan2(dx.toDouble(), dy.toDouble())).toFloat()

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                startDistance = newDistance
                startAngle = newAngle
                startScale = mTextObject.scale
                startDegree = mTextObject.degree
            }
            MotionEvent.ACTION_MOVE -> {
                var scale = newDistance / startDistance * startScale
                var degree = startDegree + (startAngle - newAngle)
                // Moves that would push the scale to 10 or above, or to 0.1 or below, are ignored.
                if ( scale<10 && scale > 0.1f) {
                    var adegree = degree.roundToInt()
                    // Only one of scale and rotation changes per move, whichever changed more. For
                    // example, a scale change of 0.05 weighs 0.1, so a rounded rotation change of
                    // 3 degrees wins and only the degree is set.
                    if (abs((scale - mTextObject.scale) * 2) > abs(adegree - mTextObject.degree)) {
                        mTextObject.setScale(scale)
                    } else {
                        mTextObject.setDegree((adegree % 360).toFloat())
                    }
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // 多指结束后，适配一下边界
                fitToBounds()
            }
        }
    }
    fun  setListener( listener: MyListener?) {
        this.listener = listener
    }

    interface MyListener {
        fun onClick(textObject: TextObject)
        fun onDoubleClick(textObject: TextObject)
    }

    /**
     * action is compared without masking, so pointer down or up events that carry a pointer index
     * match none of these branches.
     */
    fun onTouchEvent(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                zooming = false
                var txtResult = mTextObject.contains(event.x, event.y)     //text
                var deleteResult = mTextObject.isInButton(event.x, event.y,1) //删除
                var zoomResult = mTextObject.isInButton(event.x, event.y,3) //放大
                if (txtResult || deleteResult || zoomResult) {
                    val now = System.currentTimeMillis()
                    // A double tap returns before lastTapTime is updated, so the stored time stays
                    // that of the first tap.
                    if (now - lastTapTime < 300) {
                        // 双击
                        if(listener != null) {
                            listener?.onDoubleClick(mTextObject);
                        }
                        return
                    }
                    lastTapTime = now
                }
                //点击删除
                if(  deleteResult) {
                    if(listener != null) {
                        listener?.onClick(mTextObject);
                        // Resets the tap time so the next press is not taken as a double tap.
                        lastTapTime = 0
                        return
                    }
                }else if(  zoomResult) {
                    zooming = true
                    // Single-finger zoom uses the object's point as the pivot, so distance and
                    // angle are measured from the text's centre instead of from a second finger.
                    var dx = event.x - mTextObject.point.x
                    var dy = event.y - mTextObject.point.y
                    startDistance = sqrt(dx * dx + dy * dy)
                    startAngle = Math.toDegrees(atan2(dx.toDouble(), dy.toDouble())).toFloat()
                    startScale = mTextObject.scale
                    startDegree = mTextObject.degree
                    return
                }else if( txtResult) {
                    dragging = true
                    lastPoint.set(event.x, event.y)
                }

                return
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    var dx = event.x - lastPoint.x
                    var dy = event.y - lastPoint.y
                    lastPoint.set(event.x, event.y)

                    // 平移坐标系
                    val trans = mTextObject.point
                    // Offsets the PointF returned by point in place; bounds are only enforced
                    // later on ACTION_UP.
                    trans.offset(dx, dy)
                } else if (zooming) {

                    var dx = event.x - mTextObject.point.x
                    var dy = event.y - mTextObject.point.y
                    var newDistance = sqrt(dx * dx + dy * dy)
                    val scale = newDistance / startDistance * startScale
                    var newAngle = Math.toDegrees(atan2(dx.toDouble(), dy.toDouble())).toFloat()
                    var degree = startDegree + (startAngle - newAngle)
                    if (scale<10 && scale > 0.1f) {
                        var adegree = degree.roundToInt()
                        if (abs((scale - mTextObject.scale) * 2) > abs(adegree - mTextObject.degree)) {
                            mTextObject.setScale(scale)
                            return
                        } else {
                            mTextObject.setDegree((adegree % 360).toFloat())
                            return
                        }
                    }
                }

            }

            MotionEvent.ACTION_UP -> {
                // Double taps are detected on ACTION_DOWN; lastTapTime is kept for the next press.
                dragging = false
                zooming = false
                // Pulls the text back inside the view after any drag or zoom.
                fitToBounds()
            }
        }
    }

    companion object {
        /**
         * All debug output from fitToBounds goes to the "TextTouch" tag.
         */
        private fun printLog(str: String) {
            Log.d("TextTouch", str)
        }
    }
}
