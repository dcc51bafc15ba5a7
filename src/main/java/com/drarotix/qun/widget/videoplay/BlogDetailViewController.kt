/*
 * Ties a video controller to a screen with a collapsing app bar. Entering fullscreen hides the
 * status bar, removes the layout limits and forces sensor landscape. Leaving fullscreen restores
 * the orientation saved at construction. Every app bar offset change asks the base controller to
 * refresh its screen mode.
 */
package com.drarotix.qun.widget.videoplay

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager
import com.google.android.material.appbar.AppBarLayout

class BlogDetailViewController(private val activity: Activity, videoLayout: MyVideoLayout, hideView: View, private val appBarLayout: AppBarLayout) : BaseVideoController(activity, videoLayout, hideView), AppBarLayout.OnOffsetChangedListener {


    private var orientation: Int = 0

    private var listener: VideoControllerListener? = null

    init {

        appBarLayout.addOnOffsetChangedListener(this)
        registerFullscreenCallback()

        // Saved once here and restored each time fullscreen ends.
        orientation = activity.requestedOrientation
    }

    private fun registerFullscreenCallback() {
        setVideoControllerListener(VideoControllerListener { fullscreen ->
            val window = activity.window
            val attrs = window.attributes
            if (fullscreen) {
                attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            } else {
                // Clearing uses and-with-inverse so the other window flags stay as they were.
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            }
            window.attributes = attrs
            if (fullscreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }

            activity.requestedOrientation = if (fullscreen) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else this.orientation


            // The outside listener, which may be null, is told only after the window and
            // orientation changes are applied.
            listener?.onFullScreenChanged(fullscreen)
        })
    }

    fun setListener(listener: VideoControllerListener?) {
        this.listener = listener
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        refreshScreenMode()
    }

    override fun getAnchorTop(): Int {
        // The anchor is the top of the app bar's parent, which must be a View or the cast throws.
        return (appBarLayout.parent as View).top
    }
}
