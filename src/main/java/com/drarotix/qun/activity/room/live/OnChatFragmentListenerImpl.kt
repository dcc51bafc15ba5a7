/*
 * Turns the chat fragment's keyboard, course-bag, course-push, tab and repair-layout events into
 * calls on the live room's callback. Each listener is built once per instance, and each getter
 * returns that same object every time. The resize listener owns the keyboardVisible flag that
 * isKeyboardShown reports. It also switches content scrolling and the course-link window's
 * temporary hiding together. Every presenter call uses a safe call, so a room without a
 * course-link or pause presenter just skips that step.
 */
package com.drarotix.qun.activity.room.live

import android.view.View

import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.chat.listener.OnChatFragmentListener
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.widget.LearnContentLayout
import com.drarotix.qun.activity.live.widget.LiveContentLayout
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard
import com.drarotix.qun.activity.room.live.livedata.PausePromptContract

/**
 * activity supplies contentLayout, pausePresenter and the course-link presenter; all are looked up
 * on each event rather than cached, so every call sees whatever the callback holds at that moment.
 */
class OnChatFragmentListenerImpl(private val activity: LiveExtensionEnvironment.ICallback) : OnChatFragmentListener {

    /**
     * Starts false and is only set true by onSoftPop, so before any resize event isKeyboardShown
     * reports the keyboard as hidden.
     */
    private var keyboardVisible: Boolean = false

    private val resizeListener: SoftKeyboardSizeWatchLayout.OnResizeListener = object : SoftKeyboardSizeWatchLayout.OnResizeListener {
        override fun onSoftClose() {
            keyboardVisible = false
            // Only the two known content layout types get scrolling re-enabled; any other layout
            // is left as it is, while the pause and course-link steps below still run.
            if (activity.contentLayout is LiveContentLayout) {
                (activity.contentLayout as LiveContentLayout).setEnableScroll(true)
            } else if (activity.contentLayout is LearnContentLayout) {
                (activity.contentLayout as LearnContentLayout).setEnableScroll(true)
            }

            // The pause presenter is refreshed only on close; onSoftPop never touches it.
            activity.pausePresenter?.refresh()
            activity.getCourseLinkWindowPresenter()?.setTemporaryHidden(false)
        }

        override fun onSoftPop(height: Int) {
            keyboardVisible = true
            // Scrolling is locked and the course-link window hidden while the keyboard is up;
            // onSoftClose reverses both steps.
            if (activity.contentLayout is LiveContentLayout) {
                (activity.contentLayout as LiveContentLayout).setEnableScroll(false)
            } else if (activity.contentLayout is LearnContentLayout) {
                (activity.contentLayout as LearnContentLayout).setEnableScroll(false)
            }
            activity.getCourseLinkWindowPresenter()?.setTemporaryHidden(true)
        }
    }

    private val funcKeyBoardListener = object : FuncLayout.OnFuncKeyBoardListener {
        override fun onFuncPop() {
            keyboardVisible = false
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

        }
    }

    /**
     * Hides the course-link window while the repair layout is shown and unhides it on hide, using
     * the same setTemporaryHidden calls as the keyboard path.
     */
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

    /**
     * Reads the flag written by the object from getResizeListener, so it stays false unless that
     * object is registered and receives events.
     */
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
