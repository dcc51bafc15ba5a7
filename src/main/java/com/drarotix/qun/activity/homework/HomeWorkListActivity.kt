/*
 * Shows a user's homework lists in up to three tabs (all, uncommitted, and the user's own), each
 * backed by one HomeworkListFragment that is created once and then shown or hidden. onCreate reads
 * the intent, wires the tab bars and the send button, asks the server which group types the user
 * may send to, and shows the "all" tab right away. When that answer arrives, the sendable flag is
 * set and one tab bar is made visible based on the user's roles. The send button either opens
 * sending directly or first picks a group type, and for portal entry also fetches the matching
 * group list. qunId, currentTab and qunTypes are shared by all these steps.
 */
package com.drarotix.qun.activity.homework

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.homework.fragment.HomeworkListFragment
import com.drarotix.qun.activity.homework.model.ApiParams
import com.drarotix.qun.activity.homework.view.Tabs2Layout
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow
import com.drarotix.qun.activity.qun.QunUtils
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.NotMoreCheckUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

/**
 * 作业列表
 */
class HomeWorkListActivity : BaseActivity() {
    /**
     * Group being viewed. A value of 0 or less means no single group, so requests and role checks
     * cover all of the user's groups.
     */
    private var qunId: Long = 0
    private var allowSend = false
    private var showAll = false
    private var fromPortal = 0
    private var rightView: View? = null

    private var schoolClass = false

    private var typeDialog: AlertDialog? = null

    private var studentTabs: Tabs2Layout? = null
    private var teacherTabs: Tabs2Layout? = null
    private var bothTabs: Tabs2Layout? = null
    private var commonTabs: Tabs2Layout? = null
    private var titleView: TextView? = null
    private var requestPath: String? = null
    private var sendable = false
    private val qunTypes = ArrayList<String>()
    /**
     * -1 means no tab is shown yet, so the first switchFragment call is never skipped as a repeat.
     */
    private var currentTab = -1
    private var context: Context? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_list)
        context = this
        initViews()
        readIntent()
        setListener()
        loadSendableQunTypes()
        switchFragment(0)
    }

    /**
     * 获取发送作业列表
     */
    private val qunListListener: OnWorkflowListener = object : GetQunInfoWorkflow.OnGetQunListener() {
        // Runs after sendTypeSelected has stored the chosen send type as this listener's tag.
        override fun onSuccessInUiThread(json: JSONObject) {
            val list = CqObjectUtils.toList(json.optJSONArray("qun_list"))
            val listQunId = qunId
            // For portal entry, a list with exactly one group targets that group. With zero or
            // several groups, the intent's qunId is kept.
            if (fromPortal == 1 && list.size == 1) {
                qunId = SJ.getLong(list[0], "id")
            }
            val sendType: Int = getTag() as Int
            startSendHomework(sendType)
            // Restores the page's own group so list requests and role checks are unaffected by the
            // borrowed id.
            qunId = listQunId
        }
    }
    private val sendableTypeListener: OnWorkflowListener =
        object : GetQunInfoWorkflow.OnGetQunListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                val qunTypeList = SJ.getJSONArray(json, "qun_type_list")
                if (T.isNonEmptyJsonArray(qunTypeList)) {
                    qunTypes.clear()
                    val jsonString: String = qunTypeList.toString()
                    val typeToken = object : TypeToken<List<String?>?>() {}
                    val list: List<String> =
                        Gson().fromJson(jsonString, typeToken.type)
                    qunTypes.addAll(list)
                    val classSendable = qunTypes.contains("class")
                    val normalSendable = qunTypes.contains("normal")
                    // Example: showAll true with types ["class"] gives true. showAll false,
                    // allowSend true and qunId 5 also gives true through sendable4Normal.
                    val sendable4Class = showAll && (classSendable || normalSendable)
                    val sendable4Normal = allowSend && qunId > 0
                    setSendable(sendable4Class || sendable4Normal)
                }
                // Runs even when the type list is empty, in which case sendable keeps its last
                // value (false on the first call).
                updateTabVisibility()
            }
        }

    private fun setListener() {
        // The listener is bound before the type request returns, but the button stays at its
        // layout visibility until updateTabVisibility hides or shows it.
        rightView!!.setOnClickListener(View.OnClickListener { v: View? ->
            if (NotMoreCheckUtil.isDuplicateCall()) {
                return@OnClickListener
            }
            // Any portal entry (1 or 2) goes through type selection. Plain entry opens sending for
            // the current group using its locally queried type.
            if (fromPortal != 0) {
                showTypeDialog()
            } else {
                val sourceType = WeiboEditViewHelper.queryQunType(context, qunId)
                QunUtils.openSendHomework(context, qunId, sourceType)
            }
        })
    }

    private fun initViews() {
        titleView = findViewById(R.id.tvTitle)
        rightView = findViewById(R.id.tv_right)
        teacherTabs = findViewById(R.id.tabs2LayoutTeacher)
        studentTabs = findViewById(R.id.tabs2LayoutStudent)
        bothTabs = findViewById(R.id.tabs2LayoutBoth)
        commonTabs = findViewById(R.id.tabs2LayoutCommon)
        // Teacher and common bars map their right tab to index 2 (own homework). The student bar
        // maps its right tab to 1 (uncommitted). The three-tab bar uses all three indexes.
        teacherTabs!!.setOnTabClickListener(object : Tabs2Layout.TabClickListener {
            override fun onTabClick(v: View) {
                if (v === teacherTabs!!.leftView) {
                    switchFragment(0)
                }
                if (v === teacherTabs!!.rightView) {
                    switchFragment(2)
                }
            }
        })
        studentTabs!!.setOnTabClickListener(object : Tabs2Layout.TabClickListener {
            override fun onTabClick(v: View) {
                if (v === studentTabs!!.leftView) {
                    switchFragment(0)
                }
                if (v === studentTabs!!.rightView) {
                    switchFragment(1)
                }
            }
        })
        bothTabs!!.setOnTabClickListener(object : Tabs2Layout.TabClickListener {
            override fun onTabClick(v: View) {
                if (v === bothTabs!!.leftView) {
                    switchFragment(0)
                }
                if (v === bothTabs!!.middleView) {
                    switchFragment(1)
                }
                if (v === bothTabs!!.rightView) {
                    switchFragment(2)
                }
            }
        })
        commonTabs!!.setOnTabClickListener(object : Tabs2Layout.TabClickListener {
            override fun onTabClick(v: View) {
                if (v === commonTabs!!.leftView) {
                    switchFragment(0)
                }
                if (v === commonTabs!!.rightView) {
                    switchFragment(2)
                }
            }
        })
    }

    /**
     * 跳转到 发作业界面
     *
     * @param sendType 0:普通班级；2:成绩班级
     */
    private fun startSendHomework(sendType: Int) {
        // The flag tells the send screen whether the group was picked through the portal flow.
        SendHomeworkActivity.start(this, sendType, fromPortal == 1, qunId)
        if (typeDialog?.isShowing == true) {
            typeDialog?.dismiss()
        }
    }

    private fun updateTabVisibility() {
        var teacher: Boolean
        var student: Boolean
        var parent: Boolean

        if (qunId > 0) {
            // With a concrete group, roles are checked for that group only. Otherwise any relation
            // in any group counts.
            parent = CacheMyAccountInfo.isParentOfQid(this, AppUtils.getLoginUid(), qunId)
            student = CacheMyAccountInfo.isStudentOfQid(this, AppUtils.getLoginUid(), qunId)
            teacher = CacheMyAccountInfo.isTeacherOfQid(this, AppUtils.getLoginUid(), qunId)
        } else {
            parent = CacheMyAccountInfo.hasAnyParentRelation(this, AppUtils.getLoginUid())
            student = CacheMyAccountInfo.hasAnyStudentRelation(this, AppUtils.getLoginUid())
            teacher = CacheMyAccountInfo.hasAnyTeacherRelation(this, AppUtils.getLoginUid())
        }

        rightView!!.visibility = if (sendable) View.VISIBLE else View.GONE
        // Example: a parent in a group who may also send (teacher or sendable) gets the three-tab
        // bar. A plain student gets the student bar. A non-class, non-member user sees the common
        // bar only if sendable.
        if (schoolClass || parent || student) {
            val b = teacher || sendable
            if (b && (parent || student)) {
                bothTabs!!.visibility = View.VISIBLE
                bothTabs!!.middleView.visibility = View.VISIBLE
                // The click routes through the bar's listener to switchFragment(0). Since onCreate
                // already showed tab 0, that call returns early without rebuilding anything.
                bothTabs!!.leftView.performClick()
            } else if (b) {
                teacherTabs!!.visibility = View.VISIBLE
                teacherTabs!!.leftView.performClick()
            } else {
                // parent || student
                studentTabs!!.visibility = View.VISIBLE
                studentTabs!!.leftView.performClick()
            }
        } else {
            if (sendable) {
                commonTabs!!.visibility = View.VISIBLE
                commonTabs!!.leftView.performClick()
            } else {
                studentTabs!!.visibility = View.VISIBLE
                studentTabs!!.leftView.performClick()
            }
        }
    }

    private fun switchFragment(i: Int) {
        val fm: FragmentManager = supportFragmentManager
        val ft = fm.beginTransaction()

        // All three tabbed fragments are hidden first, so only the one shown below stays visible
        // when the transaction commits.
        var fragment1 = fm.findFragmentByTag("self")
        if (fragment1 != null) {
            ft.hide(fragment1)
        }
        var fragment2 = fm.findFragmentByTag("all")
        if (fragment2 != null) {
            ft.hide(fragment2)
        }
        var fragment3 = fm.findFragmentByTag("todo")
        if (fragment3 != null) {
            ft.hide(fragment3)
        }

        val list = ArrayList<ApiParams>()

        // Example: qunId 0 and showAll false with i = 1 requests get_received_work_list with
        // full_list=uncommitted and uncommitted=1.
        if (qunId > 0) {
            list.add(ApiParams("channel_id", "work"))
            requestPath = "/v1/weibo/get_channel_weibo_list"
        } else {
            requestPath = if (showAll) "/v1/weibo/get_work_timeline" else "/v1/weibo/get_received_work_list"
        }

        when (i) {
            0 -> {
                // Returning before commit drops the pending hides, so the current fragment stays
                // visible.
                if (currentTab == 0) {
                    return
                }
                currentTab = 0
                list.add(ApiParams("full_list", "all"))

                // Parameters only take effect when a fragment is first created. Later switches
                // reuse the existing fragment as it is.
                if (fragment2 == null) {
                    fragment2 = HomeworkListFragment.newInstance(requestPath!!, qunId, list)
                    ft.add(R.id.frameContainer, fragment2, "all")
                }
                ft.show(fragment2)
            }
            1 -> {
                if (currentTab == 1) {
                    return
                }
                currentTab = 1
                list.add(ApiParams("full_list", "uncommitted"))
                list.add(ApiParams("uncommitted", "1"))

                if (fragment3 == null) {
                    fragment3 = HomeworkListFragment.newInstance(requestPath!!, qunId, list)
                    ft.add(R.id.frameContainer, fragment3, "todo")
                }
                ft.show(fragment3)
            }
            2 -> {
                if (currentTab == 2) {
                    return
                }
                currentTab = 2
                list.add(ApiParams("full_list", "myself"))

                if (fragment1 == null) {
                    fragment1 = HomeworkListFragment.newInstance(requestPath!!, qunId, list)
                    ft.add(R.id.frameContainer, fragment1, "self")
                }
                ft.show(fragment1)
            }
        }
        ft.commit()
    }

    private fun showTypeDialog() {
        val classSendable = qunTypes.contains("class")
        val normalSendable = qunTypes.contains("normal")
        val onlyClassSendable = classSendable && !normalSendable
        val normalOnlySendable = !classSendable && normalSendable
        // When exactly one group type is allowed, the dialog is skipped. Class maps to send type 2
        // and normal maps to 0.
        if (onlyClassSendable) {
            sendTypeSelected(2)
            return
        }
        if (normalOnlySendable) {
            sendTypeSelected(0)
            return
        }

        // 让用户选择群类型
        if (typeDialog == null) {
            val builder = AlertDialog.Builder(this)
            val view: View = View.inflate(this, R.layout.homework_type_list, null)
            builder.setView(view)
            val typeClassTv = view.findViewById<TextView>(R.id.tv_qun_type_class)
            val typeNormalTv = view.findViewById<TextView>(R.id.tv_qun_type_normal)
            val vClass = typeClassTv
            vClass.setOnClickListener { view: View? ->
                sendTypeSelected(
                    2
                )
            }
            if (qunTypes.contains("class")) {
                vClass.visibility = View.VISIBLE
            } else {
                vClass.visibility = View.GONE
            }
            typeNormalTv.setOnClickListener { view: View? ->
                sendTypeSelected(
                    0
                )
            }
            if (qunTypes.contains("normal")) {
                typeNormalTv.visibility = View.VISIBLE
            } else {
                typeNormalTv.visibility = View.GONE
            }
            typeDialog = builder.create()
        }
        typeDialog!!.show()
    }

    /**
     * 读取 intent 数据
     */
    private fun readIntent() {
        val intent = getIntent()
        qunId = intent.getLongExtra("qunid", 0)
        // Sending is allowed by default. It is denied only when allow_send is explicitly false and
        // is_master is not true.
        allowSend = intent.getBooleanExtra("is_master", false) || intent.getBooleanExtra("allow_send", true)
        showAll = intent.getBooleanExtra("all", false)
        fromPortal = intent.getIntExtra("from_portal", 0)
        // Portal type 2 passes the group id as a string under "qid". If that key is missing, qunId
        // becomes -1, which takes the all-groups paths.
        if (fromPortal == 2) {
            val bundle = intent.extras
            val qid = bundle?.getString("qid")
            qunId = qid?.toLong() ?: -1
        }
        schoolClass = intent.getBooleanExtra("isSchoolClass", false)
    }

    // 点击选择发送的类型
    private fun sendTypeSelected(sendType: Int) {
        // This branch also covers portal type 2, which already has a group id, so only portal type
        // 1 fetches the group list.
        if (fromPortal != 1) {
            // 直接跳到 发作业界面
            startSendHomework(sendType)
            return
        }

        // 如果是从门户过来的，需要先选择群
        val b = ApiEnqueue.Builder("/v1/weibo/get_allow_sendwork_qun_list")
        val value = if (sendType == 0) "normal" else "class"
        // The tag has to be set before the request, because qunListListener reads it back to pick
        // the send type.
        qunListListener.setTag(sendType)
        b.addString("type", value)
        // Unlike the type-list request in loadSendableQunTypes, this request passes true as its
        // first flag.
        ApiWorkflow.request(this, b, qunListListener, true, false, false)
    }

    private fun loadSendableQunTypes() {
        ApiWorkflow.request(
            this, ApiEnqueue.Builder("/v1/weibo/get_allow_sendwork_qun_type_list"), sendableTypeListener, false, false, false
        )
    }

    fun setSendable(sendable: Boolean) {
        // Only stores the flag. The button and tabs change only when updateTabVisibility runs
        // next.
        this.sendable = sendable
    }

    companion object
}
