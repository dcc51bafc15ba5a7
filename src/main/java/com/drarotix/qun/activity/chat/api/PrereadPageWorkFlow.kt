/*
 * Opens a preread with the newest page of up to 20 messages, passing limit_id when limitId is set.
 * If the page is short or its last id is not positive, it is saved directly as remote messages and
 * the server timestamp is recorded. Otherwise the page is buffered as temporary rows under
 * sumWithOffset(taskId, targetType), and PrereadFillWorkFlow continues backwards from the last
 * row's id. A failure only schedules the next idle check.
 */
package com.drarotix.qun.activity.chat.api

import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.chat.ChatSendMgr
import com.drarotix.qun.activity.chat.IdlePrereadManager
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class PrereadPageWorkFlow(
    private val taskId: Int,
    private val mDb: ChatSendMgr,
    private val userId: Long,
    private val targetType: Int,
    private val targetId: Long,
    private val limitId: Long,
) : ApiWorkflow(mDb.activity, null) {

    override fun execute() {
        super.execute()
        requestPage(userId, targetType, targetId)
    }

    override fun onSuccessInBackground(result: JSONObject) {
        val total = result.optInt("total")
        val array = result.optJSONArray("data_list")
        if (!T.isValid(array)) {
            log("onSucc return len=0")
            // An empty page still records the timestamp, marking the conversation as checked.
            saveTs(result)
            return
        }
        val len = array!!.length()
        val isFullOut = len < 20
        // The last entry's id is the anchor from which PrereadFillWorkFlow requests older
        // messages.
        val json = array.optJSONObject(len - 1)
        val early = SJ.optLong(json, "id")
        val msg = SJ.optString(json, "content")
        log("onSucc len=$len early=$msg")
        // Fewer than 20 rows means the whole gap fit in one page. An id of 0 or less gives no
        // anchor to page from, so either case saves directly and stops.
        if (isFullOut || early <= 0) {
            synchronized(mDb) {
                mDb.saveRemoteMessages(
                    array,
                    targetType,
                    total,
                    true,
                    20,
                )
            }
            saveTs(result)
        } else {
            synchronized(mDb) {
                mDb.saveTempMessages(array, IdlePrereadManager.sumWithOffset(taskId, targetType))
            }
            // Starts the fill chain at runCount 1, counting toward its 50-run cap.
            PrereadFillWorkFlow(taskId, mDb, userId, targetType, targetId, early, limitId).execute()
        }
    }

    override fun onSuccessInUiThread(json: JSONObject) {}

    override fun onFailedInUiThread(result: JSONObject, errCode: Int, errMsg: String) {
        IdlePrereadManager.scheduleNextCheck()
    }

    private fun requestPage(userId: Long, targetType: Int, targetId: Long) {
        // If another account is now online, no request is sent and the chain ends.
        if (userId != OnlineData.getUserId()) {
            return
        }
        val builder: ApiEnqueue.Builder
        // Type 1 uses the direct-message endpoint; every other type uses the group-chat endpoint.
        if (targetType == 1) {
            builder = ApiEnqueue.Builder("/v1/weibo/get_message_list")
            builder.addString("target", targetId.toString())
        } else {
            builder = ApiEnqueue.Builder("/v1/weibo/get_groupchat_msg_list")
            builder.addString("qid", targetId.toString())
        }
        builder.addInt("page", 1)
        builder.addInt("limit", 20)
        if (limitId > 0) {
            builder.addLong("limit_id", limitId)
        }
        builder.addString("data_only", "1")
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
    }

    private fun saveTs(json: JSONObject) {
        // Without a ts in the response, the current time divided by 1000 is used.
        val ts = SJ.optLong(json, "ts", OnlineData.getCurrentTimeMillis() / 1000)
        log("saveTs ts=$ts ")
        IdlePrereadManager.onPrereadSucceeded(
            Xnw.getApp(),
            userId,
            targetType,
            targetId,
            ts,
        )
    }

    companion object {
        private fun log(msg: String) {
            IdlePrereadManager.logDebug("::PageWorkflow:: $msg")
        }
    }
}
