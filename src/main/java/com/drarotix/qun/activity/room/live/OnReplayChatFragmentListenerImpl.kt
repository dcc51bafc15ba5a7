/*
 * Replay-room counterpart of the live chat listener: it turns chat-fragment events into calls on
 * ReplayActivity. It hides the course-link window and locks content scrolling while the soft
 * keyboard is up. Unlike the live version, it looks up the content view by id on each resize event
 * and treats it as a LearnContentLayout. It also drives note visibility from tab page changes.
 * Getters return single instances created with the object, and keyboardVisible is written by the
 * resize listener and read through isKeyboardShown.
 */
package com.drarotix.qun.activity.room.live

import android.view.View

import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.chat.listener.OnChatFragmentListener
import com.drarotix.qun.activity.live.widget.LearnContentLayout
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard
import com.drarotix.qun.activity.room.note.INoteFragment
import com.drarotix.qun.activity.room.replay.ReplayActivity

/**
 * Each callback reaches through this activity for views, presenters and fragments at the time of
 * the event.
 */
class OnReplayChatFragmentListenerImpl(private val activity: ReplayActivity) : OnChatFragmentListener {

    private var keyboardVisible: Boolean = false

    private val resizeListener: SoftKeyboardSizeWatchLayout.OnResizeListener = object : SoftKeyboardSizeWatchLayout.OnResizeListener {
        override fun onSoftClose() {
            keyboardVisible = false
            // The view is fetched on every event rather than cached, so a replaced layout_content
            // is picked up; scrolling is restored here and locked again in onSoftPop.
            activity.findViewById<LearnContentLayout>(R.id.layout_content).setEnableScroll(true)
            activity.getCourseLinkWindowPresenter()?.setTemporaryHidden(false)
        }

        override fun onSoftPop(height: Int) {
            keyboardVisible = true
            activity.findViewById<LearnContentLayout>(R.id.layout_content).setEnableScroll(false)
            // Hiding the course-link window on pop and unhiding it on close keeps the two in step;
            // the repair-layout listener below uses the same pair of calls.
            activity.getCourseLinkWindowPresenter()?.setTemporaryHidden(true)
        }
    }

    private val funcKeyBoardListener = object : FuncLayout.OnFuncKeyBoardListener {
        override fun onFuncPop() {
            keyboardVisible = true
            activity.getCourseLinkWindowPresenter()?.setTemporaryHidden(true)
        }

        override fun onFuncClose() {

        }
    }

    private val clickCourseBagListener = object : LiveXhsEmoticonsKeyBoard.OnClickCourseBagListener {
        override fun onCourseBagClick(v: View) {
            activity.getCourseLinkWindowPresenter()?.onCourseBagClick()
        }
    }

    private val playPushListener = object : CourseLinkWindowContract.OnPlayPushListener {
        override fun onCoursePlay(data: CourseData?) {
            activity.getCourseLinkWindowPresenter()?.showCourse(data)
        }
    }

    private val grabCourseListener = object : CourseLinkWindowContract.OnGrabCourseListener {

    }

    private val tabPageChangeListener = object : FragmentPagerControl.OnTabPageChangeListener {
        override fun onTabPageChanged(isSlidingUp: Boolean) {
            // createFragment(4) runs on every tab change; note visibility is only set when the
            // result implements INoteFragment, otherwise the event has no effect.
            val noteFragment = activity.createFragment(4)
            // isSlidingUp is passed straight through, so true is handed to setNoteVisible as true
            // and false as false.
            if (noteFragment is INoteFragment) noteFragment.setNoteVisible(isSlidingUp)
        }
    }

    private val repairLayoutVisibilityListener = object : OnRepairLayoutVisibilityListener {
        override fun show() {
            activity.getCourseLinkWindowPresenter()?.setTemporaryHidden(true)
        }

        override fun hide() {
            activity.getCourseLinkWindowPresenter()?.setTemporaryHidden(false)
        }
    }

    override fun getResizeListener(): SoftKeyboardSizeWatchLayout.OnResizeListener {
        return resizeListener
    }

    override fun isKeyboardShown(): Boolean {
        return keyboardVisible
    }

    override fun getCourseBagClickListener(): LiveXhsEmoticonsKeyBoard.OnClickCourseBagListener {
        return clickCourseBagListener
    }

    override fun getPlayPushListener(): CourseLinkWindowContract.OnPlayPushListener {
        return playPushListener
    }

    override fun getTabPageChangeListener(): FragmentPagerControl.OnTabPageChangeListener {
        return tabPageChangeListener
    }

    override fun getRepairLayoutVisibilityListener(): OnRepairLayoutVisibilityListener {
        return repairLayoutVisibilityListener
    }
}
