/*
 * Marks the chat fragment's tip as hidden once the expected animation ends. The end of any other
 * animation is ignored, as are start and repeat events.
 */
package com.drarotix.qun.activity.chat

import android.view.animation.Animation

internal class ChatFragmentUnReadMsgHideListener (private val expected:Animation,private val chatFragment: ChatFragment) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation) {
        if (animation == expected) {
            chatFragment.setTipVisibleFrom(false)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
