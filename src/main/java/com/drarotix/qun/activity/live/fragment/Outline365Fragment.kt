/*
 * Fragment that shows a course outline: a week calendar strip, a month calendar popup and one list
 * that switches between a flat chapter adapter and a unit-grouped adapter. The presenter is built
 * in onViewCreated and drives the screen. The fragment forwards user actions to it (date clicks,
 * chapter clicks, month confirm, repurchase), and the presenter calls back the IView methods to
 * fill the views. courseItems and unitList are handed to the adapters by reference, so they are
 * changed in place and then notified. The chosen month is packed as year*100+month and saved
 * across recreation.
 */
package com.drarotix.qun.activity.live.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.fragment.model.CalendarDataBean
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.fragment.model.Course
import com.drarotix.qun.activity.live.fragment.model.Course365
import com.drarotix.qun.activity.live.fragment.view.CalendarPopupWindow
import com.drarotix.qun.activity.live.fragment.view.ChildViewHolder
import com.drarotix.qun.activity.live.fragment.view.MonthSelectorDialog
import com.drarotix.qun.activity.live.fragment.view.Renew365Bar
import com.drarotix.qun.activity.live.fragment.view.outline365.CalendarLayout
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.widget.OpenListLayout
import com.drarotix.qun.activity.live.widget.RecommendDialog
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.databinding.FragmentOutline365Binding
import com.drarotix.qun.utils.date.DateUtil

import java.util.ArrayList

/**
 * 365课程大纲界面。
 */
class Outline365Fragment : BaseFragment(), Outline365Contract.IView {
    /**
     * Non-null only between onCreateView and onDestroyView; every view access uses safe calls, so
     * presenter callbacks that arrive without a view skip their binding updates.
     */
    private var binding: FragmentOutline365Binding? = null

    private lateinit var chapterBundle: ChapterBundle

    private var openController: OpenController? = null

    private lateinit var courseAdapter: Course365Adapter

    private var presenter: Outline365Contract.IPresenter? = null
    private lateinit var renew365Bar: Renew365Bar
    private var unit365Adapter: Unit365Adapter? = null
    /**
     * Packed as year*100+month; 0 means no month was picked, so loadCalendarData falls back to
     * today.
     */
    private var selectedDate = 0

    /**
     * Shared by reference with courseAdapter, so it is cleared and refilled rather than
     * reassigned; a new list would leave the adapter on the old one.
     */
    private var courseItems: ArrayList<ChapterItem> = ArrayList()
    /**
     * Shared the same way with unit365Adapter, whose click callbacks index it as
     * unitList[position].list[ordinal].
     */
    private var unitList: ArrayList<ChapterUnit> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument must have been stored by newInstance; a missing value fails on !! and a
        // different type fails on the cast.
        chapterBundle =
            requireArguments().getParcelable<Parcelable>("chapterBundle")!! as ChapterBundle
        unit365Adapter = Unit365Adapter(requireContext(), unitList, chapterBundle)
        courseAdapter = Course365Adapter(requireContext(), courseItems, chapterBundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renew365Bar = Renew365Bar(requireContext())
        val courseId = chapterBundle.courseId.toLong()
        val layoutOpen = view.findViewById<OpenListLayout>(R.id.layoutOpen)
        openController =
            OpenController(this, courseId, layoutOpen, object : OpenController.ICallback {
                override fun onChapterResult(item: ChapterItem) {
                    presenter?.onChapterSelected(item)
                }
            })

        renew365Bar.setOnRepurchaseListener(onRepurchaseClickListener)
        initRecyclerViews()
        // Created after initRecyclerViews; the listeners set there read presenter only when
        // clicked, so they see this instance.
        presenter = Outline365PresenterImpl(activity as BaseActivity, this, chapterBundle)
        // Restores the packed month after recreation, or 0 when there is no saved state.
        selectedDate = savedInstanceState?.getInt("date") ?: 0
        // Must run after the presenter is assigned, or the presenter?. call inside would do
        // nothing.
        loadCalendarData(selectedDate)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // courseAdapter is kept because it is built in onCreate; this adapter is rebuilt by
        // initRecyclerViews when the view returns.
        unit365Adapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        courseAdapter.cancelPendingClear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("date", selectedDate)
    }

    private fun initRecyclerViews() {
        // binding is set in onCreateView, which runs before onViewCreated, so these calls take
        // effect.
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerView?.adapter = courseAdapter
        // position indexes courseItems directly, which holds because courseAdapter was built over
        // that same list.
        courseAdapter.setOnItemClickListener { _, position: Int ->
            val item = courseItems[position]
            presenter?.onChapterSelected(item)
        }
        courseAdapter.setFileClickListener(object : ChildViewHolder.FileOnClickListener {
            override fun onFileClick(view: View?, rest: Int, position: Int) {
                val item = courseItems[position]
                presenter?.onChapterClicked(item)
            }
        })
        // Covers view recreation, after onDestroyView has nulled the adapter.
        if (unit365Adapter == null) {
            unit365Adapter = Unit365Adapter(requireContext(), unitList, chapterBundle)
        }
        unit365Adapter?.also {
            // position picks the unit and ordinal picks the chapter inside it.
            it.setOnChildItemClickListener { _, position: Int, ordinal: Int ->
                val item = unitList[position].list[ordinal]
                presenter?.onChapterSelected(item)
            }
            it.setFileClickListener(object : ChildViewHolder.FileOnClickListener {
                override fun onFileClick(view: View?, position: Int, ordinal: Int) {
                    val item = unitList[position].list[ordinal]
                    presenter?.onChapterClicked(item)
                }
            })
        }
    }

    override fun showCourse365(data: Course365) {
        val dialog = RecommendDialog.newInstance(data)
        dialog.setIconClickListener(View.OnClickListener {
            presenter?.onLoad()
            dialog.dismiss()
        })
        dialog.show(parentFragmentManager, "recommend")
    }

    /** @return true 单元课  */
    private fun isValidUnitList(list: ArrayList<ChapterUnit>): Boolean {
        // Only the first unit is checked: the list counts as unit-based when its id is non-empty
        // and not "0". An empty list gives false.
        if (list.isNotEmpty()) {
            val unit = list[0].id
            if (unit.isNotEmpty() && unit != "0") {
                return true
            }
        }
        return false
    }

    /**
     * Used by the inline week strip; unfold opens the month popup, while the popup's own listener
     * below closes it instead.
     */
    private val weekCalendarClickListener: CalendarLayout.OnCalendarClickListener =
        object : CalendarLayout.OnCalendarClickListener {
            override fun onMonthClick() {
                presenter?.onStop()
            }

            override fun onUnfoldClick() {
                showCalendarPopup()
            }

            override fun onItemClick(
                calendarData: ArrayList<*>,
                position: Int
            ) {
                // Entries that are not CalendarDataBean are dropped, and position is then applied
                // to the filtered list.
                val data = calendarData.filterIsInstance<CalendarDataBean>()
                val date = data[position].date
                presenter?.onDateChanged(date!!)
            }
        }
    private var calendarPopupWindow: CalendarPopupWindow? = null
    private val monthCalendarClickListener: CalendarLayout.OnCalendarClickListener =
        object : CalendarLayout.OnCalendarClickListener {
            override fun onMonthClick() {
                presenter?.onStop()
            }

            override fun onUnfoldClick() {
                calendarPopupWindow?.dismiss()
            }

            override fun onItemClick(
                calendarData: ArrayList<*>,
                position: Int
            ) {
                val data = calendarData.filterIsInstance<CalendarDataBean>()
                val date = data[position].date
                presenter?.onDateChanged(date!!)
                // An item click in the popup changes the date and also closes the popup.
                calendarPopupWindow?.dismiss()
            }
        }

    private fun loadCalendarData(date: Int) {
        // Content stays hidden until the presenter reports back and calls hideLoading.
        binding?.loadingLayout?.setContentVisible(false)
        // With no stored month, today's date is used. Otherwise a packed value is split back: /100
        // gives the year, %100 the month, and the day is fixed at 1.
        if (date <= 0) {
            val year = DateUtil.getCurrentYear()
            val month = DateUtil.getCurrentMonth()
            val day = DateUtil.getCurrentDay()
            presenter?.onProgressUpdate(year, month, day)
        } else {
            presenter?.onProgressUpdate(date / 100, date % 100, 1)
        }
    }

    private fun showCalendarPopup() {
        // Does nothing until showGroupedChapters has created the popup.
        calendarPopupWindow?.showAsDropDown(binding?.renewBar)
    }

    override fun hideLoading() {
        binding?.loadingLayout?.hide()
    }

    override fun showPage(year: Int, month: Int, months: ArrayList<String>) {
        val frg =
            MonthSelectorDialog.newInstance(year, month, months)
        frg.setConfirmClickListener(onConfirmClickListener)
        frg.show(parentFragmentManager, "month")
    }

    override fun setRefreshing(refreshing: Boolean) {
        renew365Bar.setChargeVisible(refreshing)
    }

    override fun showGroupedChapters(loadMonth: Int, data: ArrayList<CalendarDataBean>) {
        // The popup is created once and reused; later calls only replace its data and listener.
        if (calendarPopupWindow == null) {
            calendarPopupWindow = CalendarPopupWindow(requireContext())
        }
        calendarPopupWindow?.setData(loadMonth, data, monthCalendarClickListener)
    }

    override fun showCourseDetail(
        info: Course,
        courseList: ArrayList<ChapterUnit>
    ) {
        // The text is a space, a label and a space, followed by what remains: days left for
        // package_type 1, chapters left for 2, nothing otherwise.
        val sb = StringBuilder(" ").append(resources.getString(R.string.str_auto_0361)).append(" ")
        val ext = when (info.package_type) {
            1 -> "" + info.left_learn_days + resources.getString(R.string.xcion_day)
            2 -> "" + info.left_chapter_num + resources.getString(R.string.str_times_course)
            else -> ""
        }
        sb.append(ext)
        renew365Bar.setTimeRange(sb.toString())
        // An empty list clears both lists. A unit-based list fills unitList. Any other list uses
        // only the first unit's chapters as a flat list.
        when {
            courseList.isEmpty() -> {
                courseItems.clear()
                unitList.clear()
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
            }
            isValidUnitList(courseList) -> {
                // 单元课逻辑
                val isSame = OutlineUtils.isSameUnitList(unitList, courseList)
                unitList.clear()
                unitList.addAll(courseList)
                val recyclerView = binding?.recyclerView
                if (recyclerView != null) {
                    when {
                        // Assigning the adapter rebinds everything, so a notify is needed only
                        // when the same adapter stays and the contents differ.
                        recyclerView.adapter !is Unit365Adapter -> {
                            recyclerView.adapter = unit365Adapter
                        }
                        !isSame -> (recyclerView.adapter as Unit365Adapter).notifyDataSetChanged()
                    }
                }
            }
            else -> {
                // 非单元课，替换list数值
                val isSame = OutlineUtils.isSameCourseList(courseItems, courseList[0].list)
                courseItems.clear()
                courseItems.addAll(courseList[0].list)
                // Identity check; switching back from the unit adapter rebinds instead of
                // notifying.
                if (binding?.recyclerView?.adapter !== courseAdapter) {
                    binding?.recyclerView?.adapter = courseAdapter
                } else if (!isSame) courseAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun showChapterList(
        loadMonth: Int,
        data: ArrayList<CalendarDataBean>
    ) {
        if (data.isEmpty()) {
        }
        // The week strip is rebuilt on each call: old views are removed and a fresh CalendarLayout
        // is bound.
        binding?.weekCalendar?.removeAllViews()
        val calendarLayout = CalendarLayout(requireContext())
        calendarLayout.bindCalendar(loadMonth, data)
        calendarLayout.setOnCalendarClickListener(weekCalendarClickListener)
        binding?.weekCalendar?.addView(calendarLayout)
    }

    override fun showUnits(units: ArrayList<ChapterUnit>) {
        // The open list also receives the isMaster flag from the bundle.
        openController?.updateUnits(units, chapterBundle.isMaster)
    }

    override fun setLoadingVisible(visible: Boolean) {
        // The bar is added only once; the parent check prevents a second addView, and false leaves
        // the bar in place.
        if (visible && renew365Bar.parent == null) {
            binding?.renewBar?.addView(renew365Bar)
        }
    }

    override fun showStatus(position: Int) {
        // Positions outside courseItems are ignored.
        if (position < 0 || position >= courseItems.size) return
        binding?.recyclerView?.scrollToItem(position)
    }

    override fun showErrorCode(position: Int) {
        if (position < 0 || position >= courseItems.size) return

        // Any pending clear is cancelled first, then the row is highlighted and the whole list is
        // redrawn.
        courseAdapter.cancelPendingClear()
        courseAdapter.setHighlightPosition(position)
        courseAdapter.notifyDataSetChanged()
    }

    override fun showEmpty() {
        binding?.weekCalendar?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on each resume; onHiddenChanged covers show/hide switches, which do not call
        // onResume.
        presenter?.onRefresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            presenter?.onRefresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOutline365Binding.inflate(inflater, container, false)
        return binding!!.root
    }

    private val onRepurchaseClickListener = View.OnClickListener { presenter?.onLoad() }

    /**
     * 选择月份
     */
    private val onConfirmClickListener =
        object : MonthSelectorDialog.ConfirmClickListener {
            override fun onConfirm(year: Int, month: Int) {
                // Stores the packed month for onSaveInstanceState and loads that month from its
                // first day.
                selectedDate = year * 100 + month
                presenter?.onProgressUpdate(year, month, 1)
            }
        }

    companion object {
        /**
         * Stores the bundle under the key that onCreate reads back.
         */
        fun newInstance(params: ChapterBundle): Outline365Fragment {
            val fm = Outline365Fragment()
            val args = Bundle()
            args.putParcelable("chapterBundle", params)
            fm.arguments = args
            return fm
        }
    }
}
