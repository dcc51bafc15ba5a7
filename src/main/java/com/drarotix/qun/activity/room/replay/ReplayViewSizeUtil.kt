/*
 * Lays out the audio, video, content and chat-button views of the replay screen for the current
 * orientation. A configuration change sets isFullScreen and calls updateViewSize, which sizes the
 * audio view and places the content view either below the 16:9 video area in portrait or as a side
 * panel in landscape, then sets visibility from the two flags. In landscape the panel follows the
 * rectangle held in CoordLiveData and falls back to a computed size; each emission of that live
 * data applies the rectangle again.
 */
package com.drarotix.qun.activity.room.replay

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.controller.IGetFullScreenControl
import com.drarotix.qun.activity.room.live.livedata.CoordLiveData
import com.drarotix.qun.utils.ScreenUtils

class ReplayViewSizeUtil(
    private val mContext: BaseActivity,
    private val audioView: View,
    private val videoView: View,
    private val contentView: View,
    private val chatButton: View,
    private val alwaysShowContent : Boolean,
    private val hideContentOnly : Boolean
) {
    /**
     * Starts from the activity's orientation, so updateViewSize is correct before any
     * configuration change arrives.
     */
    private var isFullScreen: Boolean = mContext.isLandScape()
    /**
     * -1 marks the fallback height as not yet computed; once positive it is kept for the life of
     * this object, even if the screen size changes.
     */
    private var cachedHeight = -1
    fun onConfigurationChanged(newConfig: Configuration) {
        // Other orientation values leave both the flag and the layout untouched.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                isFullScreen = true
                updateViewSize()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                isFullScreen = false
                updateViewSize()
            }
        }
    }

    fun setPortraitLayout(view: View) {
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The top margin equals the video height, so the content starts just below a full-width
        // 16:9 video.
        lp.setMargins(0, BaseViewSizeUtil.getVideoHeight(mContext), 0, 0)
        view.layoutParams = lp
    }

    init {
        // Observes for the activity's lifecycle; the emitted value is not used, since
        // updateLandscapeLayout reads CoordLiveData.value itself.
        CoordLiveData.observe(mContext) { coordModel ->
            updateLandscapeLayout(contentView)
        }
    }

    private fun updateLandscapeLayout(view: View): Boolean {
        // Returns false in portrait or when no coordinates exist, which tells setSmallWindowLayout
        // to use its fallback.
        if (!mContext.isLandScape) return false
        val model = CoordLiveData.value
        if (model != null) {
            // Margins are measured against the parent's global visible rect. Example:
            // videoRect.right 2000 and point.x 1400 give width 600; parent right 2200 gives
            // rightMargin 200; point.y 100 and parent top 50 give topMargin 50.
            val rect = Rect()
            (view.parent as View).getGlobalVisibleRect(rect)
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = model.videoRect.right - model.point.x
            lp.topMargin = model.point.y - rect.top
            lp.height = model.videoRect.bottom - model.point.y
            lp.rightMargin = rect.right - model.videoRect.right
            view.layoutParams = lp
            return true
        }
        return false
    }

    private fun getHeight(height: Int): Int {
        var newHeight = height
        try {
            // The status bar height is subtracted only for contexts that are not
            // IGetFullScreenControl and whose content view has a nonzero y; a NullPointerException
            // leaves the height unchanged.
            if (mContext is IGetFullScreenControl) {
            } else {
                val statusBar = mContext.window.decorView.findViewById<View>(Window.ID_ANDROID_CONTENT)
                if (statusBar.y != 0F) {
                    val statusBarHeight6: Int = ScreenUtils.getStatusBarHeight(mContext)
                    newHeight -= statusBarHeight6
                }
            }
        } catch (ignore: NullPointerException) {
        }
        return newHeight
    }

    private fun setSmallWindowLayout(view: View) {
        val screenWidth = ScreenUtils.getScreenWidth(view.context)
        val screenHeight = ScreenUtils.getScreenHeight(view.context)
        // A portrait-shaped screen leaves the view as it is.
        if (screenWidth < screenHeight) return
        if (updateLandscapeLayout(view)) return
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        // Example: a 1080-high screen gives a 1920 candidate; on a 2340-wide screen it stays 1920
        // and the panel is 720 wide, while on a 1600-wide screen it is capped to 1600 and the
        // panel is 600 wide.
        val maybeWidht = (screenHeight / 9f * 16).toInt()
        val contentWidth = if (maybeWidht > screenWidth) screenWidth else maybeWidht
        if (cachedHeight <= 0) {
            cachedHeight = getHeight(screenHeight)
        }
        lp.width = contentWidth * 6 / 16
        lp.topMargin = 0
        lp.height = cachedHeight
        lp.rightMargin = 0
        lp.bottomMargin = 300
        view.layoutParams = lp
    }

    fun updateViewSize() {
        if (isFullScreen) {
            BaseViewSizeUtil.setMatchParent(audioView)
            setSmallWindowLayout(contentView)
            // The chat button is raised last, so it stays above the content view in landscape and
            // above the video view in portrait.
            contentView.bringToFront()
            chatButton.bringToFront()
        } else {
            BaseViewSizeUtil.setMatchWidthRatioHeight(audioView)
            setPortraitLayout(contentView)
            videoView.bringToFront()
            chatButton.bringToFront()
        }

        mContext.log2sd(" ViewSize updateViewSize alwaysShowContent=$alwaysShowContent isFullScreen=$isFullScreen")
        // hideContentOnly takes precedence: both views are hidden whatever alwaysShowContent says.
        if(hideContentOnly) {
            contentView.visibility = View.GONE
            chatButton.visibility = View.GONE
            return
        }

        // alwaysShowContent keeps the panel visible in both orientations; without it, landscape
        // swaps the panel for the chat button, which ChatSwitcher uses to reopen it.
        if(alwaysShowContent){
            contentView.visibility = View.VISIBLE
            chatButton.visibility = View.GONE
        }else{
            if (isFullScreen) {
                contentView.visibility = View.GONE
                chatButton.visibility = View.VISIBLE
            } else {
                contentView.visibility = View.VISIBLE
                chatButton.visibility = View.GONE
            }
        }
    }

}
