/*
 * Sends one host interaction request about a single user (suid) to /v1/live/host_interact and
 * keeps that user's entry in InteractApplySupplier.applyList in step with it. execute marks the
 * entry's ApplyProgress as started, builds the request from the class identifiers and enqueues it
 * with the base workflow's callback. The UI-thread success handler posts an InviteType event and
 * moves the entry to its success state. The failure handler may show a toast, moves the entry to
 * its failed state and refetches actor status. interactType picks the branch in each of these
 * steps, using the same codes 1 to 5 as InviteType.
 */
package com.drarotix.qun.activity.live.interact

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.live.interact.model.ApplyProgress
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.dialog.IHideProgressAnimation
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.stat.StatBuilderEx
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class HostInteractWorkFlow : ApiWorkflow {
    private lateinit var activity: Activity
    /**
     * Only one of enterModel and enterBean is set, depending on which constructor ran, and
     * buildEnterClassBean relies on that.
     */
    private var enterModel: EnterClassModel? = null
    private var enterBean: EnterClassBean? = null
    /**
     * Action code 1 to 5; any other value still sends the request but matches no progress or event
     * branch.
     */
    private var interactType = -1
    private var suid = ""
    /**
     * Only false changes the request, by adding interact_mode=1; the bean constructor always
     * leaves it true.
     */
    private var interactMode = true
    /**
     * Read only when a hang-up (type 3) succeeds, as the argument to hangUpSuccess.
     */
    private var studentInteract = false

    constructor(activity: Activity, model: EnterClassModel, interactType: Int, suid: String,
                interactMode: Boolean, showProgress: Boolean) : super(if (showProgress) "" else null, false, activity) {
        this.activity = activity
        enterModel = model
        this.interactType = interactType
        this.suid = suid
        this.interactMode = interactMode
    }

    /**
     * Builds from an existing EnterClassBean, always passes an empty string to the base class and
     * keeps interactMode true.
     */
    constructor(activity: Activity, model: EnterClassBean, interactType: Int, suid: String, studentInteract:Boolean = false) : super("", false, activity) {
        this.activity = activity
        enterBean = model
        this.interactType = interactType
        this.suid = suid
        interactMode = true
        this.studentInteract = studentInteract
    }

    /**
     * Linear scan that returns the first apply-list entry with this uid, or null when the user is
     * not listed, in which case every progress update below does nothing.
     */
    private fun findLiveUser(uid: String): LiveUserBean? {
        for (bean in InteractApplySupplier.applyList) {
            if (bean.uid == uid) {
                return bean
            }
        }
        return null
    }

    /**
     * When enterModel is set, each call wraps it in a new EnterClassBean; otherwise enterBean is
     * returned and must be non-null.
     */
    private fun buildEnterClassBean(): EnterClassBean {
        return if (enterModel != null) {
            EnterClassBean(enterModel!!)
        } else enterBean!!
    }

    /**
     * The toast is shown only while liveActivity is non-null, though ToastUtil itself is not given
     * the activity.
     */
    private fun showToast(strId: Int) {
        val activity = liveActivity
        if (activity != null) {
            ToastUtil.show(strId)
        }
    }

    /**
     * Moves the entry to the failed state of the same action that updateProgressBeforeRequest
     * started; unknown types are ignored.
     */
    private fun updateProgressOnFailure(suid: String, type: Int) {
        val bean = findLiveUser(suid) ?: return
        val progress: ApplyProgress = bean.applyProgress
        when (type) {
            1 -> progress.inviteFailed()
            2 -> progress.textInviteFailed()
            3 -> progress.hangUpFailed()
            4 -> progress.rejectFailed()
            5 -> progress.deleteFailed()
        }
    }

    private fun updateProgressBeforeRequest(suid: String, type: Int) {
        val bean = findLiveUser(suid) ?: return
        val progress: ApplyProgress = bean.applyProgress
        when (type) {
            1 -> progress.startInvite()
            2 -> progress.startTextInvite()
            3 -> progress.startHangUp()
            4 -> progress.startReject()
            5 -> progress.startDelete()
        }
    }

    /**
     * Success counterpart of the two methods above; only the hang-up branch passes
     * studentInteract.
     */
    private fun updateProgressOnSuccess(suid: String, type: Int) {
        val bean = findLiveUser(suid) ?: return
        val progress: ApplyProgress = bean.applyProgress
        when (type) {
            1 -> progress.inviteSuccess()
            2 -> progress.textInviteSuccess()
            3 -> progress.hangUpSuccess(studentInteract)
            4 -> progress.rejectSuccess()
            5 -> progress.deleteSuccess()
        }
    }

    override fun execute() {
        super.execute()
        // When the activity reports its progress animation as hidden, this returns after
        // super.execute but before any progress change or request, so nothing is marked as
        // pending.
        if (activity is IHideProgressAnimation && (activity as IHideProgressAnimation).isProgressHidden()) {
            return
        }
        // Marked before enqueueing so the entry shows the pending action; the callbacks below
        // settle it.
        updateProgressBeforeRequest(suid, interactType)
        val builder = ApiEnqueue.Builder("/v1/live/host_interact")
        // With an EnterClassModel each of these four reads builds a separate EnterClassBean, so
        // the fields come from four instances.
        builder.put("qid", buildEnterClassBean().qunId)
        builder.put("course_id", buildEnterClassBean().courseId)
        builder.put("chapter_id", buildEnterClassBean().chapterId)
        builder.putString("token", buildEnterClassBean().token)
        builder.putInt("type", interactType)
        builder.putString("suid", suid)
        // interact_mode is only ever sent as 1, and only when interactMode is false; otherwise the
        // key is omitted.
        if (!interactMode) {
            builder.putInt("interact_mode", 1)
        }
        StatBuilderEx.addStat(liveActivity, builder)
        pushCall(ApiEnqueue.enqueue(builder, mCallback))
    }

    override fun onFailedInUiThread(json: JSONObject, errorCode: Int, errMsg: String) {
        super.onFailedInUiThread(json, errorCode, errMsg)
        // Only a failed hang-up (type 3) shows a toast; other types fail without one, apart from
        // the progress rollback.
        if (3 == interactType) {
            showToast(R.string.str_live_interact_end_fail)
        }
        updateProgressOnFailure(suid, interactType)
        // Requests fresh actor status after every failure, passing liveActivity cast to
        // BaseActivity.
        ActorListEventHandler.fetchStatus(liveActivity as BaseActivity?)
    }

    override fun onSuccessInUiThread(json: JSONObject) {
        super.onSuccessInUiThread(json)
        // Each known type posts InviteType(suid, type) with isStudentInteract left false; type 5
        // first removes suid from InteractApplySupplier and then posts InviteType(suid, 5).
        when (interactType) {
            1 -> {
                EventBusUtils.post(InviteType(suid, 1))
            }
            2 -> {
                EventBusUtils.post(InviteType(suid, 2))
            }
            3 -> {
                EventBusUtils.post(InviteType(suid, 3))
            }
            4 -> {
                EventBusUtils.post(InviteType(suid, 4))
            }
            5 -> {
                InteractApplySupplier.remove(suid)
                EventBusUtils.post(InviteType(suid, 5))
            }
        }
        // Runs after the event is posted and, for type 5, after the removal, so its findLiveUser
        // lookup sees the list as it stands at that point.
        updateProgressOnSuccess(suid, interactType)
    }

}
