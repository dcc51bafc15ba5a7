/*
 * Keeps the speaker icons in the interaction list up to date. Each ImageView carries an
 * ActorVolume tag, and a Handler loop that reschedules itself re-evaluates every registered view
 * every 500 ms. computeResId picks the icon from the user's apply progress, mute flag, the room's
 * interaction state and the current mic level. In the invited case it steps through a three-frame
 * cycle based on the icon shown last. Callers bind a tag with bindVolume, register the view with
 * addImageView and then call startUpdating; stopUpdating drops the pending message and ends the
 * loop.
 */
package com.drarotix.qun.activity.room.interact.adapter

import android.os.Handler
import android.os.Message
import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.ActorVolumeDataSource
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import java.lang.ref.WeakReference
import java.util.ArrayList

class ActorVolumeShowUtil {
    /**
     * resId is the icon last applied to the view; it is changed in place so that redundant
     * setImageResource calls are skipped and the invite animation can advance.
     */
    data class ActorVolume(val actor: LiveUserBean, var resId: Int)

    companion object {
        /**
         * Indexed directly by ActorVolumeDataSource.getLevel, so that level must fall in 0..10.
         */
        private val volumeIconRes = intArrayOf(
            R.drawable.icon_actor_vol1,
            R.drawable.icon_actor_vol2,
            R.drawable.icon_actor_vol3,
            R.drawable.icon_actor_vol4,
            R.drawable.icon_actor_vol5,
            R.drawable.icon_actor_vol6,
            R.drawable.icon_actor_vol7,
            R.drawable.icon_actor_vol8,
            R.drawable.icon_actor_vol9,
            R.drawable.icon_actor_vol10,
            R.drawable.icon_actor_vol11
        )

        private val invitingIconRes = intArrayOf(
            R.drawable.icon_live_inviting1,
            R.drawable.icon_live_inviting2,
            R.drawable.icon_live_inviting3
        )

        // Cycles through the inviting icons, starting over after the last one
        private fun nextVolumeResource(lastResId: Int): Int {
            // Any other id, such as 0 or a volume icon, restarts the cycle at inviting1.
            val icons = invitingIconRes
            return when (lastResId) {
                icons[0] -> icons[1]
                icons[1] -> icons[2]
                else -> icons[0]
            }
        }

        private fun computeResId(user: LiveUserBean, lastResId: Int): Int {
            // The checks run in priority order: hand-up request, invite, not in stream
            // (transparent), muted, interaction inactive (static icon), and only then the live mic
            // level.
            return when {
                user.applyProgress.isHandupRequested() -> {
                    R.drawable.interact_host_handup_wait
                }
                user.applyProgress.isInvited() -> nextVolumeResource(lastResId)
                else -> {
                    when {
                        !user.applyProgress.isInStream() -> R.drawable.rect_transparent
                        user.muted -> R.drawable.interact_icon_state_mute
                        else -> {
                            if (!RoomInteractStateSupplier.isActiveState()) {
                                R.drawable.interact_icon_state
                            } else {
                                getMicVolumeResource(user)
                            }
                        }
                    }
                }
            }
        }

        private fun getMicVolumeResource(user: LiveUserBean): Int {
            return volumeIconRes[ActorVolumeDataSource.getLevel(user.neteaseIm?.account)]
        }

        fun getDefaultResId(user: LiveUserBean): Int {
            // Passing 0 matches no inviting frame, so an invited user starts on inviting1.
            return computeResId(user, 0)
        }

        fun bindVolume(view: ImageView, volume: ActorVolume?) {
            // Passing null clears the tag, and updateVolumeIcon then leaves the view untouched.
            view.tag = volume
        }
    }

    private fun updateVolumeIcon(view: ImageView) {
        val volume = view.tag
        if (volume is ActorVolume) {
            computeResId(volume.actor, volume.resId).also {
                // For an invited user each tick sees a new frame and advances it, so one frame
                // lasts 500 ms; other states repaint only when the computed icon changes.
                if (it != volume.resId) {
                    volume.resId = it
                    view.setImageResource(it)
                }
            }
        }
    }

    /**
     * Holds strong references until removeImageView is called; it is read on the handler's thread.
     */
    private val views: MutableList<ImageView> = ArrayList()
    private fun refreshAllIcons() {
        for (view in views) {
            updateVolumeIcon(view)
        }
    }

    fun addImageView(view: ImageView) {
        views.add(view)
    }

    fun removeImageView(view: ImageView) {
        views.remove(view)
    }

    fun startUpdating() {
        // A pending delayed tick also counts as a message, so calling this while the loop runs
        // does nothing, and the refresh rate is never doubled.
        if (handler.hasMessages(0)) {
            return
        }
        handler.sendMessage(handler.obtainMessage(0))
    }

    fun stopUpdating() {
        // Removing every queued message ends the loop, because the loop continues only through the
        // message each tick posts.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the util must be
     * created on a thread that has one.
     */
    private val handler: Handler = VolumeHandler(this)

    class VolumeHandler(util: ActorVolumeShowUtil) : Handler() {

        // Held weakly so that a queued message does not keep the util and its views alive.
        private val utilRef: WeakReference<ActorVolumeShowUtil> = WeakReference(util)

        // Refreshes the icons and schedules the next refresh in 500 ms
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            utilRef.get()?.apply {
                refreshAllIcons()
            } ?: return
            // Reschedules only while the util is still reachable; stopUpdating also ends the loop.
            sendMessageDelayed(obtainMessage(0), 500)
        }
    }
}
