/*
 * Turns a tap that starts on a video render view into a placeholder call on the fragment's actor
 * video layout, but only while an interaction is running. The interact status listener installs
 * the watch touch listener on the media controller in onStart and removes it in onStop, so touches
 * reach onTouch only between the two. onTouch records the raw down position, and on the up event
 * tests that position against the render root's on-screen bounds, which are recomputed for each
 * test. Both listeners are handed out through getters for the caller to register.
 */
package com.drarotix.qun.activity.live.live.controller

import android.graphics.Rect
import android.view.MotionEvent
import android.widget.FrameLayout
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.presenter.InteractPresenterImpl
import com.drarotix.qun.activity.live.live.presenter.PlayPresenterManager

class LiveMediaControllerTouchHelper(private val dataSource: DataSource?) {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept so that ACTION_UP can test where the
     * gesture began.
     */
    private var downX = 0f
    private var downY = 0f

    private val watchOnTouchListener = object : LiveMediaController.OnWatchOnTouchListener {
        override fun onTouch(event: MotionEvent?) {
            this@LiveMediaControllerTouchHelper.onTouch(event)
        }
    }
    private var interactStatusListener = object : PlayPresenterManager.OnInteractStatusListener {
        override fun onStart() {
            dataSource?.getMediaController()?.setOnWatchOnTouchListener(watchOnTouchListener)
        }

        override fun onStop() {
            dataSource?.getMediaController()?.setOnWatchOnTouchListener(null)
        }
    }

    /**
     * Screen-space rectangle built from getLocationOnScreen plus the view's size. It is null when
     * the view is missing or has zero width or height. For example, a 300x200 view at (40, 900)
     * gives left 40, top 900, right 340, bottom 1100.
     */
    private val videoBounds: Rect?
        get() {
            val r = Rect()
            getVideoRenderRoot()?.let { view ->
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                val w = view.width
                val h = view.height
                if (w > 0 && h > 0) {
                    r.left = x
                    r.right = r.left + view.width
                    r.top = y
                    r.bottom = r.top + view.height
                    return r
                }
            }
            return null
        }

    private fun getVideoRenderRoot(): FrameLayout? {
        return dataSource?.getPresenter()?.fragment?.actorVideoLayout?.getVideoMySelfRenderRoot()
    }

    /**
     * Raw coordinates are truncated to ints before the test. With no bounds available, the touch
     * counts as outside.
     */
    private fun isTouchInside(rawX: Float, rawY: Float): Boolean {
        return videoBounds?.contains(rawX.toInt(), rawY.toInt()) ?: false
    }

    private fun onTouch(event: MotionEvent?) {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = it.rawX
                    downY = it.rawY
                }
                MotionEvent.ACTION_UP -> {
                    // Only the down point is tested, so the up position does not matter; every
                    // other action, including MOVE and CANCEL, is ignored.
                    if (isTouchInside(downX, downY)) {
                        dataSource?.getPresenter()?.fragment?.actorVideoLayout?.placeholder()
                    }
                }
            }
        }
    }

    fun getWatchOnTouchListener(): LiveMediaController.OnWatchOnTouchListener = watchOnTouchListener
    fun getInteractStatusListener(): PlayPresenterManager.OnInteractStatusListener = interactStatusListener

    interface DataSource {
        fun getMediaController(): LiveMediaController?
        fun getPresenter(): InteractPresenterImpl?
    }
}
