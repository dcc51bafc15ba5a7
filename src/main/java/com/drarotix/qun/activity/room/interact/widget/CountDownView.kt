/*
 * A FrameLayout showing layout_show_compere that hides itself after a countdown. startCountDown
 * sets the counter to 4 and posts a runnable that decrements it once per second, and isRunning
 * stays true until the counter reaches zero.
 */
package com.drarotix.qun.activity.room.interact.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.drarotix.qun.R

class CountDownView : FrameLayout {
    private var countDown = 0
    private val runnable = object : Runnable {
        override fun run() {
            if (countDown > 0) {
                countDown--
                postDelayed(this, 1000L)
            } else {
                // This branch runs only once countDown is 0. Starting from 4, the view goes GONE
                // about four seconds after the first post.
                visibility = GONE
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_show_compere, this)
    }

    fun isRunning(): Boolean {
        return countDown > 0
    }

    fun startCountDown() {
        countDown = 4
        post(runnable)
    }
}
