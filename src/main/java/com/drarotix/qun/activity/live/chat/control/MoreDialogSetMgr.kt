/*
 * Turns taps in the live-room settings dialog into actions. These are server requests that toggle
 * chat, interaction chat and chapter reward display, local earback audio changes, and screen or
 * fragment calls. A LiveRoomSetDialog gets the handlers through getClickListener. The dialog, chat
 * fragment and auto-replay manager come from an IParam passed to setParam. Each request stores the
 * pre-request flag in its listener's tag, and that listener writes RoomChatSetSupplier or updates
 * the fragment when the server answers.
 */
package com.drarotix.qun.activity.live.chat.control

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Bundle

import com.netease.lava.nertc.sdk.NERtcEx
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.utils.SubQunUtil
import com.drarotix.qun.activity.live.live.controller.LiveRoomSetDialog
import com.drarotix.qun.activity.live.model.LiveChatPageEntity
import com.drarotix.qun.activity.qun.attendance.ClassAttendanceRecordsOnlineActivity
import com.drarotix.qun.activity.room.chat.RoomChatContract
import com.drarotix.qun.activity.room.interact.datasource.SwitchHandupWorkFlow
import com.drarotix.qun.activity.room.subqun.SubQunBean
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.SharePreferenceUtil
import com.drarotix.qun.utils.StartActivityUtils

import org.json.JSONObject

class MoreDialogSetMgr(private val entity: LiveChatPageEntity) {

    /**
     * Null until setParam is called; every use is a safe call, so dialog and fragment actions are
     * skipped until then.
     */
    private var param: IParam? = null

    fun setParam(param: IParam) {
        this.param = param
    }

    private val clickListener: LiveRoomSetDialog.OnClickViewListener = object : LiveRoomSetDialog.OnClickViewListener {

        override fun onChatToggled(isChecked: Boolean) {
            // Returns without action when isTooFastTap reports true; onMuteToggled,
            // onPrivateChatToggled, onSettingsClick and onPanelClick skip this check.
            if (BaseActivityUtils.isTooFastTap()) return
            requestChapterReward()
        }

        override fun onRecordToggled(isChecked: Boolean, buttonTag: Boolean) {
            if (BaseActivityUtils.isTooFastTap()) return
            // With buttonTag false the change goes to the server and the fragment updates only
            // after success; with true the fragment is updated directly and no request is sent.
            if (!buttonTag) {
                setInteractionChat(isChecked)
            } else {
                param?.chatFragment?.setInteractionChat(isChecked)
            }
        }

        override fun onFirstClick() {
            if (BaseActivityUtils.isTooFastTap()) return
            BaseActivityUtils.resetTooFastTimer()
            val bundle = Bundle()
            val bean: SubQunBean? = SubQunUtil.findSubQun(entity.context, entity.getModel())
            // Ids travel as strings; with no matching sub-qun the qid is "0".
            bundle.putString("qid", (bean?.id ?: 0).toString() + "")
            bundle.putString("chapter_id", entity.getModel().chapterId.toString()+ "")
            bundle.putString("course_id", entity.getModel().courseId.toString() + "")
            // isLandScape is only put when true, so in portrait the key is absent rather than
            // false.
            if (entity.context is BaseActivity) {
                if ((entity.context as BaseActivity).isLandScape) {
                    bundle.putBoolean("isLandScape", true)
                }
            }
            StartActivityUtils.startActivityWithBundle(entity.context, bundle, ClassAttendanceRecordsOnlineActivity::class.java)
            param?.setDialog?.dismiss()

        }

        override fun onMuteToggled(isChecked: Boolean) {
            val context = entity.context ?: return
            val objectAudio = context.applicationContext.getSystemService(Context.AUDIO_SERVICE)
            if (objectAudio is AudioManager) {
                // When turned on, the current music-stream volume becomes the earback volume; when
                // off, both calls get 0. Example: volume 7 and isChecked true gives
                // enableEarback(true, 7) and setEarbackVolume(7).
                val streamVolume = objectAudio.getStreamVolume(AudioManager.STREAM_MUSIC)
                NERtcEx.getInstance().enableEarback(isChecked, if (isChecked) streamVolume else 0)
                NERtcEx.getInstance().setEarbackVolume(if (isChecked) streamVolume else 0)
                SharePreferenceUtil.saveLiveMainUidValue(
                    context, entity.getModel().courseId, if (isChecked) 1 else 0
                )
            }
        }

        override fun onClassChatToggled() {
            if (BaseActivityUtils.isTooFastTap()) return
            toggleChat()
        }

        override fun onPrivateChatToggled(isOpen: Boolean) {
            // Acts only for an AI course whose manager is an IModelSource and when an auto-replay
            // manager is present; otherwise the toggle does nothing.
            if (entity.getModel().isAiCourse() && entity.manager is RoomChatContract.IModelSource) {
                if (param?.chatAutoReplay != null) {
                    InteractApplySupplier.getStudentPage().removeUserId(AppUtils.getLoginUid())
                    RoomChatSetSupplier.isChatEnabled = isOpen
                    (entity.manager as RoomChatContract.IModelSource).setPlayPosition(param!!.chatAutoReplay!!.currentPosition)
                    param?.chatFragment?.refreshUi()
                }
            }
        }

        override fun onSettingsClick() {
            param?.chatFragment?.sendPractice()
            param?.setDialog?.dismiss()
        }

        override fun onHandUpToggled() {
            if (BaseActivityUtils.isTooFastTap()) return
            SwitchHandupWorkFlow(
                null,
                entity.context as Activity,
                entity.getModel(),
                null
            ).execute()
        }

        override fun onPanelClick() {
            param?.chatFragment?.selectPhoto()
            param?.setDialog?.dismiss()
        }
    }

    private fun toggleChat() {
        if (entity.context !is Activity) return
        val bean: SubQunBean? = SubQunUtil.findSubQun(entity.context, entity.getModel())
        val isGagged = RoomChatSetSupplier.isEnableChat
        // A found sub-qun's enableChat == 1 decides the endpoint; without one,
        // RoomChatSetSupplier.isEnableChat decides. Example: no sub-qun and isEnableChat true
        // picks disable_chat.
        val isGag = bean?.run { enableChat == 1 } ?: isGagged
        val builder = if(isGag) {
            ApiEnqueue.Builder("/v1/live/disable_chat")
        } else {
            ApiEnqueue.Builder("/v1/live/enable_chat")
        }
        builder.addLong("qid", bean?.id ?: 0)
        builder.addLong("course_id", entity.getModel().courseId)
        builder.addLong("chapter_id", entity.getModel().chapterId)
        builder.addString("token", entity.getModel().token)
        // the listener flips or restores this state depending on the result
        mOnForbidWorkflowListener.tag = RoomChatSetSupplier.isEnableChat
        ApiWorkflow.request(entity.context as Activity, builder, mOnForbidWorkflowListener, true, true, true)
    }

    /**
     * On success isEnableChat becomes the opposite of the stored value (true to false in the
     * example above); on failure it is set back to that value; a non-Boolean tag leaves it
     * untouched.
     */
    private val mOnForbidWorkflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject?) {
            val gag: Boolean = tag as? Boolean ?: return
            RoomChatSetSupplier.isEnableChat = !gag
        }

        override fun onFailedInUiThread(json: JSONObject?, code: Int, msg: String?) {
            val gag: Boolean = tag as? Boolean ?: return
            RoomChatSetSupplier.isEnableChat = gag
        }
    }

    private fun requestChapterReward() {
        if (entity.context !is Activity) return
        val builder = ApiEnqueue.Builder("/v1/live/chapter_reward_display")
        val bean: SubQunBean? = SubQunUtil.findSubQun(entity.context, entity.getModel())
        builder.addLong("qid", bean?.id ?: 0)
        builder.addLong("course_id", entity.getModel().courseId)
        builder.addLong("chapter_id", entity.getModel().chapterId)
        builder.addString("token", entity.getModel().token)
        // Sends the requested new state: currently hidden (isNotShowReward true) sends 0, shown
        // sends 1.
        builder.addInt("disable_chat_display", if (RoomChatSetSupplier.isNotShowReward) 0 else 1)
        chapterRewardListener.tag = RoomChatSetSupplier.isNotShowReward
        ApiWorkflow.request(entity.context as Activity, builder, chapterRewardListener, true, true, true)
    }

    /**
     * One instance serves every call, so tag holds the flag from the latest request. Success flips
     * isNotShowReward and refreshes the chat list even if the tag is not a Boolean; failure
     * restores the flag.
     */
    private val chapterRewardListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject?) {
            (tag as? Boolean)?.let { notShow -> RoomChatSetSupplier.isNotShowReward = !notShow }
            param?.chatFragment?.refreshChatList(false)
        }

        override fun onFailedInUiThread(json: JSONObject?, code: Int, msg: String?) {
            val notShow: Boolean = tag as? Boolean ?: return
            RoomChatSetSupplier.isNotShowReward = notShow
        }

    }
    /**
     * Unlike the other requests, qid here is the model's qunId, not a found sub-qun's id; the
     * fragment is told only after the server accepts.
     */
    fun setInteractionChat(setOpen: Boolean) {
        if (entity.context !is Activity) return

        val builder = if (setOpen) {
            ApiEnqueue.Builder("/v1/live/enable_interaction_chat")
        } else {
            ApiEnqueue.Builder("/v1/live/disable_interaction_chat")
        }
        builder.addLong("qid", entity.getModel().qunId)
        builder.addLong("course_id", entity.getModel().courseId)
        builder.addLong("chapter_id", entity.getModel().chapterId)
        builder.addString("token", entity.getModel().token)
        interactionChatListener.tag = setOpen
        ApiWorkflow.request(entity.context as Activity, builder, interactionChatListener, true, true, true)
    }

    private val interactionChatListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject?) {
            // A missing or non-Boolean tag reads as false, so the fragment is set closed; failures
            // leave the fragment unchanged.
            val setOpen = tag as? Boolean ?: false
            param?.chatFragment?.setInteractionChat(setOpen)
        }

        override fun onFailedInUiThread(json: JSONObject?, code: Int, msg: String?) {
        }
    }

    interface IParam {
        val setDialog: LiveRoomSetDialog?
        val chatFragment: LiveChatFragment?
        val chatAutoReplay: ChatAutoReplayMgr?
    }

    /**
     * Returns the same listener object every time; it reads param when each event fires, so
     * setParam may come before or after this call.
     */
    fun getClickListener(): LiveRoomSetDialog.OnClickViewListener {
        return clickListener
    }
}
