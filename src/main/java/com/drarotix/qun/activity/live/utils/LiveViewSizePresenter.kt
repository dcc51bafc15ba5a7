/*
 * Arranges a live room's board view, video view, content panel and controller as rotation, the
 * full-screen state and the open/closed flags change. Every change funnels into updateViewSize:
 * the rotation LiveData, setOpenBoard/setOpenVideo, setBoardTop/setVideoTop and toggleFullScreen.
 * updateViewSize picks the top view from isBoardTop, sizes the top and small views through
 * OrientSizeUtils, lays out the content panel and then raises z-order, ending with views added by
 * addFrontView. In landscape, coordinates from CoordLiveData override the content panel's own
 * layout. onMoveInputEditText can push the small view away from an input box, and a view tag marks
 * it for recoverSmallView.
 */
package com.drarotix.qun.activity.live.utils

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.RelativeLayout
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.controller.IGetFullScreenControl
import com.drarotix.qun.activity.live.live.controller.LandscapeBottomButtonController
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.live.getFullScreenLiveData
import com.drarotix.qun.activity.room.live.livedata.CoordLiveData
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.utils.OrientSizeUtils
import com.drarotix.qun.activity.room.utils.ViewOutlineUtil
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.widget.drag.MyRectOnTouchListener

class LiveViewSizePresenter(
        private val mActivity: BaseActivity,
        private val mBoardView: View,
        private val videoView: View,
        private val mContentView: View,
        private val mControllerView: View
) {

    /**
     * onBeforeViewSizeUpdate fires only on the non-full-screen path, after sizes are set but
     * before the small view is shown or hidden; onViewSizeUpdated fires at the end of both paths.
     */
    interface OnUpdateViewSizeListener {
        fun onBeforeViewSizeUpdate()
        fun onViewSizeUpdated()
    }

    private val isLiveClassroom: Boolean = getLiveModel(mActivity)?.isLiveClassroom() == true
    private var isOpenBoard = true
    private var isOpenVideo = true
    /**
     * The class also declares fun isBoardTop(), which would clash on the JVM with this property's
     * default getter, so the getter is renamed. The board starts on top unless the live model says
     * it is a live classroom, including when there is no model.
     */
    @get:JvmName("isBoardTopValue")
    var isBoardTop: Boolean = getLiveModel(mActivity)?.isLiveClassroom() != true
    /**
     * toggleFullScreen flips this field, but refreshViewSize lays out from the activity's
     * full-screen LiveData rather than from this value.
     */
    var isFullScreen: Boolean = isActivityFullScreen()

    /**
     * Raised last in each layout pass, in insertion order; views that are GONE are skipped.
     */
    private val frontViews = mutableListOf<View>()
    private var bottomButtonController: LandscapeBottomButtonController? = null
    private var viewSizeListener: OnUpdateViewSizeListener? = null

    /**
     * Both observers use the activity as lifecycle owner; a new coordinate value re-applies the
     * CoordLiveData layout to the content panel only.
     */
    init {
        observeRotation()
        CoordLiveData.observe(mActivity) { adjustViewToCoord(mContentView) }
    }

    /**
     * -1 means not measured yet; the first landscape layout stores the screen height minus any
     * status bar, and later calls reuse it even if the screen height changes.
     */
    private var cachedContentHeight = -1

    private fun applyLandscapeSize(view: View) = OrientSizeUtils.setHalfScreen(view)

    private fun applyPortraitSize(view: View) = OrientSizeUtils.setSmallScreen(view)

    /**
     * "visible" refers to the bottom buttons. When true (full screen and not a live classroom),
     * the panel is sized for landscape and then set to GONE while the buttons show. Otherwise the
     * panel shows and the buttons hide.
     */
    private fun updateContentVisibility(fullScreen: Boolean) {
        val visible = fullScreen && !isLiveClassroom
        if (visible) layoutContentAspect()
        mContentView.visibility = if (visible) View.GONE else View.VISIBLE
        bottomButtonController?.setBottomVisible(visible)
    }

    /**
     * Stretches the target and controller to full screen, lays out the content panel, then raises
     * target, controller, content and front views in that order, so the content panel ends above
     * the controller.
     */
    private fun updateFullScreenView(targetView: View) {
        logMessage(" updateFullScreen ")
        resetOrientSize(targetView)
        resetOrientSize(mControllerView)
        targetView.bringToFront()
        layoutFullWindow(mContentView)
        updateContentVisibility(true)
        mControllerView.bringToFront()
        mContentView.bringToFront()
        bringViewsToFront()
        viewSizeListener?.onViewSizeUpdated()
        logViewDelayed(targetView, "updateFullScreen")
    }

    /**
     * The view not on top becomes the small view; fullScreen comes from rotateLiveData or from the
     * activity's full-screen LiveData.
     */
    private fun updateViewSize(fullScreen: Boolean) {
        val topView = if (isBoardTop) mBoardView else videoView
        logMessage(" updateViewSize topView=${shortViewName(topView)}")
        if (fullScreen) {
            updateFullScreenView(topView)
            return
        }
        val smallView: View
        if (isBoardTop) {
            smallView = videoView
            layoutFullWindow(mContentView)
        } else {
            smallView = mBoardView
            layoutFullWindow(mContentView)
        }
        applyPortraitSize(topView)
        applyPortraitSize(mControllerView)
        applyLandscapeSize(smallView)
        updateContentVisibility(false)
        mControllerView.bringToFront()
        // Listeners see the sizes already applied but the small view's visibility not yet decided.
        viewSizeListener?.onBeforeViewSizeUpdate()
        // The small view is shown only when both board and video are open and a handout exists;
        // otherwise it is set to GONE.
        if (isShowSmall()) {
            applyLandscapeSize(smallView)
            smallView.bringToFront()
            logMessage(" updateViewSize smallView=$smallView")
            logViewDelayed(smallView, "updateViewSize smallView ")
        } else {
            smallView.visibility = View.GONE
        }
        viewSizeListener?.onViewSizeUpdated()
        bringViewsToFront()
    }

    // In landscape, places the view on the area given by CoordLiveData, relative to its parent.
    private fun adjustViewToCoord(view: View): Boolean {
        // Returns true only in landscape with a coordinate model present, which tells
        // layoutFullWindow to skip its own layout. point is the top-left corner and videoRect
        // supplies the right and bottom edges. Example: parent visible top 100 and right 1920,
        // point (1300, 250), videoRect right 1900 and bottom 850 give width 600, topMargin 150,
        // height 600 and rightMargin 20.
        if (!mActivity.isLandScape) return false
        val model = CoordLiveData.getValue()
        if (model != null) {
            val contentRect = Rect()
            (view.parent as View).getGlobalVisibleRect(contentRect)
            val videoLayoutParams = view.layoutParams as MarginLayoutParams
            videoLayoutParams.width = model.videoRect.right - model.point.x
            videoLayoutParams.topMargin = model.point.y - contentRect.top
            videoLayoutParams.height = model.videoRect.bottom - model.point.y
            videoLayoutParams.rightMargin = contentRect.right - model.videoRect.right
            view.layoutParams = videoLayoutParams
            ViewOutlineUtil.updateOutline(view)
            return true
        }
        return false
    }

    private fun bringViewsToFront() {
        for (v in frontViews) {
            if (v.visibility != View.GONE) v.bringToFront()
        }
    }

    /**
     * False when the activity exposes no full-screen LiveData.
     */
    private fun isActivityFullScreen(): Boolean {
        val data = mActivity.getFullScreenLiveData()
        return data != null && data.isFullScreen()
    }

    private fun describeFullScreenState(): String = "$isFullScreen liveData=${isActivityFullScreen()}"

    /**
     * The status bar height is subtracted only for activities that are not IGetFullScreenControl
     * and whose content root sits below the top (y > 0). A NullPointerException leaves the height
     * unchanged.
     */
    private fun adjustForStatusBar(contentHeight: Int): Int {
        var height = contentHeight
        if (mActivity !is IGetFullScreenControl) {
            try {
                val parentView = mActivity.window.decorView.findViewById<View>(android.R.id.content)
                if (parentView.y > 0) {
                    height -= ScreenUtils.getStatusBarHeight(mActivity)
                }
            } catch (e: NullPointerException) {
            }
        }
        return height
    }

    // Content takes 6/16 of the widest 16:9 area that fits the screen.
    private fun layoutContentAspect() {
        val layoutParams = mContentView.layoutParams as MarginLayoutParams
        val width = ScreenUtils.getScreenWidth(mActivity)
        val height = ScreenUtils.getScreenHeight(mActivity)
        // Portrait screens leave the layout untouched.
        if (width < height) return
        // Example: on a 2400x1080 screen w is 1920, which fits, so the panel is 6*1920/16 = 720
        // wide. On 1920x1200, w is about 2133, which exceeds 1920, so the screen width 1920 is
        // used and the result is again 720.
        val w = height / 9f * 16
        val targetWidth = if (w > width) width else w.toInt()
        if (cachedContentHeight <= 0) {
            cachedContentHeight = adjustForStatusBar(height)
        }
        layoutParams.width = 6 * targetWidth / 16
        layoutParams.topMargin = 0
        layoutParams.height = cachedContentHeight
        layoutParams.rightMargin = 0
        mContentView.layoutParams = layoutParams
    }

    private fun isShowSmall(): Boolean {
        logMessage(" isShowSmall isOpenBoard=$isOpenBoard isOpenVideo=$isOpenVideo")
        if (!isOpenBoard) return false
        if (!isOpenVideo) return false
        return RoomBoardSupplier.hasHandout()
    }

    /**
     * Each emitted value is passed straight to updateViewSize as the full-screen flag.
     */
    private fun observeRotation() {
        mActivity.rotateLiveData.observe(mActivity) { updateViewSize(it) }
    }

    /**
     * Coordinates from CoordLiveData take precedence in landscape; otherwise the view fills its
     * parent.
     */
    private fun layoutFullWindow(view: View) {
        if (adjustViewToCoord(view)) return
        val layoutParams = view.layoutParams as MarginLayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // While the controller shows, the view starts below the video height.
        if (mControllerView.visibility == View.VISIBLE) {
            layoutParams.setMargins(0, OrientSizeUtils.getVideoHeight(mActivity), 0, 0)
        } else {
            layoutParams.setMargins(0, 0, 0, 0)
        }
        view.layoutParams = layoutParams
    }

    private fun resetOrientSize(targetView: View) = OrientSizeUtils.setFullScreen(targetView)

    fun setViewSizeListener(listener: OnUpdateViewSizeListener?) {
        viewSizeListener = listener
    }

    /**
     * Does nothing when video is already on top, which avoids a redundant relayout.
     */
    fun setVideoTop() {
        if (isBoardTop) {
            isBoardTop = false
            logMessage("setVideoTop ")
            refreshViewSize()
        }
    }

    fun refreshViewSize() {
        logMessage(" updateViewSize isBoardTop=$isBoardTop isFullScreen=${describeFullScreenState()}")
        updateViewSize(isActivityFullScreen())
    }

    fun isBoardTop(): Boolean = isBoardTop

    fun isFullScreenEnabled(): Boolean = isFullScreen

    /** Whether the video is opened (setOpenVideo). */
    fun isVideoVisible(): Boolean = isOpenVideo

    /**
     * True when video is already on top or no handout exists.
     */
    fun canShowVideoAsMain(): Boolean {
        return !isBoardTop || !RoomBoardSupplier.hasHandout()
    }

    fun onConfigChanged(newConfig: Configuration) {
        logMessage("onConfigurationChanged isFullScreen=${describeFullScreenState()} ori=${newConfig.orientation}")
    }

    /**
     * top and inputBottom are the input's screen edges, and the input top is padded by 10 dp. The
     * small view's height comes from the drag listener's tag when set, else from its measured
     * height; non-overlapping views are left alone. Example: small view at 800..1100 and input at
     * 980..1200 (padded) overlap. 800+1100 = 1900 < 980+1200 = 2180, so the small view's centre is
     * higher and it moves up by 1100-980 = 120.
     */
    fun onMoveInputEditText(top: Int, inputBottom: Int) {
        logMessage(" onMoveInputEditText isFullScreen=${describeFullScreenState()}")
        val smallView = if (isBoardTop) videoView else mBoardView
        if (smallView.visibility != View.VISIBLE) {
            logMessage(" onMoveInputEditText smallView is gone.")
            return
        }
        val margin = DensityUtil.dip2px(mActivity, 10f)
        val viewTop = top - margin
        val location = IntArray(2)
        smallView.getLocationOnScreen(location)
        val top2 = location[1]
        val height = smallView.getTag(MyRectOnTouchListener.tagViewKey) as? Int ?: smallView.height
        val bottom2 = top2 + height
        if (viewTop > bottom2 || inputBottom < top2) {
            logMessage(" onMoveInputEditText top > videoBottom || inputBottom < videoTop.")
            return
        }
        // This cast requires the small view's parent to be a RelativeLayout; right and bottom
        // margins are reset to 0 in both branches.
        val layoutParams = smallView.layoutParams as RelativeLayout.LayoutParams
        if (top2 + bottom2 < viewTop + inputBottom) {
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin - (bottom2 - viewTop), 0, 0)
        } else {
            // Hidden while the input covers it; recoverSmallView shows it again.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + (inputBottom - top2), 0, 0)
            smallView.visibility = View.INVISIBLE
            smallView.setTag(recoverTagKey, "need_recover")
        }
        smallView.layoutParams = layoutParams
    }

    fun toggleFullScreen() {
        logMessage("onToggleFullScreen isFullScreen=${describeFullScreenState()}")
        isFullScreen = !isFullScreen
        refreshViewSize()
        // The orientation request follows the relayout; full screen asks for sensor landscape,
        // otherwise sensor portrait.
        if (isFullScreen) {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    /**
     * Restores visibility only when onMoveInputEditText left the tag; the shifted margin stays as
     * it is.
     */
    fun recoverSmallView() {
        logMessage(" recoverSmallViewVisibility isFullScreen=${describeFullScreenState()}")
        val smallView = if (isBoardTop) videoView else mBoardView
        if ("need_recover" == smallView.getTag(recoverTagKey)) {
            smallView.setTag(recoverTagKey, null)
            smallView.visibility = View.VISIBLE
        }
    }

    fun addFrontView(view: View) {
        frontViews.add(view)
    }

    /**
     * Does nothing when the board is already on top.
     */
    fun setBoardTop() {
        if (!isBoardTop) {
            isBoardTop = true
            logMessage("setBoardTop ")
            refreshViewSize()
        }
    }

    fun setBottomButtonController(controller: LandscapeBottomButtonController?) {
        bottomButtonController = controller
    }

    fun setOpenBoard(open: Boolean) {
        logMessage(" setOpenBoard open=$open isFullScreen=${describeFullScreenState()}")
        isOpenBoard = open
        refreshViewSize()
    }

    fun setOpenVideo(open: Boolean) {
        logMessage(" setOpenVideo open=$open isFullScreen=${describeFullScreenState()}")
        isOpenVideo = open
        refreshViewSize()
    }

    companion object {
        /**
         * View.setTag with a key needs a resource id, so an existing id is reused as the key.
         */
        private val recoverTagKey = R.id.btn_emotion

        /**
         * Keeps View.toString() from the first "..." onward; when "..." is absent or at index 0,
         * the whole string is returned.
         */
        private fun shortViewName(v: View): String {
            val fullClassName = v.toString()
            val start = fullClassName.indexOf("...")
            return if (start > 0) {
                fullClassName.substring(start)
            } else fullClassName
        }

        /**
         * Writes to logcat and the SD log file only while app logging is enabled.
         */
        private fun logMessage(str: String) {
            if (!AppLife.getLogEnabled()) return
            val tag = "LiveVS"
            Log.d(tag, str)
            SdLogUtils.writeLog(tag, "\r\n $str")
        }

        /**
         * Only in debuggable builds: after 500 ms, giving the pending layout time to run, it logs
         * the view's global visible rectangle.
         */
        fun logViewDelayed(topView: View, text: String) {
            if (PathUtil.isDebuggableApp()) {
                topView.postDelayed({
                    val rect = Rect()
                    topView.getGlobalVisibleRect(rect)
                    val s = shortViewName(topView)
                    logMessage(" $text $rect is rect of $s")
                }, 500)
            }
        }
    }
}
