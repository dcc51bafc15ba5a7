/*
 * Shows a five-column grid of at most 15 members of a group, or of a class when a class id is
 * passed, and sends taps on a member to their archive page or card. Intent extras read in initData
 * choose the source: a class id loads through QunFansListTask into applyUserList, managing rights
 * load through UserListTask, and anyone else sees only their own cached avatar. Both load paths
 * fill the shared members list that the adapter renders, then call updateVisibility with the full
 * count. A receiver registered in initData and unregistered in onDestroy reloads the group list
 * when members change. Tapping a member fetches its details with MemberInfoTask before
 * memberInfoListener picks the page to open.
 */
package com.drarotix.qun.activity.live.forbiddenlist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.forbiddenlist.task.QunFansListTask
import com.drarotix.qun.activity.qun.QunUtils
import com.drarotix.qun.activity.qun.archives.PersonArchivesActivity
import com.drarotix.qun.activity.qun.members.QunCardUtil
import com.drarotix.qun.activity.qun.set.qunsetmembers.QunMemberAdapter
import com.drarotix.qun.activity.qun.tabmember.clss.QunMemberListActivity
import com.drarotix.qun.activity.qun.tabmember.task.MemberInfoTask
import com.drarotix.qun.common.CC
import com.drarotix.qun.databinding.ActivityForbiddenListBinding
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.T
import org.json.JSONException
import org.json.JSONObject

class MemberListActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityForbiddenListBinding
    private var adapter: QunMemberAdapter? = null
    /**
     * Cap on members placed in the grid; a larger total reveals the look-list entry instead, e.g.
     * 20 members show 15 plus that entry.
     */
    private val maxShowCount = 15
    private var qid = ""
    private val members: MutableList<JSONObject> = ArrayList()
    private var permission: QunPermission? = null
    private var qidReceiver: BroadcastReceiver? = null
    private var title = ""
    private var classId = ""
    /**
     * Cleared when a broadcast starts a reload and set again in UserListTask.onPostExecute, so
     * later broadcasts are ignored until that fetch finishes.
     */
    private var needReload = true
    private var studentFlag: StudentFlag? = null

    /**
     * Click listeners are attached here before any extras are read, which is why onClick checks
     * qid and permission again.
     */
    private fun initView() {
        binding.llLookList.setOnClickListener(this)
        binding.pullRefreshList.visibility = View.GONE
        binding.tvNone.visibility = View.GONE
        binding.recyclerGrid.layoutManager = GridLayoutManager(this, 5)
        binding.llForbiddenList.setOnClickListener(this)
    }

    private fun initData() {
        title = intent.getStringExtra("title") ?: ""
        qid = intent.getStringExtra("qid") ?: ""
        classId = intent.getStringExtra("class_id") ?: ""
        permission = intent.getParcelableExtra("permission")
        studentFlag = intent.getParcelableExtra("studentFlag")
        binding.topTitle.text = if (!TextUtils.isEmpty(title)) title else ""
        // Without a group id or a permission nothing is loaded, no receiver is registered and the
        // grid stays empty.
        if (!TextUtils.isEmpty(qid) && permission != null) {
            // Admin, teacher or comment rights all count as managing rights; the same test decides
            // between loading the list and showing only oneself.
            val isAdmin =
                permission!!.isAdmin || permission!!.isTeacher || permission!!.canComment
            if (isAdmin) {
                binding.llForbiddenList.visibility = View.VISIBLE
            } else {
                binding.llForbiddenList.visibility = View.GONE
            }
            qidReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Broadcasts for other groups are ignored, and class views never reload here
                    // because their data comes from QunFansListTask. The admin flag is not
                    // checked, so a broadcast replaces the own-avatar view with the fetched list.
                    if (qid == intent.getStringExtra("qid")) {
                        if (!hasClassId()) {
                            if (needReload) UserListTask(
                                this@MemberListActivity,
                                qid.toLong(),
                                true,
                                permission!!
                            ).execute()
                            // needReload stays cleared until the started reload finishes, so
                            // broadcasts arriving meanwhile do not start a second fetch.
                            needReload = false
                        }
                    }
                }
            }
            val filter = IntentFilter(Constants.ACTION_QUN_MEMBER_CHANGED)
            registerReceiver(qidReceiver, filter)

            adapter = QunMemberAdapter(
                this,
                members
            ) { v ->
                if (v.tag !is Int) {
                    return@QunMemberAdapter
                }
                val position = v.tag as Int
                if (position < 0 || position >= members.size) {
                    return@QunMemberAdapter
                }
                val member = members[position]
                val task =
                    MemberInfoTask(
                        "",
                        false,
                        this@MemberListActivity,
                        memberInfoListener,
                        resolveTargetId(),
                        member.optString("id")
                    )
                task.execute()
            }
            binding.recyclerGrid.adapter = adapter

            // 传班id
            if (hasClassId()) {
                // The response goes to applyUserList, which keeps only the first maxShowCount
                // entries however many come back.
                val task = QunFansListTask(this, classId, 1L, 999L, userListListener)
                task.execute()
            } else {
                // 未传班id的普通用户传自己头像
                if (!isAdmin) {
                    try {
                        // A single entry built from the cached account info takes the place of the
                        // list; updateVisibility(1) shows the member header and hides the
                        // look-list entry.
                        val iconUrl = CacheMyAccountInfo.getIcon(this, AppUtils.getUid())
                        val nickname = CacheMyAccountInfo.getNickname(this, AppUtils.getUid())
                        val member = JSONObject()
                        member.put("icon", iconUrl)
                        member.put("nickname", nickname)
                        member.put("id", AppUtils.getUid())
                        val tmpMember: MutableList<JSONObject> =
                            ArrayList()
                        tmpMember.add(member)
                        members.addAll(tmpMember)
                        updateVisibility(1)
                        adapter!!.notifyDataSetChanged()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    val task =
                        UserListTask(this, qid.toLong(), true, permission!!)
                    task.execute()
                }
            }
        }
    }

    /**
     * The class id wins over the group id: with qid "123" and no class id the result is "123",
     * with class id "9" it is "9". Callers parse it as a Long.
     */
    private fun resolveTargetId(): String {
        return if (classId.isEmpty()) {
            qid
        } else {
            classId
        }
    }

    private fun openForbiddenMembers() {
        ForbiddenMembersActivity.start(this, qid, classId, permission)
    }

    private fun hasClassId(): Boolean {
        return classId.isNotEmpty()
    }

    private val userListListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            applyUserList(json)
        }
    }

    private val memberInfoListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // Responses without member_info do nothing. Members the viewer can manage open the
            // archive page, keyed by the group id even in class mode; the rest open the card keyed
            // by resolveTargetId, with forbid_speech 1 marking a muted member.
            val memberJson = json.optJSONObject("member_info") ?: return
            val forbidSpeech = memberJson.optInt("forbid_speech")
            if (QunCardUtil.canManageJsonMember(memberJson, permission!!)) {
                val userId = memberJson.optLong("id")
                PersonArchivesActivity.start(
                    this@MemberListActivity,
                    userId,
                    qid.toLong(),
                    memberJson.optInt("role"),
                    permission!!
                )
            } else {
                val canManage =
                    this@MemberListActivity.permission!!.isAdmin || this@MemberListActivity.permission!!.isTeacher || this@MemberListActivity.permission!!.canComment
                QunCardUtil.openQunCard(
                    this@MemberListActivity,
                    resolveTargetId().toLong(),
                    memberJson,
                    8,
                    permission,
                    canManage,
                    forbidSpeech == 1,
                    -1,
                    this@MemberListActivity.studentFlag
                )
            }
        }
    }

    /**
     * Truncates to the first maxShowCount entries before sorting by role, so with 20 users only
     * the first 15 are ordered and updateVisibility gets 20. A null json or a missing user_list
     * leaves the current members untouched.
     */
    private fun applyUserList(json: JSONObject?) {
        if (json == null) {
            return
        }
        val userList = json.optJSONArray("user_list") ?: return
        val tempMembers: MutableList<JSONObject> =
            ArrayList()
        val realCount = userList.length()
        val count = if (realCount <= maxShowCount) realCount else maxShowCount
        for (i in 0 until count) {
            val member = userList.optJSONObject(i)
            tempMembers.add(member)
        }
        members.clear()

        val sortedList = QunUtils.sortMembersByRole(tempMembers).map { it as JSONObject }
        members.addAll(sortedList)
        adapter!!.notifyDataSetChanged()
        updateVisibility(realCount)
    }

    /**
     * realCount is the total before truncation: 0 hides the member header, 1 to 15 shows it
     * without the look-list entry, and 16 or more shows both.
     */
    private fun updateVisibility(realCount: Int) {
        binding.qunMemberDescLayout.visibility = if (realCount > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.llLookList.visibility = if (realCount > maxShowCount) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_look_list -> {
                if (!TextUtils.isEmpty(qid) && permission != null) {
                    // The full list opens for the class when one was passed, otherwise for the
                    // group.
                    QunMemberListActivity.startWithFlag(
                        this,
                        resolveTargetId().toLong(),
                        permission!!,
                        true,
                        studentFlag
                    )
                }
            }
            R.id.ll_forbidden_list -> openForbiddenMembers()
        }
    }

    /**
     * Fetches the group member list off the UI thread; both places that create it pass classList
     * as true.
     */
    private inner class UserListTask(
        context: Context,
        private val targetId: Long,
        private val classList: Boolean,
        private val mQunPermission: QunPermission
    ) : CC.GetListTask(context, "") {
        override fun onPostExecute(result: List<*>?) {
            super.onPostExecute(result)
            // Reset before the result check, so a failed or empty fetch still lets the next
            // broadcast reload. An empty result keeps the members already shown.
            needReload = true
            if (T.isNonEmptyList(result)) {
                members.clear()
                val list = result as ArrayList<JSONObject>
                // the full count decides whether the "look list" entry is shown
                val size = list.size
                if (size > maxShowCount) {
                    // Drops entries from the end of the result in place, keeping the first 15 in
                    // the order the loader returned them.
                    while (list.size > maxShowCount) {
                        list.removeAt(list.size - 1)
                    }
                }
                members.addAll(list)
                adapter!!.notifyDataSetChanged()
                updateVisibility(size)
            }
        }

        override fun doInBackground(vararg params: Int?): List<*> {
            return try {
                if (classList) {
                    val uri =
                        QunUtils.getQunMembers(targetId, mQunPermission, null)
                    // A null from either loader throws here and the catch below turns it into an
                    // empty list, which onPostExecute treats as no result.
                    uri!!
                } else {
                    val uri =
                        QunUtils.getQunMembersSimple(targetId, mQunPermission, null)
                    uri!!
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
                ArrayList<JSONObject>()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView and initData, which both touch its views.
        binding = ActivityForbiddenListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver exists only if initData got a qid and a permission, hence the null check.
        qidReceiver?.let { unregisterReceiver(it) }
    }
}
