/*
 * Contract between a mic volume view and the presenter that receives its clicks.
 */
package com.drarotix.qun.activity.room.interact.view

class MicVolumeContract {
    interface IPresenter {
        fun onMicClicked()
    }

    interface IView {
        fun setVolumeLevel(level: Int)
        fun setMicActive(active: Boolean)
        fun setMicButtonVisibility(visible: Boolean)
        /**
         * 设置控件样式
         *
         * @param centered true为在小窗口中央
         */
        fun setStyle(centered: Boolean) {}
        fun setPresenter(presenter: IPresenter) {}
    }
}
