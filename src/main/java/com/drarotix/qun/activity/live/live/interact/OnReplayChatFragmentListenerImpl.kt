/*
 * Connects the chat fragment's callbacks on the replay screen to ReplayActivity, in the same way
 * as the live version. Each getter returns one listener created once per instance, and most
 * callbacks forward to the course-link presenter, which may be null. There are three differences
 * from the live version. The content layout is looked up by id on every keyboard event. Closing
 * the keyboard refreshes no pause prompt. Selecting a tab is also forwarded to a note fragment
 * when the activity can supply one.
 */
package com.drarotix.qun.activity.live.live.interact

import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.chat.listener.ITabContent
import com.drarotix.qun.activity.live.chat.listener.OnChatFragmentListener
import com.drarotix.qun.activity.live.widget.LearnContentLayout
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard
import com.drarotix.qun.activity.room.note.INoteFragment
import com.drarotix.qun.activity.room.replay.ReplayActivity

class OnReplayChatFragmentListenerImpl(private val activity: ReplayActivity) : OnChatFragmentListener {

    /**
     * Written by the keyboard callbacks and read through isKeyboardVisible; false until a pop
     * event arrives.
     */
    private var keyboardVisible = false


    /**
     * This getter appears before the property it returns, which is fine. Kotlin runs all property
     * initializers during construction, and this method is only called afterwards.
     */
    override fun getRepairLayoutVisibilityListener(): OnRepairLayoutVisibilityListener? {
        return repairLayoutVisibilityListener
    }

    override fun isKeyboardVisible(): Boolean {
        return keyboardVisible
    }

    private val resizeListener = object : SoftKeyboardSizeWatchLayout.OnResizeListener {

        override fun onSoftPop(keyboardHeight: Int) {
            keyboardVisible = true
            // The layout is fetched with findViewById on each event instead of through an activity
            // getter; the view with id layout_content must be present in the replay layout.
            activity.findViewById<LearnContentLayout>(R.id.layout_content).setEnableScroll(false)
            activity.getCourseLinkPresenter()?.onKeyboardVisibleChanged(true)
        }

        override fun onSoftClose() {
            keyboardVisible = false
            // Scrolling comes back on close, the counterpart of the disable call in onSoftPop.
            activity.findViewById<LearnContentLayout>(R.id.layout_content).setEnableScroll(true)
            activity.getCourseLinkPresenter()?.onKeyboardVisibleChanged(false)
        }
    }

    override fun getResizeListener(): SoftKeyboardSizeWatchLayout.OnResizeListener? {
        return resizeListener
    }

    private val clickCourseBagListener = object : LiveXhsEmoticonsKeyBoard.OnClickCourseBagListener {
        override fun onClickCourseBag(view: View?) {
            activity.getCourseLinkPresenter()?.showCourseBag()
        }
    }

    override fun getClickCourseBagListener(): LiveXhsEmoticonsKeyBoard.OnClickCourseBagListener? {
        return clickCourseBagListener
    }

    private val tabPageChangeListener = object : FragmentPagerControl.OnTabPageChangeListener {

        override fun onPageSelected(firstInit: Boolean) {
            // The activity's declared type is ReplayActivity, so this check tests at runtime
            // whether it also implements ITabContent; if not, the selection is ignored.
            if (activity is ITabContent) {
                // The slot is fixed at index 4. If the fragment there is not an INoteFragment (or
                // is null), the is check fails and nothing is called.
                val data = activity.getTabFragment(4)
                if (data is INoteFragment) {
                    data.onTabSelected(firstInit)
                }
            }
        }

        override fun onPageChanged(firstInit: Boolean) {
            // As on the live screen, page changes go to the presenter with firstInit unchanged.
            activity.getCourseLinkPresenter()?.onTabPageChanged(firstInit)
        }
    }

    override fun getTabPageChangeListener(): FragmentPagerControl.OnTabPageChangeListener? {
        return tabPageChangeListener
    }

    private val repairLayoutVisibilityListener = object : OnRepairLayoutVisibilityListener {
        override fun onRepairLayoutShow() {
            activity.getCourseLinkPresenter()?.setRepairLayoutVisible(true)
        }

        override fun onRepairLayoutHide() {
            activity.getCourseLinkPresenter()?.setRepairLayoutVisible(false)
        }

    }

    /**
     * Null push data is passed straight through, so the presenter decides how to handle it.
     */
    private val playPushListener = object : CourseLinkWindowContract.OnPlayPushListener {
        override fun onPlayPush(data: CourseData?) {
            activity.getCourseLinkPresenter()?.playPush(data)
        }

    }

    override fun getPlayPushListener(): CourseLinkWindowContract.OnPlayPushListener? {
        return playPushListener
    }

    private val mOnGrabCourseListener = object : CourseLinkWindowContract.OnGrabCourseListener {
    }

    private val onFuncKeyBoardListenerInner = object : FuncLayout.OnFuncKeyBoardListener {

        // Opening the function panel marks the keyboard as visible, both for isKeyboardVisible and
        // for the presenter.
        override fun onFuncPop() {
            keyboardVisible = true
            activity.getCourseLinkPresenter()?.onKeyboardVisibleChanged(true)
        }

        override fun onFuncClose() {

        }
    }
}
