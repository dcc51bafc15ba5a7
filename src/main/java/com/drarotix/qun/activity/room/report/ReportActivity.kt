/*
 * Hosts the report screen: it implements the contract's View by writing presenter output into the
 * bound layout, and it routes user actions back to ReportPresenter. onCreate looks up the course
 * model and finishes if there is none. Otherwise it builds the presenter from a copy of that model
 * and both data sources, then starts it. A scroll listener turns on the inner list's nested
 * scrolling once the page scrolls past the chapter section. The content area is sized to fill the
 * visible space below that section.
 */
package com.drarotix.qun.activity.room.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.FragmentManagerUtil
import com.drarotix.qun.activity.live.model.CourseQunSource
import com.drarotix.qun.activity.main.util.PopupWindowPlus4
import com.drarotix.qun.activity.qun.archives.widget.setArrowIcon
import com.drarotix.qun.activity.room.report.ExamDataSource.Exam
import com.drarotix.qun.databinding.ActivityRoomReportBinding
import com.drarotix.qun.model.qun.QunBean

class ReportActivity : BaseActivity(), ReportContract.View {
    private lateinit var binding: ActivityRoomReportBinding
    private lateinit var mPresenter: ReportPresenter

    companion object {
        fun start(context: Context, id: Long) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("course_id", id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRoomReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setAlwaysPortrait()
        // A missing extra yields 0. A null model ends the activity before the presenter is
        // created.
        val courseId = intent.getLongExtra("course_id", 0)
        val model = CourseQunSource.getModel(courseId)
        if (model == null) {
            finish()
            return
        }
        // The presenter receives a new Model built from the looked-up fields, not the cached
        // instance.
        val newModelInstance = CourseQunSource.Model(
            model.qunId,
            model.name, model.childId, model.childClassList
        )
        // The listeners read mPresenter only when clicked, so registering them before it is
        // assigned causes no access.
        initView()
        mPresenter = ReportPresenter(this, courseId, newModelInstance, this, ExamDataSource(this), ReportDataSource(this, courseId))
        mPresenter.start()
    }

    private fun initView() {
        binding.titleBar.titleBottom.setOnClickListener { mPresenter.showChildPicker() }
        binding.selectChapterText.setOnClickListener { mPresenter.openChapterPicker() }
        binding.examLayout.setOnClickListener { mPresenter.loadExams() }
        binding.examAnalyseText.setOnClickListener { mPresenter.openAnalyse() }
        setupScrollListener()
    }

    /**
     * Top offset of the chapter section, measured after the first layout; it stays 0 until then.
     */
    private var contentTop = 0
    private val scrollListener = NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
        val isOverScrolled = v.scrollY >= contentTop
        findRecyclerView()?.let { recycler -> if (recycler.isNestedScrollingEnabled != isOverScrolled) recycler.isNestedScrollingEnabled = isOverScrolled }
    }

    private fun findRecyclerView(): RecyclerView? {
        // Finds the list inside whatever fragment currently fills contentLayout. It returns null
        // when no attached view has recycler_view.
        return binding.contentLayout.findViewById(R.id.recycler_view)
    }

    /**
     * 设置界面滚动监听
     */
    private fun setupScrollListener() {
        binding.scrollView.setOnScrollChangeListener(scrollListener)
        // post delays the measurement until after layout, when chapterLayout.top and
        // scrollView.height hold real values.
        binding.scrollView.post {
            contentTop = binding.chapterLayout.top
            adjustRecyclerHeight()
        }
    }

    private fun adjustRecyclerHeight() {
        val params = binding.contentLayout.layoutParams
        // Height is the scroll view height minus the gap from chapterLayout to contentLayout, so
        // the content fills the screen once scrolled to contentTop. For example, 1600 − (500 −
        // 300) = 1400.
        params.height = binding.scrollView.height - (binding.contentLayout.top - contentTop)
        binding.contentLayout.layoutParams = params
    }

    override fun showSubtitle(text: String) {
        binding.nameText.text = text
    }

    override fun setFilterVisibility(visible: Int) {
        binding.examLayout.visibility = visible
        // Showing or hiding examLayout shifts contentLayout, so the height is recomputed after the
        // next layout pass.
        binding.examLayout.post { adjustRecyclerHeight() }
    }

    override fun setBottomButtonVisible(visible: Boolean) {
        // INVISIBLE keeps the button's space, so the layout does not shift when it toggles.
        binding.examAnalyseText.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun showExamPopup(context: Context, exams: List<Exam>, selectedExamIds: Long) {
        val inflater = LayoutInflater.from(context)
        val popView = inflater.inflate(R.layout.pop_window_select_exam, null)
        val recycler = popView.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layoutManager = LinearLayoutManager(context)
        val adapter = SelectExamAdapter(context, exams.toMutableList())
        adapter.selectedExamId = selectedExamIds
        recycler.adapter = adapter
        val popupWindow = PopupWindowPlus4(popView)
        popupWindow.showAsDropDown(binding.examLayout)
        // Picking an exam closes the popup, informs the presenter and hides the content area,
        // which showFragment2 makes visible again.
        adapter.itemClickListener = View.OnClickListener { v -> popupWindow.dismiss()
            val exam = v.tag as Exam
            this.mPresenter.selectExam(exam)
            binding.contentLayout.visibility = View.INVISIBLE
        }
    }

    override fun showFragment2(fragment: Fragment) {
        binding.contentLayout.visibility = View.VISIBLE
        FragmentManagerUtil.replaceFragment(this, R.id.content_layout, fragment, "report")
    }

    override fun showTitleTop(text: String) {
        binding.titleBar.titleTop.text = text
    }

    override fun setTitleArrow(resId: Int) {
        binding.titleBar.titleBottom.setArrowIcon(resId)
    }

    /**
     * Passes the sort key straight to the presenter's loadStudents.
     */
    fun filterBySort(sortKey: String) {
        this.mPresenter.loadStudents(sortKey)
    }

    override fun showSummary(text: String) {
        binding.examNameText.text = text
    }

    override fun showClassPopup(context: Context, qunList: List<QunBean>, selectedQunId: Long) {
        // The arrow points up while the popup is open. The dismiss listener restores it after both
        // item taps and outside dismissals.
        binding.titleBar.titleBottom.setArrowIcon(R.drawable.img_arrow_to_up)
        val inflater = LayoutInflater.from(context)
        val popView = inflater.inflate(R.layout.pop_window_select_child_class, null)
        val recycler = popView.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layoutManager = LinearLayoutManager(context)
        val adapter = ClassAdapter(context, qunList)
        adapter.setSelectedId(selectedQunId)
        recycler.adapter = adapter
        val pop = PopupWindowPlus4(popView)
        pop.setOnDismissListener { binding.titleBar.titleBottom.setArrowIcon(R.drawable.img_arrow_to_down) }
        pop.showAsDropDown(binding.titleBar)
        // Each row view's tag is cast to QunBean; a row with any other tag would throw
        // ClassCastException.
        adapter.setOnItemClickListener { v -> pop.dismiss()
            val bean = v.tag as QunBean
            mPresenter.onChildChanged(bean)
        }
    }

    /**
     * ExamFragment calls this when a student row is tapped.
     */
    fun onStudentSelected(student: Student) {
        mPresenter.openStudentScore(student)
    }

    override fun showTitleBottom(title: String) {
        binding.titleBar.titleBottom.text = title
    }

    override fun onDestroy() {
        super.onDestroy()
        // mPresenter is unset when onCreate returned early for a missing model, so the check
        // avoids an uninitialized-property exception.
        if (::mPresenter.isInitialized) mPresenter.unregisterEvents()
    }
}
