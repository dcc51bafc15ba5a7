/*
 * Runs a replay room's chat: received and sent chats live in a ReplayChatProvider, and the list
 * view reads the provider's visible window through getCount and getItem. Chats are fetched by play
 * time through a RequestLimitRunnable on a single-thread text executor. Text messages go to that
 * same executor as one SendChatRunnable each, while photo messages join pendingList and are sent
 * by one shared SendPhotoChatRunnable on a second executor. That runnable can ask for a delayed
 * resend through scheduleSend. Send results come back through sentCallback, which stamps server
 * fields, drops the chat from pendingList, updates the provider and notifies listeners.
 */
package com.drarotix.qun.activity.room.chat.control

import android.app.Activity
import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.live.chat.ReplayChatProvider
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.task.SendChatRunnable
import com.drarotix.qun.activity.live.chat.task.SendPhotoChatRunnable
import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils
import com.drarotix.qun.activity.live.chat.utils.SubQunUtil
import com.drarotix.qun.activity.live.chat.view.XAutoScrollLiveChatRecyclerView
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseListFlag
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseReceiveFlag
import com.drarotix.qun.activity.live.live.reversepage.model.LiveMessageUploadFlag
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.activity.live.model.ChatPhotoData
import com.drarotix.qun.activity.live.model.ChatPhotoThemeEmotionData
import com.drarotix.qun.activity.room.chat.RoomChatContract
import com.drarotix.qun.activity.room.chat.task.RequestLimitRunnable
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors

/**
 * source must be non-null, because the requestRunnable initializer dereferences it with !!, so a
 * null source throws during construction.
 */
class AiChatManager(source: LiveChatManagerBase.ILiveChatManagerDataSource?) : LiveChatManagerBase(source, false), RoomChatContract.IModelSource, RequestLimitRunnable.ICallback {
    companion object {

        /**
         * Used by onExtraMessage to decide whether an incoming message is also posted as a
         * practice item.
         */
        fun isQuestion(payloadObject: JSONObject): Boolean {
            return "question" == SJ.getString(payloadObject, "content_type")
        }

        fun isShareAnswer(payloadObject: JSONObject): Boolean {
            return "share_answer" == SJ.getString(payloadObject, "content_type")
        }

        /**
         * The leading CRLF makes each file-log entry start on its own line.
         */
        fun logDebug(msg: String) {
            Log.d("AiChatManager", msg)
            SdLogUtils.writeLog("AiChatManager", "\r\n $msg")
        }
    }

    private var chatView: XAutoScrollLiveChatRecyclerView? = null
    private var pendingPhotoCount = 0
    private var photoSubmitCount = 0
    /**
     * Created on the first photo send in onDataRemoved and then reused; scheduleSend dereferences
     * it with !!, so it relies on that creation having happened.
     */
    private var photoRunnable: SendPhotoChatRunnable? = null
    /**
     * Holds the value given to setPlayPosition, or the latest replayMs of the user's own incoming
     * messages, whichever was set last.
     */
    private var playSecond: Long = 0
    /**
     * Text sends and chat requests share this one thread, so they run in submission order.
     */
    private val textExecutor = Executors.newSingleThreadExecutor()
    /**
     * Photo sends run on their own thread, so a queued photo does not hold up text sends or
     * requests.
     */
    private val photoExecutor = Executors.newSingleThreadExecutor()
    /**
     * Photo chats waiting to be sent; the same list is handed to photoRunnable as its send queue.
     */
    private val pendingList = LinkedList<ChatBaseData>()
    /**
     * The data source is read through a getter each time, so the provider always sees the source
     * passed to this manager.
     */
    private val chatProvider = ReplayChatProvider.newInstance(object : ReplayChatProvider.IData {
        override val dataSource: LiveChatManagerBase.ILiveChatManagerDataSource?
            get() = source
    })
    private val requestRunnable = RequestLimitRunnable(source!!.model,this)
    private val sentCallback: SendChatRunnable.ILiveChatSent = object : SendChatRunnable.ILiveChatSent {
        // The theme-emotion type is tested before ChatPhotoData, so a chat matching both is parsed
        // by the theme-emotion parser. Photo fields are parsed only while the chat is still
        // pending, so a reply for a chat already removed keeps only the id, msec and ts copied
        // above.
        override fun onSent(msgJson: JSONObject, chat: ChatBaseData) {
            val data = chat
            data.commitedState = 0
            data.srvId = SJ.getLong(msgJson, "id")
            data.replayMs = SJ.getLong(msgJson, "msec")
            data.setTs(SJ.getLong(msgJson, "ts"))
            if (data is ChatPhotoThemeEmotionData && hasPendingChat(data)) {
                removePendingChat(data)
                ChatPhotoThemeEmotionData.parseEx(data, msgJson)
            } else if (data is ChatPhotoData && hasPendingChat(data)) {
                removePendingChat(data)
                ChatPhotoData.parseEx(data, msgJson)
            }
            chatProvider.updateChatData(data, false)
            dispatchChatChanged(data)
        }

        // A failed photo is dropped from the queue, marked state 2 and redrawn; any other chat
        // only shows a toast with the code, e.g. errMsg "busy" and code 42 give "busy[42]".
        override fun onSendFailed(code: Int, errMsg: String, chat: ChatBaseData) {
            if (chat is ChatPhotoData) {
                removePendingChat(chat)
                chat.commitedState = 2
                ToastUtil.show(errMsg)
                dispatchChatChanged(chat)
            } else {
                ToastUtil.show("$errMsg[$code]")
            }
        }
    }

    /**
     * Matches by list equality first, then by real server id. Ids of 0 or below count as unset and
     * never match, so two distinct chats that both have srvId 0 are not treated as the same.
     */
    private fun hasPendingChat(data: ChatBaseData): Boolean {
        if (pendingList.contains(data)) {
            return true
        }

        val serverId = data.getRealSrvId()
        if (serverId <= 0) {
            return false
        }

        for (i in pendingList.indices) {
            val existData = pendingList[i]
            if (data.getRealSrvId() == existData.getRealSrvId()) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the same two-step matching as hasPendingChat and removes only the first chat whose
     * server id matches.
     */
    private fun removePendingChat(data: ChatBaseData) {
        if (pendingList.remove(data)) {
            return
        }

        val serverId = data.getRealSrvId()
        if (serverId > 0) {
            for (i in pendingList.indices) {
                if (data.getRealSrvId() == pendingList[i].getRealSrvId()) {
                    pendingList.removeAt(i)
                    break
                }
            }
        }
    }

    override fun onClear() {
        resetRequest()
    }

    private fun resetRequest() {
        requestRange(0)
    }

    // Resubmits the photo queue after the delay, unless the activity is gone
    private fun scheduleSend(delayTime: Long) {
        // A new one-shot Timer per call; cancelling it inside run lets its thread end once the
        // task has fired.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                if (dataSource != null) {
                    val ctx = dataSource!!.context
                    if (ctx is Activity) {
                        if (!ctx.isFinishing && !ctx.isDestroyed) {
                            // Resubmits the whole pendingList as the queue, not only the chat that
                            // asked for the delay.
                            photoRunnable!!.setSendQueue(pendingList)
                            photoExecutor.submit(photoRunnable)
                        }
                    }
                }
            }
        }, delayTime)
    }

    /**
     * Reports the provider's changed flag, the same flag that setReplayMode writes.
     */
    override fun hasChats(): Boolean {
        return chatProvider.changed
    }

    /**
     * Finds the first pending photo whose real server id equals the flag's create time. It marks
     * that photo state 1, applies the flag and hands it to onDataRemoved, which queues it for
     * sending.
     */
    override fun onUploadFlag(flag: LiveMessageUploadFlag) {
        for (i in pendingList.indices) {
            val data = pendingList[i]
            if (flag.getCreateTime() == data.getRealSrvId() && data is ChatPhotoData) {
                data.commitedState = 1
                ChatPhotoData.update(data, flag)
                onDataRemoved(data)
                break
            }
        }
    }

    /**
     * Inserts each parsed chat at provider index 1. The user's own messages push playSecond
     * forward and extend the request total; others pass Long.MIN_VALUE, which never raises
     * playSecond but still refreshes the visible window.
     */
    override fun onExtraMessage(jsObj: JSONObject) {
        super.onExtraMessage(jsObj)
        val chat = LiveChatUtils.parseChatData(jsObj, extraParam)
        if (chat != null) {
            chatProvider.insertChat(chat, 1)
            if (chat.sender.uid == OnlineData.getUid()) {
                updateReplayTime(chat.replayMs)
                requestRunnable.extendTotal(chat.replayMs)
            } else {
                updateReplayTime(Long.MIN_VALUE)
            }
            refreshView()
            val model = dataSource.model
            // Type 5 chats are never posted as practice items, and the receive event goes only to
            // users who are neither master nor teacher while in live mode.
            if ((isQuestion(jsObj) || isShareAnswer(jsObj)) && chat.type != 5) {
                EventBusUtils.post(LiveChatPractiseListFlag(jsObj))
                if (!model.isMaster && !model.isTeacher && model.isLiveMode) {
                    EventBusUtils.post(LiveChatPractiseReceiveFlag(chat))
                }
            }
        }
    }

    fun setChatView(chatRecyclerView: XAutoScrollLiveChatRecyclerView?) {
        this.chatView = chatRecyclerView
        // Pull-to-refresh drives onRefresh; load-more is turned on only by the view, through
        // onItemsUpdated.
        chatRecyclerView?.setPullRefreshEnabled(true)
        chatRecyclerView?.setLoadingMoreEnabled(false)
    }

    override fun getCount(): Int { return chatProvider.getVisibleCount() }

    override fun getItem(position: Int): ChatBaseData? { return chatProvider.getVisibleChat(position) }

    fun refreshView() {
        notifyShowAll()
    }

    override fun hasMoreHistory(): Boolean { return chatProvider.hasInteractiveChat() }

    override fun onRefresh() {
        chatProvider.startBottomChatLine()
    }

    /**
     * The arguments are not used; the view is told to load more only when requestEarlier returns
     * false.
     */
    override fun onItemsUpdated(positionStart: Int, itemCount: Int, needFilter: Boolean) {
        if (!requestRunnable.requestEarlier()) {
            getRecyclerView()?.onLoadMore()
        }
    }

    override fun getUnreadCount(): Int {
        return chatProvider.countInteractiveChats()
    }

    override fun setReplayMode(mode: Boolean) {
        chatProvider.changed = mode
    }

    override fun cancelRequest() {
        requestRunnable.requestResume()
    }

    /**
     * Called back by requestRunnable when a fetch finishes, and recomputes the visible window at
     * the stored playSecond.
     */
    override fun onRequestFinished() {
        needShowAll = false
        logDebug("updateFilterList() this.playSecond=$playSecond")
        chatProvider.refreshVisibleAt(playSecond)
    }

    override fun requestLimit(playMs: Long) {
        requestRunnable.requestRange(playMs, requestRunnable.getTotalLower())
    }

    override fun requestRange(playT: Long) {
        requestRunnable.requestRange(playT, playT)
    }

    override fun isRequestPending(timeout: Long): Boolean {
        return requestRunnable.needsRequest(timeout)
    }

    override fun onDataUpdated(data: ChatBaseData, refresh: Boolean) {
        chatProvider.updateChatData(data, refresh)
        needShowAll = true
        refreshView()
    }

    /**
     * The log shows the previous playSecond, because it runs before the assignment.
     */
    override fun setPlayPosition(playMs: Long): Int {
        logDebug("updateFilterList playSecond=$playSecond")
        playSecond = playMs
        return chatProvider.refreshVisibleAt(playMs)
    }

    /**
     * Only raises playSecond: with playSecond 5000 and replayTime 3000 it stays 5000. The window
     * is then refreshed using the visible count plus one.
     */
    private fun updateReplayTime(replayTime: Long) {
        if (replayTime > playSecond) {
            playSecond = replayTime
        }
        chatProvider.refreshVisible(chatProvider.getVisibleCount() + 1, playSecond)
    }

    override fun onPause() {
        chatProvider.clearChats()
    }

    fun resetView() {
        chatProvider.visibleIndexes.clear()
    }

    override fun getRecyclerView(): XAutoScrollLiveChatRecyclerView? {
        return chatView
    }

    override fun findChat(playT: Long): ChatBaseData? {
        return chatProvider.findUnsubmittedExam(playT)
    }

    override fun findChatNear(playMs: Long): ChatBaseData? {
        return chatProvider.findUnsubmittedExamAt(playSecond)
    }

    override fun indexOfTime(playTime: Long): Int {
        return chatProvider.lastVisibleIndexAtMs(playTime)
    }

    /**
     * Fetches queue behind any pending text sends, because both use textExecutor.
     */
    override fun triggerRequest() {
        textExecutor.submit(requestRunnable)
    }

    fun isChatLoaded(playT: Long): Boolean {
        return chatProvider.hasInteractiveChatBefore(playT)
    }

    override fun countBetween(start: Long, end: Long): Int {
        return chatProvider.visibleIndexAt(start, end)
    }

    override fun hasChatBetween(start: Long, end: Long): Boolean {
        return chatProvider.isWindowChanged(start, end)
    }

    override fun getCurrentIndex(): Int = chatProvider.getVisibleCount()

    /**
     * Adds the chat to the provider and returns the index the provider reports.
     */
    override fun getDataIndex(data: ChatBaseData): Int { return chatProvider.addChat(data) }

    override fun indexOfChat(chatData: ChatBaseData): Int { return chatProvider.visibleIndexOf(chatData) }

    override fun addChats(list: ArrayList<ChatBaseData>) { chatProvider.insertChats(list) }

    override fun getChatList(): ArrayList<ChatBaseData> { return chatProvider.chatList }

    /**
     * True when the provider finds an exam with this id and marks it submitted.
     */
    override fun canHandle(id: String): Boolean { return chatProvider.markExamSubmitted(id) }

    /**
     * Sends the message. The sub-qun id stays 0 when no sub-qun is found, and it is sent as the
     * string "0".
     */
    override fun onDataRemoved(message: ChatBaseData) {
        val model = dataSource.model
        var id: Long = 0
        val bean = SubQunUtil.findSubQun(activity, model)
        if (bean != null) id = bean.id
        val courseId = model.courseId.toString()
        val chapterId = model.chapterId.toString()
        val token = model.token
        if (message is ChatPhotoData) {
            if (photoRunnable == null) {
                photoRunnable = SendPhotoChatRunnable(true, id.toString(), courseId, chapterId, token, pendingList, sentCallback)
                photoRunnable!!.setDelayCallBack { delay -> scheduleSend(delay) }
            }
            // The size is taken before this message is added, so it tells whether the queue was
            // empty on entry.
            val size = pendingList.size
            photoSubmitCount++
            if (!hasPendingChat(message)) {
                pendingList.add(message)
                pendingPhotoCount++
            }
            // An empty queue starts the runnable at once. Otherwise it is resubmitted only when
            // the head photo's uploadStatus is 1, so a queue whose head is still in another state
            // just gains the new photo, e.g. a head with status 0 means the photo waits.
            if (size <= 0) {
                photoExecutor.submit(photoRunnable)
            } else {
                val chatData = pendingList[0] as ChatPhotoData
                if (chatData.uploadStatus == 1) {
                    photoExecutor.submit(photoRunnable)
                }
            }
        } else {
            // Each text message gets its own runnable, run in order on textExecutor.
            textExecutor.submit(SendChatRunnable(true, id.toString(), courseId, chapterId, token, message, sentCallback))
        }
    }
}
