/*
 * Receives live-room push messages, drops those for other classes, and routes the rest through a
 * Handler on the main looper so every handler runs on the UI thread. onPush queues chat and board
 * payloads with a 50 ms delay and control payloads at once, then passes the whole message to
 * dispatchP2pPush, which parses a Payload and queues P2P work under its own codes. handleMessage
 * switches on the message code and calls the chat, board, control, exam or P2P handlers. These
 * handlers update shared supplier singletons, such as InteractApplySupplier's student page,
 * RoomChatSetSupplier and InteractNeRoomSupplier, and then ask the presenters to redraw. release
 * should be called when the room closes, to stop activity reporting, drop queued messages and
 * unregister the star launcher.
 */
package com.drarotix.qun.activity.room.live.push

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.LiveChatFragmentUtils
import com.drarotix.qun.activity.live.chat.LiveChatPractiseCardListFragment
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.chat.listener.ITabContent
import com.drarotix.qun.activity.live.chat.model.DisableChatDisplayFlag
import com.drarotix.qun.activity.live.contract.CastTvContract
import com.drarotix.qun.activity.live.live.ILiveRoomView
import com.drarotix.qun.activity.live.live.IVideoControl
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.SpeakerConfig
import com.drarotix.qun.activity.live.live.controller.LandscapeBottomButtonController
import com.drarotix.qun.activity.live.live.livedata.LearnDeviceLiveData
import com.drarotix.qun.activity.live.live.report.SpeakerReporter
import com.drarotix.qun.activity.live.live.report.StudentReporter
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.Payload
import com.drarotix.qun.activity.live.model.isCurrentPush
import com.drarotix.qun.activity.live.model.pull.LivePushUtil
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.live.utils.StartReportActiveUtil
import com.drarotix.qun.activity.live.widget.LearnContentLayout
import com.drarotix.qun.activity.live.widget.LiveContentLayout
import com.drarotix.qun.activity.room.interact.constant.TeacherInterActState
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.live.interact.util.LavaNotifyUtils
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.view.CompereStateBarContract
import com.drarotix.qun.activity.room.interact.view.HandUpContract
import com.drarotix.qun.activity.room.interact.view.HostStateBarContract
import com.drarotix.qun.activity.room.interact.view.StateBarContract
import com.drarotix.qun.activity.room.live.LiveStudentsFragment
import com.drarotix.qun.activity.room.live.livedata.LiveFinishManager
import com.drarotix.qun.activity.room.replay.board.IBoardFragmentController
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.InteractLayoutSupplier
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.DeviceUuidUtils
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.push.PushStarManager
import com.drarotix.qun.engine.push.StarLauncher
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.view.common.MyAlertDialog
import org.json.JSONException
import org.json.JSONObject

/**
 * 负责直播间的推送消息分发和处理
 */
class LivePushManager(
    private val activity: BaseActivity,
    model: EnterClassModel,
    private val isOther: LearnDeviceLiveData,
    private val liveRoomView: ILiveRoomView?,
    private val pushAction: IPushAction?,
    private val mTestCardUtil: LiveQuestionUtil,
    private val mChatManager: LiveChatManagerBase,
    private val mPlayPresenter: IVideoControl,
    private val mLiveMediaController: LiveMediaController,
    private val bottomButtonController: LandscapeBottomButtonController?,
    private val castPresenter: CastTvContract.ICastPresenter?,
    private val hostStateBarPresenter: HostStateBarContract.IPresenter?,
    private val compereStateBarPresenter: CompereStateBarContract.IPresenter?,
    private val actorListHandler: ActorListEventHandler?,
    private val stateBarPresenter: StateBarContract.IPresenter?,
    private val speakerConfig: SpeakerConfig?,
    private val boardController: IBoardFragmentController?,
    private val liveContentLayout: LiveContentLayout,
    private val handUpPresenter: HandUpContract.IPresenter?,
    private val livePositionGetter: IGetLivePosition?,
) {

    companion object {
        /**
         * Writes to both logcat and the SdLogUtils log file, but only while SdLogUtils reports
         * logging as enabled; otherwise the text is discarded.
         */
        fun logDebug(text: String) {
            if (SdLogUtils.isLogEnabled()) {
                Log.d("LivePushManager", text)
                SdLogUtils.writeLog("LivePushManager", "\r\n $text")
            }
        }

        /**
         * Reads the global RoomCompereSupplier flag rather than classModel.isCompere; handleLeave
         * uses it to decide whether the apply list is maintained.
         */
        private fun isCompereRoom(): Boolean {
            return RoomCompereSupplier.isCompere
        }
    }

    /**
     * Mutable model shared by every handler; handleControlPush writes startTime into it when a
     * start_live arrives before a start time is known.
     */
    private var classModel: EnterClassModel = model
    /**
     * Built once from the model given at construction; release unregisters it.
     */
    private val starLauncher = StarLauncher(activity, this.classModel)
    private val reportActiveUtil = StartReportActiveUtil(activity)
    /**
     * Every queued push message lands here on the main thread. The callback returns
     * handleMessage's result, which is false, so Handler falls through to its own handleMessage,
     * which does nothing on a plain Handler.
     */
    private val pushHandler: Handler = Handler(Looper.getMainLooper()) { msg ->
        handleMessage(msg)
    }

    init {
        // Activity reporting starts as soon as the manager exists; it stops on a finishing control
        // message or in release.
        reportActiveUtil.start()
    }

    /**
     * Decides whether a control message ends the live; a true result makes handleControlPush tear
     * down playback and skip all other handling.
     */
    private val finishManager = LiveFinishManager(activity, this.classModel)

    /**
     * Confirm action of the learn-method dialog; it only calls resumePush and ignores the dialog
     * and button arguments.
     */
    private fun onLeaveConfirmed(dialog: DialogInterface, which: Int) {
        pushAction?.resumePush()
    }

    /**
     * 上报发言状态
     * @param payload 消息负载
     */
    private fun reportSpeaker(payload: Payload?) {
        // Wraps the current model in a new EnterClassBean for every report; a null payload is
        // passed through unchanged.
        SpeakerReporter.reportInteract(activity, EnterClassBean(this.classModel), payload)
    }

    /**
     * 消息针对本人时上报学生互动状态
     * @param payload 消息负载
     */
    private fun reportStudent(payload: Payload?) {
        // Reports only messages that name the logged-in user as suid; a null payload or another
        // user's suid is ignored.
        if (payload == null) return
        if (payload.suid != OnlineData.getUid()) return

        StudentReporter.reportHostInteract(activity, EnterClassBean(this.classModel), payload)
    }

    /**
     * 处理举手开关变化
     * @param jsonObject 消息JSON
     */
    private fun handleSwitchHandup(jsonObject: JSONObject) {
        // The supplier is updated first so isHandUp reads the new value; when hand-up was just
        // switched off, a teacher or compere re-requests interaction status.
        InteractNeRoomSupplier.updateHandUp(jsonObject)
        if (!InteractNeRoomSupplier.isHandUp() && (this.classModel.isTeacher || RoomCompereSupplier.isCompere)) {
            actorListHandler?.requestInteractStatus()
        }
    }

    /**
     * 处理学习方式变化
     * @param jsonObject 消息JSON
     */
    private fun handleLearnMethodChange(jsonObject: JSONObject) {
        // optInt yields 0 for a missing key, so a message without learn_method still shows the
        // dialog when the current method is non-zero (e.g. current 2, key absent → 0 != 2 →
        // dialog).
        if (jsonObject.optInt("learn_method") != this.classModel.learnMethod) {
            showLearnMethodDialog()
        }
    }

    /**
     * 通知互动状态栏刷新申请列表
     */
    private fun refreshApplyList() {
        // The host bar receives the current liveUsers list itself, while the compere bar reloads
        // its own data.
        hostStateBarPresenter?.onUsersChanged(InteractApplySupplier.getStudentPage().liveUsers)
        compereStateBarPresenter?.refresh()
    }

    /**
     * 处理切换房间
     * @param jsonObject 消息JSON
     */
    private fun handleSwitchRoom(jsonObject: JSONObject) {
        // Mutates the shared room object in place; mode is always overwritten (0 when absent), but
        // roomid only when non-empty, so a missing id keeps the old room id.
        val room = InteractNeRoomSupplier.getRoom()
        val type = jsonObject.optInt("mode")
        room.type = type
        val roomId = jsonObject.optString("roomid")
        if (roomId.isNotEmpty()) {
            room.roomId = roomId
        }
    }

    /**
     * 处理用户进入互动（上麦等）
     * @param jsonObject 消息JSON
     */
    private fun handleEnterInteract(jsonObject: JSONObject) {
        // Only compere and teacher clients keep the apply list, so other roles ignore the message
        // entirely.
        if (!this.classModel.isCompere && !this.classModel.isTeacher) {
            return
        }

        // Status 0 removes the user and 1–3 insert or update; any other value leaves the list
        // alone. A 1–3 message with no user object, or one that yields no bean, returns before
        // showPushMessage.
        val interactStatus = jsonObject.optInt("interact_status")
        when (interactStatus) {
            0 -> {
                val userSuid = jsonObject.optString("suid")
                InteractApplySupplier.getStudentPage().removeUser(userSuid)
                refreshApplyList()
            }

            1, 2, 3 -> {
                val userJson = jsonObject.optJSONObject("user") ?: return
                val bean = LiveUserBean.createForAction(userJson, interactStatus) ?: return
                InteractApplySupplier.getStudentPage().upsertUser(bean)
                refreshApplyList()
            }
        }

        LivePushUtils.showPushMessage(jsonObject)
    }

    /**
     * 处理主持人发起的互动操作
     * @param jsonObject 消息JSON
     */
    private fun handleHostInteract(jsonObject: JSONObject) {
        // interact_type 1 posts an InviteType and upserts the user, and 2 posts and removes. Type
        // 3 removes the applicant and announces the join, and also refreshes the extension
        // fragment. Types 4 and 5 both announce, but 4 upserts while 5 removes. Other values, a
        // missing user object or a null bean change nothing.
        val interactType = jsonObject.optInt("interact_type")
        when {
            interactType == 1 -> {
                val userSuid = jsonObject.optString("suid")
                val userJson = jsonObject.optJSONObject("user")
                if (userJson != null) {
                    val bean = LiveUserBean.createForProgress(userJson, interactType)
                    if (bean != null) {
                        val type = InviteType(userSuid, interactType)
                        // The InviteType event is posted before the list changes, so subscribers
                        // run before the state bars are refreshed.
                        EventBusUtils.post(type)
                        InteractApplySupplier.getStudentPage().upsertUser(bean)
                        refreshApplyList()
                    }
                }
            }

            interactType == 2 -> {
                val userSuid = jsonObject.optString("suid")
                val type = InviteType(userSuid, interactType)
                EventBusUtils.post(type)
                InteractApplySupplier.getStudentPage().removeUser(userSuid)
                refreshApplyList()
            }

            interactType == 3 -> {
                val userSuid = jsonObject.optString("suid")
                val userJson = jsonObject.optJSONObject("user")
                if (userJson != null) {
                    val bean = LiveUserBean.createForProgress(userJson, interactType)
                    if (bean != null) {
                        bean.inviteType = InviteType(userSuid, interactType)
                        // Removal uses the parsed bean's userId, not the suid field of the
                        // message.
                        InteractApplySupplier.getStudentPage().removeUser(bean.userId)
                        notifyUserInteract(bean)
                        notifyExtensionFragment()
                    }
                }
            }

            interactType == 4 || interactType == 5 -> {
                val userSuid = jsonObject.optString("suid")
                val userJson = jsonObject.optJSONObject("user")
                if (userJson != null) {
                    val bean = LiveUserBean.createForProgress(userJson, interactType)
                    if (bean != null) {
                        bean.inviteType = InviteType(userSuid, interactType)
                        if (5 == interactType) {
                            InteractApplySupplier.getStudentPage().removeUser(bean.userId)
                        } else {
                            InteractApplySupplier.getStudentPage().upsertUser(bean)
                        }
                        notifyUserInteract(bean)
                    }
                }
            }
        }
    }

    /**
     * 发送关闭推流成功消息
     */
    private fun sendClosePushSuccess() {
        // Tells the server that this client gave up its push stream, identified by group, course,
        // chapter and token; apply_push_stream calls it just before finishing the activity.
        val builder = ApiEnqueue.Builder("/v1/live/close_push_stream_success")
        builder.addLong("qid", this.classModel.qunId)
        builder.addLong("course_id", this.classModel.courseId)
        builder.addLong("chapter_id", this.classModel.chapterId)
        builder.addString("token", this.classModel.token)

        ApiWorkflow.request(activity, builder)
    }

    /**
     * 显示强制退出对话框
     */
    private fun showQuitDialog() {
        // Playback is stopped before the dialog appears, so media ends while the notice is shown.
        mPlayPresenter.stop()

        val builder = MyAlertDialog.Builder(activity)
        builder.setMessage(R.string.qztc_str)
        // Outside touches cannot dismiss the dialog; the positive button has no listener and only
        // dismisses, and the dismiss listener then closes the room.
        builder.setCanceledOnTouchOutside(false)
        builder.setOnDismissListener { dialog ->
            onQuitDialogDismiss(dialog)
        }

        builder.setPositiveButton(R.string.i_know, null)
        builder.create().show()
    }

    private fun onQuitDialogDismiss(dialog: DialogInterface) {
        // The activity is closed with RESULT_OK after the forced-quit dialog is dismissed.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * @param raw 原始消息
     * @param jsonObject JSON消息
     */
    fun onPush(raw: String, jsonObject: JSONObject) {
        // Once the live has ended every push is ignored, including P2P messages.
        if (LiveStatusSupplier.isLiveEnded()) {
            return
        }
        try {
            // Messages without a payload object, or whose payload belongs to another class, stop
            // here before PushStarManager sees the raw text.
            val payload = jsonObject.optJSONObject("payload") ?: return
            if (isNotCurrentPush(payload)) {
                return
            }

            PushStarManager.onPush(raw)

            val type = jsonObject.optString("type", "")
            when (type) {
                "chat" -> {
                    // Chat and board messages wait 50 ms, while control messages are queued with
                    // no delay. A control message arriving in the same instant can therefore run
                    // before a chat or board message that arrived just before it.
                    val chatMsg = pushHandler.obtainMessage(1)
                    chatMsg.obj = payload
                    pushHandler.sendMessageDelayed(chatMsg, 50)
                }

                "board" -> {
                    val boardMsg = pushHandler.obtainMessage(2)
                    boardMsg.obj = payload
                    pushHandler.sendMessageDelayed(boardMsg, 50)
                }

                "control" -> {
                    val controlMsg = pushHandler.obtainMessage(4, payload)
                    pushHandler.sendMessage(controlMsg)
                }
            }

            // Runs for every outer type, chat and board included; dispatchP2pPush itself queues
            // work only for control and p2p.
            dispatchP2pPush(jsonObject, payload)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Carries the inner payload JSON and its parsed Payload together through Message.obj, for
     * codes 21 and 22.
     */
    private data class P2pMessage(val jsonObject: JSONObject, val payload: Payload?)

    /**
     * 判断是否与当前课程无关
     * @param payload 消息负载
     * @return true表示无关
     */
    private fun isNotCurrentPush(payload: JSONObject): Boolean {
        return !this.classModel.isCurrentPush(payload)
    }

    /**
     * 通知用户交互事件
     * @param bean 用户信息
     */
    private fun notifyUserInteract(bean: LiveUserBean) {
        // Sent for host_interact types 3, 4 and 5: the host bar gets the user, and the compere bar
        // reloads.
        hostStateBarPresenter?.onUserJoined(bean)
        compereStateBarPresenter?.refresh()
    }

    /**
     * 分发P2P消息
     * @param payload 完整推送消息
     * @param payloadJson 消息负载
     */
    private fun dispatchP2pPush(payload: JSONObject, payloadJson: JSONObject) {
        // Here payload is the whole message and payloadJson its inner payload; the type comes from
        // the outer message, but handlers receive the inner JSON.
        val p2pType = payload.optString("type", "")
        if (LivePushUtil.isRightRoom(payloadJson, this.classModel)) return

        // The inner payload is parsed once here and shared by the reporters called from both P2P
        // handlers.
        val bean = Xson().fromJsonClass(payloadJson.toString(), Payload::class.java)
        when (p2pType) {
            "control" -> {
                // Codes 21 and 22 are queued without delay, after any control message already
                // queued by onPush for the same push.
                val control = pushHandler.obtainMessage(21, P2pMessage(payloadJson, bean))
                pushHandler.sendMessage(control)
            }

            "p2p" -> {
                val p2p = pushHandler.obtainMessage(22, P2pMessage(payloadJson, bean))
                pushHandler.sendMessage(p2p)
            }
        }
    }

    /**
     * 处理P2P互动控制消息
     * @param jsonObject 消息JSON
     * @param bean 消息负载
     */
    private fun handleP2pInteract(jsonObject: JSONObject, bean: Payload?) {
        // This type is the inner payload's type (student_interact, host_interact or mute), not the
        // outer control/p2p type; interact_type defaults to 0.
        val type = jsonObject.optString("type", "")
        val interactType = jsonObject.optInt("interact_type")
        when (type) {
            "student_interact" -> {
                // For type 1, a teacher forwards the notification to the student named by suid,
                // while host_interact forwards it to the class host's uid.
                if (interactType == 1 && this.classModel.isTeacher) {
                    LavaNotifyUtils.sendP2pNotify(jsonObject.optLong("suid"), jsonObject, this.classModel.qunId)
                }
                reportSpeaker(bean)
            }

            "host_interact" -> {
                if (interactType == 1) {
                    LavaNotifyUtils.sendP2pNotify(this.classModel.host.uid, jsonObject, this.classModel.qunId)
                }
                reportStudent(bean)
            }

            "mute" -> {
                updateMuteState(
                    SJ.getLong(jsonObject, "suid"),
                    SJ.getBoolean(jsonObject, "status")
                )
            }
        }
    }

    /**
     * 更新申请列表中对应用户的静音状态
     * @param suid 用户id
     * @param status 静音状态
     */
    private fun updateMuteState(suid: Long, status: Boolean) {
        // Linear scan comparing the string form of suid; only the first match is updated, and with
        // no match nothing changes but the state bars are still refreshed.
        for (bean in InteractApplySupplier.getStudentPage().liveUsers) {
            if (bean.userId == suid.toString()) {
                bean.muted = status
                break
            }
        }

        actorListHandler?.refreshStateBars()
    }

    /**
     * P2P UI控制
     * @param jsonObject 消息JSON
     */
    private fun handleP2pInteractUi(jsonObject: JSONObject, bean: Payload?) {
        // The UI-side counterpart for p2p messages: it refreshes connecting and duration views
        // instead of sending notifications, and reports the same way.
        val type = jsonObject.optString("type", "")
        when (type) {
            "student_interact" -> {
                mLiveMediaController.stateBarController?.updateConnectingView()
                reportSpeaker(bean)
            }

            "host_interact" -> {
                hostStateBarPresenter?.onDurationChanged(SJ.getLong(jsonObject, "suid"))
                reportStudent(bean)
            }

            "mute" -> {
                updateMuteState(
                    SJ.getLong(jsonObject, "suid"),
                    SJ.getBoolean(jsonObject, "status")
                )
            }
        }
    }

    /**
     * 消息处理核心方法
     * @param msg 消息
     * @return true表示消息已处理
     */
    private fun handleMessage(msg: Message): Boolean {
        // Codes: 1 chat, 2 board, 3 show exam, 4 control, 11 deferred start_live, 21 P2P control,
        // 22 P2P message; unknown codes are ignored.
        when (msg.what) {
            // 聊天
            1 -> handleChatPush(msg.obj as JSONObject)
            // 板书
            2 -> handleBoardPush(msg.obj as JSONObject)
            // 控制
            4 -> handleControlPush(msg.obj as JSONObject)
            // 显示随堂测
            3 -> {
                val data = msg.obj as ChatExamData
                logDebug("PUSH_SHOW_EXAM ${data.examUrl}")

                // Master and compere clients never show the in-class exam.
                if (this.classModel.isMaster || RoomCompereSupplier.isCompere) {
                    return false
                }
                var busy = false
                // When the chat fragment is showing a course link, the exam is dropped, not
                // retried later.
                if (activity is ITabContent) {
                    val fragment = activity.createFragment(1)
                    if (fragment is LiveChatFragment) {
                        if (fragment.isCourseLinkShowing) {
                            busy = true
                        }
                    }
                }

                if (!busy) {
                    mTestCardUtil.showExam(data, true)
                }
            }

            // P2P控制
            21 -> {
                val p2pMessage = msg.obj as P2pMessage
                handleP2pInteract(p2pMessage.jsonObject, p2pMessage.payload)
            }

            // P2P消息
            22 -> {
                val p2pMessage = msg.obj as P2pMessage
                handleP2pInteractUi(p2pMessage.jsonObject, p2pMessage.payload)
            }

            // 延迟处理的 start_live 控制消息
            11 -> handleControlPush(msg.obj as JSONObject)
        }
        return false
    }

    /**
     * 处理板书推送
     * @param jsonObject 消息JSON
     */
    private fun handleBoardPush(jsonObject: JSONObject) {
        // main_board and main_video only switch the live state view; every other board object goes
        // through the page-pause check below.
        val drawObject = DrawObject.parsePush(jsonObject)
        val type = drawObject.getType()

        if ("main_board" == type) {
            liveRoomView?.showLiveState(false)
        } else if ("main_video" == type) {
            liveRoomView?.showLiveState(true)
        } else {
            val seq = SJ.getLong(jsonObject, "seq")

            // Pauses page reversal for an object in state 1 unless a teacher is in lesson, the
            // board is not stale and seq differs from the recorded history seq; e.g. a student
            // always reaches the state check.
            if (!this.classModel.isInLesson() || !this.classModel.isTeacher
                || RoomBoardSupplier.isStale() || seq == RoomBoardSupplier.getSeqHistory()
            ) {
                val state = boardController?.getObjectState(drawObject)
                if (state == 1) {
                    mLiveMediaController.pauseReversePage()
                }
            }

            // A handout object re-enables page reversal, whatever the pause check above decided.
            if ("handout".equals(drawObject.getType())) {
                mLiveMediaController.updateReversePageState(true)
            }
        }
    }

    /**
     * 处理聊天消息
     * @param jsonObject 消息JSON
     */
    private fun handleChatPush(jsonObject: JSONObject) {
        // Question messages become ChatExamData and are queued as code 3. Non-AI courses always
        // queue them, and AI courses only inside the time window below.
        if (LiveQuestionUtil.isQuestionMessage(jsonObject)) {
            val data = ChatExamData()
            ChatExamData.parseEx(data, jsonObject, null)

            if (this.classModel.isAiCourse()) {  // 仅AI课程判断题目是否与当前播放时间匹配
                val livePos = livePositionGetter?.getLivePositionProvider()?.getLivePosition()
                val currentPos = livePos ?: 0L
                // Seconds from now to the question's replay time, truncated toward zero: replayMs
                // 95_000 at position 100_000 gives −5, so it is shown. 89_000 gives −11 and
                // 100_500 gives 0, so neither is shown. With no position provider the position is
                // 0.
                val duration = (data.replayMs - currentPos) / 1000
                if (duration in -10 until 0) {
                    val msg = pushHandler.obtainMessage(3, data)
                    pushHandler.sendMessage(msg)
                }
            } else {
                val msg = pushHandler.obtainMessage(3, data)
                pushHandler.sendMessage(msg)
            }
        }

        // Every chat message, including questions, updates the unread badge and reaches the chat
        // manager.
        bottomButtonController?.updateChatUnread(jsonObject)

        mChatManager.onExtraMessage(jsonObject)
    }

    /**
     * 处理控制消息
     * @param jsonObject 消息JSON
     */
    private fun handleControlPush(jsonObject: JSONObject) {
        if (LivePushUtil.isRightRoom(jsonObject, this.classModel)) {
            return
        }

        logDebug("onPushControl $jsonObject")
        // Captured before finishManager or start_live handling can change the status; status 4 is
        // treated as paused.
        val pausing = this.classModel.liveStatus == 4
        // A finishing message pauses and stops playback, leaves the channel and stops reporting,
        // then returns before any presenter below sees the message.
        if (finishManager.onPushControl(jsonObject)) {
            // 结束直播的时候停止推送
            mPlayPresenter.pause()
            mPlayPresenter.stop()
            NeChannelManager.leaveLastRoom()
            reportActiveUtil.stop()
            return
        }

        speakerConfig?.handleMessage(jsonObject)

        var doRefresh = false
        when (jsonObject.optString("type", "")) {
            "start_live" -> {
                val currentLiveStatus = this.classModel.liveStatus
                if (pausing) {
                    logDebug("onPushControl start_live resumeLesson ")
                    pushAction?.resumePush()
                } else {
                    // The start time is taken from start_time or ts only when it is still unset,
                    // so a deferred re-run keeps the first value.
                    if (this.classModel.startTime == 0L) {
                        this.classModel.startTime = SJ.getLongByKeys(jsonObject, "start_time", "ts")
                    }
                    // Waits until three seconds after the start: startTime 1_000_000 with server
                    // time 1_001_000 gives 2000 ms. A record lesson then re-queues the same JSON
                    // as code 11 and returns, skipping the presenters below. When the message runs
                    // again, the delay is no longer positive and pushing starts.
                    val delay = this.classModel.startTime + 3000 - OnlineData.getServerMillis()
                    logDebug("onPushControl start_live millis=$delay")
                    if (this.classModel.isRecordLesson() && delay > 0) {
                        val startLiveMsg = pushHandler.obtainMessage(11)
                        startLiveMsg.obj = jsonObject
                        pushHandler.sendMessageDelayed(startLiveMsg, delay)
                        return
                    }
                    pushAction?.startPush()
                }
                castPresenter?.refreshCastState()
                handleLearnMethodChange(jsonObject)
                actorListHandler?.requestInteractStatus()
            }

            "pause_live" -> {
                // Pausing the live empties the whole shared apply list before the state bars
                // redraw.
                InteractApplySupplier.getStudentPage().liveUsers.clear()
                actorListHandler?.refreshStateBars()
                pushAction?.stopPush()
            }

            "reward" -> {
                // 打赏
                val setting = SJ.getJSONObject(
                    SJ.getJSONObject(
                        SJ.getJSONObject(
                            jsonObject,
                            "reward"
                        ), "reward_setting"
                    ), "setting"
                )
                // The flag sits at reward.reward_setting.setting; it is posted only when
                // disable_chat_display is present, and defaults to 0 if it is unreadable.
                if (T.isNonEmptyJsonObject(setting) && setting!!.has("disable_chat_display")) {
                    val flag = SJ.getInt(setting, "disable_chat_display", 0)
                    EventBusUtils.post(DisableChatDisplayFlag(flag))
                }
            }

            "forced_leave" -> handleForcedLeave(jsonObject)
            "student_interact" -> {
                actorListHandler?.handleInteractMessage(
                    jsonObject,
                    LiveStudentsFragment.findFragment(activity)
                )
            }

            "host_interact" -> {
                castPresenter?.onInteractMessage(jsonObject)
                // The cast presenter sees every host_interact, but the apply list changes only for
                // compere or teacher clients.
                if (this.classModel.isCompere || this.classModel.isTeacher) {
                    handleHostInteract(jsonObject)
                }
            }

            "crash_interact" -> {
                actorListHandler?.removeBySuid(jsonObject)
            }

            "enter_interact" -> handleEnterInteract(jsonObject)
            "snap_up_success", "start_snap_up" -> doRefresh = true
            "switch_handup" -> handleSwitchHandup(jsonObject)
            "switch_room" -> handleSwitchRoom(jsonObject)
            "chat_answer" -> {
                LiveChatPractiseCardListFragment.updatePractiseCard(
                    activity,
                    this.classModel,
                    jsonObject
                )
                handleChatAnswer(jsonObject)
            }

            "chat_enable" -> {
                // The chat switch is both sent to the chat manager and stored globally for later
                // readers.
                mChatManager.dispatchCommandState(true)
                RoomChatSetSupplier.isEnableChat = true
            }

            "chat_disable" -> {
                mChatManager.dispatchCommandState(false)
                RoomChatSetSupplier.isEnableChat = false
            }

            "apply_push_stream" -> {
                // 其他设备推流时离开房间
                val pushUuid = SJ.optString(jsonObject, "push_uuid")
                // uuidDiff is true only when push_uuid is present and differs from this device.
                // The room is left unless from_device is "app" and uuidDiff is false: "web" always
                // leaves, and "app" with another uuid leaves.
                val uuidDiff =
                    if (pushUuid.isNotEmpty()) pushUuid != DeviceUuidUtils.getDeviceUuid(Xnw.getApp()) else false
                val from = SJ.optString(jsonObject, "from_device")
                if (!(from == "app" && !uuidDiff)) {
                    sendClosePushSuccess()
                    activity.finish()
                    // The event is posted after finish has been requested, so subscribers can
                    // react to the forced leave.
                    EventBusUtils.post(ForcedLeaveFlag())
                }
            }

            "leave" -> {
                // 仅AI课程直播模式处理人数变化
                if (this.classModel.isAiCourse() && this.classModel.isLiveMode) {
                    // Only AI live courses track member ids; a missing or non-positive id is
                    // ignored, and the chat list is refreshed after the change.
                    val userObj = SJ.getJSONObject(jsonObject, "user")
                    if (T.isNonEmptyJsonObject(userObj)) {
                        SJ.getLong(userObj, "id")
                            .takeIf { it > 0 }
                            ?.let { uid ->
                                InteractApplySupplier.getStudentPage().removeUserId(uid)
                                (activity as? ITabContent)
                                    ?.createFragment(1)
                                    ?.let { it as? LiveChatFragment }
                                    ?.refreshChatList(true)
                            }
                    }
                }
                // Runs for every leave message, whether or not the AI block above applied.
                handleLeave(jsonObject)
            }

            "enter" -> {
                // 仅AI课程直播模式处理人数变化
                if (this.classModel.isAiCourse() && this.classModel.isLiveMode) {
                    val userObj = SJ.getJSONObject(jsonObject, "user")
                    if (T.isNonEmptyJsonObject(userObj)) {
                        SJ.getLong(userObj, "id")
                            .takeIf { it > 0 }
                            ?.let { uid ->
                                InteractApplySupplier.getStudentPage().addUserId(uid)
                                (activity as? ITabContent)
                                    ?.createFragment(1)
                                    ?.let { it as? LiveChatFragment }
                                    ?.refreshChatList(true)
                            }
                    }
                }
            }
        }

        // 刷新界面
        if (doRefresh) {
            // Only snap-up messages reach this branch: the course-link presenter gets the message
            // first, then the chat fragment is refreshed.
            if (activity is CourseLinkWindowContract.IGetPresenter) {
                activity.getCourseLinkWindowPresenter()?.onPushMessage(jsonObject)
            }
            activity.runOnUiThread { this.refreshChatUi() }
        }

        // 通知状态栏处理消息
        compereStateBarPresenter?.handleMessage(jsonObject)
        // Every control message that was neither finishing nor deferred is offered to all of these
        // listeners in this order.
        InteractLayoutSupplier.onPush(jsonObject)
        stateBarPresenter?.onMessage(jsonObject)
        handUpPresenter?.handleMessage(jsonObject)

        mPlayPresenter.handleJson(jsonObject)
        // Fragment slot 3 receives the message only when it implements OnLivePushListener.
        if (activity is ITabContent) {
            val fragment = activity.createFragment(3)
            if (fragment is OnLivePushListener) {
                fragment.onLivePush(jsonObject)
            }
        }
    }

    /**
     * 强制退出处理
     * @param jsonObject 消息JSON
     */
    private fun handleForcedLeave(jsonObject: JSONObject) {
        // Without a token, nothing here applies and isOther is not updated.
        if (TextUtils.isEmpty(this.classModel.token)) return

        val tokenList = jsonObject.optJSONArray("token_list")
        // A non-empty token_list that lacks this client's token means forced quit; an absent or
        // empty list skips this check.
        if (Macro.isNotEmpty(tokenList)) {
            // 当前 token 不在 token_list 中时强制退出
            var listed = false
            for (i in 0 until tokenList!!.length()) {
                if (this.classModel.token == tokenList.optString(i)) {
                    listed = true
                    break
                }
            }
            if (!listed) {
                showQuitDialog()
                return
            }
        }

        // An absent token_video_list keeps matched true, so isOther becomes false. A present list
        // without the token, including an empty one, sets isOther to true.
        val tokenVideoList = jsonObject.optJSONArray("token_video_list")
        var matched = true
        if (tokenVideoList != null) {
            matched = false
            for (i in 0 until tokenVideoList.length()) {
                if (this.classModel.token == tokenVideoList.optString(i)) {
                    matched = true
                    break
                }
            }
        }
        isOther.setValue(!matched)
    }

    /**
     * 处理离开房间消息
     * @param jsonObject 消息JSON
     */
    private fun handleLeave(jsonObject: JSONObject) {
        val userObj = jsonObject.optJSONObject("user")
        // The user id is read through the keys gid and id from the user object.
        val suid = SJ.getLongByKeys(
            userObj,
            "gid",
            "id"
        )
        // Own leave messages are ignored, and only compere-room or teacher clients update the
        // list. State 10 is posted only when a user was actually removed.
        if (suid != this.classModel.userBean.id && (isCompereRoom() || this.classModel.isTeacher)) {
            if (InteractApplySupplier.getStudentPage().removeUser(suid.toString())) {
                EventBusUtils.post(TeacherInterActState(10))
            }
        }
    }

    /**
     * 处理随堂测结果
     * @param jsonObject 消息JSON
     */
    private fun handleChatAnswer(jsonObject: JSONObject) {
        // Uses fragment slot 1 of the injected content layout rather than the activity's
        // createFragment; only teacher or master clients get the unread question.
        val fragment = liveContentLayout.getFragment(1)
        if (fragment is LiveChatFragment) {
            if (this.classModel.isTeacher || this.classModel.isMaster) {
                fragment.addUnreadQuestion(jsonObject)
            }
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Stops reporting, drops every pending message (including a deferred start_live), then
        // unregisters the star launcher.
        reportActiveUtil.stop()
        pushHandler.removeCallbacksAndMessages(null)
        starLauncher.unregister()
    }

    /**
     * 通知扩展 Fragment 更新数据
     */
    private fun notifyExtensionFragment() {
        // The activity must implement ICallback; any other activity throws ClassCastException
        // here.
        val callback = activity as LiveExtensionEnvironment.ICallback
        val groupView = callback.contentLayout
        // Both layout types keep the extension fragment in slot 3; any other content layout skips
        // the refresh.
        val fragment: Fragment? = when (groupView) {
            is LiveContentLayout -> groupView.getFragment(3)
            is LearnContentLayout -> groupView.getFragment(3)
            else -> null
        }

        if (fragment is ILiveSubFragment) {
            fragment.refresh()
        }
    }

    private fun refreshChatUi() {
        LiveChatFragmentUtils.refreshChatFragment(activity)
    }

    private fun showLearnMethodDialog() {
        val builder = MyAlertDialog.Builder(activity)
        // Cancel only closes the dialog; OK routes to onLeaveConfirmed, which calls resumePush.
        builder.setMessage(R.string.str_qhzbmstc)
        builder.setNegativeButton(R.string.str_cancel, null)
        builder.setPositiveButton(R.string.str_ok) { dialog, which ->
            onLeaveConfirmed(dialog, which)
        }
        builder.create().show()
    }
}
