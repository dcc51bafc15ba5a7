package com.drarotix.qun.activity.room.live.messenger

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.activity.live.chat.control.chatinteract.ChatInteractVideoFragment

/**
 * While the chat interaction runs, the room shows its answer statistics (ChatInteractVideoFragment,
 * the answers with their counts) in the video area; VideoMajorFragment pushes that page's snapshot
 * as the video, and LiveExtensionEnvironment.getInteractVideoFragment finds it by this tag.
 */
object AnswerStatMessenger {
    const val TAG = "ChatInteractVideoFragment"

    @JvmStatic
    fun show(activity: FragmentActivity, videoLayout: View, interacting: Boolean) {
        if (activity.isFinishing) return
        val manager = activity.supportFragmentManager
        val shown = manager.findFragmentByTag(TAG)
        if (interacting) {
            if (shown == null && videoLayout is ViewGroup && videoLayout.id != View.NO_ID) {
                manager.beginTransaction()
                    .add(videoLayout.id, ChatInteractVideoFragment(), TAG)
                    .commitAllowingStateLoss()
            }
        } else if (shown != null) {
            manager.beginTransaction().remove(shown).commitAllowingStateLoss()
        }
    }
}
