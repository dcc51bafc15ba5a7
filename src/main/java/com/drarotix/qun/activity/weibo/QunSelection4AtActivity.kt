/*
 * Lets the user pick one group member to mention and hands that member back as JSON text. onCreate
 * finds the member list, then setupAdapters reads the group id, starts QunMemberTask and wires a
 * TopSearchBar whose result list shows filteredMembers. Typed keywords go through setFilter:
 * groups under 500 loaded members are matched locally, larger ones start a one-second timer that
 * posts the keyword to a main-thread handler, which starts a server search. A tap on either list
 * sets RESULT_OK with the chosen member and finishes, and ResultContract turns that into the
 * caller's string.
 */
package com.drarotix.qun.activity.weibo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.search.TopSearchBar
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.ValueUtil
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class QunSelection4AtActivity : BaseActivity(),
    QunMemberTask.OnMemberResultListener,
    AdapterView.OnItemClickListener,
    TopSearchBar.OnFilter {
    private lateinit var memberListView: ListView
    private lateinit var searchResultListView: ListView
    private lateinit var memberAdapter: QunMemberAtAdapter
    private lateinit var searchAdapter: QunMemberSearchAdapter

    private lateinit var searchBar: TopSearchBar
    private var qunId: Long = 0
    /**
     * Shared with memberAdapter by reference; onMembersLoaded refills it in place so the adapter
     * sees the new contents.
     */
    private val allMembers = mutableListOf<JSONObject>()
    /**
     * Pending delayed server search, replaced each time a new keyword arrives in a large group.
     */
    private var searchTimer: Timer? = null

    private fun setupAdapters() {
        // Falls back to -1 when no "qid" extra was passed; the id is then used for the permission
        // lookup, member loading and server search.
        qunId = intent.getLongExtra("qid", -1)
        val permission = QunSrcUtil.getPermission(this, qunId)
        memberAdapter = QunMemberAtAdapter(this, allMembers).apply {
            setQunState(qunId, permission.isCustomRole())
        }
        memberListView.adapter = memberAdapter
        // searchAdapter reads filteredMembers directly, so setFilter and SearchMemberTask change
        // results by mutating that list and notifying.
        searchAdapter = QunMemberSearchAdapter(this, filteredMembers)
        // Started only after memberAdapter exists, since onMembersLoaded calls buildTeams and
        // notifies it.
        loadMembers()
        searchBar = TopSearchBar(this).apply {
            setOnFilter(this@QunSelection4AtActivity)
        }
        searchResultListView = searchBar.listView.apply {
            adapter = searchAdapter
            this.onItemClickListener = this@QunSelection4AtActivity
        }
    }

    private fun findViews() {
        memberListView = findViewById<ListView>(R.id.lv_qun).apply {
            this.onItemClickListener = this@QunSelection4AtActivity
        }
    }

    private fun loadMembers() {
        val task = QunMemberTask(this, qunId)
        task.setResultListener(this)
        task.execute()
    }

    /**
     * A null or empty result leaves the list empty; only JSONObject entries are kept, and
     * buildTeams runs before the notify so the adapter's rows match the new data.
     */
    override fun onMembersLoaded(memberList: List<*>?) {
        allMembers.clear()
        if (ValueUtil.isNonEmptyList(memberList)) {
            allMembers.addAll(memberList!!.filterIsInstance<JSONObject>())
        }
        memberAdapter.buildTeams()
        memberAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qun_selection_4at)
        // Views come first because setupAdapters assigns the adapter to memberListView.
        findViews()
        setupAdapters()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Both lists share this listener, so the clicked list decides which adapter the position
        // belongs to.
        when (parent) {
            memberListView -> {
                when (memberAdapter.getItemViewType(position)) {
                    // Row type 0 opens the search bar instead of returning a member; view types
                    // other than 0 and 1 do nothing.
                    0 -> {
                        searchBar.showSearch()
                        return
                    }
                    1 -> {
                        val o = memberAdapter.getItem(position) as JSONObject
                        // The result carries the whole member object serialized under "user".
                        setResult(RESULT_OK, Intent().putExtra("user", o.toString()))
                        finish()
                        return
                    }
                }
            }
            searchResultListView -> {
                val o = searchAdapter.getItem(position) as JSONObject
                setResult(RESULT_OK, Intent().putExtra("user", o.toString()))
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back first closes an open search bar and consumes the key; only a later press
                // leaves the screen.
                if (searchBar.isSearchShown) {
                    searchBar.hideSearch()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setFilter(key: String) {
        // Results are cleared on every call, so a blank keyword leaves the search list empty.
        allMatchesReset()
        // Every char at or below space is trimmed, so "  li " becomes "li" and an all-blank key
        // returns early.
        val keyword = key.trim { it <= ' ' }.toString()
        if ("" == keyword) {
            return
        }
        // Small groups are filtered locally; large ones are searched on the server after a delay
        if (allMembers.size < 500) {
            // Fills matchIndexes with the indices of members whose pinyin, remark or nickname
            // match; those members are then copied into filteredMembers in the same order.
            CqObjectUtils.filterIndicesByFields(
                matchIndexes,
                allMembers,
                "pinyin",
                "remark",
                "nickname",
                keyword
            )
            val size = matchIndexes.size
            for (i in 0 until size) {
                filteredMembers.add(allMembers[matchIndexes[i]])
            }
        } else if (ValueUtil.isNotEmpty(keyword)) {
            // Cancelling the earlier timer debounces typing: entering "l" then "li" within a
            // second drops the "l" search, so only "li" reaches the server.
            if (searchTimer != null) {
                searchTimer!!.cancel()
                searchTimer = null
            }
            searchTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        // The task runs on the timer's thread, so the keyword is passed to the
                        // main-looper handler instead of being handled here.
                        val msg = handler.obtainMessage()
                        msg.what = 0
                        msg.obj = keyword
                        handler.sendMessage(msg)
                        // Only this task's own timer is ended here. The field is left to setFilter,
                        // so a newer timer stored there is not touched.
                        this@apply.cancel()
                    }
                }, 1000)
            }
        }
        // In the server branch this only shows the cleared list; results appear later when
        // SearchMemberTask notifies.
        searchAdapter.notifyDataSetChanged()
    }

    private val matchIndexes = mutableListOf<Int>()
    private val filteredMembers = mutableListOf<JSONObject>()
    private fun allMatchesReset() {
        matchIndexes.clear()
        filteredMembers.clear()
    }

    private val handler = MyHandler(this)
    /**
     * Holds the activity weakly and drops messages once it is gone or finishing, so a delayed
     * search does not act on a closed screen.
     */
    private class MyHandler(activity: QunSelection4AtActivity) :
        Handler(Looper.getMainLooper()) {
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing) return
            when (msg.what) {
                0 -> {
                    val text = msg.obj as String
                    if (ValueUtil.isNotEmpty(text)) {
                        // With no network a toast is shown and no request is made.
                        if (!NetCheck.isNetAvailable()) {
                            val resId = R.string.XNW_ModifyUserPhoneActivity_8
                            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()
                            return
                        }
                        SearchMemberTask(activity, text).execute()
                    }
                }
            }
        }
    }

    private class SearchMemberTask internal constructor(
        activity: QunSelection4AtActivity,
        private val keyword: String
    ) : ApiWorkflow("", false, activity) {
        /**
         * The group id is copied when the task is built, so the request does not read it from the
         * activity later.
         */
        private val qunId: Long = activity.qunId

        override fun execute() {
            super.execute()
            val builder = ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_search_qun_member")
            builder.addString("qid", qunId.toString())
            builder.addString("keyword", keyword)
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // The activity may be gone by the time the reply arrives, so its lists are only
            // touched after this check.
            val activity = liveActivity as QunSelection4AtActivity?
            if (activity == null || activity.isFinishing) return
            // Server results replace any current matches, with each data_list entry added as a
            // JSONObject.
            activity.filteredMembers.clear()
            val dataList = json.optJSONArray("data_list")
            dataList?.let {
                for (i in 0 until dataList.length()) {
                    activity.filteredMembers.add(dataList.optJSONObject(i))
                }
                activity.searchAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        class ResultContract : ActivityResultContract<Long, String>() {
            override fun createIntent(context: Context, qid: Long): Intent {
                return buildIntent(context, qid)
            }

            fun buildIntent(context: Context, qid: Long): Intent {
                val intent = Intent(context, QunSelection4AtActivity::class.java).apply {
                    putExtra("qid", qid)
                }
                return intent
            }

            /**
             * Returns the selected member's JSON text, or an empty string when the screen was left
             * without a choice or the "user" extra is absent.
             */
            override fun parseResult(resultCode: Int, intent: Intent?): String {
                val r = if (resultCode == Activity.RESULT_OK && intent != null) {
                    intent.getStringExtra("user") ?: ""
                } else ""
                return r
            }
        }
    }
}
