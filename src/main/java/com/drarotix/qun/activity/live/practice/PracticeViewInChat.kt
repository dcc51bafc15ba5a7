/*
 * Adapts the practice view contract onto the live chat fragment, so practice items are shown
 * inside the chat list rather than in a panel of their own. Most visibility and empty-state calls
 * do nothing here. Index, hide and refresh calls become scrolls or refreshes of the fragment. The
 * teacher and student panels differ only in the first flag passed when the list adapter is
 * rebuilt.
 */
package com.drarotix.qun.activity.live.practice

import android.view.View
import com.drarotix.qun.activity.live.chat.IGetFragment
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier

class PracticeViewInChat(private val fragment: LiveChatFragment) : PracticeContract.IView {

    override fun getView(): View? = null

    override val fragmentHolder: IGetFragment
        get() = fragment

    /**
     * Null when the fragment has no context yet or its activity does not implement the chat
     * listener.
     */
    override fun getChatListener(): OnChatFragmentInteractionListener? =
        fragment.fragmentContext?.baseActivity as? OnChatFragmentInteractionListener

    /**
     * Always reports visible, and the setter below ignores its argument.
     */
    override fun isPractiseVisible(): Boolean = true

    override fun setPractiseVisible(visible: Boolean) {}

    override fun setCurrentIndex(currentIndex: Int) {
        // Unlike scrollToPosition, this scrolls to the exact index it is given.
        fragment.scrollToPosition(currentIndex)
    }

    // The index is ignored: the chat list always scrolls to its end
    override fun scrollToPosition(index: Int) {
        fragment.scrollToBottom()
    }

    override fun showNoPractise() {}

    override fun showPractiseList() {}

    override fun hidePractise() {
        // Hiding leaves the list in place and only scrolls it to the end.
        fragment.scrollToBottom()
    }

    override fun showNotInLesson() {}

    override fun showTeacherPanel() {
        // The mode flag is read from RoomChatSetSupplier at call time, so a change there takes
        // effect on the next panel switch.
        fragment.setListAdapter(true, RoomChatSetSupplier.chatMode_old == 2)
    }

    override fun showStudentPanel() {
        fragment.setListAdapter(false, RoomChatSetSupplier.chatMode_old == 2)
    }

    override fun showEmptyTeacher() {}

    override fun notifyDataChanged() {
        fragment.refreshUi()
    }
}
