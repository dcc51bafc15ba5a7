/*
 * Shows class evaluation statistics for the group given by qid. onCreate loads the group's scheme
 * list from the server. setSchemeList may add placeholder entries and then calls showScheme, which
 * resets the screen and builds one tab per subject. Choosing a subject calls requestClassStats,
 * and requestListener fills the score lines and swaps in a ReportFragment. schemeList,
 * selectedScheme and selectedSubject are shared across these steps, and requestClassStats and
 * buildClassBundle need a scheme and a subject already selected.
 */
package com.drarotix.qun.activity.evaluation.report.qun

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.tabs.TabLayout
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.evaluation.SchemeUtils
import com.drarotix.qun.activity.evaluation.SolutionUtils
import com.drarotix.qun.activity.evaluation.report.Category
import com.drarotix.qun.activity.evaluation.report.ClassBundle
import com.drarotix.qun.activity.evaluation.report.Exam
import com.drarotix.qun.activity.evaluation.report.StudentListActivity
import com.drarotix.qun.activity.evaluation.xson.SolutionResponse
import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityStudentReportBinding
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.widget.CompatPopupWindow

class QunReportActivity : BaseActivity() {

    /**
     * Group id read from the launching intent and sent with every request.
     */
    private var qid: Long = 0

    /**
     * Null until the scheme list request succeeds; after setSchemeList it may hold a "-1" entry
     * for no scheme and a "-2" history entry, both made on the client.
     */
    private var schemeList: ArrayList<SchemeBean>? = null
    /**
     * Set by showScheme and by the popup; a "-2" history entry is never stored here.
     */
    private var selectedScheme: SchemeBean? = null
    /**
     * Set only through selectSubject and sent as subject_tid.
     */
    private var selectedSubject: SubjectBean? = null

    private lateinit var binding: ActivityStudentReportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStudentReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Falls back to 0 when the extra is absent.
        qid = intent.getLongExtra("qid", 0)

        binding.tvTitle.setOnClickListener { showSchemePopup() }

        binding.tvReport.setOnClickListener {
            val qunJson = QunsContentProvider.getQunJSON(this, AppUtils.getCurrentUid(), qid)
            // A missing JSON object or a missing student_count both count as 0, so the student
            // list opens only when the stored count is at least 1.
            if ((qunJson?.optInt("student_count", 0) ?: 0) > 0) {
                StudentListActivity.start(this, qid)
            } else {
                ToastUtil.showToastWithDuration(getString(R.string.str_r_bnzwxs), Toast.LENGTH_LONG)
            }
        }

        binding.tvNickname.visibility = View.GONE

        loadSchemeList()
    }

    private fun loadSchemeList() {
        // Builds the full address from the site base URL, while requestClassStats passes only the
        // path to ApiEnqueue.Builder.
        val url = SiteHelper.getApiBaseUrl() + "/v1/evaluation/get_class_scheme_list"
        val builder = ApiEnqueue.Builder(url)
        builder.addLong("qid", qid)
        ApiWorkflow.request(this, builder, schemeListListener)
    }

    /**
     * Converts each scheme in the response into a SchemeBean with its subject beans attached,
     * keeping the server's order, then hands the list to setSchemeList.
     */
    private val schemeListListener = object : BaseOnApiModelListener<SolutionResponse>() {
        override fun onSuccess(data: SolutionResponse) {
            val list = ArrayList<SchemeBean>()
            for (scheme in data.schemeList) {
                val schemeBean = SolutionUtils.toSchemeBean(scheme)
                schemeBean.list = SolutionUtils.toSubjectBeans(scheme.querySubjects(), false)
                list.add(schemeBean)
            }
            setSchemeList(list)
        }
    }

    private fun showSchemePopup() {
        val view = View.inflate(this, R.layout.evaluation_history_pop_layout, null)
        val listView = view.findViewById<ListView>(R.id.list_view)
        val popupWindow = CompatPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 点击外部是否消失
        popupWindow.animationStyle = R.style.mypopwindow_anim_style
        // Gives the popup an empty ColorDrawable background.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false
        // A touch that reaches the root view closes the popup; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener { _, _ ->
            popupWindow.dismiss()
            false
        }

        // Picking the "-2" history entry leaves the selection unchanged and keeps the popup open;
        // any other entry becomes the selected scheme, is shown, and closes the popup.
        listView.setOnItemClickListener { _, _, position, _ ->
            val scheme = schemeList!![position]
            if (scheme.id != "-2") selectedScheme = scheme
            if (scheme.id == "-2") {
                // 点击了历史方案
            } else {
                showScheme(selectedScheme!!)
                popupWindow.dismiss()
            }
        }

        // Uses two row types, 0 for the history entry with its own layout and 1 for normal
        // schemes, so the two layouts are never mixed.
        listView.adapter = object : BaseAdapter() {
            override fun getCount(): Int = schemeList!!.size

            override fun getItem(position: Int): Any = schemeList!![position]

            override fun getItemId(position: Int): Long = position.toLong()

            override fun getItemViewType(position: Int): Int {
                return if (schemeList!![position].id != "-2") 1 else 0
            }

            override fun getViewTypeCount(): Int {
                return 2
            }

            // convertView is ignored, so every call inflates a new row.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                if (getItemViewType(position) == 0) {
                    return View.inflate(parent!!.context, R.layout.evaluation_history_item_02, null)
                }
                val root = View.inflate(parent!!.context, R.layout.evaluation_history_item, null)
                val nameTxt: TextView = root.findViewById(R.id.name_txt)
                val timeTxt: TextView = root.findViewById(R.id.time_txt)
                val selectView: View = root.findViewById(R.id.select_view)
                val scheme: SchemeBean = schemeList!![position]
                nameTxt.text = scheme.name
                // Start and end times are in seconds and are multiplied by 1000 for the
                // millisecond formatter; the range is shown only when both are nonzero.
                if (scheme.start_time != 0L && scheme.end_time != 0L) {
                    timeTxt.text =
                        (TimeUtil.formatMillisWithPattern(scheme.start_time * 1000, getString(R.string.XNW_TimeUtil_1)) + "-"
                                + TimeUtil.formatMillisWithPattern(scheme.end_time * 1000, getString(R.string.XNW_TimeUtil_1)))
                }
                // Marks the row whose id matches the current selection.
                if (selectedScheme != null && selectedScheme!!.id == scheme.id) {
                    selectView.visibility = View.VISIBLE
                } else {
                    selectView.visibility = View.INVISIBLE
                }
                // The "no scheme" placeholder has no time range, so its time line is hidden.
                timeTxt.visibility = if (scheme.id == "-1") View.GONE else View.VISIBLE
                return root
            }
        }

        popupWindow.showAsDropDown(binding.topLayout)
    }

    /**
     * First hides every statistics view and clears the tabs, then shows exactly one of three hints
     * or the subject tabs, so no data from the earlier scheme stays visible.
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
        binding.tvHint.visibility = View.INVISIBLE

        if (scheme.id == "-1") {
            // 无方案
            binding.tvHint.visibility = View.VISIBLE
            binding.tvHint.setText(R.string.hmyzzsydfa_str)
        } else if (scheme.isNot_start) {
            binding.tvHint.visibility = View.VISIBLE
            // The start date uses a fixed year.month.day pattern inside the string resource.
            val starStr = TimeUtil.formatMillisWithPattern(scheme.start_time * 1000, "yyyy.MM.dd")
            val desStr = String.format(getString(R.string.fajykssy_str), starStr)
            binding.tvHint.text = desStr
        } else {
            if (scheme.list == null || scheme.list.isEmpty()) {
                // 方案没有科目
                binding.tvHint.visibility = View.VISIBLE
                binding.tvHint.setText(R.string.no_content)
            } else {
                binding.tabLayout.visibility = View.VISIBLE
                // selectedScheme was set to scheme at the top, so both names refer to the same
                // object here.
                showSubjectList(selectedScheme!!.list)
                // The tab listener is added only after the tabs, so adding them sends no request;
                // this call makes the single stats request for the first subject.
                selectSubject(selectedScheme!!.list[0])
            }
        }
    }

    private fun setSchemeList(list: ArrayList<SchemeBean>) {
        this.schemeList = list
        // With no schemes, the hint keeps whatever text the layout gives it.
        if (list.isEmpty()) {
            binding.tabLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
            binding.tvHint.visibility = View.VISIBLE
        } else {
            // The local variable hides the field; the field is set later through showScheme.
            var selectedScheme: SchemeBean? = SchemeUtils.getUsingScheme(list)
            // 方案少于等于1时就不显示下拉
            if (selectedScheme != null && list.size <= 1) {
                showScheme(selectedScheme)
                return
            }
            // When no scheme is in use, a "-1" placeholder goes to the front, and showing it gives
            // the "no scheme" hint.
            if (selectedScheme == null) {
                selectedScheme = SchemeBean()
                selectedScheme.id = "-1"
                selectedScheme.name = getString(R.string.zwfa_str)
                list.add(0, selectedScheme)
            }
            // The history entry always goes to index 1; for example [A, B] with B in use becomes
            // [A, history, B], and with none in use becomes [none, history, A, B].
            val schemeBean = SchemeBean()
            schemeBean.id = "-2"
            schemeBean.name = getString(R.string.lsfa_str)
            list.add(1, schemeBean)
            showScheme(selectedScheme)
        }
    }

    private fun selectSubject(subject: SubjectBean) {
        selectedSubject = subject
        requestClassStats()
    }

    private fun showSubjectList(list: List<SubjectBean>) {
        binding.tabLayout.removeAllTabs()
        // Old listeners are removed first so that they don't keep pointing to an earlier scheme's
        // subject list.
        binding.tabLayout.clearOnTabSelectedListeners()
        for (subject in list) {
            val tab = binding.tabLayout.newTab()
            tab.text = subject.name
            binding.tabLayout.addTab(tab)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs were added in list order, so a tab's position is its index in list.
                selectSubject(list[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Throws if called before both a scheme and a subject have been selected.
     */
    fun buildClassBundle(): ClassBundle {
        return ClassBundle(qid, selectedScheme!!.id, selectedSubject!!.id)
    }

    /**
     * Views are updated only when statistics is non-null; otherwise they stay hidden, as
     * showScheme left them.
     */
    private val requestListener = object : BaseOnApiModelListener<ResponseData>() {
        override fun onSuccess(data: ResponseData) {
            val statistic = data.statistics
            if (statistic != null) {
                binding.tvTotalScore.visibility = View.VISIBLE
                binding.tvSubjectScore.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.VISIBLE
                // Puts the class average and class full score on one line, each followed by the
                // score sign and separated by three spaces.
                val totalScore = getString(R.string.bjpjf_str) + statistic.classAvgScore +
                        getString(R.string.sign_score) + "   " + getString(R.string.str_full_score02) + ":" +
                        statistic.classTotalScore + getString(R.string.sign_score)
                binding.tvTotalScore.text = totalScore

                // Throws if the response has no subject_name.
                val subjectScore = (statistic.subjectName!! + getString(R.string.str_avg_score) + ":" +
                        statistic.subjectAvgScore + getString(R.string.sign_score) +
                        "   " + getString(R.string.str_full_score02) + ":" + statistic.subjectTotalScore + getString(R.string.sign_score))
                binding.tvSubjectScore.text = subjectScore

                val fragment = ReportFragment.newInstance(statistic)
                // Each successful response replaces the fragment shown for the earlier subject.
                supportFragmentManager.beginTransaction().replace(R.id.content_layout, fragment).commit()
            }
        }

        override fun onErrorMessage(data: ResponseData?, code: Int, msg: String?) {
            super.onErrorMessage(data, code, msg)
            // Writes the error payload to the log; a null payload is logged as the text "null".
            log2sd(data.toString())
        }
    }

    fun getQid(): Long {
        return qid
    }

    /**
     * Sends the selected scheme and subject ids, so both must be set before the call.
     */
    fun requestClassStats() {
        val url = "/v1/evaluation/get_class_stats"
        ApiWorkflow.request(
            this, ApiEnqueue.Builder(url)
                .addLong("qid", qid)
                .addString("scheme_id", selectedScheme!!.id)
                .addString("subject_tid", selectedSubject!!.id), requestListener
        )
    }

    /**
     * Wraps the statistics object of the stats response; statistics stays null when the field is
     * missing.
     */
    data class ResponseData(
        @SerializedName("statistics") val statistics: StatisticsBean? = null
    ) : ApiResponse()

    /**
     * Scores are kept as strings and joined into the score lines exactly as the server sends them.
     */
    data class StatisticsBean(
        @SerializedName("subject_name") val subjectName: String? = null,
        @SerializedName("class_full_score") val classTotalScore: String? = null,
        @SerializedName("class_avg_score") val classAvgScore: String? = null,
        @SerializedName("subject_total_score") val subjectTotalScore: String? = null,
        @SerializedName("subject_avg_score") val subjectAvgScore: String? = null,
        @SerializedName("exam") val exam: Exam? = null,
        @SerializedName("category_list") val categoryList: ArrayList<Category>? = null
    )

    companion object {
        /**
         * Starts the activity with the group id under the same "qid" key that onCreate reads.
         */
        fun start(context: Context, qid: Long) {
            val intent = Intent(context, QunReportActivity::class.java)
            intent.putExtra("qid", qid)
            context.startActivity(intent)
        }
    }

}
