/*
 * Presents the major speaker's device panel and wires it to the interact room. init registers for
 * EventBus events on the main thread, and release tears the room down through RoomOpener before
 * unregistering. Room actions and actor-list changes are passed to RoomOpener, and board slice
 * sizes are passed to the view. The panel is visible only while a handout is current and the state
 * is enabled. Only a major speaker joins the interact channel, either when a lesson-start event
 * arrives or when a live lesson ends.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.controller.IHandoutPage
import com.drarotix.qun.activity.live.live.controller.LiveHandoutListDialog
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.utils.BoardViewSizePresenter
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.model.RoomUser
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.supplier.MajorDeviceSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MajorDevicePresenterImpl(
    private val activity: BaseActivity,
    params: MajorDeviceParams,
    private val view: AudioSpeakerControlContract.IView,
    private val handoutPage: IHandoutPage,
) : AudioSpeakerControlContract.IPresenter {

    private val model = MajorDeviceModel(params)

    private val roomOpener = RoomOpener(activity, model, this)

    /**
     * The channel is built from the course and chapter ids, e.g. courseId 5 and chapterId 7 give
     * "xnw-5-interact-7".
     */
    private val channelId = "xnw-" + model.bean.courseId + "-interact-" + model.bean.chapterId

    override fun init() {
        EventBusUtils.register(this)
    }

    override fun release() {
        roomOpener.destroyRoom()
        EventBusUtils.unregister(this)
    }

    override fun start() {
        reset()
    }

    override fun toggleHandout() {
        // An existing dialog under the "handout_list" tag is reused so that only one is shown;
        // only a newly created dialog gets the change callback below.
        val dlg = activity.supportFragmentManager.findFragmentByTag("handout_list") as LiveHandoutListDialog?
            ?: LiveHandoutListDialog.newInstance(model.bean, object : LiveHandoutListDialog.IHandoutChanged {
                override fun onHandoutChanged(handout: Handout) {
                    handoutPage.onHandoutShown(handout)
                    // Marking the handout current before start() lets reset() pass true to
                    // applySpeakerState, so the panel becomes visible.
                    model.isCurrentHandout = true
                    start()
                }
            })
        dlg.show(activity.supportFragmentManager, "handout_list")
    }

    override fun exitActivity(errCode: Int, errMsg: String) {
        // The exit action is posted only while the interact state is active.
        if (RoomInteractStateSupplier.isActiveState()) {
            EventBusUtils.post(RoomAction(10, "device.exit"))
        }
        val text = activity.getString(R.string.str_interact_room_failed)
        // A non-empty message is appended to the code, e.g. 3 and "timeout" give "3, timeout",
        // while an empty message gives just "3"; OK then closes the activity.
        val msg = String.format(text, if (errMsg.isNotEmpty()) "$errCode, $errMsg" else errCode.toString())
        MyAlertDialog.Builder(activity)
            .setMessage(msg)
            .setNeutralButton(R.string.str_ok) { _, _ -> activity.finish() }
            .create()
            .show()
    }

    override fun finishLesson() {
        // Only the major speaker of this dataId joins, so other devices ignore lesson-start
        // events.
        if (MajorDeviceSupplier.isMajorSpeaker(model.dataId)) {
            roomOpener.joinRoom(channelId)
        }
    }

    override fun onLessonEnded() {
        // Status 0 hides the panel and status 1 makes the major speaker join again; any other
        // status does nothing.
        when (model.bean.live_status) {
            0 -> {
                applySpeakerState(false)
            }
            1 -> {
                if (MajorDeviceSupplier.isMajorSpeaker(model.dataId)) {
                    retryJoin()
                }
            }
        }
    }

    override fun reset() {
        applySpeakerState(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: AudioLessonStartFlag) {
        finishLesson()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RoomUser) {
        pushActorVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RoomAction) {
        roomOpener.onRoomAction(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: BoardViewSizePresenter.SliceSize) {
        view.setHandoutSize(flag.width, flag.height)
    }

    private fun retryJoin() {
        finishLesson()
    }

    private fun applySpeakerState(enabled: Boolean) {
        // Both flags must hold: reset() with isCurrentHandout still false keeps the panel hidden.
        view.updateVisibility(enabled && model.isCurrentHandout)
    }

    private fun pushActorVideo() {
        roomOpener.onUserListChanged(ActorVideoDataSource.getSmallList())
    }
}
