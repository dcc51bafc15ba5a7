/*
 * Hides the chat fragment's header when the one expected animation ends. Other animations reported
 * to this listener are ignored, as are the start and repeat callbacks.
 */
package com.drarotix.qun.activity.chat

import android.view.View
import android.view.animation.Animation

internal class ChatFragmentToastAnimateListener(private val expected: Animation, private val chatFragment: ChatFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation) {
        if (animation == expected) {
            chatFragment.getHeaderLayoutOf()?.setVisibility(View.GONE)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
