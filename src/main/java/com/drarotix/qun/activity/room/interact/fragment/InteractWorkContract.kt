/*
 * Groups the presenter, view and callback interfaces of the interactive work screen;
 * setSwitchValue has a default body that forwards to SwitcherValues.setShown.
 */
package com.drarotix.qun.activity.room.interact.fragment

import com.drarotix.qun.activity.room.live.livedata.SwitcherValues

class InteractWorkContract {
    interface IPresenter {
        fun start3()
        fun reset()
        fun setSwitchValue(value: Boolean) {
            SwitcherValues.setShown(value)
        }
    }

    interface IView {
        fun isTop(): Boolean
        fun setTop(top: Boolean)
        fun changeCamera()
    }

    interface ICallback {
    }
}
