/*
 * Contract between the pause prompt presenter and its view: the presenter decides text, enablement
 * and visibility, and the view only renders them.
 */
package com.drarotix.qun.activity.room.live.livedata

import com.drarotix.qun.activity.room.live.IEnvironment

class PausePromptContract {
    interface IPresenter {
        fun refresh()
        fun onScreenChanged(landscape: Boolean)
        fun bindEnvironment(env: IEnvironment)
    }

    interface IView {
        // 显示文案
        fun setText(resId: Int)

        fun setEnable(enable: Boolean)

        // 设置可见性
        fun setVisibility(visible: Boolean)
    }
}
