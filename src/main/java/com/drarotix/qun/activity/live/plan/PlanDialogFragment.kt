/*
 * Shows a full-screen, bottom-aligned dialog with a month calendar that marks the days listed in a
 * set of dated chapter entries. Both lists must be set through newInstance before the view exists.
 * onViewCreated wires the buttons and listeners, then calls refreshCalendar. That method builds
 * the day marks, fills chapterMap, limits the calendar to the months spanned by dateList and
 * scrolls to a starting day. Day selection looks up a zero-padded date key in chapterMap, and
 * month changes update the header and the prev/next buttons. binding exists only between
 * onCreateView and onDestroyView, so every handler goes through binding?.let.
 */
package com.drarotix.qun.activity.live.plan

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.databinding.DialogFragmentPlanBinding
import com.drarotix.qun.utils.date.DateUtil
import com.drarotix.qun.utils.date.XnwDate
import com.drarotix.qun.utils.date.XnwDateUtil

/**
 * 课程详情信息弹框
 */
class PlanDialogFragment : BaseDialogFragment(), CalendarView.OnCalendarSelectListener,
    CalendarView.OnMonthChangeListener {
    /**
     * Holds the inflated views only while the view exists; it is null before onCreateView and
     * after onDestroyView.
     */
    private var binding: DialogFragmentPlanBinding? = null
    /**
     * Set only by newInstance; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var list: List<PlanDataSource.DateBean>
    /**
     * Only the first and last entries are read, as the start and end of the range, so the list is
     * expected in date order.
     */
    private lateinit var dateList: List<String>

    //key = 日期，value = 章节列表
    private val chapterMap: ArrayMap<String, List<PlanDataSource.ChapterBean>> = ArrayMap()


    companion object {
        // SubjectPlanView compares its item count against this; with more than 8 time items it
        // fixes its grid height.
        const val ITEM_LIMIT = 8

        // The lists are assigned straight to the new instance's fields rather than passed through
        // a Bundle.
        fun newInstance(
            list: List<PlanDataSource.DateBean>,
            dateList: List<String>
        ): PlanDialogFragment {
            val planDialogFragment = PlanDialogFragment()
            planDialogFragment.list = list
            planDialogFragment.dateList = dateList
            return planDialogFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requested before the inflated view is attached, because window features can't be
        // requested once content has been added.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogFragmentLiveOutlineBinding =
            DialogFragmentPlanBinding.inflate(inflater, container, false)
        binding = dialogFragmentLiveOutlineBinding
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so handlers that fire after the view is gone see null and do
        // nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes.apply {
                /* 设置宽高 */
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                // Writing the attributes back is what makes the window apply the new width, height
                // and gravity.
                window.attributes = this
                // The transparent window background lets the layout's own background and rounded
                // shape show.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding->
            binding.calendarView.setOnCalendarSelectListener(this)
            binding.calendarView.setOnMonthChangeListener(this)
            binding.btnLast.setOnClickListener {
                binding.calendarView.scrollToPre(true)
            }
            binding.btnNext.setOnClickListener {
                binding.calendarView.scrollToNext(true)
            }
            binding.btnClose.setOnClickListener {
                this.dismiss()
            }
            // Set once here; each day selection only swaps in a new adapter.
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
        }
        refreshCalendar()
    }

    /**
     * Builds the lookup key in the same form as the DateBean.date strings stored by
     * buildSchemeMap, so month 3 and day 5 become "03" and "05". The key matches only if those
     * strings are zero-padded the same way.
     */
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        binding?.let { binding->
            val dateKey =
                "${calendar.year}-${calendar.month.formatTwoDigits()}-${calendar.day.formatTwoDigits()}"
            if (chapterMap.containsKey(dateKey)) {
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyText.visibility = View.GONE
                binding.recyclerView.adapter =
                    ChapterAdapter(
                        requireContext(),
                        chapterMap[dateKey]!!
                    )
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.emptyText.visibility = View.VISIBLE
            }
            // The title text depends on whether the selected day is today, whether or not it has
            // chapters.
            binding.chapterTitle.setText(
                if (calendar.isCurrentDay) {
                    R.string.str_9_9_jrjc
                } else {
                    R.string.str_9_9_drjc
                }
            )
        }
    }

    /**
     * Clicks outside the range set by refreshCalendar are ignored.
     */
    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Updates the year/month header and the prev/next buttons. A button is made INVISIBLE rather
     * than GONE when the shown month equals the first or last month, so the layout keeps its
     * space. If the range covers a single month, both buttons are hidden; if dateList is empty,
     * the buttons keep their visibility.
     */
    override fun onMonthChange(year: Int, month: Int) {
        binding?.let { binding->
            binding.monthYear.text = String.format(
                getString(R.string.str_9_9_zzz2),
                year.toString(),
                month.formatTwoDigits()
            )
            // Day 1 is arbitrary here; only the month is compared.
            val curMonth =
                XnwDate(year, month, 1)
            if (dateList.isNotEmpty()) {
                val firstMonth = XnwDate(dateList[0])
                val lastMonth = XnwDate(dateList[dateList.size - 1])
                binding.btnLast.visibility =
                    if (XnwDateUtil.isSameMonth(curMonth, firstMonth)) View.INVISIBLE else View.VISIBLE
                binding.btnNext.visibility =
                    if (XnwDateUtil.isSameMonth(curMonth, lastMonth)) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * Pads single digits for date keys and headers: 7 gives "07", and 12 stays "12".
     */
    private fun Int.formatTwoDigits() = if (this < 10) "0$this" else "$this"

    /**
     * Each DateBean.date is split on "-" and expected to have three numeric parts. Fewer parts
     * throw IndexOutOfBoundsException, and non-numeric ones throw NumberFormatException. The
     * scheme map is keyed by Calendar.toString(), which the calendar uses to match days. As a side
     * effect chapterMap is filled, so onCalendarSelect finds nothing before this runs. A repeated
     * date overwrites the earlier entry in both maps.
     */
    private fun buildSchemeMap(): Map<String, Calendar> {
        val schemeMap = HashMap<String, Calendar>()
        list.forEach {
            val dateArray = it.date.split("-")
            val schemeCalendar = createScheme(
                dateArray[0].toInt(),
                dateArray[1].toInt(),
                dateArray[2].toInt(),
                buildSchemeLabel(it)
            )
            schemeMap[schemeCalendar.toString()] = schemeCalendar
            chapterMap[it.date] = it.chapterList
        }
        return schemeMap
    }

    /**
     * 根据date构造标记
     */
    private fun buildSchemeLabel(date: PlanDataSource.DateBean): String {
        val newChapterList = ArrayList<PlanDataSource.ChapterBean>()
        date.chapterList.forEach {
            // Only chapters flagged as the course's first chapter count toward the day's label.
            if (it.first == 1) {
                newChapterList.add(it)
            }
        }
        // With no flagged chapters the label is a single space, so it is never empty text.
        return when (newChapterList.size) {
            0 -> {
                " "
            }
            1 -> {
                val chapter = newChapterList[0]
                // A unitId of 0 formats only the chapter's seq. Otherwise unit and chapter are
                // joined, so unitSeq 2 and seq 3 give "2.3".
                if (chapter.unitId == 0) {
                    String.format(getString(R.string.str_9_9_zzzzzz1), chapter.seq)
                } else {
                    String.format(getString(R.string.str_9_9_zzzzzz2), "${chapter.unitSeq}.${chapter.seq}")
                }
            }
            else -> {
                // Several flagged chapters show only their count, such as 3.
                String.format(getString(R.string.str_9_9_zzzzzz3), newChapterList.size)
            }
        }
    }

    private fun createScheme(year: Int, month: Int, day: Int, label: String): Calendar {
        val calendar =
            Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = label
        return calendar
    }

    /**
     * Sets the header from the calendar's current month and installs the day marks. It then limits
     * the calendar from day 1 of the first month to the last day of the last month, using
     * DateUtil.getDaysInMonth. tvText is filled and shown only when the two months differ.
     */
    private fun refreshCalendar() {
        binding?.let { binding->
            binding.monthYear.text = String.format(
                getString(R.string.str_9_9_zzz2),
                binding.calendarView.curYear.toString(),
                binding.calendarView.curMonth.formatTwoDigits()
            )
            binding.calendarView.setSchemeDate(buildSchemeMap())
            if (dateList.isNotEmpty()) {
                val firstMonth = XnwDate(dateList[0])
                val lastMonth = XnwDate(dateList[dateList.size - 1])
                if (!XnwDateUtil.isSameMonth(
                            firstMonth,
                            lastMonth
                        )
                ) {
                    binding.tvText.text = String.format(
                        getString(R.string.str_9_9_zzz1),
                        firstMonth.formatMonth(),
                        lastMonth.formatMonth()
                    )
                    binding.tvText.visibility = View.VISIBLE
                }
                binding.calendarView.setRange(
                    firstMonth.year,
                    firstMonth.month,
                    1,
                    lastMonth.year,
                    lastMonth.month,
                    DateUtil.getDaysInMonth(
                        lastMonth.year,
                        lastMonth.month
                    )
                )
                val today =
                    XnwDate()
                // If isLater puts the first entry after today, the calendar opens on day 1 of the
                // first month. If it puts today after the last entry, it opens on day 1 of the
                // last month. Otherwise it opens on today.
                if (XnwDateUtil.isLater(
                            firstMonth,
                            today
                        )
                ) {
                    binding.calendarView.scrollToCalendar(
                        firstMonth.year,
                        firstMonth.month,
                        1
                    )
                    // Called after the scroll so its title and empty list are the last state
                    // applied.
                    showNoChapters()
                } else if (XnwDateUtil.isLater(
                            today,
                            lastMonth
                        )
                ) {
                    binding.calendarView.scrollToCalendar(
                        lastMonth.year,
                        lastMonth.month,
                        1
                    )
                    showNoChapters()
                } else {
                    binding.calendarView.scrollToCalendar(
                        today.year,
                        today.month,
                        today.day
                    )
                }
            }
        }
    }

    /**
     * Resets the panel for a start day that isn't today. It sets the non-today title and shows the
     * list with an empty adapter rather than the empty-text view.
     */
    private fun showNoChapters() {
        binding?.let { binding->
            binding.calendarView.g()
            binding.chapterTitle.setText(R.string.str_9_9_drjc)
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyText.visibility = View.GONE
            binding.recyclerView.adapter =
                ChapterAdapter(
                    requireContext(),
                    listOf<Any>()
                )
        }
    }


}
