/*
 * Marks the chat fragment's tip as visible once the expected animation ends, so the flag changes
 * only after the showing animation has finished playing.
 */
package com.drarotix.qun.activity.chat

import android.view.animation.Animation

internal class ChatFragmentUnReadMsgShowListener(private val expected: Animation, private val chatFragment: ChatFragment) : Animation.AnimationListener {


    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation) {
        if (animation == expected) {
            chatFragment.setTipVisibleFrom(true)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
