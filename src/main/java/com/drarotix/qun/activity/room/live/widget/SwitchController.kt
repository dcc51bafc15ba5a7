/*
 * Chooses one of two presenters when it is built, based on the room's model, and forwards every
 * IPresenter call to it, so callers do not know which button layout is active. The view is looked
 * up by id in the activity, so the activity content must already contain switcher_controller_view
 * when this object is constructed.
 */
package com.drarotix.qun.activity.room.live.widget

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier

class SwitchController(private val activity: BaseActivity, roomId: Int, callback: SwitcherContract.ICallBack) : SwitcherContract.IPresenter {
    private val presenter: SwitcherContract.IPresenter
    private val iView = activity.findViewById<SwitcherControllerView>(R.id.switcher_controller_view)

    init {
        val roomModel = RoomDataSupplier.getModel(roomId)
        // The mic presenter is used only when a model exists, isTeacher is true and the room is
        // audio live. A missing model, or a teacher in a non-audio room, gets the normal
        // presenter.
        presenter = if (roomModel?.isTeacher == true && roomModel.isAudioLive()) {
            SwitcherMicPresenterImpl(iView, callback)
        } else {
            SwitcherNormalPresenterImpl(iView, callback)
        }
    }

    override fun setSoundState(soundOn: Boolean) {
        presenter.setSoundState(soundOn)
    }

    override fun setMicState(micOn: Boolean) {
        presenter.setMicState(micOn)
    }

    override fun setMiddleVisible(visible: Boolean) {
        presenter.setMiddleVisible(visible)
    }

    override fun setRightVisible(visible: Boolean) {
        presenter.setRightVisible(visible)
    }
}
