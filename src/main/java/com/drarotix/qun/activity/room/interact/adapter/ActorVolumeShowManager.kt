/*
 * Keeps the state icons of registered image views current by recomputing them twice a second on
 * the main thread. A view takes part once it is registered and tagged with an ActorVolume. The
 * handler loop then recomputes each icon from the user's channel, mute, lock and apply state, and
 * sets it only when it changed. The companion's rules also supply the first icon at bind time, so
 * a bind and the ticks that follow agree.
 */
package com.drarotix.qun.activity.room.interact.adapter

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.ActorVolumeDataSource
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import java.lang.ref.WeakReference

class ActorVolumeShowManager {

    data class ActorVolume(val actor: LiveUserBean, var resId: Int)

    private val volumeViews = ArrayList<ImageView>()
    private val handler = VolumeHandler(this)

    /**
     * Holds the manager weakly, so a pending message does not keep it alive; once the manager is
     * collected, the loop ends on its next tick.
     */
    class VolumeHandler(manager: ActorVolumeShowManager) :
        Handler(Looper.getMainLooper()) {
        private val managerRef: WeakReference<ActorVolumeShowManager> = WeakReference(manager)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val m = managerRef.get() ?: return
            m.refreshAllViews()
            // Reposts itself, so the loop runs until stopUpdates clears the queue or the manager is gone.
            sendMessageDelayed(obtainMessage(0), 500)
        }
    }

    private fun refreshAllViews() {
        volumeViews.forEach { updateVolumeIcon(it) }
    }

    companion object {
        private val VOLUME_ICONS = intArrayOf(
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
        private val INVITING_ICONS = intArrayOf(
            R.drawable.icon_live_inviting1,
            R.drawable.icon_live_inviting2,
            R.drawable.icon_live_inviting3
        )

        fun getDefaultIcon(user: LiveUserBean): Int = computeIconRes(user, 0)

        /**
         * Inside a channel, online users show either mute or their volume level; outside a
         * channel, the lock state decides. Waiting states cycle through the three inviting frames,
         * using the last icon to pick the next one.
         */
        private fun computeIconRes(user: LiveUserBean, lastResId: Int): Int {
            if (NeChannelManager.isInChannel()) {
                val userOnline = NeChannelManager.isUserOnline(user.getUserIdAsLong())
                return when {
                    userOnline && user.muted -> R.drawable.interact_icon_state_mute
                    userOnline -> pickIconByAccount(user)
                    user.canInvite() -> R.drawable.interact_host_handup_wait
                    user.isPendingApply() || user.isLocked() || user.canRequestMic() ->
                        nextVolumeIcon(lastResId)
                    else -> R.drawable.rect_transparent
                }
            }
            return when {
                user.isLocked() && user.muted -> R.drawable.interact_icon_state_mute
                user.isLocked() -> R.drawable.interact_icon_state
                user.canInvite() -> R.drawable.interact_host_handup_wait
                user.isPendingApply() || user.canRequestMic() ->
                    nextVolumeIcon(lastResId)
                else -> R.drawable.rect_transparent
            }
        }

        /**
         * Advances frame 1 to 2 and frame 2 to 3. Anything else, including frame 3 or the 0 passed
         * by getDefaultIcon, goes to frame 1.
         */
        private fun nextVolumeIcon(lastResId: Int): Int {
            return when (lastResId) {
                INVITING_ICONS[0] -> INVITING_ICONS[1]
                INVITING_ICONS[1] -> INVITING_ICONS[2]
                else -> INVITING_ICONS[0]
            }
        }

        /**
         * The level indexes eleven icons, so getLevel must return a value from 0 to 10; the
         * account passed to it may be null.
         */
        private fun pickIconByAccount(user: LiveUserBean): Int {
            val account = user.neteaseIm?.account
            val level = ActorVolumeDataSource.getLevel(account)
            return VOLUME_ICONS[level]
        }

        fun bindVolumeTag(view: ImageView, volume: ActorVolume?) {
            view.tag = volume
        }
    }

    private fun updateVolumeIcon(iv: ImageView) {
        val tag = iv.tag
        if (tag is ActorVolume) {
            // Storing the new id in the tag is what lets the next tick advance the inviting
            // animation.
            val resId = computeIconRes(tag.actor, tag.resId)
            if (resId != tag.resId) {
                tag.resId = resId
                iv.setImageResource(resId)
            }
        }
    }

    fun registerView(view: ImageView) {
        volumeViews.add(view)
    }

    fun unregisterView(view: ImageView) {
        volumeViews.remove(view)
    }

    fun startUpdates() {
        // Skips when a tick is already pending, so repeated starts do not run parallel loops; the
        // first refresh runs at once.
        if (handler.hasMessages(0)) return
        handler.sendMessage(handler.obtainMessage(0))
    }

    fun stopUpdates() {
        handler.removeCallbacksAndMessages(null)
    }
}
