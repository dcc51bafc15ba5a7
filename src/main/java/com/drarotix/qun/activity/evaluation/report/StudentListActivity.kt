/*
 * Shows a class's evaluation report, chosen first by scheme and then by subject. onCreate reads
 * the class id and asks for the scheme list. schemeListListener turns the reply into SchemeBean
 * entries, may add placeholder entries with ids "-1" and "-2", and passes one entry to showScheme.
 * showScheme loads the subject tree through SchemeUtils, and its callback builds the subject tabs
 * and selects the first subject. Each subject selection asks for student stats, and
 * requestListener fills in the score lines and swaps in a StudentListFragment. selectedScheme,
 * selectedSubject and schemeList are shared by the popup, the tabs and both requests.
 */
package com.drarotix.qun.activity.evaluation.report

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.tabs.TabLayout
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.evaluation.SchemeUtils
import com.drarotix.qun.activity.evaluation.SolutionUtils
import com.drarotix.qun.activity.evaluation.xson.SolutionResponse
import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityStudentReportBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.widget.CompatPopupWindow

@StabilityInferred(parameters = 0)
class StudentListActivity() : BaseActivity() {
    /**
     * Set in onCreate. Both listeners and every show method write through it, so none of them may
     * run before onCreate.
     */
    private lateinit var binding: ActivityStudentReportBinding
    /**
     * Class id taken from the "qid" extra. It stays 0 when the extra is missing and is sent with
     * both requests.
     */
    private var qunId = 0L
    /**
     * Written only by showScheme. The popup reads it to mark the current row, and
     * requestStudentStats reads its id.
     */
    private var selectedScheme: SchemeBean? = null
    private var selectedSubject: SubjectBean? = null
    /**
     * Null until the scheme list reply arrives. The popup adapter and its click handler index it
     * directly, so popup positions match list entries, placeholders included.
     */
    private var schemeList: ArrayList<SchemeBean>? = null
    /**
     * Converts each scheme from the reply together with its subjects, passing false to
     * toSubjectBeans, then picks which scheme to show.
     */
    private val schemeListListener = object : BaseOnApiModelListener<SolutionResponse>() {
        override fun onSuccess(model: SolutionResponse) {
            val planList = ArrayList<SchemeBean>()
            for (sb in model.schemeList) {
                val d = SolutionUtils.toSchemeBean(sb)
                d.list =
                    SolutionUtils.toSubjectBeans(sb.querySubjects(), false)
                planList.add(d)
            }
            // Stored before the placeholders are inserted. Because it is the same list object, the
            // later inserts at index 0 and 1 also show up through schemeList.
            schemeList = planList

            // With no schemes, only the hint is shown, showScheme is never called, and
            // selectedScheme stays null.
            if (planList.isEmpty()) {
                binding.tabLayout.visibility = View.GONE
                binding.contentLayout.visibility = View.GONE
                binding.tvHint.visibility = View.VISIBLE
            } else {
                // This local shadows the field of the same name. The field changes only when
                // showScheme runs.
                var selectedScheme = SchemeUtils.getUsingScheme(planList)
                // Placeholders are skipped only for a single scheme that getUsingScheme picked.
                // Example: three schemes with none picked become [-1, -2, s1, s2, s3]. Three
                // schemes with s1 picked become [s1, -2, s2, s3]. One scheme with none picked
                // becomes [-1, -2, s1].
                if (selectedScheme != null
                    && planList.size <= 1
                ) {
                    showScheme(selectedScheme)
                } else {
                    // 添加一个 ”无评价方案“ 在列表最前面
                    if (selectedScheme == null) {
                        // The "-1" entry has no times or subjects. showScheme sees its id and
                        // shows only a hint.
                        selectedScheme = SchemeBean()
                        selectedScheme.id = "-1"
                        selectedScheme.name = getString(R.string.zwfa_str)
                        planList.add(0, selectedScheme)
                    }

                    // 添加一个 ”历史方案“
                    val historyOption = SchemeBean()
                    historyOption.id = "-2"
                    historyOption.name = getString(R.string.lsfa_str)
                    planList.add(1, historyOption)

                    showScheme(selectedScheme)
                }
            }
        }
    }
    /**
     * Handles the student stats reply for the selected scheme and subject.
     */
    private val requestListener = object : BaseOnApiModelListener<ResponseData>() {
        override fun onErrorMessage(data: ResponseData?, code: Int, msg: String?) {
            super.onErrorMessage(data, code, msg)
            log2sd("$data")
        }

        override fun onSuccess(model: ResponseData) {
            val scope = model.scheme
            // Stays 0 when the reply has no scheme, and is passed to the fragment as the full
            // score.
            var allScore = 0
            if (scope != null) {
                // Builds the class line as a label, the average score and a score unit, three
                // spaces, then the full-score label, a colon, the total score and the unit.
                val score = getString(R.string.bjpjf_str) + scope.classAvgScore +
                        getString(R.string.sign_score) + "   " +
                        getString(R.string.str_full_score02) + ":" +
                        scope.classTotalScore + getString(R.string.sign_score)
                binding.tvTotalScore.text = score
                // Builds the subject line the same way, from the subject name and the subject
                // average and total.
                val subs = scope.subjectName!! + getString(R.string.str_avg_score) + ":" +
                        scope.subjectAvgScore + getString(R.string.sign_score) + "   " +
                        getString(R.string.str_full_score02) + ":" +
                        scope.subjectTotalScore + getString(R.string.sign_score)
                binding.tvSubjectScore.text = subs
                // The total arrives as a String and is parsed as an integer. "100" gives 100, but
                // a string such as "95.5" makes toInt throw NumberFormatException.
                allScore = scope.subjectTotalScore!!.toInt()
            }
            // The fragment gets the class id, the full score and the student list from this reply.
            val subject = StudentListFragment.newInstance(qunId, allScore, model.studentList)
            val fm = supportFragmentManager
            val tran = fm.beginTransaction()
            // replace swaps out the fragment for the previous subject instead of stacking a new
            // one. Nothing is added to the back stack.
            tran.replace(R.id.content_layout, subject).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStudentReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        qunId = intent.getLongExtra("qid", 0)
        // These two views of the shared layout are hidden on this screen.
        binding.tvReport.visibility = View.GONE
        binding.tvNickname.visibility = View.GONE

        // Tapping the title opens the scheme picker.
        binding.tvTitle.setOnClickListener { v: View? -> showSchemePopup() }
        requestSchemeList()
    }

    /**
     * Fetches the scheme list for this class. The reply goes to schemeListListener.
     */
    private fun requestSchemeList() {
        val url = SiteHelper.getApiBaseUrl() + "/v1/evaluation/get_class_scheme_list"
        val builder = ApiEnqueue.Builder(url)
        builder.addLong("qid", qunId)
        ApiWorkflow.request(this, builder, schemeListListener)
    }

    /**
     * Builds a new popup, list and adapter on every call, so each opening reflects the current
     * schemeList and selectedScheme.
     */
    private fun showSchemePopup() {
        val contentView: View = View.inflate(this, R.layout.evaluation_history_pop_layout, null)
        val listView = contentView.findViewById<ListView>(R.id.list_view)
        val popupWindow = CompatPopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.animationStyle = R.style.mypopwindow_anim_style
        // Gives the popup an empty ColorDrawable background.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false
        // Touches the list does not consume reach the root view and dismiss the popup. Returning
        // false leaves the event unconsumed.
        contentView.setOnTouchListener { _ , _ ->
            popupWindow.dismiss()
            false
        }

        // position maps straight to the schemeList index, the same index the adapter rendered.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, _: View?, position: Int, _: Long ->
                val clicked = schemeList!![position]
                // Tapping the "-2" header does nothing and leaves the popup open. selectedScheme
                // is left as it was.
                if (clicked.id == "-2") {
                    return@OnItemClickListener
                }
                // Shows the chosen scheme, which sets selectedScheme, then closes the popup.
                showScheme(clicked)
                popupWindow.dismiss()
            }

        listView.adapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return schemeList!!.size
            }

            override fun getItem(position: Int): Any {
                return schemeList!![position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            // The "-2" entry uses view type 0 and every other entry uses type 1. getViewTypeCount
            // must return 2 to match.
            override fun getItemViewType(position: Int): Int {
                return if (schemeList!![position].id != "-2") {
                    1
                } else {
                    0
                }
            }

            override fun getViewTypeCount(): Int {
                return 2
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                if (getItemViewType(position) == 0) {
                    // The "-2" header inflates its own fixed layout and fills in no data.
                    return View.inflate(parent.context, R.layout.evaluation_history_item_02, null)
                } else {
                    // convertView is never reused, so every row is inflated again on each call.
                    @SuppressLint("ViewHolder") val itemView: View =
                        View.inflate(parent.context, R.layout.evaluation_history_item, null)
                    val nameTv =
                        itemView.findViewById<TextView>(R.id.name_txt)
                    val timeTv =
                        itemView.findViewById<TextView>(R.id.time_txt)
                    val selectView = itemView.findViewById<View>(R.id.select_view)
                    val scheme = schemeList!![position]
                    nameTv.text = scheme.name
                    // Times are in seconds and are multiplied by 1000 to get milliseconds, e.g.
                    // 1600000000 becomes 1600000000000. The range is filled in only when both
                    // times are nonzero.
                    if (scheme.start_time != 0L && scheme.end_time != 0L) {
                        timeTv.text = TimeUtil.formatMillisWithPattern(scheme.start_time * 1000,
                            getString(R.string.XNW_TimeUtil_1)
                        ) +
                                "-" + TimeUtil.formatMillisWithPattern(scheme.end_time * 1000,
                            getString(R.string.XNW_TimeUtil_1)
                        )
                    }
                    // A row is marked when its id equals the selected scheme's id.
                    if (selectedScheme != null && selectedScheme!!.id == scheme.id) {
                        selectView.visibility = View.VISIBLE
                    } else {
                        selectView.visibility = View.INVISIBLE
                    }
                    // The "-1" entry has no dates, so its time view is removed.
                    if (scheme.id == "-1") {
                        timeTv.visibility = View.GONE
                    } else {
                        timeTv.visibility = View.VISIBLE
                    }
                    return itemView
                }
            }
        }


        // show
        popupWindow.showAsDropDown(binding.topLayout)
    }

    /**
     * First resets the screen to hint-only with no tabs, so nothing from the previous scheme stays
     * visible. Then it stops at the first case that applies: the "-1" entry, a scheme that has not
     * started, or a scheme with no subjects. Only when all three pass does it reveal the content
     * and load the subject tree.
     */
    private fun showScheme(d: SchemeBean) {
        selectedScheme = d
        binding.tvTitle.visibility = View.VISIBLE
        binding.tvTitle.text = d.name
        binding.tvTotalScore.visibility = View.INVISIBLE
        binding.tvSubjectScore.visibility = View.INVISIBLE
        binding.tabLayout.removeAllTabs()
        binding.tabLayout.visibility = View.INVISIBLE
        binding.contentLayout.visibility = View.GONE
        binding.tvHint.visibility = View.VISIBLE
        if (d.id == "-1") {
            binding.tvHint.setText(R.string.hmyzzsydfa_str)
            return
        }
        if (d.isNot_start) {
            // Fills the start date into the format string, converting seconds to milliseconds and
            // formatting the date as yyyy.MM.dd.
            val fa_kaishishijian = String.format(
                getString(R.string.fajykssy_str),
                TimeUtil.formatMillisWithPattern(d.start_time * 1000, "yyyy.MM.dd")
            )
            binding.tvHint.text = fa_kaishishijian
            return
        }
        val list = d.list
        if (list == null || list.size == 0) {
            binding.tvHint.setText(R.string.no_content)
            return
        }
        binding.tvTotalScore.visibility = View.VISIBLE
        binding.tvSubjectScore.visibility = View.VISIBLE
        binding.tabLayout.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.VISIBLE
        binding.tvHint.visibility = View.GONE
        // Loads the subject tree asynchronously. The callback gets back a SchemeBean with its list
        // filled in.
        SchemeUtils.loadSubjectTree(this,
            qunId, d
        ) { bean -> onSchemeSubjectsLoaded(bean) }
    }

    /**
     * Needs the loaded list to be non-null and non-empty. Selecting the first subject starts the
     * first stats request.
     */
    private fun onSchemeSubjectsLoaded(bean: SchemeBean) {
        showSubjectList(bean.list!!)
        setSelectedSubject(bean.list!![0])
    }

    /**
     * Old listeners are cleared first so a listener holding an earlier subject list cannot fire.
     * Tabs are added before the new listener is attached, so when TabLayout auto-selects the first
     * tab, no request is sent. onSchemeSubjectsLoaded sends that first request itself.
     */
    private fun showSubjectList(list: List<SubjectBean>) {
        binding.tabLayout.removeAllTabs()
        binding.tabLayout.clearOnTabSelectedListeners()
        for (bean in list) {
            val tabSubject = binding.tabLayout.newTab()
            tabSubject.setText(bean.name)
            binding.tabLayout.addTab(tabSubject)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab position is the index into the list the tabs were built from.
                val subject = list[tab.getPosition()]
                setSelectedSubject(subject)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun setSelectedSubject(e: SubjectBean) {
        selectedSubject = e
        requestStudentStats()
    }

    /**
     * Needs both selectedScheme and selectedSubject to be set, because their ids are asserted
     * non-null. The reply goes to requestListener.
     */
    fun requestStudentStats() {
        val url = SiteHelper.getApiBaseUrl() + "/v1/evaluation/get_student_stats_list"
        val builder = ApiEnqueue.Builder(url)
        builder.addLong("qid", qunId)
            .addString("scheme_id", selectedScheme!!.id)
            .addString("subject_tid", selectedSubject!!.id)
        ApiWorkflow.request(this, builder, requestListener)
    }

    /**
     * Gson maps "scheme" and "student_report_list" onto this class. scheme may be null, and
     * requestListener handles that case.
     */
    data class ResponseData(
        @SerializedName("scheme")
        val scheme: StudentSchemeBean?,

        @SerializedName("student_report_list")
        val studentList: List<StudentBean>
    ) : ApiResponse()

    /**
     * Adds score fields to UserBean. Either score may be null in the JSON.
     */
    data class StudentBean(
        @SerializedName("score")
        val score: Int?,
        @SerializedName("additional_score")
        val additionalScore: Int?
    ) : UserBean()

    /**
     * Gson fills these fields from the JSON. Setters are private, so values come only from
     * parsing. Four fields exist only for equals, hashCode and toString.
     */
    @StabilityInferred(parameters = 0)
    class StudentSchemeBean() {
        @SerializedName("scheme_id")
        private var schemeId: String? = null

        @SerializedName("subject_name")
        var subjectName: String? = null
            private set

        @SerializedName("subject_tid")
        private var subjectTid: String? = null

        @SerializedName("scheme_name")
        private var schemeName: String? = null

        @SerializedName("start_time")
        private var startTime: Long? = null

        @SerializedName("end_time")
        private var endTime: Long? = null

        // 班级满分
        @SerializedName("class_full_score")
        var classTotalScore: String? = null
            private set

        // 班级平均分
        @SerializedName("class_avg_score")
        var classAvgScore: String? = null
            private set

        @SerializedName("subject_total_score")
        var subjectTotalScore: String? = null
            private set

        // 平均分
        @SerializedName("subject_avg_score")
        var subjectAvgScore: String? = null
            private set
        /**
         * Two beans are equal only when all ten fields match, with null equal only to null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is StudentSchemeBean) return false
            if (schemeId != other.schemeId) return false
            if (subjectName != other.subjectName) return false
            if (subjectTid != other.subjectTid) return false
            if (schemeName != other.schemeName) return false
            if (startTime != other.startTime) return false
            if (endTime != other.endTime) return false
            if (classTotalScore != other.classTotalScore) return false
            if (classAvgScore != other.classAvgScore) return false
            if (subjectTotalScore != other.subjectTotalScore) return false
            if (subjectAvgScore != other.subjectAvgScore) return false


            return true
        }

        /**
         * Combines the same ten fields as equals, using a multiplier of 31 and counting a null
         * field as 0. This keeps the hash consistent with equals.
         */
        override fun hashCode(): Int {
            var result = schemeId?.hashCode() ?: 0
            result = 31 * result + (subjectName?.hashCode() ?: 0)
            result = 31 * result + (subjectTid?.hashCode() ?: 0)
            result = 31 * result + (schemeName?.hashCode() ?: 0)
            result = 31 * result + (startTime?.hashCode() ?: 0)
            result = 31 * result + (endTime?.hashCode() ?: 0)
            result = 31 * result + (classTotalScore?.hashCode() ?: 0)
            result = 31 * result + (classAvgScore?.hashCode() ?: 0)
            result = 31 * result + (subjectTotalScore?.hashCode() ?: 0)
            result = 31 * result + (subjectAvgScore?.hashCode() ?: 0)

            return result
        }

        override fun toString(): String {
            return "StudentSchemeBean(schemeId=$schemeId, subjectName=$subjectName, " +
                    "subjectTid=$subjectTid, schemeName=$schemeName, startTime=$startTime, " +
                    "endTime=$endTime, " +
                    "classTotalScore=$classTotalScore, classAvgScore=$classAvgScore, " +
                    "subjectTotalScore=$subjectTotalScore, subjectAvgScore=$subjectAvgScore)"
        }
    }

    companion object {
        /**
         * Opens this screen for a class. The id is passed under the "qid" key that onCreate reads.
         */
        fun start(context: Context, qid: Long) {
            val intent = Intent(context, StudentListActivity::class.java)
            intent.putExtra("qid", qid)
            context.startActivity(intent)
        }
    }

}
