/*
 * Drives a course calendar screen by fetching one month of chapters for a course and turning them
 * into day cells for a week strip and a month grid. onProgressUpdate stores year, month and day
 * and sends the request, and unitListListener keeps the response and course, resets selectedDate
 * to now, then pushes week, month and unit data to the view. onDateChanged rebuilds both grids
 * around the picked day and reports the matching chapter index. onLoad either opens a web purchase
 * page or calls createOrder, whose result goes to handlePayResult, and every calendar builder
 * reads only the first unit's chapter list.
 */
package com.drarotix.qun.activity.live.fragment

import android.content.Context
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.pay.model.OrderResponse
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.fragment.model.CalendarDataBean
import com.drarotix.qun.activity.live.fragment.model.Course
import com.drarotix.qun.activity.live.fragment.model.MonthListResponse
import com.drarotix.qun.activity.live.fragment.model.Response
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.SharePreferenceUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.date.DateUtil
import java.util.Date

class Outline365PresenterImpl constructor(
    val activity: BaseActivity,
    val view: Outline365Contract.IView,
    val chapterBundle: ChapterBundle) : Outline365Contract.IPresenter {
    /**
     * Throttles onChapterSelected only; onLoad uses BaseActivityUtils.isTooFastTap instead.
     */
    private val tooFastUtil = TooFastUtil()
    /**
     * Both response and course are assigned only in unitListListener, so they stay null until the
     * first successful list request.
     */
    private var response: Response? = null
    private var course: Course? = null
    private var month: Int = 0
    private var day: Int = 0
    private var year: Int = 0
    /**
     * Limits the course365 reminder to the first successful response; it is cleared after every
     * success, whether or not the reminder ran.
     */
    private var isFirstLoad = true
    /**
     * Starts at now and is reset to now on every successful list response that has a unit_list, so
     * a date picked earlier is lost after a refresh.
     */
    private var selectedDate: Date = DateUtil.now()

    /**
     * Requests the whole month as a date range, for example month 3 with 31 days gives start_date
     * Y-03-01 and end_date Y-03-31, with the month zero-padded to two digits.
     */
    override fun onProgressUpdate(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
        val days = TimeUtil.getDaysOfMonth(year, month)

        val startDate = year.toString() + "-" + String.format("%02d", month) + "-01"
        val endDate = year.toString() + "-" + String.format("%02d", month) + "-" + days
        val builder = ApiEnqueue.Builder("/v2/unit/chapter/list")
        builder.addString("course_id", chapterBundle.getCourseId())
        if (startDate.isNotEmpty()) {
            builder.addString("start_date", startDate)
        }
        if (endDate.isNotEmpty()) {
            builder.addString("end_date", endDate)
        }
        ApiWorkflow.request(activity, builder, unitListListener)
    }

    /**
     * Repeats the last request using the stored year, month and day.
     */
    override fun onRefresh() {
        onProgressUpdate(year, month, day)
    }

    /**
     * With a loaded course whose valid_package_id is 0, this opens the web detail page; otherwise
     * it orders the course's class. If course is still null, the comparison is false and the class
     * lookup yields nothing, so no action is taken.
     */
    override fun onLoad() {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        if (course?.valid_package_id == 0) {
            val vId = course?.course365?.virtual_course?.id
            val courseId = chapterBundle.getCourseId()
            // Falls back to 0 in the URL when the course has no class.
            val cId = course?.classBean?.id ?: 0L
            val url = SiteHelper.getWebBaseUrl() + "/h5v3/course/detail/m/" + vId + "?autoBuyCourse=2&course_id=" + courseId + "&class_id=" + cId
            WebWeiboActivity.start(activity, url)
        } else {
            course?.classBean?.let {
                // createOrder dereferences course, which is non-null here because classBean was
                // reached through it.
                createOrder(it.id.toString(), "live_course", true)
            }
        }
    }

    /**
     * Asks for the months this course has content in; monthListListener shows the pager only when
     * that list is non-empty.
     */
    override fun onStop() {
        ApiWorkflow.request(activity, ApiEnqueue.Builder("/v2/course/my/month/list")
                .addString("course_id", chapterBundle.courseId)
                .addInt("ajax", 1), monthListListener)
    }

    private fun refreshMonthView() {
        val firstDayOfMonth = DateUtil.makeDate(year, month, 1)
        val calendarDayList = DateUtil.getWeekDatesOfMonth(firstDayOfMonth)
        val calendarDataBeans = buildDateBeans(calendarDayList, firstDayOfMonth, selectedDate)
        val data = this.buildCalendarData(calendarDataBeans, getFirstUnitItems())
        view.showGroupedChapters(month, data)
    }

    /**
     * Builds the week containing selectedDate, unlike showWeekView, which centres on today or the
     * first of the month.
     */
    private fun refreshWeekView() {
        val firstDayOfMonth = DateUtil.makeDate(year, month, 1)
        val calendarDayList = DateUtil.getWeekDays(selectedDate)
        val calendarDataBeans = buildDateBeans(calendarDayList, firstDayOfMonth, selectedDate)
        val data = this.buildCalendarData(calendarDataBeans, getFirstUnitItems())
        view.showChapterList(month, data)
    }

    /**
     * Refreshes both grids so the selected highlight moves, then passes the chapter index for that
     * day, or -1 when none matches, to both view calls.
     */
    override fun onDateChanged(date: Date) {
        this.selectedDate = date
        refreshWeekView()
        refreshMonthView()
        val index = findChapterIndex(date)
        view.showStatus(index)
        view.showErrorCode(index)
    }

    /**
     * Copies date and classStatus into fresh beans and gives each in-grid cell a status: 0 when no
     * chapter starts that day, 1 when a chapter starts later, 2 when it has already started and is
     * learned, 3 when it has started and is unlearned. Cells with classStatus 0 keep the bean's
     * default status.
     */
    private fun buildCalendarData(week: ArrayList<CalendarDataBean>, chapters: ArrayList<ChapterItem>?): ArrayList<CalendarDataBean> {
        val newData = ArrayList<CalendarDataBean>()
        val chapterList = ArrayList<ChapterItem>()
        if (!chapters.isNullOrEmpty()) {
            chapterList.addAll(chapters)
        }
        val now = DateUtil.now()
        for (dateBean in week) {
            val newDataBean = CalendarDataBean()
            newDataBean.date = dateBean.date
            newDataBean.classStatus = dateBean.classStatus
            newData.add(newDataBean)
            if (newDataBean.classStatus == 0) {
                continue
            }

            for (chapter in chapterList) {
                // startTime is in seconds; Date expects milliseconds.
                val startTime = chapter.startTime * 1000
                val date = Date(startTime)
                val sameDay = DateUtil.isWithinSameDay(date, newDataBean.date)
                if (!sameDay) {
                    newDataBean.status = 0
                } else if (date.after(now)) {
                    newDataBean.status = 1
                } else {
                    newDataBean.status = if (chapter.isLearned == 1) 2 else 3
                }
                // Stops at the first chapter on that day. With chapters on day 5 and day 10 and a
                // cell for day 10, the first pass sets 0 and the second sets the time-based
                // status. Without the break, a later chapter on another day would reset it to 0.
                if (sameDay) break
            }
        }
        return newData
    }

    private val unitListListener = object : BaseOnApiModelListener<Response>() {
        override fun onSuccess(result: Response) {
            response = result
            course = response?.course
            // Empty units only trigger the empty view; processing continues, so course details can
            // still be shown.
            if (result.unit_list.isNullOrEmpty()) view.showEmpty()
            if (course != null && course?.package_type == 2) {
                view.hideLoading()
            }
            view.setLoadingVisible(!chapterBundle.isMaster())
            view.setRefreshing(course != null && course?.recharge == 1)
            if (course != null) {
                if (result.unit_list != null) {
                    view.showCourseDetail(course!!, result.unit_list!!)
                }
                // Short-circuit order matters because checkPopRemind consumes a daily count, so it
                // runs only on the first load. course365 is non-null whenever it returns true.
                if (isFirstLoad && checkPopRemind()) {
                    view.showCourse365(course!!.course365!!)
                }
            }
            if (result.unit_list != null) {
                selectedDate = DateUtil.now()
                showWeekView()
                showMonthView()
                view.showUnits(result.unit_list!!)
            }
            isFirstLoad = false
        }
    }

    private val orderListener = object : BaseOnApiModelListener<OrderResponse>() {
        override fun onSuccess(result: OrderResponse) {
            if (result.order != null) {
                OutlineUtils.run { result.order!!.handlePayResult(activity, chapterBundle.getQid()) }
            }
        }
    }

    /**
     * Reuses the year and month stored by the last onProgressUpdate.
     */
    private val monthListListener = object : BaseOnApiModelListener<MonthListResponse>() {
        override fun onSuccess(result: MonthListResponse) {
            val monthBeans = result.month_list
            if (monthBeans.size > 0) {
                view.showPage(year, month, monthBeans)
            }
        }
    }

    /**
     * Marks each date: 1 when it lies in monthDate's month, 3 for today, which overrides 1, and 4
     * for the selected day when it is not today. Other dates keep the bean's default, which
     * buildCalendarData treats as outside the grid when it is 0.
     */
    private fun buildDateBeans(dateList: ArrayList<Date>, monthDate: Date, selectedDate: Date): ArrayList<CalendarDataBean> {
        val dataList = ArrayList<CalendarDataBean>()
        for (date in dateList) {
            val dateBean = CalendarDataBean()
            dataList.add(dateBean)

            val sameMonth = DateUtil.isSameMonth(monthDate, date)
            val sameDayToday = DateUtil.isToday(date)
            if (sameMonth) {
                dateBean.classStatus = 1 // 本月日期
            }
            if (sameDayToday) {
                dateBean.classStatus = 3 // 今天
            } else if (DateUtil.isSameDayOfDate(date, selectedDate)) {
                dateBean.classStatus = 4 // 选中日期
            }
            dateBean.date = date
        }
        return dataList
    }

    override fun onChapterSelected(chapter: ChapterItem) {
        if (tooFastUtil.isTooFast()) {
            return
        }
        // The third argument is the bundle's master flag, passed on as canEnterChapter's isView.
        if (!canEnterChapter(activity, chapter, chapterBundle.isMaster())) {
            return
        }
        LiveCourseUtils.enterChapter(activity, chapterBundle.getCourseId(), chapter.id, chapterBundle.getQid(), chapter.learnMethod, "", false)
    }

    override fun onChapterClicked(unit: ChapterItem) {
        // Unpaid chapters open only when allowTest is 1.
        if (!unit.isPaid() && unit.allowTest != 1) {
            ToastUtil.show(R.string.str_pls_buy_serial)
            return
        }
        OutlineUtils.jumpToChapter(activity, unit, chapterBundle)
    }

    private fun canEnterChapter(activity: Context, chapter: ChapterItem, isView: Boolean): Boolean {
        // Passes true only when the loaded course has live2record equal to 1; before any response,
        // it passes false.
        return OutlineUtils.canOpenChapter(activity, chapter, isView, response != null && response!!.course != null && response!!.course!!.live2record == 1)
    }

    /**
     * Requires course to be loaded, since package_id is read with a non-null assertion.
     */
    private fun createOrder(productId: String, productType: String, recharge: Boolean) {
        val builder = ApiEnqueue.Builder("/v3/order/create")
        builder.addString("product_id", productId)
        builder.addString("product_type", productType)
        builder.addInt("package_id", course!!.valid_package_id)
        if (recharge) {
            builder.addInt("recharge", 1)
        }
        ApiWorkflow.request(activity, builder, orderListener)
    }

    fun showMonthView() {
        val firstDayOfMonth = DateUtil.makeDate(year, month, 1)
        val calendarDayList = DateUtil.getWeekDatesOfMonth(firstDayOfMonth)
        val calendarDataBeans = buildDateBeans(calendarDayList, firstDayOfMonth, selectedDate)
        val data = buildCalendarData(calendarDataBeans, getFirstUnitItems())
        view.showGroupedChapters(month, data)
    }

    /**
     * Shows the week containing today when the displayed month is the current one, otherwise the
     * week containing the first of that month.
     */
    fun showWeekView() {
        val firstDayOfMonth = DateUtil.makeDate(year, month, 1)
        val weekDate = if (DateUtil.isSameMonthAsNow(firstDayOfMonth)) DateUtil.now() else firstDayOfMonth
        val calendarDayList = DateUtil.getWeekDays(weekDate)
        val calendarDataBeans = buildDateBeans(calendarDayList, firstDayOfMonth, selectedDate)
        val data = buildCalendarData(calendarDataBeans, getFirstUnitItems())
        view.showChapterList(month, data)
    }

    /**
     * Returns the chapters of the first unit only, or null when there is no response or no units.
     */
    private fun getFirstUnitItems(): ArrayList<ChapterItem>? {
        response?.let {
            if (!it.unit_list.isNullOrEmpty()) {
                val unit = it.unit_list!![0]
                return unit.list
            }
        }
        return null
    }

    /**
     * Returns the position in the first unit's list of the first chapter starting on the given
     * day, or -1 if none does.
     */
    private fun findChapterIndex(date: Date): Int {
        response?.let {
            if (!it.unit_list.isNullOrEmpty()) {
                val unit = it.unit_list!![0]
                for ((index, chapterItem) in unit.list.withIndex()) {
                    if (DateUtil.isWithinDay(chapterItem.startTime * 1000, date.time)) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    /**
     * Counts reminder shows per user per day in preferences. With pop_max_count 3, the first call
     * of the day finds a stored max that differs, saves max 3 and left 2, and returns true. Later
     * calls step left from 2 to 1 to 0, each returning true, then return false, giving three
     * shows. A changed pop_max_count restarts the count.
     */
    private fun checkPopRemind(): Boolean {
        val course365 = course?.course365 ?: return false
        if (course365.pop_remind == 0) {
            return false
        }
        val maxCount = course365.pop_max_count
        val today = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")
        val maxKey = "course_365_max" + AppUtils.getLoginUid() + "" + today
        val maxIntPref = SharePreferenceUtil.getIntPref(activity, maxKey)
        if (maxCount != maxIntPref) {
            SharePreferenceUtil.putIntPref(activity, maxKey, maxCount)
            SharePreferenceUtil.putIntPref(activity, "course_365_left" + AppUtils.getLoginUid() + "" + today, maxCount - 1)
            return true
        }
        val leftKey = "course_365_left" + AppUtils.getLoginUid() + "" + today
        val lefIntPref = SharePreferenceUtil.getIntPref(activity, leftKey)
        if (lefIntPref > 0) {
            SharePreferenceUtil.putIntPref(activity, leftKey, lefIntPref - 1)
            return true
        }
        return false
    }
}
