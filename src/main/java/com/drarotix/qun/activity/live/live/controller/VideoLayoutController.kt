/*
 * Sizes, places and shows the connect-mic frame that holds the actor video layout, and carries out
 * the ActorListVideoContract view calls. showVideo and hideVideo both go through setFrameVisible.
 * It stops the video layout, stores the chosen photo-frame param in currentParam, works out the
 * frame bounds through refreshLayout and only then shows or hides the views. refreshLayout picks
 * the multi-video geometry or the default geometry from the class model, and each hands off to
 * interact-screen formats when RoomLiveInteractScreenParamSupplier reports valid params. The
 * layout methods change the one LayoutParams object of connectMicLayout in place.
 */
package com.drarotix.qun.activity.live.live.controller

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.live.livemic.model.LiveInteractParam
import com.drarotix.qun.activity.live.live.model.PhotoFrameModeParam
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.util.NormalFrameUtil
import com.drarotix.qun.activity.live.util.PhotoFrameModeUtil
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.interact.view.ActorVideoLayout
import com.drarotix.qun.activity.room.supplier.InteractLayoutSupplier
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.T

class VideoLayoutController(
    private val context: Context,
    rootView: View
) : ActorListVideoContract.IView {
    /**
     * connectMicLayout is the frame whose size, margins and visibility this class sets, while
     * videoLayout receives the stop, show, hide and photo-frame calls; both must exist in rootView
     * when the controller is built.
     */
    private val connectMicLayout: FrameLayout = rootView.findViewById(R.id.fl_connect_mic)
    private val videoLayout: ActorVideoLayout = rootView.findViewById(R.id.video_parent)
    /**
     * The setters only store defaultParam and altParam, and getActiveParam reads them again on
     * each showVideo, so a new value takes effect at the next showVideo.
     */
    private var defaultParam: PhotoFrameModeParam? = null
    private var altParam: PhotoFrameModeParam? = null
    /**
     * Holds the param of the last showVideo; hideVideo does not clear it, so the skin branches
     * keep using it until the next showVideo, which sets it to null in interact-screen mode.
     */
    private var currentParam: PhotoFrameModeParam? = null
    /**
     * When true, getActiveParam returns altParam instead of defaultParam.
     */
    private var useAltParam = false
    /**
     * Read only by applyDefaultFrame, which halves both width and height when this is false.
     */
    private var topState = true

    fun getVideoLayout(): ActorVideoLayout = videoLayout

    fun setDefaultParam(param: PhotoFrameModeParam?) {
        defaultParam = param
    }

    fun setAltParam(param: PhotoFrameModeParam?) {
        altParam = param
    }

    // true: full size, false: half size
    fun setTopState(topState: Boolean) {
        this.topState = topState
        // The frame is resized before videoLayout gets the new state, so updateLayout runs against
        // the new frame bounds.
        refreshLayout()
        videoLayout.setTopState(topState)
        videoLayout.updateLayout(true)
    }

    override fun setPresenter(presenter: ActorListVideoContract.IPresenter) {}

    /** The fixed layout's counterparts of the dynamic mic list's deactivate and resume. */
    fun resetLayout() = hideVideo()

    fun switchMode() = videoLayout.resume()

    fun resetActors() = videoLayout.release()

    override fun showVideo() {
        val isInteract = RoomLiveInteractScreenParamSupplier.isParamValid
        // With interact-screen params the frame is placed from their formats, so no photo-frame
        // param is passed and currentParam becomes null.
        val videoParam = if (isInteract) null else getActiveParam()
        setFrameVisible(true, videoParam)
    }

    override fun showAvatar() {
        hideVideo()
    }

    override fun hideVideo() {
        setFrameVisible(false, null)
    }

    private fun setFrameVisible(visible: Boolean, param: PhotoFrameModeParam?) {
        // stop runs on every change, so a second showVideo in a row stops the video layout before
        // showing it again.
        videoLayout.stop()
        if (visible) {
            currentParam = param
            PhotoFrameModeUtil.logParam("control.show ", param)
            // The frame is resized before it turns visible and before show, so the video is not
            // shown at old bounds.
            refreshLayout()
        }
        connectMicLayout.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            videoLayout.setPhotoFrameParam(param)
            videoLayout.show()
        } else {
            videoLayout.hide()
        }
    }

    private fun refreshLayout() {
        // Multi-video classes use the centred 16:9 geometry of applyFrameLayout and the others use
        // applyDefaultFrame; both defer to interact-screen formats when those params are valid.
        val isInteract = classModel.isMultiVideo()
        if (isInteract) {
            applyFrameLayout()
        } else {
            applyDefaultFrame()
        }
    }

    private fun getActiveParam(): PhotoFrameModeParam? {
        return if (useAltParam) altParam else defaultParam
    }

    private fun applyDefaultFrame() {
        val screenParam = RoomLiveInteractScreenParamSupplier
        val isSpecifiedResolution = screenParam.isParamValid
        // A specified resolution overrides the skin case and the topState halving, which
        // applyInteractFrame does not use.
        if (isSpecifiedResolution) {
            applyInteractFrame()
            return
        }
        var screenWidth = ScreenUtils.getScreenWidth(context)
        var width = 0
        var marginRight = 0

        // skin
        val pf = currentParam
        if (InteractLayoutSupplier.isLayoutHidden() && pf != null) {
            // This uses currentParam when a prior showVideo set a non-null param.
            width = pf.width
            marginRight = pf.rightBarMarginRight
        } else if (ScreenSupplier.getScreenParam().isLandscape) { // 横屏
            marginRight = NormalFrameUtil.getFrameMarginLeft(connectMicLayout.context)
            // Landscape takes three sixteenths of the frame width from NormalFrameUtil, with its
            // left margin used as the right margin.
            width = NormalFrameUtil.getFrameWidth(context) * 3 / 16
        } else { // 竖屏
            val horScreenWidth = ScreenUtils.getScreenHeight(context)
            // Portrait keeps the shorter screen side, so the sizes below come from the smaller of
            // width and height.
            if (screenWidth > horScreenWidth) {
                screenWidth = horScreenWidth
            }
            width = screenWidth * 3 / 16
            marginRight = 0
        }
        // For a 1080-wide portrait screen, width is 1080*3/16 = 202 and height 1080*9/16 = 607,
        // and with topState false they become 101 by 303; the skin and landscape branches use the
        // full screen width here.
        val height = screenWidth * 9 / 16
        val divider = if (topState) 1 else 2
        val layoutParams = connectMicLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = width / divider
        layoutParams.height = height / divider
        // Only width, height, topMargin and rightMargin are written, so a gravity and leftMargin
        // set by an interact branch stay on the shared params.
        layoutParams.topMargin = 0
        layoutParams.rightMargin = marginRight
        connectMicLayout.layoutParams = layoutParams
        PhotoFrameModeUtil.logLayoutParams("control.handle non2 ", layoutParams)
    }

    private fun applyInteractFrame() {
        val screenParam = RoomLiveInteractScreenParamSupplier.getParam()
        // width stays WRAP_CONTENT when the format exists and becomes 0 when it is missing, which
        // blocks the update below.
        var width = FrameLayout.LayoutParams.WRAP_CONTENT
        var height = 0
        var marginLeft = 0
        if (ScreenSupplier.getScreenParam().isLandscape) { // 横屏
            LiveInteractParam.applyFitFormat(connectMicLayout.context, screenParam, true)
            if (screenParam?.fitFormat == null) {
                width = 0
            } else {
                height = screenParam.fitFormat?.canvasFormat?.height ?: 0
                val miniList = screenParam.fitFormat!!.miniFormats
                // The left edge of the first mini format becomes the frame's left margin.
                if (T.isNonEmptyArrayList(miniList)) marginLeft = miniList!![0].left
            }
        } else { // 竖屏
            LiveInteractParam.applyFitFormat(connectMicLayout.context, screenParam, false)
            if (screenParam?.fullFormat == null) {
                width = 0
            } else { // 满幅
                height = screenParam.fullFormat?.canvasFormat?.height ?: 0
                val miniList = screenParam.fullFormat!!.miniFormats
                if (T.isNonEmptyArrayList(miniList)) marginLeft = miniList!![0].left
            }
        }
        val layoutParams = connectMicLayout.layoutParams as FrameLayout.LayoutParams
        // The params change only when a format exists, its canvas height is positive and the first
        // mini format has a positive left edge; otherwise the old bounds stay, though the log
        // still runs.
        if (width != 0 && height > 0 && marginLeft > 0) {
            layoutParams.gravity = Gravity.LEFT
            layoutParams.width = width
            layoutParams.height = height
            layoutParams.topMargin = 0
            layoutParams.rightMargin = 0
            layoutParams.leftMargin = marginLeft
            connectMicLayout.layoutParams = layoutParams
        }
        PhotoFrameModeUtil.logLayoutParams("control.handle non2 ", layoutParams)
    }

    private fun applyFrameLayout() {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        var width = 0
        var height = 0
        var frannelHeight = 0
        var frannelMarginRight = 0
        var framneLeftMargin = 0
        var screenMarginLeft = 0
        val isLandSpace = ScreenSupplier.getScreenParam().isLandscape
        val horScreenWidth: Int = ScreenUtils.getScreenHeight(context)
        if (isLandSpace) {
            // Landscape fits a 16:9 box under the status bar: for 2340 by 1080 with an 80 px bar,
            // height is 1000 and width 1000/9*16 = 1777, which is under 2340, so the box is
            // centred with (2340-1777)/2 = 281. A 16:9 width that reaches the screen width is
            // clamped, and the height is worked out again from it.
            val halfHorScreenWidth: Int = horScreenWidth - ScreenUtils.getStatusBarHeight(context)
            height = halfHorScreenWidth
            width = (height.toFloat() / 9 * 16).toInt()
            if (width >= screenWidth) {
                width = screenWidth
                height = (width.toFloat() / 16 * 9).toInt()
                screenMarginLeft = 0
            } else {
                screenMarginLeft = (screenWidth - width) / 2
            }
        } else {
            // Portrait uses the shorter screen side as the 16:9 width.
            width = if (screenWidth > horScreenWidth) horScreenWidth else screenWidth
            height = width * 9 / 16
            screenMarginLeft = 0
        }
        val param = RoomLiveInteractScreenParamSupplier
        val isSpecifiedResolution = param.isParamValid
        val layoutParams = connectMicLayout.layoutParams as FrameLayout.LayoutParams
        if (!isSpecifiedResolution) {
            val pf = currentParam
            if (InteractLayoutSupplier.isLayoutHidden() && pf != null) { // skin
                width = pf.width
                frannelMarginRight = pf.rightBarMarginRight
                // The photo frame's top plus scaledOffset becomes the top margin and is also cut
                // from the 16:9 height.
                val pfTop = pf.top + pf.scaledOffset
                height -= pfTop
                framneLeftMargin = pf.top + pf.scaledOffset
                layoutParams.width = width
                layoutParams.height = height
                layoutParams.topMargin = framneLeftMargin
                layoutParams.rightMargin = frannelMarginRight
                PhotoFrameModeUtil.logLayoutParams(
                    if (isLandSpace) "control.handle2 land pf " else "control.handle2 por ",
                    layoutParams
                )
            } else if (isLandSpace) { // 横屏
                // Going on with the landscape example: width 3*1777/16 = 333, a quarter of 1000
                // (250) becomes the top margin, height drops to 750, and the right margin reuses
                // the 281 centring margin.
                width = 3 * width / 16
                frannelHeight = height / 4
                height -= frannelHeight
                framneLeftMargin = frannelHeight
                frannelMarginRight = screenMarginLeft
                layoutParams.width = width
                layoutParams.height = height
                layoutParams.topMargin = framneLeftMargin
                layoutParams.rightMargin = frannelMarginRight
                PhotoFrameModeUtil.logLayoutParams("control.handle2 land ", layoutParams)
            } else { // 竖屏
                // Portrait uses the same fractions, with no right margin.
                width = 3 * width / 16
                frannelHeight = height / 4
                height -= frannelHeight
                framneLeftMargin = frannelHeight
                frannelMarginRight = 0
                layoutParams.width = width
                layoutParams.height = height
                layoutParams.topMargin = framneLeftMargin
                layoutParams.rightMargin = frannelMarginRight
                PhotoFrameModeUtil.logLayoutParams("control.handle2 por ", layoutParams)
            }
        } else {
            // The !! relies on isParamValid meaning that getParam is non-null.
            val interactParam = param.getParam()!!
            if (isLandSpace) { // 横屏
                LiveInteractParam.applyFitFormat(connectMicLayout.context, interactParam, true)
                val miniList = interactParam.fitFormat?.miniFormats
                val canvasFormat = interactParam.fitFormat?.canvasFormat
                // With no mini format or no canvas, the method returns before changing any param,
                // so the frame keeps its old bounds.
                if (!T.isNonEmptyArrayList(miniList) || canvasFormat == null) {
                    return
                }
                val miniFormat = miniList!![0]
                // The frame takes the first mini window's left, top and width, and its height runs
                // from that top to the canvas bottom; a height that is not positive leaves the old
                // height in place.
                layoutParams.gravity = Gravity.LEFT
                framneLeftMargin = miniFormat.left
                layoutParams.leftMargin = framneLeftMargin
                layoutParams.rightMargin = 0
                val miniTop = miniFormat.top
                layoutParams.topMargin = miniTop
                width = miniFormat.width
                layoutParams.width = width
                height = canvasFormat.height - miniTop
                if (height > 0) {
                    layoutParams.height = height
                }
            } else { // 竖屏
                // Portrait reads the full format, where landscape reads the fit format.
                LiveInteractParam.applyFullFormat(connectMicLayout.context, interactParam, false)
                val miniList = interactParam.fullFormat?.miniFormats
                val canvasFormat = interactParam.fullFormat?.canvasFormat
                if (!T.isNonEmptyArrayList(miniList) || canvasFormat == null) {
                    return
                }
                val miniFormat = miniList!![0]
                layoutParams.gravity = Gravity.LEFT
                framneLeftMargin = miniFormat.left
                layoutParams.leftMargin = framneLeftMargin
                layoutParams.rightMargin = 0
                val miniTop = miniFormat.top
                layoutParams.topMargin = miniTop
                width = miniFormat.width
                layoutParams.width = width
                height = canvasFormat.height - miniTop
                if (height > 0) {
                    layoutParams.height = height
                }
            }
        }

        // Setting the params again makes the view request a new layout; the early returns above
        // skip this.
        connectMicLayout.layoutParams = layoutParams
    }

    /**
     * The cast runs on every access, so the context must implement IGetLiveModel or refreshLayout
     * throws ClassCastException.
     */
    private val classModel: EnterClassModel
        get() = (context as IGetLiveModel).getModel()
}
