/*
 * Drives the handout view. Board slice sizes arrive on the main thread through the event bus and
 * resize the view. A tagged list dialog lets the user pick a handout, which is passed to the page
 * before the view is shown again. The view is visible only while the modeler is active. init
 * registers for events and release unregisters, and both start and reset end in
 * applyHandoutState(true).
 */
package com.drarotix.qun.activity.room.live.handoutcontrol

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.controller.IHandoutPage
import com.drarotix.qun.activity.live.live.controller.LiveHandoutListDialog
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.utils.BoardViewSizePresenter
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HandoutPresenterImpl(
    private val activity: BaseActivity,
    params: HandoutParams,
    private val view: HandoutContract.IView,
    private val handoutPage: IHandoutPage
) :
    HandoutContract.IPresenter {

    private val modeler: HandoutModeler = HandoutModeler(params)

    private fun applyHandoutState(show: Boolean) {
        // With show false the view always hides, and with true it follows isActive.
        view.updateVisibility(show && modeler.isActive)
    }

    override fun release() {
        EventBusUtils.unregister(this)
    }

    override fun start(){
        reset()
    }

    override fun toggleHandout() {
        // A dialog already attached under the tag is reused, otherwise a new one is built, so the
        // callback below is only wired into a newly built dialog.
        val handoutDialog =
            activity.supportFragmentManager.findFragmentByTag("handout_list") as LiveHandoutListDialog?
                ?: LiveHandoutListDialog.newInstance(modeler.bean, object :
                    LiveHandoutListDialog.IHandoutChanged {
                    override fun onHandoutChanged(handout: Handout) {
                        // 刷新当前handout
                        handoutPage.onHandoutShown(handout)
                        // Set before start() so that the re-show makes the view visible.
                        modeler.isActive = true
                        start()
                    }
                })
        handoutDialog.show(activity.supportFragmentManager, "handout_list")
    }

    override fun init() {
        EventBusUtils.register(this)
    }

    override fun reset() {
        applyHandoutState(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: BoardViewSizePresenter.SliceSize) {
        view.setHandoutSize(flag.width, flag.height)
    }
}
