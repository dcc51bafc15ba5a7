/*
 * Shows a group chat's members as rows of at most five cells, with add and delete action cells
 * appended when the server marks the viewer via is_qunmaster. onCreate reads the group id into
 * pageEntity.title and fetches the member list; only the first member reply then fetches group
 * info, which sets hasMore and appends the action cells. Every change goes through the shared
 * pageEntity, which the adapter also holds, followed by notifyDataSetChanged. A member tap opens
 * details, the add cell opens a friend picker with the current ids, and the delete cell enters
 * removal mode, where a confirmed removal calls the server and rebuilds the rows locally.
 * Broadcasts finish or reload the screen, onResume reloads after the add flow, and back press
 * broadcasts a chat refresh after a removal.
 */
package com.drarotix.qun.activity.chat.multi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.ChatMgr
import com.drarotix.qun.activity.chat.multi.adapter.MultiMemberAdapter
import com.drarotix.qun.activity.chat.multi.model.MultiPageEntity
import com.drarotix.qun.activity.chat.multi.model.ViewItem
import com.drarotix.qun.activity.qun.members.task.InviteMember2MultiChatTask
import com.drarotix.qun.activity.userinfo.UserDetailActivity
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.ChatListManager
import com.drarotix.qun.create.QunFriendActivity
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView

import org.json.JSONException
import org.json.JSONObject

/**
 * 文件说明： 显示群聊成员列表的界面,可以为增减成员的入口
 */
@SuppressLint("InflateParams")
class MultiChatMemberListActivity : BaseActivity() {

    /**
     * Created in initView; callbacks reach it through safe calls.
     */
    private var adapter: MultiMemberAdapter? = null

    /**
     * State shared with the adapter: title is the group id, items the rows, hasMore gates action
     * cells, pageNo 2 marks removal mode, loading records a successful removal, and editable
     * records a started add flow.
     */
    private val pageEntity = MultiPageEntity()

    /**
     * Ensures group info is requested once, after the first member reply, not on every reload.
     */
    private var firstLoad = true

    private var receiver: MyReceiver? = null

    /**
     * Sets up a vertical list with pull refresh and load more off, since the whole member list
     * comes in one request.
     */
    private fun initView() {

        val recyclerView = this.findViewById<XRecyclerView>(R.id.recyclerview)
        val layoutManager = MyLinearLayoutManager(this)
        layoutManager.setSmoothScrollbarEnabled(true)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.setHasFixedSize(true)
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.setLoadingMoreEnabled(false)
        recyclerView.setLoadingMoreViewEnabled(false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = layoutManager

        adapter = MultiMemberAdapter(this, pageEntity)
        recyclerView.adapter = adapter
        adapter!!.setListener(adapterListener)
    }

    /**
     * Uses pageEntity.title, so onCreate must set it first.
     */
    private fun loadInitialMembers() {
        loadFansList(pageEntity.title)
    }

    /**
     * Appends one action cell (1 add, 2 delete) to the last row if that row has room, otherwise to
     * a new row. With 5 members the full row forces a new row for add, and delete joins it as its
     * second cell; with 3 members add and delete become cells 4 and 5 of the same row.
     */
    private fun addActionItem(isAdd: Boolean, maxPerRow: Int) {
        // 0: 成员, 1: 添加按钮, 2: 删除按钮
        val type = if (isAdd) 1 else 2
        if (T.isNonEmptyArrayList(pageEntity.items)) {
            val entity = pageEntity.items[pageEntity.items.size - 1]
            if (entity.items.size >= maxPerRow) {
                val viewItem = ViewItem()
                val viewItem2 = ViewItem()
                viewItem2.type = type
                viewItem.items.add(viewItem2)
                pageEntity.items.add(viewItem)
            } else {
                val viewItem2 = ViewItem()
                viewItem2.type = type
                entity.items.add(viewItem2)
            }
        } else {
            val viewItem = ViewItem()
            val viewItem2 = ViewItem()
            viewItem2.type = type
            viewItem.items.add(viewItem2)
            pageEntity.items.add(viewItem)
        }
    }

    /**
     * Add is always placed before delete, and neither appears unless hasMore is true.
     */
    private fun addActionItems() {
        if (pageEntity.hasMore) {
            addActionItem(true, 5)
            addActionItem(false, 5)
        }
    }

    /**
     * On OK, removes the member from the group now in pageEntity.title.
     */
    private fun showRemoveConfirm(id: String, tips: String) {
        val dialog = MyAlertDialog.Builder(this)
                .setTitle(R.string.message_prompt)
                .setMessage(tips)
                .setNegativeButton(R.string.str_cancel) { dialog: DialogInterface?, _: Int -> dialog?.dismiss() }
                .setPositiveButton(R.string.str_ok) { dialog: DialogInterface?, _: Int ->
                    removeUserFromSession(pageEntity.title, id)
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }
                .create()

        if (dialog != null) {
            dialog.show()
        }
    }

    private val qunInfoListener: OnWorkflowListener = object : OnWorkflowListener() {
        // Copies qun.is_qunmaster into hasMore and appends the action cells to the rows already
        // built.
        override fun onSuccessInUiThread(json: JSONObject) {
            val qunObj = SJ.getJSONObject(json, "qun")
            pageEntity.hasMore = SJ.getBoolean(qunObj, "is_qunmaster")
            addActionItems()
            adapter?.notifyDataSetChanged()
        }
    }

    private val memberListListener: OnWorkflowListener = object : OnWorkflowListener() {
        // An empty reply or missing user_list gives an empty list, which clears every member row.
        override fun onSuccessInUiThread(json: JSONObject) {
            val fansList = ArrayList<JSONObject>()
            if (T.isNonEmptyJsonObject(json)) {
                CqObjectUtils.addJsonObjects(fansList, json.optJSONArray("user_list"))
            }
            buildMemberItems(fansList)
            adapter?.notifyDataSetChanged()
            if (firstLoad) {
                firstLoad = false
                // Group info is requested only after members exist, so its action cells land after
                // them.
                requestQunInfo(pageEntity!!.title)
            }
        }
    }

    private inner class MyReceiver : BroadcastReceiver() {
        /**
         * ACTION_FINISH closes at once; a member change reloads only when its qid matches this
         * group; ACTION_CREATE_QUN closes only when create_qun_success is true; ACTION_CLOSE_CHAT
         * always closes.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val ok = intent.getBooleanExtra("create_qun_success", false)
            if (action == Constants.ACTION_FINISH) {
                this@MultiChatMemberListActivity.finish()
                return
            } else if (action == Constants.ACTION_MULTI_MEMBER_CHANGED) {
                val qid = intent.getStringExtra("qid")
                if (qid == pageEntity!!.title) {
                    loadFansList(pageEntity!!.title)
                }
            }
            if (ok && Constants.ACTION_CREATE_QUN == action) {
                this@MultiChatMemberListActivity.finish()
            }
            if (action == Constants.ACTION_CLOSE_CHAT || action == Constants.ACTION_CLOSE_CHAT) {
                this@MultiChatMemberListActivity.finish()
            }
        }
    }

    /**
     * Clears and rebuilds all rows from the given members. With 7 members the counter fills row
     * one to 5 and flushes it, then restarts: i=5 and i=6 count 1 and 2, and the row is flushed at
     * the last index, giving rows of 5 and 2; add and delete then become cells 3 and 4 of row two.
     */
    private fun buildMemberItems(fansList: ArrayList<JSONObject>) {
        pageEntity.items.clear()
        val itemsMaxInRow = 5 // 每行最多的列数
        val size = fansList.size
        var totalCount = 0
        var viewItem: ViewItem? = null
        // Records the member count for the invite task; onDestroy resets it to 0.
        InviteMember2MultiChatTask.setInviteCount(size)
        for (i in 0 until size) {
            val userInfo = fansList[i]
            totalCount++
            if (totalCount == 1) {
                viewItem = ViewItem()
            }

            if (totalCount <= itemsMaxInRow) {
                val item = ViewItem()
                item.type = 0
                item.userInfo = userInfo
                viewItem!!.items.add(item)
            }
            // Flushes a full row, or the partial row at the last member.
            if (totalCount == itemsMaxInRow || i == size - 1) {
                pageEntity.items.add(viewItem!!)
                totalCount = 0
            }
        }

        addActionItems()
    }

    private val removeListener = object : OnWorkflowListener() {
        // Set just before each reply is handled so it knows which member to drop.
        var qid : String =""
        var uid : String =""

        // Sets loading so back press broadcasts a refresh, drops the member locally without
        // refetching, and preloads the chat; qid must parse as a Long or toLong throws.
        override fun onSuccessInUiThread(json: JSONObject) {
            pageEntity.loading = true
            ChatListManager.refreshChatList(this@MultiChatMemberListActivity, AppUtils.getLoginUid())
            removeMemberFromUi(uid)
            adapter?.notifyDataSetChanged()
            ChatMgr.preloadIdle(AppUtils.getLoginUid(), 2, qid.toLong())
        }
    }

    /**
     * Keeps every member cell whose id differs from uid, skipping action cells, then rebuilds;
     * buildMemberItems re-adds the action cells per hasMore.
     */
    private fun removeMemberFromUi(uid: String) {
        val fansList = ArrayList<JSONObject>()
        for (viewItem in pageEntity.items) {
            for (item in viewItem.items) {
                if (item.type == 0) {
                    if (item.userInfo != null && SJ.getString(item.userInfo, "id") != uid) {
                        fansList.add(item.userInfo!!)
                    }
                }
            }
        }
        buildMemberItems(fansList)
    }

    /**
     * Asks for page 1 with limit 999, so only the first 999 members are fetched.
     */
    private fun loadFansList(qid: String) {
        val enqueue = ApiEnqueue.Builder("/v1/weibo/get_qun_fans_list")
        enqueue.addString("qid", qid)
        enqueue.addInt("page", 1).addInt("limit", 999)
        ApiWorkflow.request(this@MultiChatMemberListActivity, enqueue, memberListListener)
    }

    private fun requestQunInfo(qid: String) {
        val enqueue = ApiEnqueue.Builder("/v1/weibo/get_qun")
        enqueue.addString("qid", qid)
        ApiWorkflow.request(this@MultiChatMemberListActivity, enqueue, qunInfoListener)
    }

    /**
     * Each call gets its own listener that captures qid and uid and hands them to the shared
     * removeListener before delegating.
     */
    private fun removeUserFromSession(qid: String, uid: String) {
        val enqueue = ApiEnqueue.Builder("/v1/weibo/remove_user_from_multi_session")
        enqueue.addString("qid", qid)
        enqueue.addString("uid_str", uid)
        val listener = object : OnWorkflowListener() {
            // Nothing else holds this listener, so ApiWorkflow must keep it strongly.
            override fun isWeak(): Boolean = false

            override fun onSuccessInUiThread(json: JSONObject) {
                removeListener.qid = qid
                removeListener.uid = uid
                removeListener.onSuccessInUiThread(json)
            }
        }
        ApiWorkflow.request(this@MultiChatMemberListActivity, enqueue, listener)
    }

    companion object {
        @JvmStatic
        fun launch(activity: BaseActivity, qid: String, requestCode: Int) {
            val intent = Intent(activity, MultiChatMemberListActivity::class.java)
            intent.putExtra("qunId", qid)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // loading is set only by a successful removal; the refresh broadcast fires once and the
        // flag is cleared.
        if (pageEntity!!.loading) {
            (Intent(Constants.ACTION_REFRESH_CHAT).putExtra("refresh", "multi")
                    .also { sendBroadcast(it) })
            pageEntity.loading = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_chat_member_list)
        // The receiver and view are set up before any request, since replies and broadcasts use
        // the adapter and pageEntity.
        receiver = MyReceiver()
        // Registers on every create, matching the unregister in onDestroy.
        val filter = IntentFilter(Constants.ACTION_FINISH)
        filter.addAction(Constants.ACTION_MULTI_MEMBER_CHANGED)
        filter.addAction(Constants.ACTION_CREATE_QUN)
        filter.addAction(Constants.ACTION_CLOSE_CHAT)
        registerReceiver(receiver, filter)
        initView()
        // A missing extra becomes an empty id, which is still sent in the request.
        pageEntity.title = intent.getStringExtra("qunId") ?: ""
        loadInitialMembers()
    }

    /**
     * Unregisters the receiver from onCreate and clears the invite count set by buildMemberItems.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLava.removeActivity(this)
        unregisterReceiver(receiver)
        InviteMember2MultiChatTask.setInviteCount(0)
    }

    private val adapterListener: MultiMemberAdapter.OnAdapterListener = object : MultiMemberAdapter.OnAdapterListener {
        // The confirm text is the prompt string plus the member's nickname; the removal uses the
        // id field as a string.
        override fun onDeleteClick(view: View, item: ViewItem) {
            try {
                if (item != null) {
                    val userInfo = item.userInfo
                    if (userInfo != null) {
                        val targetUid = userInfo.optString("id")
                        val name = userInfo.optString("nickname")
                        showRemoveConfirm(targetUid, getString(R.string.XNW_MultiChatSetActivity_1) + name)
                    }
                }
            } catch (e: NullPointerException) {
            }
        }

        // type 0 is a member cell, 1 the add cell, 2 the delete cell.
        override fun onItemClick(view: View, item: ViewItem) {
            try {
                if (item != null) {
                    if (item.type == 0) {
                        val userInfo = item.userInfo
                        // Tapping your own cell does nothing.
                        if (AppUtils.getCurrentUid() == SJ.getLong(userInfo, "id")) return
                        val uid = SJ.getLong(userInfo, "id")
                        // NameRuleUtil picks the display name from remark, nickname, nick, account
                        // and the uid string.
                        val name = NameRuleUtil.ruleName(userInfo!!.optString("remark"),
                                userInfo.optString("nickname"),
                                userInfo.optString("nick"),
                                userInfo.optString("account"),
                                uid.toString())
                        UserDetailActivity.start(this@MultiChatMemberListActivity, name!!, uid)
                    }
                    else if (item.type == 1) {
                        // Set in both branches, so the next onResume reloads members and the chat
                        // list.
                        pageEntity.editable = true
                        // In removal mode the add cell returns to normal mode and marks the stored
                        // delete cell selected again.
                        if (pageEntity!!.pageNo == 2) {
                            pageEntity.pageNo = 1
                            if (pageEntity!!.currentItem != null) {
                                val currentItem = pageEntity!!.currentItem
                                currentItem!!.selected = true
                            }
                            adapter?.notifyDataSetChanged()
                        } else {
                            // Collects member ids as a comma-separated list, for example 12,34,56,
                            // so the picker knows who is in the group.
                            val intent = Intent(this@MultiChatMemberListActivity, QunFriendActivity::class.java)
                            val ids = StringBuilder()
                            val size = pageEntity.items.size
                            for (i in 0 until size) {
                                val viewItem = pageEntity.items[i]
                                for (child in viewItem.items) {
                                    if (child.type == 0) {
                                        child.userInfo?.let {
                                            if (ids.isNotEmpty()) {
                                                ids.append(",")
                                            }
                                            // getLong throws JSONException when id is missing; the
                                            // catch below prints it and the picker is not opened.
                                            ids.append(it.getLong("id"))
                                        }
                                    }
                                }
                            }
                            intent.putExtra("ids", ids.toString())
                            // selectable decides between creating a new session and inviting into
                            // this group.
                            if (pageEntity.selectable) {
                                intent.putExtra("action", "create_multi_session")
                            } else {
                                intent.putExtra("qunid", pageEntity!!.title)
                                intent.putExtra("action", "invite_member_to_session")
                            }
                            startActivity(intent)
                        }
                    } else if (item.type == 2) {
                        // Stores the delete cell, unselected, and sets pageNo 2; tapping the add
                        // cell restores it.
                        item.selected = false
                        pageEntity!!.currentItem = item
                        pageEntity.pageNo = 2
                        adapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: NullPointerException) {
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * editable is set by an add cell tap; it is cleared first so the reload runs once per tap.
     */
    override fun onResume() {
        super.onResume()
        if (pageEntity.editable) {
            pageEntity.editable = false
            loadFansList(pageEntity.title)
            ChatListManager.refreshChatList(this, AppUtils.getLoginUid())
        }
    }
}
