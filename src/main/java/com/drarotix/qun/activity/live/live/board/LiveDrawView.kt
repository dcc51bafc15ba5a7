/*
 * While AddDrawManager.isDrawEnabled is set, turns a finger gesture into a stroke of points stored
 * as fractions of the view size and hands it to AddDrawManager. The stroke list is published on
 * down and previewed on each move. On up it is either confirmed as a tap or flushed.
 */
package com.drarotix.qun.activity.live.live.board

import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.drarotix.qun.R

class LiveDrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs,
    defStyleAttr
) {
    private var currentPoints: ArrayList<PointF>? = null

    private var downTime = 0L

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With drawing off, events go to the default View handling.
        if (!AddDrawManager.isDrawEnabled) {
            return super.onTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                currentPoints = ArrayList()
                val pt = PointF(event.x / getWidth(), event.y / getHeight())
                currentPoints!!.add(pt)
                // Each later move appends to this same list object.
                AddDrawManager.publishBrush(currentPoints!!)
                downTime = System.currentTimeMillis()
                FlagDrawObject.postFlagDrawEvent()
            }

            MotionEvent.ACTION_MOVE -> {
                val pt = PointF(event.x / getWidth(), event.y / getHeight())
                currentPoints?.add(pt)
                AddDrawManager.previewDraw()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (currentPoints == null) {
                    return true
                }
                // A tap is an up within 500 ms with no move points added, for example down at 1000
                // ms and up at 1300 ms. It clicks the activity's media_controller view, which
                // requires context to be an Activity, and then confirms the single point.
                if (System.currentTimeMillis() - downTime <= 500L && currentPoints?.size == 1) {
                    val dmctlView = (context as Activity).findViewById<View>(R.id.media_controller)
                    dmctlView.performClick()
                    AddDrawManager.confirmDraw()
                    FlagDrawObject.postFlagDrawEvent()
                } else {
                    AddDrawManager.flushDraw()
                }
            }

            else -> {
            }

        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true
    }
}
