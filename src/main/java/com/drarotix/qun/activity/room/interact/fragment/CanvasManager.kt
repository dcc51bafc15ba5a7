/*
 * Connects the actor video data sources to the room's renderers: the main MySurfaceViewRenderer
 * shows the actor at the main id, and ActorVideoLayout shows the other actors. On construction it
 * sizes ActorVideoDataSource from the model's canvas count. It then redraws the main canvas and
 * the layout whenever the source's size changes, for as long as the fragment's view lifecycle
 * lasts. startCanvas adds a user through CanvasUtils and routes by the position it returns, while
 * removeCanvas drops a user and redraws.
 */
package com.drarotix.qun.activity.room.interact.fragment

import com.netease.lava.api.IVideoRender
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.util.ActorSelectDataSource
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.util.CanvasUtils
import com.drarotix.qun.activity.room.interact.view.ActorVideoLayout
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.PathUtil

class CanvasManager(
    fragment: BaseFragment,
    model: EnterClassModel,
    var mainCanvas: MySurfaceViewRenderer,
    private val layout: ActorVideoLayout,
) {
    companion object {
        fun log(text: String) {
            NeChannelManager.logDebug("CanvasManager $text ")
        }
    }

    init {
        val size = CanvasUtils.getMaxCanvasCount(model)
        // Reserves one slot more than the model's maximum canvas count; for example a count of 4
        // gives a max size of 5.
        ActorVideoDataSource.setMaxSize(size + 1)
        ActorVideoDataSource.getSizeLiveData().observe(fragment.viewLifecycleOwner) { refreshAll() }
        mainCanvas.scalingType = IVideoRender.ScalingType.SCALE_ASPECT_FIT
    }

    private fun refreshAll() {
        updateMainCanvas()
        layout.notifyDataChanged()
    }

    fun startCanvas(uid: Long) {
        log("startCanvas $uid")
        // Blacklisted remote users are skipped; the current user is never blocked by this check.
        if (ActorSelectDataSource.isBlack(uid) && uid != OnlineData.currentUid()) {
            log("startCanvas isBlack $uid")
            return
        }
        // The current user is always added; remote users are added only while
        // ActorVideoDataSource.hasRoom() is true. If getPosition then returns -1, nothing is
        // drawn.
        if (uid == OnlineData.currentUid()) {
            CanvasUtils.addInfo(uid)
        } else if(ActorVideoDataSource.hasRoom()) {
            CanvasUtils.addInfo(uid)
        }
        val position = CanvasUtils.getPosition(uid)
        log("startCanvas pos=$position uid=$uid")
        // Position 0 subscribes and shows the remote user on the main canvas, and 1 to 4
        // subscribes and redraws the layout. 100 shows the local camera on the main canvas, and
        // 101 only redraws the layout. Any other value but -1 throws in debuggable builds and is
        // otherwise ignored.
        if (position != -1) {
            if (position == 0) {
                CanvasUtils.subscribeVideo(uid)
                mainCanvas.setupRemoteCanvas(uid)
                return
            } else if (position in 1..4) {
                CanvasUtils.subscribeVideo(uid)
                layout.notifyDataChanged()
                return
            } else if (position == 100) {
                mainCanvas.setupLocalCanvas()
                return
            } else if (position == 101) {
                layout.notifyDataChanged()
                return
            }

            if (PathUtil.isDebuggableApp()) {
                throw IllegalStateException("startCanvas position=$position ")
            }
        }
    }

    fun removeCanvas(uid: Long) {
        ActorSelectDataSource.removeBlack(uid)
        // The blacklist entry is removed even when the user had no canvas info; a redraw happens
        // only if removeInfo reports a removal.
        if (!CanvasUtils.removeInfo(uid)) {
            return
        }
        refreshAll()
    }

    fun updateMainCanvas() {
        val canvas = mainCanvas
        canvas.scalingType = IVideoRender.ScalingType.SCALE_ASPECT_FIT
        // Local rendering is used when the main id is the current user; otherwise remote rendering
        // is used for that id.
        if (ActorVideoDataSource.getMainId() == OnlineData.currentUid()) {
            canvas.setupLocalCanvas()
        } else {
            canvas.setupRemoteCanvas(ActorVideoDataSource.getMainId())
        }
    }
}
