/*
 * Displays a list of members loaded by ForbidMemberListTask, sorted by the pinyin of their
 * nicknames, in a pinned-header list with a letter side bar and a floating letter overlay.
 * onCreate reads the intent extras, binds the views and then calls setupList, which starts the
 * request; the result reaches handleResult on the UI thread through workflowListener. The members
 * list is the same instance the adapter holds, so every change is made in place and followed by
 * notifyDataSetChanged. ForbiddenFlag events from the event bus remove one member or put the last
 * removed one back.
 */
package com.drarotix.qun.activity.live.forbiddenlist

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.forbiddenlist.task.ForbidMemberListTask
import com.drarotix.qun.activity.qun.members.QunCardUtil
import com.drarotix.qun.activity.weibo.model.ForbiddenFlag
import com.drarotix.qun.adapter.MembersPinAdapter
import com.drarotix.qun.create.PinyinComparator
import com.drarotix.qun.create.SideBar
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView
import java.util.Arrays
import java.util.Collections
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 禁言列表
 */
class ForbiddenMembersActivity : BaseActivity() {

    private var listView: PinnedHeaderListView? = null
    private var emptyView: TextView? = null
    private var adapter: MembersPinAdapter? = null
    /**
     * Backing list handed to MembersPinAdapter; it is never replaced, only cleared and refilled,
     * so the adapter keeps seeing it.
     */
    private val members = ArrayList<JSONObject>()
    private var permission: QunPermission? = null
    private var qid: Long = 0
    private var classId = ""

    private var letterOverlay: TextView? = null // 滑动的时候，中间显示的字母
    private var windowManager: WindowManager? = null

    /**
     * Holds the entry taken out by the last type-2 event so a type-1 event can reinsert it.
     */
    private var removedMember: JSONObject? = null
    private var contentLayout: FrameLayout? = null

    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            handleResult(json)
        }
    }

    //region 2 check
    private fun hasUserList(json: JSONObject): Boolean {
        val userList = json.optJSONArray("user_list")
        // True only when user_list exists and has at least one entry; a missing or empty array
        // leaves the current members untouched.
        return userList != null && userList.length() >= 1
    }
    //endregion

    //region 3 点击事件
    /**
     * 点击事件
     * @param parent
     * @param v
     * @param position position < 0 为非 item 的点击事件
     * @param id
     */
    private fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        // Out-of-range positions, including the negative ones for non-item clicks, are ignored.
        if (position < 0 || position >= members.size) {
            return
        }

        val member = members[position]
        QunCardUtil.openQunCard(this, qid, member, cardType, permission, true, true, position, null)
    }
    //endregion

    //region 4 字母侧边栏
    private fun initSideBar(sideBar: SideBar) {
        // Runs from sideBar.post, after layout, so the list view's height is already measured
        // rather than 0.
        sideBar.setListView(listView, listView!!.height / 29, adapter)
    }
    //endregion

    //region 4 UI
    private fun initView() {
        listView = findViewById<View>(R.id.list_view) as PinnedHeaderListView
        contentLayout = findViewById<View>(R.id.flayout) as FrameLayout
        emptyView = findViewById<View>(R.id.tv_none) as TextView
    }

    private fun setupList() {
        adapter = MembersPinAdapter(this, members)
        listView!!.adapter = adapter
        // Everything below runs only with a non-empty classId and a permission. Otherwise the list
        // stays empty, no request is sent, and no overlay or event bus registration is made.
        if (!TextUtils.isEmpty(classId) &&  permission != null) {
            val param = if (classId.isNotEmpty()) classId else qid.toString()
            ForbidMemberListTask("", false, this, workflowListener, param).execute()

            val inflater = applicationContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.section_row_view, listView, false)
            listView?.setPinnedHeaderView(view)
            listView?.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                onItemClick(parent, view, position, id)
            }
            // The letter overlay is added straight to the window manager as a non-touchable,
            // non-focusable floating view, hidden until the side bar shows a letter, and must be
            // removed again in onDestroy.
            letterOverlay = LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null) as TextView
            val lp = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT)
            windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager?.addView(letterOverlay, lp)
            letterOverlay?.visibility = View.INVISIBLE
            val sideBar = (findViewById<View>(R.id.sideBar) as SideBar)
            sideBar.setTextView(letterOverlay)
            sideBar.post { initSideBar(sideBar) }

            EventBusUtils.register(this)
        }

    }

    private fun readIntentExtras() {
        qid = intent.getLongExtra("qid", 0)
        // A missing extra becomes an empty string, which makes setupList skip loading.
        classId = intent.getStringExtra("classId") ?: ""
        permission = intent.getParcelableExtra("permission")
    }

    private fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
        contentLayout?.visibility = View.GONE
    }

    private fun parseMembers(json: JSONObject) {
        members.clear()
        val userList = json.optJSONArray("user_list")
        if (userList != null) {
            for (i in 0 until userList.length()) {
                // Entries are added in the server's order; sortMembers reorders them afterwards.
                val obj = userList.optJSONObject(i)
                members.add(obj)
            }
        }
    }

    private fun showContentView() {
        emptyView?.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE
    }

    private fun sortMembers() {
        if (members.size >= 1) {
            // Sorting goes through an array copy and is written back into the same list, keeping
            // the adapter's reference valid.
            val objects: Array<JSONObject> = members.toTypedArray()
            Arrays.sort(objects, PinyinComparator("nickname"))
            members.clear()
            Collections.addAll(members, *objects)
        }
    }

    private fun handleResult(json: JSONObject) {
        // Without a user list the members keep their previous contents, which on first load is
        // empty, so updateEmptyState then shows tv_none.
        if (hasUserList(json)) {
            parseMembers(json)
            sortMembers()
            adapter?.notifyDataSetChanged()
        }
        updateEmptyState()
    }

    private fun updateEmptyState() {
        // Toggles between tv_none and the list container; it is called after both loading and
        // event changes.
        if (members.size < 1) {
            showEmptyView()
        } else {
            showContentView()
        }
    }
    //endregion

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forbidden_members)
        readIntentExtras()
        initView()
        setupList()
    }
    public override fun onDestroy() {
        super.onDestroy()
        // Both are only set when setupList took its loading branch, so the null check skips
        // removal otherwise.
        if (windowManager != null && letterOverlay != null) {
            windowManager!!.removeViewImmediate(letterOverlay)
        }
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onEvent(flag: ForbiddenFlag) {
        // 2 移除该位置的成员，1 把上次移除的成员放回原位置
        if (flag.type == 2) {
            removedMember = members.removeAt(flag.value)
            adapter?.notifyDataSetChanged()
        } else if (flag.type == 1 && removedMember != null) {
            members.add(flag.value, removedMember!!)
            adapter?.notifyDataSetChanged()
        }
        updateEmptyState()
    }

    companion object {

        private const val cardType = 8//禁言名单列表

        fun start(context: Context, qunId: String, subclassId: String, permission: QunPermission?) {
            val intent = android.content.Intent()
            intent.setClass(context, ForbiddenMembersActivity::class.java)
            // qunId must be numeric text, since toLong throws NumberFormatException otherwise.
            intent.putExtra("qid", qunId.toLong())
            intent.putExtra("classId", subclassId)
            // When no permission is passed, the extra is absent and setupList skips loading.
            if (permission != null) {
                intent.putExtra("permission", permission)
            }
            context.startActivity(intent)
        }
    }
}
