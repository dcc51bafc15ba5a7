/*
 * Shows the members of one qun, taken from the intent's id, JSON and permission extras. The member
 * list is read from the local database on a single background thread, which also sets the current
 * user's class role flags on the shared permission object; the list is then posted to the UI
 * thread, where one member fragment is added once and refreshed on later loads. A receiver for
 * member-change broadcasts about this qun reruns the same load. A search overlay sends typed text
 * to a common member fragment, shows an adapter that the fragment hands back, and opens a member
 * card on item click. onCreate must create the executor before registering the receiver and
 * starting the first load, since both use it.
 */
package com.drarotix.qun.activity.qun

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.BaseAdapter
import com.drarotix.productlibrary.thread.NameThreadFactory
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.members.QunCardUtil
import com.drarotix.qun.activity.qun.tabmember.clss.OnClassMemberSearchListener
import com.drarotix.qun.activity.qun.tabmember.clss.RoleFragment
import com.drarotix.qun.activity.qun.tabmember.common.CommonMemberFragment
import com.drarotix.qun.activity.search.Search3Helper
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.QunMemberUtil
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.SharedAccountHelper
import com.drarotix.qun.utils.T
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.ScheduledThreadPoolExecutor

class QunMemberActivity : BaseActivity() {

    /**
     * Holds one thread, so the first load and every broadcast-triggered reload run one at a time
     * in order.
     */
    private var executor: ScheduledThreadPoolExecutor? = null

    private var qunId: Long = 0L
    private var qunJson: JSONObject? = null
    /**
     * setClassRole changes its role flags in place, and the same object goes to the fragment
     * arguments and to QunCardUtil.openCard.
     */
    private var permission: QunPermission? = null

    private lateinit var receiver: MyReceiver
    /**
     * Created only on the first load that returns members; later loads reuse it.
     */
    private var memberFragment: BaseFragment? = null
    private var searchHelper: Search3Helper? = null
    /**
     * Set only by setSearchAdapter; the item click listener relies on it already being set,
     * because it uses the non-null assertion.
     */
    private var adapter: BaseAdapter? = null

    private val fragmentTag = "member"
    private val memberList = ArrayList<JSONObject>()

    private val searchListener = object : CommonMemberFragment.OnSearchListener {
        override fun onSearch(adapter: BaseAdapter, hintResId: Int) {
            // Search results replace the list adapter, so item clicks resolve against the same
            // adapter.
            setSearchAdapter(adapter)
        }
    }

    private val loadMembersTask = Runnable {
        Log.i("群的id", "$qunId--")
        // Runs on the executor thread. If the list is empty or the activity is finishing, nothing
        // changes, so any fragment already shown keeps its state.
        val list = DbQunMember.getMemberList(this, OnlineData.getUid(), qunId, null)
        if (T.isNotEmpty(list) && !isFinishing) {
            // Role flags are set before the fragment is created, so a new fragment receives a
            // permission that already carries them.
            setClassRole(findSelfInList(list))
            // The member list is read on the UI thread and fragment transactions must run there,
            // so the list update and this step are posted back.
            runOnUiThread {
                memberList.clear()
                memberList.addAll(list)
                showMemberFragment()
            }
        }
    }

    private val onClassMemberSearchListener = object : OnClassMemberSearchListener {

    }

    /**
     * Returns the first entry whose "id" equals the signed-in uid, or null if there is none; for
     * example, uid 42 with ids [7, 42] returns the second entry.
     */
    private fun findSelfInList(list: List<JSONObject>): JSONObject? {
        val uid = OnlineData.getUid()
        for (item in list) {
            if (SJ.getLong(item, "id") == uid) {
                return item
            }
        }
        return null
    }

    /**
     * Returns true at the first member with role 2; an empty list gives false, which lets the
     * first-visit hint show.
     */
    private fun hasAdminMember(list: List<JSONObject>): Boolean {
        for (item in list) {
            if (QunMemberUtil.getMemberRole(item) == 2) {
                return true
            }
        }
        return false
    }

    private fun readIntentExtras() {
        val intent = intent
        qunId = intent.getLongExtra(qunIdKey, 0L)
        // The qunjson extra is required; without it the non-null assertion throws and onCreate
        // fails.
        qunJson = JSONObject(intent.getStringExtra(qunJsonKey)!!)
        permission = intent.getParcelableExtra(qunPermissionKey)
    }

    private fun registerActionReceiver() {
        val filter = IntentFilter()
        filter.addAction(Constants.ACTION_MEMBER_CHANGED)
        receiver = MyReceiver()
        // Kept in a lateinit field so onDestroy can unregister the same instance.
        registerReceiver(receiver, filter)
    }

    private fun setupSearchHelper() {
        searchHelper = Search3Helper(this, findViewById(android.R.id.content), 0, false)
        val listView = searchHelper!!.listView
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = adapter!!.getItem(position) as JSONObject
            if (T.isNotEmpty(item)) {
                QunCardUtil.openCard(
                    this@QunMemberActivity, qunId, item,
                    SJ.getInt(qunJson, "label_int"), permission
                )
            }
        }
        searchHelper!!.setOnFilter(object : Search3Helper.OnFilter {
            override fun setFilter(text: String) {
                val activity = this@QunMemberActivity
                // Only a common member fragment receives filter text; a role fragment ignores
                // typing.
                if (activity.currentFragment !is RoleFragment && activity.currentFragment is CommonMemberFragment) {
                    (activity.currentFragment as CommonMemberFragment).onTextFilter(text)
                }
            }
        })
    }

    // First visit of a class qun without any role-2 member: show the hint once
    private fun showFirstClassMemberHint() {
        // Marked as entered whenever the three conditions hold, even if the stub lookup returns
        // null, so the hint is offered at most once. After inflation the stub is removed from the
        // hierarchy, so later lookups return null and the hint is not inflated again.
        if (QunSrcUtil.isClassQun(qunJson) && SharedAccountHelper.isFirstClassEnter(this, 2) && !hasAdminMember(memberList)) {
            val vs = findViewById<ViewStub>(R.id.vs_first_class_member)
            if (vs != null) {
                vs.visibility = View.VISIBLE
                // Posted so the inflated layout is attached before it is looked up; tapping the
                // hint hides it.
                vs.post {
                    val view = findViewById<View>(R.id.ll_first_class_member)
                    view.isFocusableInTouchMode = true
                    view.setOnClickListener { view.visibility = View.GONE }
                }
            }
            SharedAccountHelper.markClassEntered(this, 2)
        }
    }

    private fun showMemberFragment() {
        val ft = supportFragmentManager.beginTransaction()
        if (memberFragment == null) {
            val bundle = Bundle()
            bundle.putLong(qunIdKey, qunId)
            bundle.putParcelable("permission", permission)
            val p = permission
            // A permission with isClassRole gives a RoleFragment; a null or non-class permission
            // gives a CommonMemberFragment with the search callback attached.
            memberFragment = if (p != null && p.isClassRole) {
                RoleFragment()
            } else {
                (CommonMemberFragment() as CommonMemberFragment).also {
                    it.setSearchListener(searchListener)
                }
            }
            memberFragment?.arguments = bundle
            ft.add(R.id.frame_member, memberFragment!!, fragmentTag)
        }
        val f = memberFragment
        // Runs on every load, so a reload passes the current qun JSON and permission to a common
        // fragment again.
        if (f !is RoleFragment && f is CommonMemberFragment) {
            f.setQunJson(qunJson!!)
            f.setPermission(permission)
        }
        // Allows state loss because this step is posted from the background load and may run after
        // onSaveInstanceState, where commit() would throw.
        ft.commitAllowingStateLoss()
        showFirstClassMemberHint()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qun_member)
        executor = ScheduledThreadPoolExecutor(1, NameThreadFactory(QunMemberActivity::class.java.simpleName))
        registerActionReceiver()
        readIntentExtras()
        setupSearchHelper()
        executor?.execute(loadMembersTask)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        // shutdownNow drops any queued reload and interrupts one that is running.
        executor?.shutdownNow()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While search is shown, Back closes the search instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchHelper!!.isSearchShown) {
            searchHelper!!.hideSearch()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Marks the current user's role (1, 2 or 3) in a class qun's permission
    fun setClassRole(item: JSONObject?) {
        // Runs on the executor thread. For example, role 3 sets isRoleThree; any other role
        // outside 1–3 sets no flag but is still logged.
        val p = permission
        // Roles are applied only for a class qun. Flags are only ever set to true, so a role
        // from an earlier load stays set after a reload.
        if (p != null && p.isClassRole) {
            if (item == null) {
                log2sd("setClassRole null")
                return
            }
            try {
                when (QunMemberUtil.getMemberRole(item)) {
                    2 -> permission!!.isRoleTwo = true
                    3 -> permission!!.isRoleThree = true
                    1 -> permission!!.isRoleOne = true
                }
                log2sd("setClassRole " + QunMemberUtil.getMemberRole(item))
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    private fun setSearchAdapter(adapter: BaseAdapter) {
        this@QunMemberActivity.adapter = adapter
        searchHelper!!.listView.adapter = this@QunMemberActivity.adapter
        searchHelper!!.showSearch()
    }

    private inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Xnw.isExit()) return
            val action = intent.action
            if (action != null && Constants.ACTION_MEMBER_CHANGED == action) {
                // The qun id is compared as a string, so qunId 1005 matches the string extra
                // "1005". A missing string extra gives null, and the broadcast is ignored.
                if (qunId.toString() == intent.getStringExtra(qunIdKey)) {
                    // A missing "err" defaults to -1, so only broadcasts that report err 0 trigger
                    // a reload.
                    val err = intent.getIntExtra("err", -1)
                    if (err == 0) {
                        executor?.execute(loadMembersTask)
                    }
                }
            }
        }
    }

    companion object {
        private const val qunIdKey = "qunid"
        private const val qunJsonKey = "qunjson"
        private const val qunPermissionKey = "qunpermission"
    }
}
