package com.drarotix.qun.activity.evaluation.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.evaluation.report.StudentListActivity.StudentBean
import com.drarotix.qun.activity.evaluation.report.student.StudentReportActivity

class StudentListFragment : BaseFragment() {

    /**
     * Set only through newInstance and never stored in the fragment arguments. A fragment that the
     * system recreates has none and shows an empty list until StudentListActivity, which requests
     * the stats again when it is recreated, replaces it.
     */
    private var studentList: List<StudentBean>? = null

    var qid: Long = 0L

    var reportType: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_list_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated layout root must itself be a ListView, or this cast throws.
        val listView = view as ListView
        // reportType is read only here, so changing it after the view exists has no effect on the
        // adapter.
        listView.adapter = StudentAdapter(activity, studentList ?: emptyList<StudentBean>(), reportType)
        // The click position indexes studentList directly, which assumes the adapter shows the
        // list in the same order with no header rows.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ -> StudentReportActivity.start(requireActivity(), qid, studentList!![position].id) }
    }

    companion object {
        /**
         * Values are assigned as plain properties rather than arguments, so they are not restored
         * if the system recreates the fragment.
         */
        fun newInstance(qid: Long, type: Int, studentList: List<StudentBean>) =
            StudentListFragment().apply {
                this.qid = qid
                reportType = type
                this.studentList = studentList
            }
    }
}
