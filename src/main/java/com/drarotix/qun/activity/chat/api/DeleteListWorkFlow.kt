/*
 * Removes locally stored chat messages that the server reports as deleted for a group chat, then
 * can hand off to a preread. The server's removed-id list is fetched 1000 ids per page, and each
 * page is deleted through the message content provider in comma-separated batches. Further pages
 * are requested from the background callback while ids keep arriving and page*1000 is below total.
 * After the last page, the last-deleted marker is stored. When taskId is positive, a
 * PrereadPageWorkFlow then starts, bounded by the highest server id already stored. A failure only
 * schedules the next idle check.
 */
package com.drarotix.qun.activity.chat.api

import android.net.Uri
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.chat.ChatMsgContentProvider
import com.drarotix.qun.activity.chat.ChatSendMgr
import com.drarotix.qun.activity.chat.IdlePrereadManager
import com.drarotix.qun.activity.chat.api.bean.LastDeletedBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.SharedChatHelper
import org.json.JSONArray
import org.json.JSONObject

class DeleteListWorkFlow(
    private val taskId: Int,
    private val mDb: ChatSendMgr,
    private val userId: Long,
    private val targetId: Long,
    private val last: LastDeletedBean,
) : ApiWorkflow(mDb.activity, null) {

    /**
     * 1-based page number, incremented before each follow-up request so fetchRemovedList asks for
     * the next slice.
     */
    private var page = 1

    override fun execute() {
        super.execute()
        fetchRemovedList(userId, targetId)
    }

    override fun onSuccessInBackground(result: JSONObject) {
        val array = result.optJSONArray("list")
        val total = result.optInt("total")
        log(" onSucc total=$total")
        deleteInBatches(array)
        // Continues only while the page held ids and more remain: with total=2500, page 1
        // (1000<2500) and page 2 (2000<2500) each lead to another request, and page 3 (3000)
        // stops. An empty page stops the loop even if total claims more.
        if (array != null && array.length() > 0 && page * 1000 < total) {
            page++
            fetchRemovedList(userId, targetId)
            return
        }
        // Stored only once the whole list has been processed, so the marker is not saved after a
        // partial pass or a failed request.
        SharedChatHelper.setPreLastDeleteMsgId(Xnw.getApp(), userId, targetId, last.index, last.id)
        if (taskId > 0) {
            val limitId = mDb.queryMaxServerId()
            // Type 2 makes PrereadPageWorkFlow use the group-chat message endpoint with qid.
            PrereadPageWorkFlow(taskId, mDb, userId, 2, targetId, limitId).execute()
        }
    }

    override fun onSuccessInUiThread(json: JSONObject) {}

    override fun onFailedInUiThread(result: JSONObject, errCode: Int, errMsg: String) {
        IdlePrereadManager.scheduleNextCheck()
    }

    private fun fetchRemovedList(userId: Long, targetId: Long) {
        // If another account is now online, no request is sent, so the chain simply ends here.
        if (userId != OnlineData.getUserId()) {
            return
        }
        val builder = ApiEnqueue.Builder("/v1/weibo/get_qchat_removed_list")
            .addLong("qid", targetId).addInt("page", page).addInt("limit", 1000)
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
    }

    private fun deleteInBatches(array: JSONArray?) {
        array ?: return
        val sb = StringBuilder()
        // server ids are deleted in comma-separated batches
        for (index in 0 until array.length()) {
            // org.json's optLong yields 0 for an entry that is not a number.
            val id = array.optLong(index)
            if (sb.isNotEmpty()) sb.append(',')
            sb.append(id)
            // The first flush happens at index 50, so the first batch holds 51 ids and later ones
            // hold 50. For 120 ids, flushes occur at 50 and 100, and the final 19 ids go through
            // the check after the loop.
            if (index > 0 && index % 50 == 0) {
                execDelete(sb.toString())
                sb.clear()
            }
        }
        if (sb.isNotEmpty()) {
            execDelete(sb.toString())
        }
    }

    private fun execDelete(serverIdsCsv: String) {
        // Rows are limited to the current user, and rows with chat_type 1 are left alone.
        val selection =
            "user_id=" + userId + " AND chat_type<>1 AND server_id IN (" + serverIdsCsv + ")"
        val ret = Xnw.getApp().contentResolver.delete(
            Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE),
            selection,
            null,
        )
        log("execDelete ret=$ret $selection ")
    }

    companion object {
        private fun log(msg: String) {
            IdlePrereadManager.logDebug("::DeleteList:: $msg")
        }
    }
}
