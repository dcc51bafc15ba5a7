/*
 * Retries scrolling the chat list to the bottom while the send manager's list is empty, using the
 * fragment's page index as the retry counter.
 */
package com.drarotix.qun.activity.chat

internal class ChatFragmentDelayScrollToBottomRunnable(
    private val chatFragment: ChatFragment
) : Runnable {
    override fun run() {
        // Once the counter exceeds 5, it is reset to 0 and no further retry is posted, which ends
        // the loop.
        if (chatFragment.getPageIndex() > 5) {
            chatFragment.setPageIndex(0)
        } else {
            chatFragment.recyclerCtx?.notifyDataChanged()
            chatFragment.recyclerCtx?.scrollToBottom()
            chatFragment.recyclerCtx?.saveScrollPosition()

            chatFragment.getCurrentSelection().setState(0)

            val left = chatFragment.getSendMgr()
            val size = left?.getListSize() ?: 0
            if (size <= 0) {
                // Retry later while the send list is still empty
                val index = chatFragment.getPageIndex()
                chatFragment.setPageIndex(index + 1)
                val ctx = chatFragment.recyclerCtx?: return
                ctx.recyclerView?.postDelayed(this, 500L)
            }
        }
    }
}
