/*
 * Drives the outline in course mode by forwarding refresh and reset to the shared outline data
 * source. After each data change, it shows the course's time schedule and, for multi-live courses,
 * a guide mask. Tapping the schedule button calls loadPlan(-1), which requests plan dates from the
 * course's first date to its last. The callback then opens a plan dialog with those dates. If the
 * fragment's binding or activity is missing when a change arrives, those views are silently
 * skipped.
 */
package com.drarotix.qun.activity.live.fragment.mode

import android.view.View
import com.drarotix.qun.activity.live.fragment.OutlineFragment
import com.drarotix.qun.activity.live.fragment.model.OutlineDataSourceImpl
import com.drarotix.qun.activity.live.fragment.model.TimeBean
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.plan.MaskDialogFragment
import com.drarotix.qun.activity.live.plan.PlanDataSource
import com.drarotix.qun.activity.live.plan.PlanDialogFragment
import com.drarotix.qun.cache.FirstStore
import com.drarotix.qun.utils.AppUtils

class QunModeManager(
    private val fragment: OutlineFragment,
    private val dataSource: OutlineDataSourceImpl,
    private val chapterBundle: ChapterBundle
) : IOutlineManager {
    /**
     * Keeps only DateBean items from the loaded list; shows no dialog if the course has no date
     * list by then.
     */
    private val planDataSourceCallBack = object : PlanDataSource.CallBack {
        override fun onPlanLoaded(list: List<*>) {
            val dateList = dataSource.course?.dateList
            if (dateList != null) {
                PlanDialogFragment
                    .newInstance(list.filterIsInstance<PlanDataSource.DateBean>(), dateList)
                    .show(fragment.childFragmentManager, "Plan")
            }
        }
    }

    private fun isMultiLiveCourse(): Boolean {
        return dataSource.course?.isMultiLive() == true
    }

    /**
     * 显示多直播间使用引导
     */
    private fun showMultiLiveMask() {
        // The key includes the current uid, so each user has a separate flag.
        val multiLiveMaskFlag = "multi_live_mask_" + AppUtils.getCurrentUidString()
        val instance = FirstStore
        if (instance.getFlag(multiLiveMaskFlag)) {
            val activity = fragment.activity
            if (activity != null) {
                val maskDialogFragment = MaskDialogFragment()
                maskDialogFragment.show(
                    activity.supportFragmentManager,
                    "multi_live_mask"
                )
                // The flag is cleared only after the dialog is shown; with no activity it stays
                // set, so a later change can still show the mask.
                instance.setFlag(multiLiveMaskFlag, false)
            }
        }
    }

    /**
     * 显示直播课时间安排
     */
    private fun showTimePlan(timeBeans: List<TimeBean>) {
        if (timeBeans.isNotEmpty()) {
            val planView = fragment.currentBinding?.subjectPlanView
            if (planView != null) {
                planView.visibility = View.VISIBLE
                planView.setData(timeBeans)
                // Button taps always request with isAppointment set to -1.
                planView.planButton.setOnClickListener { loadPlan(-1) }
            }
        }
    }

    override fun refreshData() {
        dataSource.requestFirst()
        dataSource.requestOpenedList()
    }

    /**
     * Unlike refreshData, which starts with requestFirst, reset starts with requestOutline; both
     * also request the opened list.
     */
    override fun resetData() {
        dataSource.requestOutline()
        dataSource.requestOpenedList()
    }

    /**
     * 加载课程表
     */
    override fun loadPlan(isAppointment: Int) {
        val dateList = dataSource.course?.dateList
        // A null or empty dateList skips the request; otherwise the first and last entries bound
        // the range, so [d1, d2, d3] requests d1 to d3.
        if (dateList?.isNotEmpty() == true) {
            // This local shadows the dataSource field; each call builds a new PlanDataSource wired
            // to the shared callback.
            val dataSource = PlanDataSource(planDataSourceCallBack)
            dataSource.requestPlanDates(
                fragment, chapterBundle.courseId.toInt(),
                isAppointment,
                dateList[0],
                dateList[dateList.size - 1]
            )
        }
    }

    /**
     * The time plan is shown only when time_list is non-null; the mask is checked on every change
     * but appears only while its flag is set.
     */
    override fun onDataChanged() {
        dataSource.course?.time_list?.let {
            showTimePlan(it)
        }
        if (isMultiLiveCourse()) {
            showMultiLiveMask()
        }
    }
}
