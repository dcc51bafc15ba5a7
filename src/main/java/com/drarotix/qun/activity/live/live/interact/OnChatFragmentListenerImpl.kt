/*
 * Connects the chat fragment's callbacks on the live screen to LiveActivity. Each getter returns
 * one listener object, created once per instance, and most callbacks forward their event to the
 * activity's course-link presenter. When that presenter is absent, the safe calls drop the event
 * without error. The resize listener is the only part that writes keyboardVisible, which
 * isKeyboardVisible then reports. It also blocks scrolling of the content layout while the soft
 * keyboard is up and allows it again when the keyboard closes.
 */
package com.drarotix.qun.activity.live.live.interact

import android.view.View
import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.chat.listener.OnChatFragmentListener
import com.drarotix.qun.activity.live.live.LiveActivity
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard

/**
 * Holds the activity for its whole life, and every listener below reads presenters from it at
 * event time rather than caching them.
 */
class OnChatFragmentListenerImpl(private val activity: LiveActivity) : OnChatFragmentListener {

    /**
     * Starts false, so the keyboard counts as hidden until the first onSoftPop arrives.
     */
    private var keyboardVisible = false

    override fun isKeyboardVisible(): Boolean {
        return keyboardVisible
    }

    private val resizeListener = object : SoftKeyboardSizeWatchLayout.OnResizeListener {

        override fun onSoftPop(keyboardHeight: Int) {
            keyboardVisible = true
            // Turns off scrolling of the content layout while typing; onSoftClose turns it back
            // on, so the two calls must stay paired.
            activity.getContentLayout().setEnableScroll(false)
            // The presenter may be null, so this notification is optional and skipped when there
            // is no course-link window.
            activity.getCourseLinkPresenter()?.onKeyboardVisibleChanged(true)
        }

        override fun onSoftClose() {
            keyboardVisible = false
            activity.getContentLayout().setEnableScroll(true)
            // Unlike the course-link presenter, the pause-prompt presenter must exist by the time
            // the keyboard closes, because the !! throws if it is null.
            activity.getPausePromptPresenter()!!.refresh()
            activity.getCourseLinkPresenter()?.onKeyboardVisibleChanged(false)
        }
    }

    override fun getResizeListener(): SoftKeyboardSizeWatchLayout.OnResizeListener? {
        return resizeListener
    }

    /**
     * The button tap is forwarded to the course-link presenter to open the course bag; the View
     * argument is ignored.
     */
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
        }

        // The firstInit flag is passed through unchanged, so the presenter can tell the first tab
        // setup apart from later switches.
        override fun onPageChanged(firstInit: Boolean) {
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

    override fun getRepairLayoutVisibilityListener(): OnRepairLayoutVisibilityListener? {
        return repairLayoutVisibilityListener
    }

    /**
     * Push data may be null and is handed to the presenter as-is, so any null check happens there.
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

        override fun onFuncPop() {
            keyboardVisible = false
            activity.getCourseLinkPresenter()?.onKeyboardVisibleChanged(true)
        }

        override fun onFuncClose() {

        }
    }
}
