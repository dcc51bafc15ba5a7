/*
 * Reacts to each completed chat load, either by deferring to the scroll runnable or by acting on
 * the current selection state. After that, it starts the next history load if one is pending.
 */
package com.drarotix.qun.activity.chat

import android.os.SystemClock

internal class ChatFragmentOnLoadFinishedLsn(private val chatFragment: ChatFragment) : ChatFragment.OnLoadFinishedLsn {
    private var retryCount = -1
    private var lastLoadTime = -1L
    override fun onLoadFinished() {
        var hasWork = false
        // While a load is pending, or within 500 ms of the last history request, the selection
        // state is set to -1 and scrolling goes through the scroll runnable.
        if (chatFragment.isLoading() ||
            SystemClock.elapsedRealtime() - lastLoadTime <= 500L
        ) {
            chatFragment.getCurrentSelection().setState(-1)
            val mgr = chatFragment.getSendMgr()
            if ((mgr?.getListSize() ?: 0) > 0) {
                chatFragment.getScrollRunnable().run()
            } else {
                // Removing the callback first keeps only one delayed copy of the runnable queued
                // when completions arrive in quick succession.
                chatFragment.recyclerCtx?.recyclerView?.removeCallbacks(chatFragment.getScrollRunnable())
                chatFragment.recyclerCtx?.recyclerView?.postDelayed(
                    chatFragment.getScrollRunnable(),
                    500L
                )
            }
            hasWork = true
        }
        if (!hasWork) {
            when (chatFragment.getCurrentSelection().getState()) {
                0 -> {
                    chatFragment.recyclerCtx?.notifyDataChanged()
                }

                1 -> {
                    chatFragment.getScrollRunnable().run()
                }

                2 -> {
                    chatFragment.recyclerCtx?.notifyDataChanged()
                    // The scroll and the handler message run only when retryCount exceeds 1. The
                    // state returns to 0 either way.
                    if (retryCount > 1) {
                        chatFragment.recyclerCtx?.scrollToPosition(retryCount)
                        chatFragment.getHandler()!!.sendMessage(
                            chatFragment.getHandler()!!.obtainMessage(
                                23, retryCount - 1
                            )
                        )
                    }
                    chatFragment.recyclerCtx?.saveScrollPosition()
                    chatFragment.getCurrentSelection().setState(0)
                }

                3 -> {
                    chatFragment.recyclerCtx?.notifyDataChanged()
                    chatFragment.getCurrentSelection().setState(0)
                }
            }
        }

        // The timestamp is taken before the history request, so a completion that arrives within
        // the next 500 ms takes the first branch.
        if (chatFragment.isLoading()) {
            lastLoadTime = SystemClock.elapsedRealtime()
            chatFragment.invokeLoadChatHistory( )
            chatFragment.setLoading(false)
        }
    }

}
