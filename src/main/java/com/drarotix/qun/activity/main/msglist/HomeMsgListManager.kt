/*
 * Drives the home conversation list. A cursor loader queries the chat-list content provider for
 * the current gid, leaving out types 3, 4 and 7, and can narrow the rows by a pinyin match. The
 * results go into one ChatListAdapter that both the pull-down list and the filter list share.
 * Click and long-click listeners map a list position back to its row's JSON and then open a screen
 * or an item menu. notifyChanged restarts the loader after the filter changes or an item is
 * removed, and requestChatList asks ChatListManager to sync, but only while the app is in the
 * foreground.
 */
package com.drarotix.qun.activity.main.msglist

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.ChatActivity
import com.drarotix.qun.activity.chat.model.UserTitleBean
import com.drarotix.qun.activity.msgsystem.MsgSystemTabActivity
import com.drarotix.qun.activity.notify.NoticeListActivity
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.activity.weibolist.MsgAtMeActivity
import com.drarotix.qun.adapter.ChatListAdapter
import com.drarotix.qun.controller.ChatListManager
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.db.ChatListContentProvider
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.SafeJson
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.pulldown.DropDownListView
import org.json.JSONException
import org.json.JSONObject

/**
 * mListView gets the click, long-click, pull-down and header listeners. filterListView gets only
 * the item click listener, and both lists show the same adapter.
 */
class HomeMsgListManager(
        private val activity: BaseActivity,
        private val mListView: DropDownListView,
        filterListView: ListView,
        private val headerClickListener: View.OnClickListener) {

    /**
     * Set in init before the loader starts, which the non-null assertions in the callbacks and
     * listeners depend on.
     */
    private var chatListAdapter: ChatListAdapter? = null
    private val mLoaderCallbacks: LoaderManager.LoaderCallbacks<Cursor>
    /**
     * An empty key means no filter. The listeners treat a non-empty key as the filter list being
     * shown and then don't subtract header views from the position.
     */
    private var mFilterKey = ""
    private val mOnItemClickListener: AdapterView.OnItemClickListener
    private val mOnItemLongClickListener: AdapterView.OnItemLongClickListener
    private var mMenuManager: HomeMsgItemMenuManager? = null

    init {
        mLoaderCallbacks = object : LoaderManager.LoaderCallbacks<Cursor> {
            override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Cursor> {
                // The gid is joined into the text as it is, so gid 5 gives "gid=5 AND type<>3 AND
                // type<>4 AND type<>7".
                var selection = "gid=" + OnlineData.getGid() + " AND type<>3"
                selection += " AND type<>4"
                selection += " AND type<>7"
                var selectionArgs: Array<String>? = null
                if (ValueUtil.isNotEmpty(mFilterKey)) {
                    // SQLite's like(X, Y) is Y LIKE X, so this matches pinyin against the bound
                    // pattern. A key "ab" becomes "%ab%" and matches any pinyin that contains it.
                    selection += " AND LIKE(?, pinyin)"
                    selectionArgs = arrayOf("%$mFilterKey%")
                }
                val loader: Loader<Cursor> = CursorLoader(activity,
                        Uri.parse(ChatListContentProvider.URI_CHATLIST),
                        ChatListContentProvider.ChatColumns.PROJECTION,
                        selection,
                        selectionArgs,
                        ORDER_BY)
                return loader
            }

            override fun onLoaderReset(loader: Loader<Cursor>) {
                // Clears the rows so the adapter no longer reads the cursor this loader is
                // dropping.
                chatListAdapter!!.swapCursor(null)
            }

            override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
                // Both lists update together because they share this adapter.
                chatListAdapter!!.swapCursor(data)
            }
        }
        mOnItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>, _: View, position: Int, id: Long ->
            var position = position
            // Header views take the first positions. With 2 headers, tapping position 2 opens row
            // 0, and taps at 0 or 1 land on headers and do nothing.
            if (mFilterKey.length == 0) { // 说明不是模糊过滤界面
                val count = (parent as ListView).headerViewsCount
                position -= count
                if (position < 0) {
                    return@OnItemClickListener
                }
            }
            // getData returns an empty object on any failure, so the next check skips rows that
            // can't be read.
            val json = getData(position)
            if (ValueUtil.isNonEmptyJsonObject(json)) {
                try {
                    var intent = Intent()
                    intent.setClass(activity, ChatActivity::class.java)
                    // Type 1 goes to onClickPerson and type 2 fills ChatActivity extras. Types 3,
                    // 4 and 7 open fixed screens, 0 and 6 go through openQunFromJson, and any
                    // other type opens ChatActivity with only "type" set.
                    val chatType = ChatListManager.parseChatType(json)
                    val targetId = ChatListManager.parseTargetId(json)
                    intent.putExtra("type", chatType)
                    BaseActivityUtils.hideSoftInputFromActivity(activity)
                    // 跳转到聊天界面聊天
                    if (chatType == 1) {
                        onClickPerson(json, targetId)
                    } else if (chatType == 2) {
                        intent.putExtra("name", json.optString("name"))
                        intent.putExtra("id", json.optString("id"))
                        // Unlike the optString calls, getString throws when uid is missing, and
                        // the catch below then shows a toast.
                        intent.putExtra("uid", json.getString("uid"))
                        val member_count = json.optInt("member_count")
                        intent.putExtra("member_count", member_count)
                        intent.putExtra("from_where", "HomeMsgActivity")
                        var defaultName = SafeJson.getString(json, "name")
                        // A missing name, an empty name or the literal text "null" all fall back
                        // to a string resource.
                        if (!ValueUtil.isNotEmpty(defaultName) || "null" == defaultName) {
                            defaultName = ValueUtil.getStringById(com.drarotix.qun.R.string.XNW_ChatActivity_1)
                        }
                        // For name "A" and 12 members, the title is "A(12" followed by the text of
                        // the second resource.
                        intent.putExtra("title_name", defaultName + "" +
                                "(" + member_count + ValueUtil.getStringById(com.drarotix.qun.R.string.XNW_ChatActivity_2))
                        activity.startActivity(intent)
                    } else if (chatType == 3) {
                        intent = Intent(activity,
                                MsgAtMeActivity::class.java)
                        activity.startActivity(intent)
                    } else if (chatType == 4) {
                        intent = Intent(activity,
                                MsgSystemTabActivity::class.java)
                        activity.startActivity(intent)
                    } else if (chatType == 0 || chatType == 6) {
                        StartActivityUtils.openQunFromJson(
                                activity, json)
                    } else if (chatType == 7) { // 跳转到公告通知界面
                        intent = Intent(activity,
                                NoticeListActivity::class.java)
                        intent.putExtra("all", true)
                        intent.putExtra("from_portal", 1)
                        activity.startActivity(intent)
                    } else {
                        // 其他类型直接进入聊天界面
                        activity.startActivity(intent)
                    }
                } catch (e: NullPointerException) {
                    // Null data in a row is only logged, and nothing opens.
                    e.printStackTrace()
                } catch (e: JSONException) {
                    ToastUtil.show(com.drarotix.qun.R.string.XNW_HomeMsgActivity_2)
                }
            }
        }
        mOnItemLongClickListener = AdapterView.OnItemLongClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
            var position = position
            // Same header offset as the click listener, though this one tests the key with
            // isNotEmpty instead of its length.
            if (!ValueUtil.isNotEmpty(mFilterKey)) {
                position -= (parent as ListView).headerViewsCount
                if (position < 0) {
                    return@OnItemLongClickListener false
                }
            }
            // Bounds check, so a position past the cursor never reaches getData or isTop.
            if (chatListAdapter!!.count > 0 && position >= 0 && position < chatListAdapter!!.count) {
                val json = getData(position)
                val isTop = isTop(position)
                // True only when the position equals mListView.firstVisiblePosition, and its
                // inverse is passed to the menu.
                val isItemLongClick = position == mListView.firstVisiblePosition
                if (mMenuManager != null) {
                    mMenuManager!!.showItemLongClickMenu(view, !isItemLongClick, json, isTop)
                }
                return@OnItemLongClickListener true
            }
            false
        }
        // Once the menu removes an item, the loader reloads so the list drops that row.
        mMenuManager = HomeMsgItemMenuManager(activity, object : HomeMsgItemMenuManager.ICallback {
            override fun onRemoved() {
                notifyChanged()
            }
        })
        // A pull-down starts a server sync, and onRefreshComplete resets the header state later.
        mListView.setonRefreshListener { requestChatList() }
        mListView.setOnItemClickListener(mOnItemClickListener)
        mListView.setOnItemLongClickListener(mOnItemLongClickListener)
        mListView.scrollToHome()
        mListView.setHeaderClickListener(headerClickListener)
        filterListView.setOnItemClickListener(mOnItemClickListener)
        // Created before initLoader so the loader callbacks find an adapter.
        chatListAdapter = ChatListAdapter(activity, null)
        mListView.setAdapter(chatListAdapter)
        filterListView.setAdapter(chatListAdapter)
        val loaderManager = LoaderManager.getInstance(activity)
        // Loader id 0 is shared with notifyChanged. initLoader reuses an existing loader with that
        // id, so its last data is delivered again.
        loaderManager.initLoader(0, null, mLoaderCallbacks)
        requestChatList()
    }

    private fun getData(position: Int): JSONObject {
        try {
            // Reads the row at position through the provider helper. A null row, bad JSON or a
            // null pointer all give an empty JSONObject.
            val data = ChatListContentProvider.getData(chatListAdapter!!.cursor, position)
            if (data != null) {
                return JSONObject(data)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return JSONObject()
    }

    private fun isTop(position: Int): Boolean {
        return ChatListContentProvider.isTop(chatListAdapter!!.cursor, position)
    }

    private fun onClickPerson(json: JSONObject, uid: Long) {
        // Without a "tuser" object the tap does nothing.
        val tuser = json.optJSONObject("tuser") ?: return
        val nickname = tuser.optString("nickname")
        val icon = tuser.optString("icon")
        val role = DisplayNameUtil.getRole(tuser)
        val remark = tuser.optString("remark")
        val org_id = tuser.optLong("org_id")
        // When the user has an org id and the org type is not 2, the class-center chat opens with
        // the org address. Otherwise, or with no org id, the chat opens through
        // JumpPersonChatUtil.
        if (org_id > 0) {
            val orgCtrJobj = tuser.optJSONObject("org_information")
            val orgType = SafeJson.getInt(orgCtrJobj, "type", -1)
            // The type is checked both as an int and as the string "2". A missing type reads as -1
            // and so takes the class-center path.
            if (orgType != 2 && "2" != SafeJson.getStringByKeys("", orgCtrJobj, "type")) {
                val address = tuser.optString("org_address")
                StartActivityUtils.openClassCenterChat(activity, nickname, remark, icon, uid.toString(), org_id.toString(), role, address, "HomeMsgActivity")
                return
            }
            val titleBean = UserTitleBean()
            titleBean.setTitleJson(tuser)
            JumpPersonChatUtil.openChat(activity, titleBean, false, null)
            return
        }
        val titleBean = UserTitleBean()
        titleBean.setTitleJson(tuser)
        JumpPersonChatUtil.openChat(activity, titleBean, false, null)
    }

    /**
     * 刷新会话列表
     *
     */
    @Synchronized
    fun notifyChanged() {
        val loaderManager = LoaderManager.getInstance(activity)
        // restartLoader drops the current query and calls onCreateLoader again, which picks up the
        // current mFilterKey and gid.
        loaderManager.restartLoader(0, null, mLoaderCallbacks)
    }

    fun onRefreshComplete() {
        // Acts only while the pull-down header is not idle, then returns the list to its home
        // position.
        if (mListView.isStateNotIdle()) {
            mListView.resetState()
            mListView.scrollToHome()
        }
    }

    /**
     * 同步会话列表
     *
     */
    fun requestChatList() {
        // No sync while the app is in the background. A later call has to start it.
        if (AppUtils.isAppBackground()) {
            return
        }
        ChatListManager.refreshChatList(activity, OnlineData.getGid())
    }

    fun scrollToFirstUnread() {
        // The search starts after the first visible row. With firstVisiblePosition 3 and 1 header,
        // position is 2 and the scan starts at row 3, while a header in view gives 0.
        val position = mListView.firstVisiblePosition - mListView.headerViewsCount
        val start = if (position < 0) 0 else position + 1
        val count = chatListAdapter!!.count
        for (i in start until count) {
            try {
                val json = getData(i)
                val type = ChatListManager.parseChatType(json)
                val id = ChatListManager.parseTargetId(json)
                val unread: Int
                // Only types 0, 1 and 2 are checked, each against its own unread counter. Any
                // other type counts as read.
                val hasUnread = when (type) {
                    0 -> {
                        unread = UnreadMgr.getQunChatUnread(activity, id)
                        unread != 0
                    }
                    1 -> {
                        unread = UnreadMgr.getChatUnread(activity, id)
                        unread != 0
                    }
                    2 -> {
                        unread = UnreadMgr.getMultiChatUnread(activity, id)
                        unread != 0
                    }
                    else -> false
                }
                if (hasUnread) {
                    // The header count is added back to turn the row index into a list position.
                    mListView.setSelectionFromTop(i + mListView.headerViewsCount, 0)
                    return
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        // With no unread row after the start, the list jumps to its top.
        mListView.setSelectionFromTop(0, 0)
    }

    fun setFilter(key: String) {
        // The same key returns early, so the loader isn't restarted for nothing.
        if (mFilterKey == key) {
            return
        }
        mFilterKey = key
        notifyChanged()
    }

    companion object {
        /**
         * Rows with a nonzero top come first, then rows sorted by the absolute value of lasttime,
         * newest first.
         */
        private const val ORDER_BY = " (ABS(top)>0) DESC,ABS(lasttime) DESC"
    }
}
