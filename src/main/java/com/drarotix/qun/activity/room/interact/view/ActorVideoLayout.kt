/*
 * Builds a strip of video tiles for the users listed by ActorVideoDataSource.getSmallList(): one
 * remote renderer per uid, plus the holder's own tile at slot 0 when the local user is not the
 * main id. resume() builds tiles only into an empty layout whose list key differs from
 * currentInfo. stop() releases every renderer, removes all tiles and clears currentInfo, so a
 * rebuild is stop() followed by resume(), as notifyDataChanged() and onConfigurationChanged() do.
 * Tile size comes from the shared itemLayoutParams, which updateLayout() fills from interaction
 * screen params, photo-frame params or screen-derived defaults. The started flag gates tile
 * creation, and EventBus events received while attached refresh the overlay or trigger rebuilds.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.netease.lava.api.IVideoRender
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.live.livemic.model.LiveInteractParam
import com.drarotix.qun.activity.live.live.model.ChangeMicConnectingFlag
import com.drarotix.qun.activity.live.live.model.IActorSet
import com.drarotix.qun.activity.live.live.model.PhotoFrameModeParam
import com.drarotix.qun.activity.live.util.NormalFrameUtil
import com.drarotix.qun.activity.room.interact.event.MyIconManager
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.supplier.InteractLayoutSupplier
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.waterfall.DebugUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 展示主播连麦的layout
 */
class ActorVideoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), IActorSet, View.OnClickListener {

    /**
     * When false, updateLayout halves both default tile dimensions (divideIndex 2 instead of 1); a
     * change only takes effect on the next updateLayout call.
     */
    private var topState: Boolean = true
    /**
     * Gate for tile creation: addMySelfView and addRemoteView return without adding anything while
     * this is false, so resume sets it before building.
     */
    private var started: Boolean = false
    private var photoFrameParam: PhotoFrameModeParam? = null
    /**
     * Holds the local user's own tile, inflated on demand in addMySelfView; its root and overlay
     * are also reached through getVideoMySelfRenderRoot, setIconMode and the MyIconFlag event.
     */
    private val itemHolder = MyInteractItemHolder()
    /**
     * Template size and top margin for every tile; it starts at 8x8 and is overwritten by
     * updateLayout, applyInteractParams or applyPhotoFrameParams, and addRemoteView assigns this
     * same instance to each remote child.
     */
    private val itemLayoutParams = LinearLayout.LayoutParams(8, 8).apply {
        setMargins(0, 0, 0, 0)
    }
    private var listener: OnActorVideoLayoutListener? = null
    /**
     * Key of the list the current tiles were built from, as produced by keyOf; empty means nothing
     * is built, and stop restores that so the next resume rebuilds.
     */
    private var currentInfo = ""

    override fun release() {
        log("rotate release ...... $this")
        stop()
    }

    /**
     * Used when the local user is the main id: every entry from index 0 becomes a remote tile, in
     * list order.
     */
    private fun addRemoteViews() {
        val ids = ActorVideoDataSource.getSmallList()
        val count = ids.size
        for (i in 0 until count) {
            addRemoteView(i, ids[i])
        }
    }

    /**
     * Inflates the own tile through itemHolder and inserts it at child index 0, ahead of any
     * remote tiles.
     */
    private fun addMySelfView() {
        if (!started) {
            return
        }
        val child = itemHolder.inflateView(context, itemLayoutParams)
        setupRenderer(InteractLayoutSupplier.isLayoutHidden(), itemHolder.getRenderer())
        addView(child, 0)
    }

    /**
     * The own tile takes slot 0, so remote tiles start at list index 1 and the first entry gets no
     * remote tile; a list of three uids yields the own tile plus two remote tiles with renderer
     * indexes 2 and 3.
     */
    private fun addAllViews() {
        addMySelfView()
        val ids = ActorVideoDataSource.getSmallList()
        val count = ids.size
        for (i in 1 until count) {
            addRemoteView(i, ids[i])
        }
    }

    private fun addRemoteView(position: Int, uid: Long) {
        if (!started) {
            return
        }
        // A uid equal to the local one is only reported as an exception through DebugUtil; the
        // tile is still created below.
        if (uid == OnlineData.getUid()) {
            DebugUtil.logException(IllegalArgumentException("$tag addRemote is myself position=$position"))
        }
        val child = LayoutInflater.from(context).inflate(R.layout.layout_live_interact_childview, null)
        child.layoutParams = itemLayoutParams
        // The tag carries the uid this tile renders.
        child.tag = uid

        log(" add $uid ${itemLayoutParams.width},${itemLayoutParams.height} $child")
        val renderer = child.findViewById<MySurfaceViewRenderer>(R.id.live_interact_render)
        // Renderer indexes are one-based relative to the list position, so position 0 gets index
        // 1.
        renderer.index = position + 1
        setupRenderer(InteractLayoutSupplier.isLayoutHidden(), renderer)
        renderer.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_FILL)
        addView(child)
        // The child is attached before setupRemoteCanvas binds the uid's stream to the renderer;
        // the result is only logged.
        val result = renderer.setupRemoteCanvas(uid)
        log("addRemote position=$position uid=$uid result=$result")
    }

    /**
     * Builds per-position params from the template for the wide-screen cases: position 0 has its
     * top margin reduced by 2 and positions 1 to 3 by 4, each 4 pixels taller; position 4 and
     * beyond copy the template unchanged. With a template height of 135 and top margin of 10,
     * position 0 gets 139 and 8, and position 1 gets 139 and 6.
     */
    private fun createChildParams(position: Int): LinearLayout.LayoutParams {
        val childParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        childParams.height = itemLayoutParams.height
        childParams.width = itemLayoutParams.width
        childParams.topMargin = itemLayoutParams.topMargin
        childParams.gravity = itemLayoutParams.gravity
        when (position) {
            0 -> {
                childParams.topMargin = childParams.topMargin - 2
                childParams.height = childParams.height + 4
            }
            1 -> {
                childParams.topMargin = childParams.topMargin - 4
                childParams.height = childParams.height + 4
            }
            2 -> {
                childParams.topMargin = childParams.topMargin - 4
                childParams.height = childParams.height + 4
            }
            3 -> {
                childParams.topMargin = childParams.topMargin - 4
                childParams.height = childParams.height + 4
            }
        }
        return childParams
    }

    /**
     * A square screen counts as not wide.
     */
    private val isWideScreen: Boolean
        get() = ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)

    fun hide() {
        // Clearing started before stop means nothing can be re-added until show or resume sets it
        // again.
        started = false
        visibility = View.GONE
        stop()
    }

    /**
     * Picks the size source in priority order: valid interaction screen params, then photo-frame
     * params when the layout is hidden and a frame param exists, then a size derived from the
     * screen. When updateChild is true, the new size is also pushed to the existing children.
     */
    fun updateLayout(updateChild: Boolean) {
        if (RoomLiveInteractScreenParamSupplier.isParamValid) {
            applyInteractParams()
        } else if (InteractLayoutSupplier.isLayoutHidden() && photoFrameParam != null) {
            applyPhotoFrameParams()
        } else {
            val layoutParams = layoutParams as MarginLayoutParams

            // Portrait example: a 1080-pixel-wide screen gives 1080*9/64 = 151 high and 151*4/3 =
            // 201 wide, or 75 by 100 when topState is false.
            val reduceHeight = ScreenUtils.getScreenWidth(context) * 9 / 64
            val divideIndex = (if (topState) 1 else 2)
            if (isWideScreen) {
                // Wide example: a frame width of 1920 gives 360 wide and 360*3/4 = 270 high, or
                // 180 by 135 when topState is false.
                val reduceWidth = NormalFrameUtil.getFrameWidth(context) * 3 / 16
                val reduceWidthHeight = reduceWidth * 3 / 4

                itemLayoutParams.width = reduceWidth / divideIndex
                itemLayoutParams.height = reduceWidthHeight / divideIndex
                layoutParams.rightMargin = 0
            } else {
                itemLayoutParams.height = reduceHeight / divideIndex
                itemLayoutParams.width = reduceHeight * 4 / 3 / divideIndex
                layoutParams.rightMargin = 0
            }

            // Reassigning the params makes the parent lay this view out again with the changed
            // margin.
            this.layoutParams = layoutParams
        }
        if (updateChild) {
            if (RoomLiveInteractScreenParamSupplier.isParamValid) {
                // Wide screens with interaction params use the per-position offsets from
                // createChildParams; portrait screens get the same size-and-centering handling as
                // the default case.
                if (isWideScreen) {
                    // 横屏 有参数 竖屏 处理同默认情况
                    for (i in 0 until childCount) {
                        getChildAt(i).layoutParams = createChildParams(i)
                    }
                } else {
                    for (i in 0 until childCount) {
                        val child = getChildAt(i)
                        val childParams = child.layoutParams as LayoutParams
                        childParams.height = itemLayoutParams.height
                        childParams.width = itemLayoutParams.width
                        childParams.gravity = Gravity.CENTER_HORIZONTAL
                        child.layoutParams = childParams
                    }
                }
            } else {
                // The hidden-layout wide case also gets per-position offsets; every other case
                // keeps each child's params object and only updates size and horizontal centering.
                if (InteractLayoutSupplier.isLayoutHidden() && isWideScreen) {
                    for (i in 0 until childCount) {
                        getChildAt(i).layoutParams = createChildParams(i)
                    }
                } else {
                    // 默认情况
                    for (i in 0 until childCount) {
                        val child = getChildAt(i)
                        val childParams = child.layoutParams as LayoutParams
                        childParams.height = itemLayoutParams.height
                        childParams.width = itemLayoutParams.width
                        childParams.gravity = Gravity.CENTER_HORIZONTAL
                        child.layoutParams = childParams
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no photo-frame param is set; otherwise copies its size and top offset into
     * the template.
     */
    private fun applyPhotoFrameParams() {
        val layoutParams = layoutParams as MarginLayoutParams
        photoFrameParam?.let { param ->
            itemLayoutParams.height = param.height
            itemLayoutParams.width = param.width
            itemLayoutParams.topMargin = param.top
            itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams.rightMargin = 0
            this.layoutParams = layoutParams
        }
    }

    /**
     * 展示麦位模块
     */
    private fun applyInteractParams() {
        val layoutParams = layoutParams as MarginLayoutParams

        val param = RoomLiveInteractScreenParamSupplier.getParam()
        val isWideScreen = isWideScreen
        // Fit format is used on wide screens and full format on portrait, each computed through
        // LiveInteractParam only when missing; if the supplier returns null, or the chosen format
        // has no mini formats, the template and this layout's params stay unchanged.
        val formatParam = if (isWideScreen) {
            if (param?.fitFormat == null) {
                LiveInteractParam.applyFitFormat(context, param, true)
            }
            param?.fitFormat
        } else {
            if (param?.fullFormat == null) {
                LiveInteractParam.applyFullFormat(context, param, true)
            }
            param?.fullFormat
        }
        if (null != formatParam && T.isNonEmptyArrayList(formatParam.miniFormats)) {
            // Only the first mini format is read, so every tile shares its size and top offset.
            val frame = formatParam.miniFormats[0]
            itemLayoutParams.height = frame.height
            itemLayoutParams.width = frame.width
            itemLayoutParams.topMargin = frame.top
            itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams.rightMargin = 0
            this.layoutParams = layoutParams
        }
    }

    private fun setupRenderer(isCardView: Boolean, renderer: MySurfaceViewRenderer?) {
        // Rounded outline, using the photo-frame radius when one is set, for the hidden-layout
        // case or valid interaction params; square outline otherwise.
        if (isCardView || RoomLiveInteractScreenParamSupplier.isParamValid) {
            if (photoFrameParam != null) {
                renderer?.setRadiusOutLine(photoFrameParam!!.radius)
            } else {
                renderer?.setRadiusOutLine()
            }
        } else {
            renderer?.setRectangleOutline()
        }
        // The background colour is set on this whole layout, not on the renderer, and is reapplied
        // for each tile added.
        setBackgroundColor(ContextCompat.getColor(context, if (isCardView) R.color.transparent else R.color.black_31))
    }

    fun show() {
        // started is set before resume so the tile builders are not gated off.
        started = true
        resume()
        visibility = View.VISIBLE
    }

    fun resume() {
        val info = keyOf(ActorVideoDataSource.getSmallList())
        log(" resume info=$info currentInfo=$currentInfo ")
        // Comparing keys first makes repeated resume calls with an unchanged list no-ops.
        if (info == currentInfo) {
            log(" resume info == currentInfo $info ")
            return
        }
        val ids = ActorVideoDataSource.getSmallList()
        // An empty list tears down all tiles and hides the layout through stop.
        if (ids.isEmpty()) {
            log(" resume <=0 ")
            stop()
            return
        }
        started = true
        // Tiles are built only into an empty layout; if children exist and the key differs,
        // nothing is rebuilt here, which is why notifyDataChanged calls stop first.
        if (0 == childCount) {
            if (RoomLiveInteractScreenParamSupplier.isParamValid) {
                applyInteractParams()
            } else if (InteractLayoutSupplier.isLayoutHidden()) {
                // Photo-frame params are reapplied only when their size differs from the current
                // template.
                if (photoFrameParam != null &&
                        (photoFrameParam!!.height != itemLayoutParams.height || photoFrameParam!!.width != itemLayoutParams.width)
                ) {
                    applyPhotoFrameParams()
                }
            }
            // When the local user is the main id, all entries become remote tiles; otherwise the
            // own tile replaces the first entry.
            if (ActorVideoDataSource.getMainId() == OnlineData.getUid()) {
                addRemoteViews()
            } else {
                addAllViews()
            }
            currentInfo = info
            log(" resume currentInfo=$info ")
        } else {
            log(" resume no changed childCount=$childCount ")
        }
        // Visibility and the listener callback are set even when no tiles were rebuilt.
        visibility = View.VISIBLE
        listener?.onVisibilityChanged(true)
    }

    fun stop() {
        try {
            started = false
            val size = childCount
            // Each tile's renderer is released before the views are removed; an exception anywhere
            // in this block is caught and logged, and the steps after it in the block do not run.
            for (i in 0 until size) {
                // 释放资源
                val child = getChildAt(i)
                val renderView = child.findViewById<View>(R.id.live_interact_render)
                if (renderView is MySurfaceViewRenderer) {
                    renderView.release()
                }
            }
            removeAllViews()
            visibility = View.GONE
            listener?.onVisibilityChanged(false)
            currentInfo = ""
        } catch (e: Exception) {
            log("    ERROR stop ${e.localizedMessage}")
        }
        log(" stop ")
    }

    fun notifyDataChanged() {
        // Rebuilds only when the list key changed; stop clears currentInfo and the children, so
        // resume then takes its build branch.
        if (keyOf(ActorVideoDataSource.getSmallList()) == currentInfo) {
            log(" notifyDataChanged return currentInfo=$currentInfo ")
            return
        }
        log(" notifyDataChanged currentInfo=$currentInfo ")
        stop()
        resume()
    }

    fun getVideoMySelfRenderRoot(): FrameLayout? {
        return itemHolder.getRoot()
    }

    fun placeholder() {}

    fun setPhotoFrameParam(param: PhotoFrameModeParam?) {
        photoFrameParam = param
        log("updatePhotoFrameModeParam ")
    }

    /**
     * @param share
     * 页面要作通知
     */
    interface OnActorVideoLayoutListener {
        fun onVisibilityChanged(visible: Boolean)
        fun onShareMyScreen(share: Boolean)
    }

    fun setOnShareMyScreenListener(l: OnActorVideoLayoutListener?) {
        listener = l
    }

    fun setTopState(topState: Boolean) {
        this.topState = topState
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so events are only delivered while
        // attached.
        EventBusUtils.register(this)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // The sharing state lives in a Boolean tag under the capture_open_btn key; a missing
            // or non-Boolean tag counts as not sharing, and the listener is asked for the opposite
            // state.
            if (v.id == R.id.fl_my_root) {
                val isSharing = if (v.getTag(R.id.capture_open_btn) is Boolean) {
                    v.getTag(R.id.capture_open_btn) as Boolean
                } else {
                    false
                }
                listener?.onShareMyScreen(!isSharing)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout(true)
        // After resizing, existing tiles are torn down and rebuilt through show; stop clears
        // currentInfo, so resume does not short-circuit on the unchanged key.
        if (childCount > 0) {
            stop()
            show()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MyIconManager.MyIconFlag) {
        // Refreshes the own tile's overlay only when the flag reports a change.
        if (flag.isChanged) {
            itemHolder.updateOverlay()
        }
    }

    fun setIconMode(isIconMode: Boolean) {
        itemHolder.setOverlayVisible(isIconMode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChangeMicConnectingFlag) {
        // Ignored while hidden or gone; otherwise the tiles are rebuilt only if the list key
        // changed.
        if (visibility == View.VISIBLE) {
            notifyDataChanged()
        }
    }

    companion object {

        fun log(text: String) {
            NeChannelManager.logDebug("ActorVideoLayout $text")
        }

        private fun keyOf(ids: List<Long>) :String {
            // Key example: uids 100 and 200, with only 200 sub-streaming, give "100m200s", so a
            // change in order, membership or stream kind changes the key.
            val sb = StringBuilder("")
            for (id in ids) {
                sb.append(id)
                val c = if (InteractSteamSupplier.isSubStreaming(id)) {
                    "s"
                } else {
                    "m"
                }
                sb.append(c)
            }
            return sb.toString()
        }
    }
}
