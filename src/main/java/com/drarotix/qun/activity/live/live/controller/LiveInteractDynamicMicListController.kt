/*
 * Lays out small video windows for an interactive live session inside the given container: one for
 * the local user, then one for each remote actor id. Each window takes the frame slot whose index
 * matches its position in holders. Each window's renderer is pushed off-screen, and its frames are
 * copied into a rounded ImageView overlay, one capture at a time. activate builds the windows only
 * while holders is empty; deactivate, release and configuration changes tear them down through
 * clearAllViews, and resume rebuilds them. The local window in slot 0 also switches between its
 * live overlay and a default icon on full-screen changes and event-bus icon flags.
 */
package com.drarotix.qun.activity.live.live.controller

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.netease.lava.webrtc.EglRenderer
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.live.live.livemic.model.LiveInteractParam
import com.drarotix.qun.activity.live.live.model.IActorSet
import com.drarotix.qun.activity.room.interact.event.MyIconManager
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * container may be null, but adding a window dereferences it with !!, so windows can only be built
 * once it is set.
 */
class LiveInteractDynamicMicListController(
    private val context: Context,
    private val container: FrameLayout?
) : IActorSet {
    /**
     * Windows in slot order: a holder's position here is the index used to fetch its frame from
     * RoomLiveInteractScreenParamSupplier, and only holders[0] is ever checked for the local
     * window.
     */
    private val holders = ArrayList<ViewHolder>()
    /**
     * Gates addMyself and addActor; set by activate and resume, cleared by deactivate and
     * stopAndClear.
     */
    private var isActive = false
    /**
     * Constant false, so every hideIcon check takes the branch that shows the overlay and raises
     * the main renderer's z-order.
     */
    private val hideIcon = false
    private val tooFastUtil = TooFastUtil()
    /**
     * Read only by updateSelfVisibility, where it selects the default icon instead of the live
     * overlay.
     */
    private var isFullScreen = false

    /**
     * Logs only when slot 0 holds the local window.
     */
    fun logVideoRotate() {
        if (T.isNonEmptyArrayList(holders)) {
            val holder = holders[0]
            if (holder.isMine) {
                log("rotate videoMyself " + ActorVideoDataSource.getVideoMode() + " ")
            }
        }
    }

    interface OnMainSurfaceRenderChangeListener {
        fun onMainSurfaceRenderChanged(renderer: MySurfaceViewRenderer?)
    }

    /**
     * Receives the main renderer each time activate puts it back into the container.
     */
    var mainSurfaceListener: OnMainSurfaceRenderChangeListener? = null

    fun setOnMainSurfaceRenderChangeListener(listener: OnMainSurfaceRenderChangeListener?) {
        mainSurfaceListener = listener
    }

    /**
     * Registering here lets onEvent receive icon flags from construction on; holders starts empty,
     * so the first activate builds windows.
     */
    init {
        EventBusUtils.register(this)
        clearHolders()
    }

    /**
     * Always uses slot 0 regardless of holders.size, so it must run before any remote actor is
     * added. Returns without adding when inactive or when the supplier has no frame for slot 0.
     */
    private fun addMyself() {
        if (!isActive) {
            return
        }
        val photo =
            RoomLiveInteractScreenParamSupplier.getFormatPhotoFrame(context, isLandscape, 0)
        val params = createLayoutParams(0)
        if (params == null) {
            return
        }
        val layout: FrameLayout = LayoutInflater.from(context)
            .inflate(
                R.layout.layout_my_interact_childview,
                null
            ) as FrameLayout
        log(" addMyself " + params + " " + layout)
        val renderer: MySurfaceViewRenderer = layout.findViewById(R.id.live_interact_render)
        applyRadius(photo, renderer)
        layout.layoutParams = params
        // Tagged with the user id as a String, whereas remote windows carry the actorId as a Long.
        layout.tag = OnlineData.getUserId().toString()
        val holder = ViewHolder()
        holder.isMine = true
        holder.layout = layout
        holder.overlay = layout.findViewById(R.id.fl_overlay)
        holder.icon = layout.findViewById(R.id.iv_icon)
        holder.iconOverlay = layout.findViewById(R.id.iv_overlay)
        holder.renderer = renderer
        run {
            // Push the renderer off-screen; the overlay icon is shown in its place
            val params: FrameLayout.LayoutParams =
                holder.renderer?.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = DensityUtil.dip2px(container!!.context, 1000f)
            holder.renderer?.layoutParams = params
        }
        // The holder is added to holders first, so this acts on it as the first holder.
        holders.add(holder)
        updateSelfVisibility()
        // Keeps this renderer below the main renderer, which activate raises with
        // setZOrderMediaOverlay(true).
        holder.renderer?.setZOrderMediaOverlay(false)
        container!!.addView(layout)
        // The result is only logged; a failed setup still leaves the window in holders and in the
        // container.
        val ret = renderer.setupLocalCanvas()
        if (!hideIcon) {
            holder.iconOverlay?.visibility = View.VISIBLE
            val radius: Int = photo?.radius ?: 0
            // Frame copying is wired only for rounded slots; with radius 0 the overlay is shown
            // but this class never fills it.
            if (radius > 0) {
                // Scale 1f requests each captured frame at full size.
                holder.renderer?.addFrameListener(object : EglRenderer.FrameListener {
                    override fun onFrame(frame: Bitmap?) {
                        // A finishing activity drops the frame without re-adding the listener,
                        // which ends the capture loop for this window.
                        if (container.context is Activity) {
                            if ((container.context as Activity).isFinishing) {
                                return
                            }
                        }
                        if (frame != null) {
                            postOnUiThread(container, frame, radius, holder, this)
                        }
                    }
                }, 1f)
            }
        } else {
            holder.iconOverlay?.visibility = View.GONE
        }
        log("addMyself result=" + ret)
    }

    /**
     * Returns null when the supplier has no frame for this index, which makes addMyself and
     * addActor return without adding anything.
     */
    private fun createLayoutParams(index: Int): FrameLayout.LayoutParams? {
        val photo =
            RoomLiveInteractScreenParamSupplier.getFormatPhotoFrame(context, isLandscape, index)
                ?: return null
        val params = FrameLayout.LayoutParams(photo.width, photo.height)
        params.leftMargin = photo.left
        params.topMargin = photo.top
        return params
    }

    /**
     * Invalid supplier parameters give a plain rectangle; otherwise a positive radius sets that
     * corner radius and zero falls back to the renderer's default rounded outline.
     */
    private fun applyRadius(
        photo: LiveInteractParam.FormatPhotoFrame?,
        renderer: MySurfaceViewRenderer?
    ) {
        if (!RoomLiveInteractScreenParamSupplier.isParamValid) {
            renderer?.setRectangleOutline()
            return
        }
        val radius: Int = photo?.radius ?: 0
        if (radius > 0) {
            // radius > 0 can only come from a non-null photo, so the !! cannot fail here.
            renderer?.setRadiusOutLine(photo!!.radius.toFloat())
        } else {
            renderer?.setRadiusOutLine()
        }
    }

    /**
     * Hops from the renderer's frame callback to the UI thread; the container's context is cast to
     * Activity for that.
     */
    private fun postOnUiThread(
        container: FrameLayout,
        frame: Bitmap?,
        radius: Int,
        holder: ViewHolder,
        listener: EglRenderer.FrameListener
    ) {
        val activity: Activity = container.context as Activity
        activity.runOnUiThread(Runnable { updateHolderOnUi(frame, holder, radius, listener) })
    }

    /**
     * A non-null frame replaces the overlay image and re-registers the listener, so capturing
     * continues one frame at a time.
     */
    private fun updateHolderOnUi(
        frame: Bitmap?,
        holder: ViewHolder,
        radius: Int,
        listener: EglRenderer.FrameListener
    ) {
        if (frame != null) {
            val iconOverlay = holder.iconOverlay
            if (iconOverlay != null) {
                iconOverlay.visibility = View.VISIBLE
                setRoundedBitmap(iconOverlay, frame, radius)
                // Listen again for the next frame
                holder.renderer?.addFrameListener(listener, 1f)
            }
        } else {
            holder.iconOverlay?.visibility = View.GONE
        }
        // Runs on every delivered frame, so the default icon is hidden as soon as live frames
        // arrive.
        holder.icon?.visibility = View.GONE
    }

    private fun clearHolders() {
        holders.clear()
    }

    private fun setDefaultIcon(icon: ImageView, radius: Int) {
        val bitmap: Bitmap = MyIconManager.getDefaultIcon()
        setRoundedBitmap(icon, bitmap, radius)
    }

    /**
     * Corner radius is applied only when positive; with 0 the bitmap is drawn with square corners.
     */
    private fun setRoundedBitmap(icon: ImageView, bitmap: Bitmap, radius: Int) {
        val circularBitmapDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
            icon.getContext().resources,
            bitmap
        )
        if (radius > 0) {
            circularBitmapDrawable.setCornerRadius(radius.toFloat())
        }
        icon.setImageDrawable(circularBitmapDrawable)
        icon.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * A square screen counts as portrait because the comparison is strict.
     */
    private val isLandscape: Boolean
        get() = ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)

    /**
     * Mutates the passed params in place; the caller must assign them back to the view for the
     * change to take effect.
     */
    private fun applyLayoutParams(
        photo: LiveInteractParam.FormatPhotoFrame,
        params: FrameLayout.LayoutParams
    ) {
        params.width = photo.width
        params.height = photo.height
        params.leftMargin = photo.left
        params.topMargin = photo.top
    }

    /**
     * Uses holders.size as the slot. With the local window and one actor already present, the next
     * actor gets slot 2.
     */
    fun addActor(actorId: Long) {
        if (!isActive) {
            return
        }
        // Read only for its radius; createLayoutParams asks the supplier for the same slot again.
        val photo = RoomLiveInteractScreenParamSupplier.getFormatPhotoFrame(
            context,
            isLandscape,
            holders.size
        )
        val params = createLayoutParams(holders.size)
        if (params == null) {
            return
        }
        val layout: FrameLayout = LayoutInflater.from(context)
            .inflate(
                R.layout.layout_my_interact_childview,
                null
            ) as FrameLayout
        log(
            " add " + actorId + " " + params.width + "," + params.height + " " + layout
        )
        val renderer: MySurfaceViewRenderer = layout.findViewById(R.id.live_interact_render)
        applyRadius(photo, renderer)
        layout.layoutParams = params
        layout.tag = actorId
        log(" add " + actorId + " " + params)
        val holder = ViewHolder()
        // Remote holders are not marked isMine. The self-visibility logic only checks holders[0],
        // and acts on it only when it is the local one.
        holder.isMine = false
        holder.layout = layout
        holder.overlay = layout.findViewById(R.id.fl_overlay)
        holder.icon = layout.findViewById(R.id.iv_icon)
        holder.iconOverlay = layout.findViewById(R.id.iv_overlay)
        holder.renderer = renderer
        run {
            // Push the renderer off-screen; the overlay icon is shown in its place
            val params: FrameLayout.LayoutParams =
                holder.renderer?.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = DensityUtil.dip2px(container!!.context, 1000f)
            holder.renderer?.layoutParams = params
        }
        // Appended after its slot was read, so the next actor gets the following slot.
        holders.add(holder)
        renderer.setZOrderMediaOverlay(false)
        container!!.addView(layout)
        // The result is only logged; the window stays even if setup fails.
        val ret = renderer.setupRemoteCanvas(actorId)
        log("add " + actorId + " result=" + ret)
        if (!hideIcon) {
            holder.iconOverlay?.visibility = View.VISIBLE
            val radius: Int = photo?.radius ?: 0
            if (radius > 0) {
                holder.renderer?.addFrameListener(object : EglRenderer.FrameListener {
                    override fun onFrame(frame: Bitmap?) {
                        if (container.context is Activity) {
                            if ((container.context as Activity).isFinishing) {
                                return
                            }
                        }
                        if (frame != null) {
                            postOnUiThread(container, frame, radius, holder, this)
                        }
                    }
                }, 1f)
            }
        } else {
            holder.iconOverlay?.visibility = View.GONE
        }
    }

    /**
     * Builds windows only while holders is empty; with windows present it just re-shows them.
     */
    fun activate() {
        isActive = true
        if (holders.size == 0) {
            // The main renderer must be the container's first child and have id video_main;
            // otherwise activate returns here with isActive set and nothing built or shown.
            if (NeChannelManager.isInChannel() || ActorVideoDataSource.hasMoreThanOne()) {
                val child = container?.getChildAt(0)
                if (child !is MySurfaceViewRenderer) {
                    return
                }
                val renderer: MySurfaceViewRenderer = child
                if (renderer.getId() != R.id.video_main) {
                    return
                }
                // Releases any windows, empties the container and puts only the main renderer
                // back, so the small windows added next stack above it.
                clearAllViews()
                container?.removeAllViews()
                if (!hideIcon) {
                    renderer.setZOrderMediaOverlay(true)
                } else {
                    renderer.setZOrderMediaOverlay(false)
                }
                if (mainSurfaceListener != null) {
                    mainSurfaceListener!!.onMainSurfaceRenderChanged(renderer)
                }
                container?.addView(child)
            }
            // The local window goes first. With actors [A, B] in a channel they take slots 1 and
            // 2; outside a channel, A and B take slots 0 and 1.
            if (NeChannelManager.isInChannel()) {
                addMyself()
            }
            val smallList: List<Long> = ActorVideoDataSource.getSmallList()
            for (actorId in smallList) {
                addActor(actorId)
            }
        }
        setHoldersVisible(true)
    }

    /**
     * bringToFront keeps shown windows above the main renderer; they are raised in list order, so
     * the last holder ends up on top.
     */
    fun setHoldersVisible(visible: Boolean) {
        val size = holders.size
        for (i in 0 until size) {
            val viewGroup: FrameLayout? = holders[i].layout
            if (viewGroup != null) {
                viewGroup.setVisibility(if (visible) View.VISIBLE else View.GONE)
                if (visible) {
                    viewGroup.bringToFront()
                }
            }
        }
    }

    fun registerEventBus() {
        EventBusUtils.register(this)
    }

    fun unregisterEventBus() {
        EventBusUtils.unregister(this)
    }

    /**
     * Rebuilds or re-shows the windows before delegating to the interface's reset.
     */
    override fun reset() {
        log("reset ////// $this")
        activate()
        super.reset()
    }

    /**
     * isActive is cleared first, so even if clearing throws, and the exception is swallowed, later
     * adds stay blocked.
     */
    fun stopAndClear() {
        try {
            isActive = false
            clearAllViews()
        } catch (e: Exception) {
        }
    }

    override fun release() {
        log("release ...... $this")
        stopAndClear()
    }

    /**
     * Hides the windows before releasing them and emptying holders.
     */
    @Synchronized
    fun deactivate() {
        isActive = false
        setHoldersVisible(false)
        stopAndClear()
    }

    /**
     * Throttles only repeated calls while already active; after deactivate or stopAndClear it
     * rebuilds at once, because activate then finds holders empty.
     */
    @Synchronized
    fun resume() {
        if (isActive) {
            if (tooFastUtil.isTooFast()) {
                return
            }
        }
        isActive = true
        activate()
        setHoldersVisible(true)
    }

    /**
     * Rebuilds only when windows exist. stopAndClear empties holders and clears isActive, so
     * resume skips the throttle and activate lays out the windows again for the current
     * orientation.
     */
    fun onConfigurationChanged(newConfig: Configuration?) {
        if (holders.size > 0) {
            stopAndClear()
            resume()
        }
    }

    /**
     * Releases each renderer before detaching its view and window, then empties holders so the
     * next activate rebuilds.
     */
    private fun clearAllViews() {
        val size = holders.size
        for (i in 0 until size) {
            val viewGroup: FrameLayout? = holders[i].layout
            val renderer: MySurfaceViewRenderer? = holders[i].renderer
            renderer?.release()
            if (renderer != null && viewGroup != null) {
                viewGroup.removeView(renderer)
            }
            container?.removeView(viewGroup)
        }
        holders.clear()
    }

    /**
     * Acts only when holders[0] is the local window. Full screen shows the default icon; otherwise
     * the live overlay is shown again when the supplier parameters are valid. Any exception is
     * swallowed.
     */
    private fun updateSelfVisibility() {
        try {
            if (T.isNonEmptyArrayList(holders)) {
                val holder = holders[0]
                if (holder.isMine) {
                    if (isFullScreen) {
                        // Only this branch hides the live overlay and sizes the icon's corners
                        // from slot 0; the other branch draws the default icon with square corners
                        // and leaves visibility unchanged.
                        if (RoomLiveInteractScreenParamSupplier.isParamValid && holder.icon != null) {
                            holder.iconOverlay?.visibility = View.GONE
                            holder.icon?.visibility = View.VISIBLE
                            val photo = RoomLiveInteractScreenParamSupplier.getFormatPhotoFrame(
                                context, isLandscape, 0
                            )
                            val radius: Int = photo?.radius ?: 0
                            setDefaultIcon(holder.icon!!, radius)
                        } else {
                            setDefaultIcon(holder.icon!!, 0)
                        }
                    } else {
                        if (RoomLiveInteractScreenParamSupplier.isParamValid) {
                            holder.iconOverlay?.visibility = View.VISIBLE
                        }
                        holder.icon?.visibility = View.GONE
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Delivered on the main thread, so touching the views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MyIconManager.MyIconFlag) {
        if (flag.isChanged) {
            updateSelfVisibility()
        }
    }

    fun setFullScreen(fullScreen: Boolean) {
        isFullScreen = fullScreen
        updateSelfVisibility()
    }

    /**
     * Repositions existing windows without rebuilding them. The argument shadows the isLandscape
     * property, so the caller chooses the orientation. A holder keeps its current layout when it
     * has no params or the supplier has no frame for its slot.
     */
    fun updateLayoutParams(isLandscape: Boolean) {
        val size = holders.size
        for (i in 0 until size) {
            val photo =
                RoomLiveInteractScreenParamSupplier.getFormatPhotoFrame(
                    context,
                    isLandscape,
                    i
                )
            val layout = (holders[i].layout as FrameLayout?)
            val params = layout?.layoutParams
            if (params != null && photo != null) {
                applyLayoutParams(photo, params as FrameLayout.LayoutParams)
                layout.layoutParams = params
            }
        }
    }

    /**
     * One window's views: layout is the inflated root added to the container, renderer draws the
     * stream off-screen, iconOverlay shows copied frames, and icon shows the default image.
     */
    class ViewHolder {
        var isMine = false
        var layout: FrameLayout? = null
        var overlay: FrameLayout? = null
        var icon: ImageView? = null
        var iconOverlay: ImageView? = null
        var renderer: MySurfaceViewRenderer? = null
    }

    companion object {
        /**
         * Prefixes every message with the class tag before passing it to the channel manager's
         * debug log.
         */
        fun log(text: String) {
            NeChannelManager.logDebug("DynamicMicListController $text")
        }
    }
}
