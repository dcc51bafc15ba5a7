/*
 * Shows one group member's archive. On creation the activity reads an ArchivesBundle from the
 * launching intent, mounts a header fragment and requests the member archive for the bundle's uid
 * and qid. The JSON reply is parsed into ResponseData, which drives a single fragment transaction
 * that fills and reveals one container for each non-empty section and sets up the title bar's
 * right button. EventBus events close the page when the member is removed, or mark it for reload
 * on the next restart. The title bar is re-synced with the header layout after the header is
 * added, after data arrives and on every scroll.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.live.utils.JumpLiveMemberUtils
import com.drarotix.qun.activity.qun.archives.card.ArchivesTopFragment
import com.drarotix.qun.activity.qun.archives.card.AttendanceCardFragment
import com.drarotix.qun.activity.qun.archives.card.ContactCardFragment
import com.drarotix.qun.activity.qun.archives.card.HomeworkCardFragment
import com.drarotix.qun.activity.qun.archives.card.ScoreCardFragment
import com.drarotix.qun.activity.qun.archives.card.StudyReportCardFragment
import com.drarotix.qun.activity.qun.archives.card.TestCardFragment
import com.drarotix.qun.activity.qun.archives.card.WorkCardFragment
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.activity.qun.archives.model.ContactInfo
import com.drarotix.qun.activity.qun.archives.model.Homework
import com.drarotix.qun.activity.qun.archives.model.ScoreBean
import com.drarotix.qun.activity.qun.archives.model.TestItem
import com.drarotix.qun.activity.qun.archives.model.WeekAttendance
import com.drarotix.qun.activity.qun.archives.model.WorkItem
import com.drarotix.qun.activity.qun.members.QunCardUtil
import com.drarotix.qun.activity.qun.members.model.ModifyQun
import com.drarotix.qun.activity.qun.members.model.RemoveQun
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityPersonArchivesBinding
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.xson.Xson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 个人档案页面
 */
class PersonArchivesActivity : BaseActivity() {

    /**
     * Set in onCreate from the intent or a default instance, so later code treats it as non-null.
     * It supplies the uid, qid and permission for requests, card fragments and the right-button
     * jump.
     */
    private var bundle: ArchivesBundle? = null
    /**
     * Raised by a ModifyQun event and read in onRestart. While it is true, each return to this
     * page triggers a reload that passes false for clearImmediately.
     */
    private var needsRefresh: Boolean = false

    /**
     * The last parsed reply. Only the request listener in this class assigns it, and
     * updateRightButton reads it with a non-null assertion, so that method must run only after a
     * reply has been parsed.
     */
    var responseData: ResponseData? = null
        private set

    private lateinit var binding: ActivityPersonArchivesBinding

    /**
     * Runs on the UI thread when the archive request succeeds, both for the first load and for
     * reloads from onRestart.
     */
    private val requestListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // Stored before the lifecycle check, so a reply that arrives while the page is not
            // resumed still updates responseData, which the right-button click reads, even though
            // no view changes.
            responseData = Xson().fromJsonClass(json.toString(), (ResponseData::class.java))
            // Every section below goes into this one transaction, so all cards appear together
            // when it is committed at the end.
            val ft = supportFragmentManager.beginTransaction()
            // 生命周期保护
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                // Returning here drops the open transaction without committing it. Committing
                // after the state has been saved would throw, and this guard avoids that.
                return
            }
            // A local copy used by the study-report click lambda, so the link keeps this reply's
            // courseId even if a later reply replaces responseData.
            val data = responseData
            if (data != null) {
                //顶部
                responseData?.user?.let { user ->
                    val topFragment = supportFragmentManager.findFragmentByTag("Top") as ArchivesTopFragment?
                    topFragment?.setData(
                        responseData?.user!!,
                        responseData?.weiboTotal!!,
                        responseData?.upTotal!!
                    )
                    // Runs whether or not the Top fragment was found. setData above asserts that
                    // weiboTotal and upTotal are present whenever user is. QunCardUtil keeps the
                    // number until onDestroy calls clearCache.
                    QunCardUtil.setStudentNumber(user.studentNumber)
                    binding.appTitleBar.title.text = responseData?.user?.getNickname()
                    // Re-synced after the title text changes, so the bar matches the header
                    // layout's current state.
                    syncTitleBarWithTopLayout()
                }
                // Runs even when user is null, because only courseId decides the button.
                updateRightButton()
                //联系
                var isEmpty = true
                // The contact card appears when there is either a card record or at least one
                // guardian. An empty guardian list with no card record counts as empty.
                if ((responseData?.contact?.cardInfo != null) || (responseData?.contact?.guardianList?.isNotEmpty() == true)) {
                    ft.replace(
                        R.id.fl_contact,
                        ContactCardFragment.newInstance(responseData?.contact!!)
                    )
                    binding.flContact.visibility = View.VISIBLE
                    isEmpty = false
                }
                //作品
                if ((responseData?.workList != null) && (responseData?.workList!!.size > 0)) {
                    // replace swaps out any earlier card in the container, so a reload shows fresh
                    // cards instead of stacking them. This card and the ones below also receive
                    // the bundle.
                    ft.replace(
                        R.id.fl_work,
                        WorkCardFragment.newInstance(bundle!!, responseData?.workList!!)
                    )
                    binding.flWork.visibility = View.VISIBLE
                    isEmpty = false
                }
                //练习
                if ((responseData?.homeworkList != null) && (responseData?.homeworkList!!.size > 0)) {
                    // Homework needs a non-null list with at least one entry, the same rule used
                    // for works and scores.
                    ft.replace(
                        R.id.fl_homework,
                        HomeworkCardFragment.newInstance(bundle!!, responseData?.homeworkList!!)
                    )
                    binding.flHomework.visibility = View.VISIBLE
                    isEmpty = false
                }
                //考勤
                if (responseData?.attendance != null) {
                    // Attendance and test need only the object to be present; their contents are
                    // not checked here.
                    ft.replace(
                        R.id.fl_attendance,
                        AttendanceCardFragment.newInstance(bundle!!, responseData?.attendance!!)
                    )
                    binding.flAttendance.visibility = View.VISIBLE
                    isEmpty = false
                }
                //测试
                if (responseData?.lastTest != null) {
                    ft.replace(
                        R.id.fl_test,
                        TestCardFragment.newInstance(bundle!!, responseData?.lastTest!!)
                    )
                    binding.flTest.visibility = View.VISIBLE
                    isEmpty = false
                }
                //成绩
                if ((responseData?.scoreList != null) && (responseData?.scoreList!!.size > 0)) {
                    ft.replace(
                        R.id.fl_score,
                        ScoreCardFragment.newInstance(bundle!!, responseData?.scoreList!!)
                    )
                    binding.flScore.visibility = View.VISIBLE
                    isEmpty = false
                }
                //学习报告
                if((responseData?.learnReportTotal?:0)>0){
                    // Shown only for a positive report count. A count of 0, which is the default
                    // when the key is absent, hides the card; a count of 3 shows it with the
                    // duration and chapter total.
                    val params = StudyReportCardFragment.StudyReportParams(
                        data.learnDuration,
                        data.learnChapterTotal,
                        data.learnReportTotal
                    )
                    ft.replace(
                        R.id.fl_study_report,
                        StudyReportCardFragment.newInstance(params){
                            //跳转到报告详情页
                            val reportUrl = PathH5Util.getLearningReportUrl(
                                data.courseId,
                                bundle!!.uid
                            )
                            // Opens the learning report in the web activity, using the URL built
                            // from courseId and this page's uid.
                            WebWeiboActivity.startWithLoadType(
                                this@PersonArchivesActivity,
                                reportUrl,
                                0,
                                0
                            )
                        }
                    )
                    binding.flStudyReport.visibility = View.VISIBLE
                    isEmpty = false
                }
                // The empty view is shown only when none of the seven section checks passed; the
                // header does not count.
                if (isEmpty) {
                    binding.tvContentNull.visibility = View.VISIBLE
                }
            }
            // Commits the replaces. This line is reached only when the page is resumed; if data
            // was null, the transaction is empty.
            ft.commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonArchivesBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // The key matches the one written by start. A missing extra falls back to a default
        // bundle, so the non-null assertions elsewhere hold.
        bundle = intent.getParcelableExtra("ArchivesBundle")
        if(bundle==null){
            bundle = ArchivesBundle()
        }
        // The scroll listener and the header are set up before the request, so the reply handler
        // can find the Top fragment.
        setupScrollListener()
        initFragment()
        // Passes true for clearImmediately on the first load; onRestart passes false.
        loadData(true)
        // Registered after the first request and paired with the unregister call in onDestroy.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the student number stored by the reply handler.
        QunCardUtil.clearCache()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RemoveQun) {
        // Closes the page only when the removed member's uid equals this page's uid.
        if (bundle != null && flag.uid == bundle!!.uid) {
            finish()
        }
    }

    protected override fun onRestart() {
        super.onRestart()
        // Reloads only after a ModifyQun event; an ordinary return to the page keeps the current
        // cards.
        if (needsRefresh) {
            loadData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ModifyQun) {
        // Only sets the flag. The reload waits for onRestart, so changes made on another screen
        // refresh this page when the user returns.
        needsRefresh = true
        Log.d("0", flag.toString())
    }

    private fun initFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Added under the tag Top, which the reply handler uses to find and fill this fragment.
        transaction.add(
            R.id.top_layout,
            ArchivesTopFragment.newInstance(bundle!!),
            "Top"
        )
        // State loss is allowed here, unlike the later commit, which is guarded by a lifecycle
        // check instead.
        transaction.commitAllowingStateLoss()
        syncTitleBarWithTopLayout()
    }
    
    /**
     * 更新右上角按钮显示
     */
    private fun updateRightButton() {
        val courseId = responseData!!.courseId
        // A courseId of 0 or below hides the button. For example, 0 hides it, while 12 styles it
        // as a small rounded button with white text.
        if (courseId <= 0) {
            binding.appTitleBar.rightBtn.visibility = View.GONE
            return
        }
        // 设置按钮样式
        binding.appTitleBar.rightBtn.setBackgroundResource(R.drawable.shape_round_transparent)
        binding.appTitleBar.rightBtn.text = resources.getString(R.string.str_auto_0421)
        binding.appTitleBar.rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        // 14 dp horizontal and 4 dp vertical padding, converted to pixels by DensityUtil.
        val paddingHorizontal = DensityUtil.dip2px(this, 14F)
        val paddingVertical = DensityUtil.dip2px(this, 4F)
        binding.appTitleBar.rightBtn.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        binding.appTitleBar.rightBtn.setTextColor(ContextCompat.getColor(this, R.color.white))
        
        binding.appTitleBar.rightBtn.setOnClickListener { v: View? ->
            if (bundle!= null && responseData?.user != null && responseData!!.courseId > 0) {
                // The click re-checks the bundle, a parsed user and a positive courseId at tap
                // time, since responseData may have been replaced after the button was set up.
                val jumpUtil = JumpLiveMemberUtils(
                    this@PersonArchivesActivity,
                    bundle!!.qid.toString(),
                    bundle!!.permission
                )
                // Loads member info for this page's uid, using the bundle's qid and permission.
                jumpUtil.loadMemberInfo(bundle!!.uid.toString())
            }
        }
    }
    
    /**
     * 设置滚动监听，滚动时同步标题栏
     */
    private fun setupScrollListener() {
        // Every scroll change re-syncs the title bar; the scroll offsets themselves are unused.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            syncTitleBarWithTopLayout()
        })
    }
    
    /**
     * 同步标题栏与topLayout
     */
    private fun syncTitleBarWithTopLayout() {
        binding.appTitleBar.syncWithView(binding.topLayout)
    }

    /**
     * Public, so code outside this class can trigger a reload too. clearImmediately is passed to
     * ApiWorkflow unchanged.
     */
    fun loadData(clearImmediately: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/qun/get_member_archive")
        // Without a bundle the request would carry no uid or qid. onCreate always sets a bundle,
        // so both are sent.
        if (bundle != null) {
            builder.addLong("uid", bundle!!.uid)
                .addLong("qid", bundle!!.qid)
        }
        // The reply is delivered to requestListener on the UI thread.
        ApiWorkflow.request(this, builder, requestListener, clearImmediately)
    }

    /**
     * Reply model. Each field is filled from the JSON key named in its SerializedName annotation,
     * and the private setters keep it read-only to other classes. Missing object or list keys stay
     * null, missing learning counts and courseId stay 0, and learnDuration keeps its initial
     * value.
     */
    class ResponseData {
        @SerializedName("user")
        var user: MyUser? = null
            private set

        @SerializedName("weibo_total")
        var weiboTotal: Int? = null
            private set

        @SerializedName("up_total")
        var upTotal: Int? = null
            private set

        @SerializedName("contact")
        var contact: ContactInfo? = null
            private set

        @SerializedName("activity_opus_list")
        var workList: ArrayList<WorkItem>? = null
            private set

        @SerializedName("last_homework_list")
        var homeworkList: ArrayList<Homework>? = null
            private set

        @SerializedName("last_score_list")
        var scoreList: ArrayList<ScoreBean>? = null
            private set

        @SerializedName("last_attendance_stat")
        var attendance: WeekAttendance? = null
            private set

        @SerializedName("last_test")
        var lastTest: TestItem? = null
            private set

        /**学习历时**/
        @SerializedName("learn_duration")
        var learnDuration: String = ""
            private set

        /**累计学习章节**/
        @SerializedName("learn_chapter_total")
        var learnChapterTotal: Int = 0
            private set

        /**学习报告总数**/
        @SerializedName("learn_report_total")
        var learnReportTotal: Int = 0
            private set


        /**
         * 课堂id
         */
        @SerializedName("course_id")
        var courseId: Long = 0L
            private set

        /**
         * Compares all thirteen fields; the list fields compare through their own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseData) return false

            if (user != other.user) return false
            if (weiboTotal != other.weiboTotal) return false
            if (upTotal != other.upTotal) return false
            if (contact != other.contact) return false
            if (workList != other.workList) return false
            if (homeworkList != other.homeworkList) return false
            if (scoreList != other.scoreList) return false
            if (attendance != other.attendance) return false
            if (lastTest != other.lastTest) return false
            if (learnDuration != other.learnDuration) return false
            if (learnChapterTotal != other.learnChapterTotal) return false
            if (learnReportTotal != other.learnReportTotal) return false
            if (courseId != other.courseId) return false

            return true
        }

        /**
         * Combines the same thirteen fields with a multiplier of 31, with nulls contributing 0, so
         * objects that are equal hash equally.
         */
        override fun hashCode(): Int {
            var result = user?.hashCode() ?: 0
            result = 31 * result + (weiboTotal?.hashCode() ?: 0)
            result = 31 * result + (upTotal?.hashCode() ?: 0)
            result = 31 * result + (contact?.hashCode() ?: 0)
            result = 31 * result + (workList?.hashCode() ?: 0)
            result = 31 * result + (homeworkList?.hashCode() ?: 0)
            result = 31 * result + (scoreList?.hashCode() ?: 0)
            result = 31 * result + (attendance?.hashCode() ?: 0)
            result = 31 * result + (lastTest?.hashCode() ?: 0)
            result = 31 * result + learnDuration.hashCode()
            result = 31 * result + learnChapterTotal
            result = 31 * result + learnReportTotal
            result = 31 * result + (courseId.hashCode() )
            return result
        }

        /**
         * Labels courseId as course_id in the output.
         */
        override fun toString(): String {
            return "ResponseData(user=$user, weiboTotal=$weiboTotal, upTotal=$upTotal, contact=$contact, workList=$workList, homeworkList=$homeworkList, scoreList=$scoreList, attendance=$attendance, lastTest=$lastTest, learnDuration=$learnDuration, learnChapterTotal=$learnChapterTotal, learnReportTotal=$learnReportTotal, course_id=$courseId)"
        }
    }

    /**
     * 增加student_number字段映射
     */
    class MyUser : UserBean() {
        /**
         * Adds the student_number key to the user record; the reply handler passes it to
         * QunCardUtil.
         */
        @SerializedName("student_number")
        var studentNumber: String? = null
            private set

        /**
         * Equality looks only at studentNumber, so two users with the same number but different
         * inherited fields are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MyUser) return false

            if (studentNumber != other.studentNumber) return false

            return true
        }

        /**
         * Hashes only studentNumber, which keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            return studentNumber?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "MyUser(studentNumber=$studentNumber)"
        }

    }

    companion object {
        /**
         * Builds the bundle that onCreate reads. type and permission travel with qid and uid to
         * the cards and the right button.
         */
        fun start(context: Context, qid: Long, uid: Long, type: Int, permission: QunPermission) {
            val intent = Intent(context, PersonArchivesActivity::class.java)
            intent.putExtra(
                "ArchivesBundle",
                ArchivesBundle(qid, uid, type, permission)
            )
            context.startActivity(intent)
        }
    }
}
