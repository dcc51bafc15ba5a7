/*
 * A LinearLayout that shows one video tile per interaction participant: an optional local tile
 * tagged with the own uid as a string, and a remote tile per uid tagged with the Long uid, each
 * bound to an NERtc video canvas. The size of all tiles lives in the shared childLayoutParams.
 * That size is taken from server screen parameters when those are valid, from the photo-frame
 * parameter when the layout is hidden, and otherwise from the screen width and topState. show
 * builds tiles only when none exist, releaseAll tears them down, and a configuration change
 * resizes and then rebuilds them. The interactActive flag gates tile creation, and EventBus events
 * refresh the local icon while the view is attached.
 */
package com.drarotix.qun.activity.live.live.controller

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.netease.lava.nertc.sdk.NERtc
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.interact.util.MySurfaceViewRenderer
import com.drarotix.qun.activity.live.live.livemic.model.LiveInteractParam
import com.drarotix.qun.activity.live.live.model.ActorVideoInfo
import com.drarotix.qun.activity.live.live.model.IActorSet
import com.drarotix.qun.activity.live.live.model.PhotoFrameModeParam
import com.drarotix.qun.activity.room.interact.MyIconManager
import com.drarotix.qun.activity.room.interact.NeChannelManager
import com.drarotix.qun.activity.room.supplier.InteractLayoutSupplier
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActorVideoLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), IActorSet {
    /**
     * Every tile is given this same instance as its layout params, so later changes to it resize
     * tiles that share it once they are laid out again. It starts at 8×8 px until one of the apply
     * or update methods sets a real size.
     */
    private val childLayoutParams: LayoutParams

    // 是否为图标模式（默认处于视频模式）
    private var iconMode: Boolean = false

    /**
     * When true, the own icon bitmap covers the local video; before the local tile exists this
     * only stores the flag.
     */
    fun setIconMode(iconMode: Boolean) {
        this.iconMode = iconMode
        updateIcon()
    }

    private var myRenderer: MySurfaceViewRenderer? = null
    private var myIconView: ImageView? = null
    /**
     * This is set by show and restore and cleared by hideAndRelease and releaseAll. Both
     * tile-adding methods return without doing anything while it is false.
     */
    private var interactActive = false

    private var photoFrameParam: PhotoFrameModeParam? = null
    /**
     * When false, updateLayout halves both tile dimensions in the screen-width based sizing.
     */
    var topState: Boolean = true

    init {
        childLayoutParams = LayoutParams(8, 8)
        childLayoutParams.setMargins(0, 0, 0, 0)
    }

    @SuppressLint("InflateParams")
    private fun addMyself() {
        if (!interactActive)
            return

        val container: View = LayoutInflater.from(context).inflate(R.layout.layout_my_interact_childview, null)
        container.layoutParams = childLayoutParams

        container.tag = OnlineData.uid.toString()
        myIconView = container.findViewById(R.id.iv_icon)
        log(" addMyself ${childLayoutParams.width},${childLayoutParams.height} $container")

        myRenderer = container.findViewById(R.id.live_interact_render)
        applyRenderMode(InteractLayoutSupplier.isLayoutHidden(), myRenderer)
        updateIcon()
        addView(container)

        log("addMyself result=" +
                NERtc.getInstance().setupLocalVideoCanvas(myRenderer))
    }

    /**
     * This copies the shared size and then makes tile i 4 px taller and raises it. Index 0 moves
     * up 2 px, and indexes 1 to 3 move up 4 px. For example, height 100 with top 20 gives 104/18
     * for tile 0 and 104/16 for tiles 1 to 3. Indexes from 4 on get an exact copy.
     */
    private fun createChildParams(i: Int): LayoutParams {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
        params.height = childLayoutParams.height
        params.width = childLayoutParams.width
        params.topMargin = childLayoutParams.topMargin
        params.gravity = childLayoutParams.gravity
        when (i) {
            0 -> {
                params.topMargin = childLayoutParams.topMargin - 2
                params.height = childLayoutParams.height + 4
            }
            1 -> {
                params.topMargin = childLayoutParams.topMargin - 4
                params.height = childLayoutParams.height + 4
            }
            2 -> {
                params.topMargin = childLayoutParams.topMargin - 4
                params.height = childLayoutParams.height + 4
            }
            3 -> {
                params.topMargin = childLayoutParams.topMargin - 4
                params.height = childLayoutParams.height + 4
            }
        }
        return params
    }

    /**
     * Wide means the display is wider than it is tall in pixels, not the configuration's
     * orientation value.
     */
    private fun isWideScreen(): Boolean {
        return resources.displayMetrics.widthPixels > resources.displayMetrics.heightPixels
    }

    /**
     * This does nothing when photoFrameParam is null. Otherwise tiles take its size and top margin
     * and are centred horizontally, and the parent's right margin is set to 0.
     */
    private fun applyPhotoFrameParams() {
        val parentParam = layoutParams as MarginLayoutParams
        photoFrameParam?.run {
            childLayoutParams.height = this.height
            childLayoutParams.width = this.width
            childLayoutParams.topMargin = this.topMargin
            childLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            // 重置父容器为默认样式
            parentParam.rightMargin = 0
            layoutParams = parentParam
        }
    }

    /**
     * Wide screens use fitFormat and others use fullFormat, and the format is built on demand when
     * it is missing. Only the first mini format sizes the tiles. If the format is absent or has no
     * mini formats, the size and the parent margins stay as they were.
     */
    private fun applyServerFrameParams() {
        val parentParam = layoutParams as MarginLayoutParams
        val screenParam: LiveInteractParam? = RoomLiveInteractScreenParamSupplier.getParam()
        var serverFrameParam: LiveInteractParam.FormatLiveInteractParam? = null
        if (isWideScreen()) {
            if (screenParam?.fitFormat == null) {
                LiveInteractParam.applyFitFormat(context, screenParam, true)
            }
            serverFrameParam = screenParam?.fitFormat
        } else {
            if (screenParam?.fullFormat == null) {
                LiveInteractParam.applyFullFormat(context, screenParam, true)
            }
            serverFrameParam = screenParam?.fullFormat
        }

        if (serverFrameParam != null && T.isNonEmptyArrayList(serverFrameParam.miniFormats)) {
            val frame = serverFrameParam.miniFormats[0]

            childLayoutParams.height = frame.height
            childLayoutParams.width = frame.width
            childLayoutParams.topMargin = frame.top
            childLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            // 重置父容器为默认样式
            parentParam.rightMargin = 0
            layoutParams = parentParam
        }
    }

    /**
     * 更新图标图
     */
    private fun updateIcon() {
        if (iconMode) {
            myIconView?.setImageBitmap(MyIconManager.icon)
            myIconView?.visibility = VISIBLE
        } else {
            myIconView?.visibility = GONE
        }
    }

    /**
     * 渲染模式改变，视图更新处理
     */
    private fun applyRenderMode(photo: Boolean, renderer: MySurfaceViewRenderer?) {
        // With a photo layout or valid server parameters, the video is clipped: to the photo
        // frame's radius when one is set, or to default round corners otherwise. In every other
        // case the video is shown with a rectangular outline. The background is transparent only
        // for the photo layout.
        if (photo || (RoomLiveInteractScreenParamSupplier.isParamValid)) {
            // 照片模式 --> 视频组件切割显示
            photoFrameParam?.run {
                renderer?.setRadiusOutLine(radius)
            } ?: renderer?.applyRoundCorners()
        } else {
            // 默认 --> 视频完整铺展
            renderer?.applyRectOutline()
        }
        setBackgroundColor(ContextCompat.getColor(context, if (photo) R.color.transparent else R.color.black_31))
    }

    @SuppressLint("InflateParams")
    fun addRemoteVideo(uid: Long) {
        if (!interactActive)
            return

        val container = LayoutInflater.from(context).inflate(R.layout.layout_live_interact_childview, null)
        // The shared params object is assigned, not a copy, so this tile is sized by whatever
        // childLayoutParams holds later.
        container.layoutParams = childLayoutParams
        container.tag = uid
        log(" add $uid ${childLayoutParams.width},${childLayoutParams.height} ${container}")
        val renderer: MySurfaceViewRenderer? = container.findViewById(R.id.live_interact_render)
        applyRenderMode(InteractLayoutSupplier.isLayoutHidden(), renderer)
        addView(container)

        log("add $uid result=" +
        NERtc.getInstance().setupRemoteVideoCanvas(renderer, uid))
    }

    /**
     * Clearing the flag first keeps any later add call from creating a tile until show runs again.
     */
    fun hideAndRelease() {
        interactActive = false
        visibility = View.GONE
        releaseAll()
    }

    override fun release() {
        log("rotate release ...... $this")
        releaseAll()
    }

    /**
     * Tiles are built only when the layout is empty, so calling this twice adds no duplicates.
     * Sizing runs before any tile is added, because new tiles take childLayoutParams as they are
     * at that moment. The photo frame is reapplied only when its height or width differs from the
     * current tile size.
     */
    fun show() {
        interactActive = true
        if (childCount == 0) {
            val actorVideoInfo = ActorVideoInfo
            when {
                RoomLiveInteractScreenParamSupplier.isParamValid ->
                    applyServerFrameParams()

                InteractLayoutSupplier.isLayoutHidden() ->
                    photoFrameParam?.let {
                        if (it.height != childLayoutParams.height) {
                            applyPhotoFrameParams()
                        } else if (it.width != childLayoutParams.width) {
                            applyPhotoFrameParams()
                        }
                    }
            }
            if (actorVideoInfo.hasMyself()) {
                addMyself()
            }

            for (uid in actorVideoInfo.uidList) {
                addRemoteVideo(uid.toLong())
            }
        }
        visibility = View.VISIBLE
    }

    /**
     * show also sets interactActive, so the extra assignment and visibility change here repeat
     * what show already does.
     */
    fun restore() {
        interactActive = true
        show()
        this.visibility = View.VISIBLE
    }

    /**
     * Each tile's renderer is released before the views are removed, and the layout is left GONE
     * and inactive. Any exception is swallowed, so a failure partway through skips the remaining
     * steps without telling the caller.
     */
    fun releaseAll() {
        try {
            interactActive = false
            val count = childCount
            for (i in 0 until count) {
                val childView = getChildAt(i).findViewById<View>(R.id.live_interact_render)
                if (childView is MySurfaceViewRenderer) {
                    childView.release()
                }
            }
            removeAllViews()
            visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    /**
     * This only stores the value. The new frame takes effect at the next show, updateLayout, or
     * render-mode change.
     */
    fun updatePhotoFrameModeParam(photoFrameParam: PhotoFrameModeParam?) {
        this.photoFrameParam = photoFrameParam
        log("updatePhotoFrameModeParam ")
    }

    /**
     * The counter-rotation is (360 - rotation) % 360, so 90 becomes 270 and 0 stays 0. Inside run,
     * layoutParams belongs to the renderer, and without it nothing is rotated.
     */
    fun rotateMyself() {
        val actorVideoInfo = ActorVideoInfo
        log("rotate videoMyself ${actorVideoInfo.rotation} ")
        myRenderer?.run {
            val layoutParams = layoutParams
            if (layoutParams != null) {
                log("rotate videoMyself w=${layoutParams.width} h=${layoutParams.height}")
                myRenderer?.rotateMatrix((360 - actorVideoInfo.rotation) % 360, actorVideoInfo.isMirror)
            }
        }
    }


    fun refreshLayout() {
        updateLayout(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.register(this)
    }

    /**
     * The tiles are resized first. If any exist they are then released and rebuilt through
     * restore, because releaseAll clears interactActive.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateLayout(true)
        if (childCount > 0) {
            releaseAll()
            restore()
        }
    }

    /**
     * Unregistering here pairs with the registration on attach, so icon events reach only an
     * attached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MyIconManager.MyIconFlag) {
        if (flag.isChanged) {
            updateIcon()
        }
    }

    /**
     * Without server parameters or an applicable photo frame, tiles are sized from the screen
     * width W. In portrait the base is W*9/64, and the width is 4/3 of the height: W=1080 gives
     * 151×201. In wide mode the base is W*3/16, and the height is 3/4 of the width: W=1920 gives
     * 360×270. When topState is false, both dimensions are halved.
     */
    fun updateLayout(updateChild: Boolean) {
        when {
            RoomLiveInteractScreenParamSupplier.isParamValid -> {
                applyServerFrameParams()
            }
            !InteractLayoutSupplier.isLayoutHidden() || photoFrameParam == null -> {
                val parentParam = layoutParams as MarginLayoutParams
                val screenWidth = resources.displayMetrics.widthPixels
                val contentViewHeight = screenWidth * 9 / 64

                if (isWideScreen()) {
                    //横屏模式
                    val tempHeight = screenWidth * 3 / 16
                    val factor = if (topState) {
                        1
                    } else {
                        2
                    }
                    childLayoutParams.height = tempHeight * 3 / 4 / factor
                    childLayoutParams.width = tempHeight / factor
                    parentParam.rightMargin = 0
                } else {
                    //竖屏模式
                    val factor = if (topState) {
                        1
                    } else {
                        2
                    }
                    childLayoutParams.height = contentViewHeight / factor
                    childLayoutParams.width = contentViewHeight * 4 / 3 / factor
                    parentParam.rightMargin = 0
                }
                layoutParams = parentParam
            }
            else -> {
                applyPhotoFrameParams()
            }
        }
        // On wide screens with server parameters or a hidden layout, each tile gets fresh params
        // from createChildParams. Otherwise each tile's existing params take the shared size and
        // are centred.
        if (updateChild) {
            if (RoomLiveInteractScreenParamSupplier.isParamValid && isWideScreen()) {
                for (i in 0 until childCount) {
                    val childView = getChildAt(i)
                    val params = createChildParams(i)
                    childView.layoutParams = params
                }
            } else if (InteractLayoutSupplier.isLayoutHidden() && isWideScreen()) {
                for (i in 0 until childCount) {
                    val childView = getChildAt(i)
                    val params = createChildParams(i)
                    childView.layoutParams = params
                }
            } else {
                for (i in 0 until childCount) {
                    val childView = getChildAt(i)
                    val params = childView.layoutParams as LayoutParams
                    params.height = childLayoutParams.height
                    params.width = childLayoutParams.width
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    childView.layoutParams = params
                }
            }
        }
    }

    companion object {
        /**
         * Every message is prefixed with the class name and goes to the channel manager's log.
         */
        fun log(text: String) {
            NeChannelManager.log("ActorVideoLayout " + text)
        }
    }
}
