/*
 * Defines the view, presenter and callback roles of the switcher bar. A presenter wires IView's
 * back, left, middle and right slots to ICallBack methods and relabels the slots when the host
 * reports state changes. The default bodies in ICallBack let hosts implement only the actions
 * their layout uses.
 */
package com.drarotix.qun.activity.room.live.widget

import android.view.View
import com.drarotix.qun.activity.room.interact.screen.ScreenShareUtil

class SwitcherContract {

    interface IView {
        /**
         * Text and icon are resource ids; the view passes them to setText and to the start-side
         * compound drawable.
         */
        fun setLeftButton(text: Int, icon: Int)
        fun setRightButton(text: Int, icon: Int)
        fun setMiddleButton(text: Int, icon: Int)

        fun setBackClickListener(listener: View.OnClickListener)
        fun setLeftClickListener(listener: View.OnClickListener)
        fun setMiddleClickListener(listener: View.OnClickListener)
        fun setRightClickListener(listener: View.OnClickListener)

        fun setRightVisibility(visible: Boolean)
        fun setMiddleVisibility(visible: Boolean)
    }

    interface IPresenter {
        fun setSoundState(soundOn: Boolean)
        // 设置麦克风状态
        fun setMicState(micOn: Boolean)

        fun setMiddleVisible(visible: Boolean)
        fun setRightVisible(visible: Boolean)
    }

    interface ICallBack {
        fun onCameraToggle(visible: Boolean)
        fun onBoardToggle(show: Boolean)
        fun onMoreToggle(show: Boolean)
        fun onSoundToggle(enable: Boolean)
        /**
         * Empty by default; of the two presenters only the mic presenter calls it.
         */
        fun setMicEnabled(enabled: Boolean) {}

        /**
         * Does nothing unless the host overrides it; both presenters call it from the back button.
         */
        fun onBack() {}
        /**
         * The controller's share-screen button: by default toggles screen sharing (start when not
         * sharing, else stop) through ScreenShareUtil.
         */
        fun onOpenSettings() { ScreenShareUtil.postShareFlag() }

        /**
         * By default asks ScreenShareUtil to end screen sharing.
         */
        fun onStopScreenShare() { ScreenShareUtil.stopShare() }
    }
}
