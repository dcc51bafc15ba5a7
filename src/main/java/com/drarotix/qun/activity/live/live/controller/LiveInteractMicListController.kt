/*
 * Routes each mic-list operation to one of two layout back ends, chosen by
 * RoomLiveInteractScreenParamSupplier.isParamValid: a LiveInteractDynamicMicListController in
 * dynamic mode, or otherwise a VideoLayoutController and the video layout it returns. attachView
 * must run first because it creates the back end, and before that every call does nothing through
 * its null-safe chain. attachView builds only the back end that matches the mode at that moment,
 * so the other reference stays null. Some operations, such as onConfigurationChanged,
 * startInteract and finishInteract, act in only one mode.
 */
package com.drarotix.qun.activity.live.live.controller

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import com.drarotix.qun.activity.live.live.model.IActorSet
import com.drarotix.qun.activity.live.live.model.PhotoFrameModeParam
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier

class LiveInteractMicListController : IActorSet {

    private var videoLayoutController: VideoLayoutController? = null
    private var dynamicMicListController: LiveInteractDynamicMicListController? = null
    private var context: Context? = null
    private var container: FrameLayout? = null

    /**
     * Re-read from the supplier on every access, so each call follows the current parameter state.
     * It does not reflect which back end attachView actually built.
     */
    private val isDynamicMode: Boolean
        get() = RoomLiveInteractScreenParamSupplier.isParamValid

    /**
     * Exposes the active back end as an IActorSet: the dynamic controller itself, or the layout
     * from getVideoLayout. It is null before attachView, or when the back end for the current mode
     * was never built.
     */
    val actorSet: IActorSet?
        get() = if (isDynamicMode) {
            dynamicMicListController
        } else {
            videoLayoutController?.getVideoLayout()
        }

    /**
     * Dynamic mode maps icon mode onto setFullScreen and passes the flag unchanged, so true here
     * becomes true there.
     */
    fun setIconMode(isIconMode: Boolean) {
        if (isDynamicMode) {
            dynamicMicListController?.setFullScreen(isIconMode)
        } else {
            videoLayoutController?.getVideoLayout()?.setIconMode(isIconMode)
        }
    }

    fun refreshIconMode(isIconMode: Boolean) {
        if (isDynamicMode) {
            dynamicMicListController?.setFullScreen(isIconMode)
        } else {
            videoLayoutController?.getVideoLayout()?.setIconMode(isIconMode)
        }
    }

    /**
     * In dynamic mode the flag is passed straight through in both branches. The param is read only
     * by VideoLayoutController, which gets setAltParam when entering photo-frame mode and
     * setDefaultParam when leaving it.
     */
    fun updatePhotoFrameMode(isPhotoFrameMode: Boolean, photoFrameModeParam: PhotoFrameModeParam) {
        if (isPhotoFrameMode) {
            if (isDynamicMode) {
                dynamicMicListController?.updateLayoutParams(isPhotoFrameMode)
            } else {
                videoLayoutController?.setAltParam(photoFrameModeParam)
            }
        } else {
            if (isDynamicMode) {
                dynamicMicListController?.updateLayoutParams(isPhotoFrameMode)
            } else {
                videoLayoutController?.setDefaultParam(photoFrameModeParam)
            }
        }
    }

    override fun reset() {
        if (isDynamicMode) {
            dynamicMicListController?.deactivate()
        } else {
            videoLayoutController?.resetLayout()
        }
    }

    fun applyIconMode(isIconMode: Boolean) {
        if (isDynamicMode) {
            dynamicMicListController?.setFullScreen(isIconMode)
        } else {
            videoLayoutController?.getVideoLayout()?.setIconMode(isIconMode)
        }
    }

    /**
     * Context and container are stored even when the container is null, but then no back end is
     * created and every later call does nothing. The chosen back end is built with the container's
     * own context, not the context passed in.
     */
    fun attachView(context: Context, container: FrameLayout?) {
        this.context = context
        this.container = container
        container ?: return
        if (RoomLiveInteractScreenParamSupplier.isParamValid) {
            dynamicMicListController = LiveInteractDynamicMicListController(container.context, container)
        } else {
            videoLayoutController = VideoLayoutController(container.context, container)
        }
    }

    fun suspend() {
        if (isDynamicMode) {
            dynamicMicListController?.stopAndClear()
        } else {
            videoLayoutController?.getVideoLayout()?.stop()
        }
    }

    fun onConfigurationChanged(newConfig: Configuration?) {
        if (isDynamicMode) {
            dynamicMicListController?.onConfigurationChanged(newConfig)
        }
    }

    /**
     * Dynamic mode releases the controller and then reactivates it. The fixed layout is always
     * released first, then either reset or resumed depending on ActorVideoDataSource.
     */
    fun refreshActors(uid: Long) {
        if (isDynamicMode) {
            dynamicMicListController?.release()
            dynamicMicListController?.activate()
        } else {
            videoLayoutController?.getVideoLayout()?.release()
            // With an empty small list there is nothing to resume, so the layout goes back to its
            // reset state instead.
            if (ActorVideoDataSource.getSmallList().isEmpty()) {
                videoLayoutController?.resetLayout()
            } else {
                videoLayoutController?.getVideoLayout()?.resume()
            }
        }
    }

    fun resume() {
        if (isDynamicMode) {
            dynamicMicListController?.logVideoRotate()
        }
    }

    /**
     * Calls updateLayout(false) on the fixed layout only; dynamic mode has no counterpart here.
     */
    fun hideAllVideos() {
        if (!isDynamicMode) {
            videoLayoutController?.getVideoLayout()?.updateLayout(false)
        }
    }

    fun startInteract() {
        if (isDynamicMode) {
            dynamicMicListController?.registerEventBus()
        }
    }

    fun releaseAll() {
        if (isDynamicMode) {
            dynamicMicListController?.release()
        } else {
            videoLayoutController?.getVideoLayout()?.release()
        }
    }

    /**
     * The interface's default stopInteract runs first. Afterwards, dynamic mode resets its
     * controller, while the fixed layout resumes.
     */
    override fun stopInteract() {
        super.stopInteract()
        if (isDynamicMode) {
            dynamicMicListController?.reset()
        } else {
            videoLayoutController?.getVideoLayout()?.resume()
        }
    }

    /**
     * Checks the supplier directly, the same test isDynamicMode uses. A listener set before
     * attachView is dropped because the controller is still null.
     */
    fun setMainSurfaceRenderChangeListener(listener: LiveInteractDynamicMicListController.OnMainSurfaceRenderChangeListener?) {
        if (RoomLiveInteractScreenParamSupplier.isParamValid) {
            dynamicMicListController?.mainSurfaceListener = listener
        }
    }

    fun setAudioEnabled(isEnabled: Boolean) {
        if (!isDynamicMode) {
            videoLayoutController?.setTopState(isEnabled)
        }
    }

    /**
     * Same routing as releaseAll, here fulfilling the IActorSet contract.
     */
    override fun release() {
        if (isDynamicMode) {
            dynamicMicListController?.release()
        } else {
            videoLayoutController?.getVideoLayout()?.release()
        }
    }

    fun switchMode() {
        if (isDynamicMode) {
            dynamicMicListController?.resume()
        } else {
            videoLayoutController?.switchMode()
        }
    }

    fun resetActors() {
        if (isDynamicMode) {
            dynamicMicListController?.deactivate()
        } else {
            videoLayoutController?.resetActors()
        }
    }

    fun finishInteract() {
        if (isDynamicMode) {
            dynamicMicListController?.unregisterEventBus()
        }
    }
}
