/*
 * Pairs the view and presenter roles for the point list screen: PointFragment implements IView and
 * calls the IPresenter it is given. User actions go into IPresenter, and the presenter answers
 * through IView with lists, toasts, menus and dialogs.
 */
package com.drarotix.qun.activity.room.point.point

import com.drarotix.qun.activity.room.point.data.JumpPoint
import com.drarotix.qun.activity.room.point.data.PauseAction
import com.drarotix.qun.activity.room.point.data.Second

class PointFragmentContract {
    interface IView {
        fun showSeconds(list: List<Second>)

        fun showStopNotice()

        fun showTimeRangeNotice()

        fun showSkipConfirm(jumpPoint: JumpPoint)

        /**
         * millis is in milliseconds; the fragment divides by 1000 before opening the dialog.
         */
        fun showSelectProgress(item: Any, millis: Long)

        fun dismissSelectProgress()

        fun showJumpNotice()

        fun showFirstEnter()

        fun updateJumpButton(start: Boolean)

        fun showSliceNotice()

        fun showEditMenu(item: Any)

        fun showEndNotice()

        fun showCancelNotice()

        fun showSecondJumpNotice()

        fun showPauseNotice()

        fun showRunningNotice()

        fun showDelayNotice()

        fun showAllPauseNotice()

        fun showPlayNotice()

        fun showPauseMenu(pauseAction: PauseAction)
    }

    interface IPresenter {
        fun test()

        fun openSlice()

        fun jump()

        /**
         * Receives whole seconds, because the fragment divides the dialog's progress by 1000
         * first.
         */
        fun setProgress(seconds: Int, item: Any)

        fun jumpToPoint(point: JumpPoint)

        fun pause()

        fun skipPoint(point: JumpPoint)

        /**
         * Takes the raw id, whereas deleteItem takes the menu item itself, of any type.
         */
        fun deletePoint(pointId: Long)

        fun deleteItem(item: Any)

        fun refresh()

        /**
         * The fragment calls start when its view is created and after either bus event, and calls
         * refresh on each resume.
         */
        fun start()

        fun finishPoint()

        fun startPauseAction(action: PauseAction)

        fun updateCountDown(pauseAction: PauseAction, countDownSecond: String)

        fun isPlaying(): Boolean
    }
}
