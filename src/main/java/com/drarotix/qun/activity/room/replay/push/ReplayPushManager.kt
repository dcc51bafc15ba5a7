/*
 * Takes live push messages during replay and routes chat and control payloads for the current
 * class to the chat, exam and course-link UI. onPushMessage filters payloads through the model,
 * then posts them to a main-looper handler: chat after 500 ms, control at once. The handler
 * dispatches to onPushChat or handleControl, and onPushChat may post a further exam message. The
 * instance registers itself with PushDataMgr when it is built. release must be called to
 * unregister it, drop pending messages and unregister the star launcher.
 */
package com.drarotix.qun.activity.room.replay.push

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.LiveChatFragmentUtils
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.chat.listener.ITabContent
import com.drarotix.qun.activity.live.chat.model.DisableChatDisplayFlag
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isCurrentPush
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.engine.push.OnPushLiveShowListener
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.engine.push.PushStarManager
import com.drarotix.qun.engine.push.StarLauncher
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils

import org.json.JSONException
import org.json.JSONObject

class ReplayPushManager(private val activity: BaseActivity, private var model: EnterClassModel,
                        private val chatManager: LiveChatManagerBase,
                        private val questionUtil: LiveQuestionUtil?,
                        private val livePositionGetter: IGetLivePosition?,
  ) : OnPushLiveShowListener {
  companion object {
    private const val MESSAGE_PUSH_CHAT = 101
    private const val MESSAGE_PUSH_CHAT_EXAM = 102
    private const val MESSAGE_PUSH_CONTROL = 104
  }
  private val starLauncher = StarLauncher(activity, model)
  //弹幕处理 handler
  private val handler = Handler(Looper.getMainLooper()) { msg ->

    var result = false
    when (msg.what) {
      MESSAGE_PUSH_CONTROL -> handleControl(msg.obj as JSONObject)
      MESSAGE_PUSH_CHAT -> onPushChat(msg.obj as JSONObject)
      // An exam pops up only for a user who is neither master nor compere and whose chat fragment
      // is not showing a course link. An activity that is not an ITabContent counts as not showing
      // one.
      MESSAGE_PUSH_CHAT_EXAM -> {
        val data = msg.obj as ChatExamData
        if (!model.isMaster
                && !RoomCompereSupplier.isCompere &&
                !((activity as? ITabContent)?.createFragment(1)
                        ?.let { it as? LiveChatFragment }?.isCourseLinkShowing ?: false)) {
          questionUtil?.showExam(data, true)
        }
      }
    }
    result
  }

  init {
    PushDataMgr.addLiveShowListener(this)
  }

  private fun isNotCurrentPush(jsonObject: JSONObject): Boolean = !model.isCurrentPush(jsonObject)
  private fun onPushChat(jsonObject: JSONObject) {
    if (LiveQuestionUtil.isQuestionMessage(jsonObject)) {
      val data = ChatExamData()
      ChatExamData.parseEx(data, jsonObject, null)
      // In AI courses a question is shown only when it sits 1 s to just under 11 s behind the live
      // position, because Long division truncates toward zero. For example, replayMs 50000 with
      // position 55000 gives -5 and is shown, while a 500 ms gap gives 0 and is not. Without a
      // position getter the position is 0, so the gap is usually positive and the question is
      // skipped.
      if (model.isAiCourse()) {
        val livePosition = livePositionGetter?.getLivePositionProvider()?.getLivePosition() ?: 0L
        val dur = (data.replayMs - livePosition ) / 1000
        if (-10 <= dur && dur < 0) {
          handler.sendMessage(handler.obtainMessage(MESSAGE_PUSH_CHAT_EXAM, data))
        }
      } else {
        handler.sendMessage(handler.obtainMessage(MESSAGE_PUSH_CHAT_EXAM, data))
      }
    }
    SJ.optString(jsonObject, "content").also {
      PushStarManager.log("ReplayPushManager.onPushChat $it")
    }
    // Every chat payload, question or not, is still passed to the chat manager.
    chatManager.onExtraMessage(jsonObject)
  }
  private fun handleControl(jsonObject: JSONObject) {
    val subType = SJ.getStringByKeys("", jsonObject, "type")
    when(subType){
      "start_snap_up", "snap_up_success" -> {
          (activity as? CourseLinkWindowContract.IGetPresenter)?.getCourseLinkWindowPresenter()?.onPushMessage(jsonObject)
          LiveChatFragmentUtils.refreshChatFragment(activity)
      }
      "reward" -> {
        // The chat-display flag is posted only when reward, reward_setting and setting are each
        // present and non-empty and setting has the key. The value defaults to 0.
        SJ.getJSONObject(jsonObject, "reward")?.let {reward ->
          if(T.isNonEmptyJsonObject(reward)){
            SJ.getJSONObject(reward,"reward_setting")?.let { reward_setting ->
              if(T.isNonEmptyJsonObject(reward_setting)) {
                SJ.getJSONObject(reward_setting, "setting")?.let { setting ->
                  if (T.isNonEmptyJsonObject(setting)) {
                    if(T.isNonEmptyJsonObject(setting)) {
                      if (setting.has("disable_chat_display")) {
                        val disableChatDisplay = SJ.getInt(setting,"disable_chat_display",0)
                        EventBusUtils.post(DisableChatDisplayFlag(disableChatDisplay))
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  fun release() {
    handler.removeCallbacksAndMessages(null)
    starLauncher.unregister()
    PushDataMgr.removeLiveShowListener(this)
  }
  override fun onRawPush(raw: String, json: JSONObject) {
  }

  override fun onPushMessage(raw: String, jsonObject: JSONObject) {
    try {
      // Messages with no payload, or for another push as judged by the model, are dropped before
      // PushStarManager sees them. Types other than chat and control are ignored.
      jsonObject.optJSONObject("payload")?.let { payload ->
        if (isNotCurrentPush(payload)) return
        PushStarManager.onPush(raw)

        when (jsonObject.optString("type", "")) {
          "chat" -> handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_PUSH_CHAT).apply {
            obj = payload
          }, 500)
          "control" -> {
            handler.sendMessage(handler.obtainMessage(MESSAGE_PUSH_CONTROL, payload))
          }
        }
      }
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }
}
