/*
 * A frame view that inflates a fixed layout and, once started, counts down on the main thread and
 * then hides itself. isCounting is true while ticks remain.
 */
package com.drarotix.qun.activity.live.interact.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.drarotix.qun.R

class CountDownView : FrameLayout {

    private var remainingSeconds = 0

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_show_compere, this)
    }

    val isCounting: Boolean
        get() = remainingSeconds > 0

    /**
     * 开始倒计时
     */
    fun start() {
        // The first run is posted at once and later runs follow every 1000 ms, taking the counter
        // 4→3→2→1→0. The run after it reaches 0 sets the view GONE, about four seconds after
        // start.
        remainingSeconds = 4
        post(runnable)
    }

    /**
     * This runnable reposts itself only while remainingSeconds is positive, so the chain stops on
     * the run that hides the view.
     */
    private val runnable: Runnable = object : Runnable {

        override fun run() {
            if (remainingSeconds > 0) {
                remainingSeconds -= 1
                postDelayed(this, 1000)
            } else {
                visibility = GONE
            }
        }
    }
}
