/*
 * Shows one student's evaluation report. On creation it requests the scheme list for qid and picks
 * a scheme to show. If that scheme has subjects, it loads the subject tree and builds one tab per
 * subject. For the selected subject it requests the student's statistics and places a
 * ReportFragment in the content area. The methods share selectedScheme and selectedSubject, which
 * must both be set before requestStudentStats or buildStudentBundle runs, because both
 * force-unwrap them. schemeList may also hold two added entries with ids "-1" and "-2", which
 * showScheme, the popup adapter and onSchemeItemClick each treat specially.
 */
package com.drarotix.qun.activity.evaluation.report.student

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.evaluation.SchemeUtils
import com.drarotix.qun.activity.evaluation.SolutionUtils
import com.drarotix.qun.activity.evaluation.report.Category
import com.drarotix.qun.activity.evaluation.report.CommentBean
import com.drarotix.qun.activity.evaluation.report.Exam
import com.drarotix.qun.activity.evaluation.report.StudentBundle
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

class StudentReportActivity : BaseActivity() {
    /**
     * qid and uid are read from intent extras in onCreate and default to 0 when absent;
     * requestStudentStats sends both, and requestSchemeList sends qid.
     */
    private var qid: Long = 0
    private var uid: Long = 0
    /**
     * Stays null until the scheme list response arrives; after that it can also contain the added
     * "-1" and "-2" entries built in showSchemeList.
     */
    private var schemeList: ArrayList<SchemeBean>? = null
    private var selectedScheme: SchemeBean? = null
    private var selectedSubject: SubjectBean? = null
    private lateinit var binding: ActivityStudentReportBinding

    /**
     * Valid only after onSchemeLoaded has chosen a subject, since both the scheme id and the
     * subject id are force-unwrapped.
     */
    fun buildStudentBundle(): StudentBundle{
        return StudentBundle(qid, selectedScheme!!.id!!, selectedSubject!!.id!!, uid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStudentReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extras are read before requestSchemeList runs, so the first request already carries
        // qid.
        qid = intent.getLongExtra("qid", 0)
        uid = intent.getLongExtra("uid", 0)

        // tvReport is hidden here, and no other code in this class changes its visibility.
        binding.tvReport.visibility = View.GONE
        binding.tvTitle.setOnClickListener(this::onSchemeButtonClick)
        requestSchemeList()
    }

    private fun requestSchemeList() {
        // Builds an absolute URL from the site base, whereas requestStudentStats passes only a
        // path to ApiEnqueue.Builder.
        val url = SiteHelper.getApiBaseUrl() + "/v1/evaluation/get_class_scheme_list"
        val builder = ApiEnqueue.Builder(url)
        builder.addLong("qid", qid)
        ApiWorkflow.request(this, builder, schemeListListener)
    }

    private val schemeListListener = object : BaseOnApiModelListener<SolutionResponse>() {
        override fun onSuccess(model: SolutionResponse) {
            // Each scheme gets its subjects from querySubjects() converted with the flag false;
            // showScheme later tests this list for emptiness.
            val list = java.util.ArrayList<SchemeBean>()
            for (info in model.schemeList) {
                val bean = SolutionUtils.toSchemeBean(info)
                bean.list = SolutionUtils.toSubjectBeans(info.querySubjects(), false)
                list.add(bean)
            }
            showSchemeList(list)
        }
    }

    /**
     * Example: a single scheme in use is shown as is. Two schemes, none in use, become four
     * entries ("-1", "-2" and the two originals), and "-1" is shown. Two schemes with one in use
     * get only "-2" at index 1, and the in-use scheme is shown.
     */
    private fun showSchemeList(list: java.util.ArrayList<SchemeBean>) {
        schemeList = list
        // With an empty list, the tabs and content are hidden and the hint is shown; showScheme is
        // never called, so tvTitle keeps its layout state.
        if (list.isEmpty()) {
            binding.tabLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
            binding.tvHint.visibility = View.VISIBLE
            return
        }
        var scheme = SchemeUtils.getUsingScheme(list)
        if (scheme != null && list.size <= 1) { //只有一个方案
            showScheme(scheme)
            return
        }
        // A null scheme with a list of size 1 also reaches this branch, so that list becomes three
        // entries.
        if (scheme == null) {
            scheme = SchemeBean().apply {
                id = "-1"
                name = getString(R.string.zwfa_str)
            }
            list.add(0, scheme)
        }

        // The "-2" entry always goes to index 1, so it follows either the "-1" placeholder or
        // whatever scheme was already at index 0.
        val his = SchemeBean()
        his.id = "-2"
        his.name = getString(R.string.lsfa_str)
        list.add(1, his)
        showScheme(scheme)
    }

    private fun onSchemeButtonClick(view: View?) {
        showSchemePopup()
    }

    /**
     * A new popup and adapter are built on every title click, and the adapter reads schemeList
     * live.
     */
    private fun showSchemePopup() {
        val root = View.inflate(this, R.layout.evaluation_history_pop_layout, null)
        val listView: ListView = root.findViewById(R.id.list_view)
        val popupWindow = CompatPopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style)
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false
        // Any touch on the popup root dismisses it; returning false leaves the touch event
        // unconsumed.
        root.setOnTouchListener { v: View?, event: MotionEvent? -> dismissOnTouch(popupWindow, v, event) }
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long -> onSchemeItemClick(popupWindow, parent, view, position, id) }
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

            // The "-2" entry uses view type 0, a separate layout with no bound data; every other
            // entry uses type 1.
            override fun getItemViewType(position: Int): Int {
                return if (schemeList!![position].id == "-2") {
                    0
                } else {
                    1
                }
            }

            override fun getViewTypeCount(): Int {
                return 2
            }

            // convertView is ignored, so every row is inflated fresh.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                if (getItemViewType(position) == 0) {
                    return View.inflate(parent!!.context, R.layout.evaluation_history_item_02, null)
                }
                val root = View.inflate(parent!!.context, R.layout.evaluation_history_item, null)
                val nameTxt = root.findViewById<TextView>(R.id.name_txt)
                val timeTxt = root.findViewById<TextView>(R.id.time_txt)
                val selectView = root.findViewById<View>(R.id.select_view)

                val info = schemeList!![position]
                nameTxt.text = info.name
                // The time range is set only when both timestamps are nonzero; seconds are
                // multiplied by 1000 to get milliseconds, so 1,700,000 becomes 1,700,000,000.
                if (info.start_time != 0L && info.end_time != 0L) {
                    timeTxt.text = (TimeUtil.formatTime(info.start_time * 1000, getString(R.string.XNW_TimeUtil_1))
                            + "-" + TimeUtil.formatTime(info.end_time * 1000, getString(R.string.XNW_TimeUtil_1)))
                }
                // The marker shows on the row whose id equals the current selection, so a
                // placeholder or duplicate id would match by id alone.
                if (selectedScheme != null && selectedScheme!!.id == info.id) {
                    selectView.visibility = View.VISIBLE
                } else {
                    selectView.visibility = View.INVISIBLE
                }
                // The "-1" placeholder has no time range, so its time row is removed.
                timeTxt.visibility = if (info.id == "-1") View.GONE else View.VISIBLE
                return root
            }
        }
        popupWindow.showAsDropDown(binding.topLayout)
    }

    private fun dismissOnTouch(popupWindow: CompatPopupWindow, v: View?, event: MotionEvent?): Boolean {
        popupWindow.dismiss()
        return false
    }

    /**
     * Clicking the "-2" history header leaves selectedScheme as it was, keeps the popup open and
     * loads nothing.
     */
    private fun onSchemeItemClick(popupWindow: CompatPopupWindow, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position indexes schemeList directly because getItem and getView use the same list in
        // the same order.
        val clickedScheme = schemeList!![position]
        if (clickedScheme.id == "-2") {
            return
        }
        showScheme(clickedScheme)
        popupWindow.dismiss()
    }

    /**
     * First resets the screen to hint-only, then returns early for "-1", for a scheme not yet
     * started, or for a scheme without subjects. Only a scheme with subjects shows the score views
     * and starts the asynchronous subject-tree load, whose callback is onSchemeLoaded.
     */
    private fun showScheme(scheme: SchemeBean) {
        selectedScheme = scheme
        binding.tvTitle.visibility = View.VISIBLE
        binding.tvTitle.text = scheme.name
        binding.tvTotalScore.visibility = View.INVISIBLE
        binding.tvSubjectScore.visibility = View.INVISIBLE
        binding.tabLayout.removeAllTabs()
        binding.tabLayout.visibility = View.INVISIBLE
        binding.contentLayout.visibility = View.GONE
        binding.tvHint.visibility = View.VISIBLE
        if (scheme.id == "-1") {
            binding.tvHint.setText(R.string.hmyzzsydfa_str)
            return
        }
        if (scheme.isNot_start) {
            // start_time is in seconds and converted to milliseconds, then formatted with a fixed
            // date pattern into the hint string.
            val s = TimeUtil.formatTime(scheme.start_time * 1000, "yyyy.MM.dd")
            binding.tvHint.text = String.format(getString(R.string.fajykssy_str), s)
            return
        }
        if (scheme.list.isNullOrEmpty()) {
            binding.tvHint.setText(R.string.no_content)
            return
        }
        binding.tvTotalScore.visibility = View.VISIBLE
        binding.tvSubjectScore.visibility = View.VISIBLE
        binding.tabLayout.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.VISIBLE
        binding.tvHint.visibility = View.GONE
        SchemeUtils.loadSubjectTree(this, qid, scheme, ::onSchemeLoaded)
    }

    /**
     * Relies on a non-empty subject list, which showScheme checked before loading; the first
     * subject is selected explicitly, and that triggers the stats request.
     */
    private fun onSchemeLoaded(scheme: SchemeBean?) {
        val list = scheme!!.list
        showSubjectList(list)

        val subject = scheme.list[0]!!
        setSelectedSubject(subject)
    }

    private fun setSelectedSubject(subject: SubjectBean) {
        selectedSubject = subject
        requestStudentStats()
    }

    private fun showSubjectList(list: MutableList<SubjectBean>) {
        // Listeners are cleared before the tabs are added and attached only afterwards. TabLayout
        // selects the first added tab without calling onTabSelected, which is why onSchemeLoaded
        // selects subject 0 itself.
        binding.tabLayout.removeAllTabs()
        binding.tabLayout.clearOnTabSelectedListeners()
        var tab: TabLayout.Tab
        for (subject in list) {
            tab = binding.tabLayout.newTab()
            tab.text = subject.name
            binding.tabLayout.addTab(tab)
        }
        binding.tabLayout.addOnTabSelectedListener(object  : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position matches the index in list because the tabs were added in list
                // order.
                val subject = list[tab.position]
                setSelectedSubject(subject)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }


    /**
     * Sends the current scheme and subject ids with qid and uid; each successful response replaces
     * the displayed fragment.
     */
    fun requestStudentStats() {
        val url = "/v1/evaluation/get_student_stats_detail"
        val builder = ApiEnqueue.Builder(url)
        builder.addLong("qid", qid).addString("scheme_id", selectedScheme!!.id)
                .addString("subject_tid", selectedSubject!!.id).addLong("s_uid", uid)
        ApiWorkflow.request(this, builder, requestListener)
    }

    private val requestListener = object : BaseOnApiModelListener<ResponseData>() {
        override fun onSuccess(model: ResponseData) {
            // A response without statistics leaves every view as it was.
            val statistics = model.statistics ?: return
            binding.tvNickname.text = statistics.student?.nickname
            val classScore = getString(R.string.str_score_is) + ":" + statistics.classTotalScore + getString(R.string.sign_score)
            val classFullScore = getString(R.string.str_full_score02) + ":" + statistics.classFullScore + getString(R.string.sign_score)

            // For a nonzero additional score, only the appended "+N" part is coloured. Example: a
            // classScore of 10 characters with an appended part of 4 characters gives a span from
            // 10 to 14.
            if (statistics.classAdditionalScore != 0) {
                val append="+" + statistics.classAdditionalScore + getString(R.string.sign_score)
                val sb = SpannableStringBuilder(classScore + append + "   " + classFullScore)
                sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@StudentReportActivity, R.color.bg_ffaa33)), classScore.length,
                        classScore.length + append.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.tvTotalScore.text = sb
            } else {
                binding.tvTotalScore.text = "$classScore   $classFullScore"
            }
            // subjectName is force-unwrapped. The variable named subjectAvgScore holds the
            // full-score text, and subjectFullSore holds the average text.
            val subjectScore = statistics.subjectName!! + getString(R.string.str_score_is) + ":" + statistics.subjectScore
            val subjectAvgScore = "(" + getString(R.string.str_full_score02) + statistics.subjectTotalScore + ")"
            val subjectFullSore = getString(R.string.str_avg_score) + ":" + statistics.subjectAvgScore + getString(R.string.sign_score)
            binding.tvSubjectScore.text = "$subjectScore$subjectAvgScore   $subjectFullSore"

            // replace removes any earlier report fragment in content_layout, so repeated subject
            // switches keep only the latest one.
            val fragment = ReportFragment.newInstance(selectedScheme!!, statistics)
            supportFragmentManager.beginTransaction().replace(R.id.content_layout, fragment).commit()
        }
    }

    /**
     * Gson fills statistics from the "statistics" JSON key; ApiResponse is the base type that
     * BaseOnApiModelListener handles.
     */
    data class ResponseData(
            @SerializedName("statistics")
            var statistics: StatisticsBean? = null
    ) : ApiResponse()

    /**
     * Scores arrive as strings and are concatenated verbatim into the labels; classAdditionalScore
     * is the only numeric score, because it is compared with zero.
     */
    data class StatisticsBean(
            @SerializedName("subject_name")
            var subjectName: String? = null,
            @SerializedName("class_total_score")
            var classTotalScore: String? = null,
            @SerializedName("class_full_score")
            var classFullScore: String? = null,
            @SerializedName("class_additional_score")
            var classAdditionalScore: Int? = null,
            @SerializedName("subject_total_score")
            var subjectTotalScore: String? = null,
            @SerializedName("subject_avg_score")
            var subjectAvgScore: String? = null,
            @SerializedName("subject_score")
            var subjectScore: String? = null,
            @SerializedName("student")
            var student: UserBean? = null,
            @SerializedName("exam")
            var exam: Exam? = null,
            @SerializedName("category_list")
            var categoryList: ArrayList<Category>? = null,
            @SerializedName("comment_list")
            var commentList: ArrayList<CommentBean>? = null
    )

    companion object {
        /**
         * The extra keys "qid" and "uid" must match the ones read in onCreate; otherwise both
         * values fall back to 0.
         */
        fun start(context: Context, qid: Long, uid: Long) {
            val intent = Intent(context, StudentReportActivity::class.java)
            intent.putExtra("qid", qid)
            intent.putExtra("uid", uid)
            context.startActivity(intent)
        }
    }
}
