/*
 * Shows one week of attendance as a pie chart card, and opens a family-facing attendance detail
 * screen when the card is tapped. newInstance stores the bundle and the week's counts in fields.
 * onViewCreated shows the empty layout when there is no week data or its total is zero. Otherwise
 * it builds one chart slice for each category with a nonzero count, each labelled with its rounded
 * share of the total. The tap handler goes on only when the host is PersonArchivesActivity with a
 * loaded response that has a user.
 */
package com.drarotix.qun.activity.qun.archives.card

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.archives.PersonArchivesActivity
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.activity.qun.archives.model.WeekAttendance
import com.drarotix.qun.activity.qun.archives.widget.AttChartView
import com.drarotix.qun.activity.qun.attendance.AttDetailOnFamilyActivity

class AttendanceCardFragment : BaseFragment() {

    /**
     * Set only by newInstance and kept in memory; neither field is written to the fragment's
     * arguments.
     */
    private var archivesBundle: ArchivesBundle? = null
    private var weekAttendance: WeekAttendance? = null

    companion object {
        fun newInstance(archivesBundle: ArchivesBundle, weekAttendance: WeekAttendance): AttendanceCardFragment {
            val fragment = AttendanceCardFragment()
            fragment.archivesBundle = archivesBundle
            fragment.weekAttendance = weekAttendance
            return fragment
        }
    }

    /**
     * Needs a non-null container, because the !! throws when inflation happens without a parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_person_archives_attendance, container!!, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val datas = ArrayList<AttChartView.PieceDataHolder>()
        // Both empty cases show the same layout_null view, and the chart is left without data.
        if (weekAttendance == null) {
            view.findViewById<View>(R.id.layout_null).visibility = View.VISIBLE
        } else if (weekAttendance != null && weekAttendance!!.total == 0) {
            view.findViewById<View>(R.id.layout_null).visibility = View.VISIBLE
        } else {
            if (weekAttendance != null) {
                // Each category below reads total with !!, which is reached only when total is
                // nonzero, so the division never divides by zero. Example: lateTotal 3 and total 8
                // gives 3 * 100f / 8 = 37.5, rounded to 38, labelled late/38%. Because each share
                // is rounded on its own, the labels need not add up to 100; three counts of 1 out
                // of 3 show 33% each.
                if (weekAttendance!!.lateTotal!! > 0) {
                    var rate = Math.round(weekAttendance!!.lateTotal!! * 100.0f /  weekAttendance!!.total!!)
                    var str = getString(com.drarotix.qun.R.string.late) + "/" + rate + "%"
                    datas.add(AttChartView.PieceDataHolder(weekAttendance!!.lateTotal!!, Color.parseColor("#9CD9FF"), str))
                }
                if (weekAttendance!!.leaveTotal!! > 0) {
                    var rate = Math.round(weekAttendance!!.leaveTotal!! * 100.0f / weekAttendance!!.total!!)
                    var str: String = getString(com.drarotix.qun.R.string.leave) + "/" + rate + "%"
                    datas.add(AttChartView.PieceDataHolder(weekAttendance!!.leaveTotal!!, Color.parseColor("#FF9880"), str))
                }
                if (weekAttendance!!.absentTotal!!  > 0) {
                    var rate = Math.round(weekAttendance!!.absentTotal!! * 100.0f / weekAttendance!!.total!!)
                    var str: String = getString(com.drarotix.qun.R.string.absence) + "/" + rate + "%"
                    datas.add(AttChartView.PieceDataHolder(weekAttendance!!.absentTotal!!, Color.parseColor("#FFF19A"), str))
                }
                if (weekAttendance!!.attendTotal!! > 0) {
                    var rate = Math.round(weekAttendance!!.attendTotal!! * 100.0f / weekAttendance!!.total!!)
                    var str: String = getString(com.drarotix.qun.R.string.attendance) + "/" + rate + "%"
                    datas.add(AttChartView.PieceDataHolder(weekAttendance!!.attendTotal!!, Color.parseColor("#FFC33C"), str))
                }

                // Only nonzero categories are in datas, so the list is empty when total is nonzero
                // but all four counts are zero.
                view.findViewById<AttChartView>(R.id.pie_chart).setData(datas)
            }
        }
        // Set in every branch, so the empty card can be tapped as well.
        view.setOnClickListener(clickListener)
    }

    /**
     * Property initializers run at construction, so this listener already exists when
     * onViewCreated uses it.
     */
    private val clickListener = View.OnClickListener { v -> onCardClick(v) }

    private fun onCardClick(v: View?) {
        val parent = activity
        if (parent !is PersonArchivesActivity) {
            return
        }
        // Any missing piece makes the tap do nothing.
        val rsp = parent.responseData ?: return
        val user = rsp.user ?: return

        // weekAttendance is passed as it is, so it can be null here.
        AttDetailOnFamilyActivity.launch(activity, weekAttendance, archivesBundle, user)
    }

}
