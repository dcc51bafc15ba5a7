/*
 * Makes the chat button and the content layout take turns: a click hides the button and opens the
 * layout, and closing the layout shows the button again.
 */
package com.drarotix.qun.activity.room.replay

import android.view.View
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.widget.LearnContentLayout

object ChatSwitcher {
    fun initListener(
        activity: ReplayActivity,
        chatButton: View,
        layoutContent: LearnContentLayout
    ) {

        // Assigning replaces any listener set earlier on the layout.
        layoutContent.listeners = (object : LearnContentLayout.IClickListeners {
            override fun onClose() {
                activity.log2sd(" ChatSwitcher onClickHide")
                chatButton.visibility = View.VISIBLE
            }
        })

        chatButton.setOnClickListener {
            it.visibility = View.GONE
            layoutContent.showLayout()
            // Only when the fragment at index 1 is a LiveChatFragment are its landscape check
            // released and its auto scroll started.
            val fragment = layoutContent.getFragment(1)
            if (fragment is LiveChatFragment) {
                fragment.releaseLandscapeCheck()
                fragment.startAutoScroll()
            }
        }
    }

}
