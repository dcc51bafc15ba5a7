/*
 * Shows a list of students in a RecyclerView and reports taps to the hosting ReportActivity.
 * newInstance copies the sort key and the student list straight onto the new instance before it is
 * attached. onViewCreated then either shows the empty text or binds ExamAdapter. The adapter's
 * click handler reads the Student from the tapped view's tag.
 */
package com.drarotix.qun.activity.room.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment

class ExamFragment : BaseFragment() {
    private var sort = ""
    private val exams = arrayListOf<Student>()
    private var adapter: ExamAdapter? = null

    companion object {
        fun newInstance(sort: String, list: List<Student>):ExamFragment {
            val fragment = ExamFragment()
            fragment.sort = sort
            fragment.exams.addAll(list)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_room_report_exam, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_view)
        // With no students, the empty label replaces the list and neither a layout manager nor an
        // adapter is set, so adapter stays null.
        if (exams.isEmpty()) {
            view.findViewById<View>(R.id.tv_empty).visibility = View.VISIBLE
            recycler.visibility = View.GONE
            return
        }
        recycler.layoutManager = LinearLayoutManager(context)
        adapter = ExamAdapter(requireContext(), exams)
        adapter!!.setOnItemClickListener { v ->
            val student = v.tag as Student
            // Taps are ignored when the fragment sits in any other activity.
            if (activity is ReportActivity) {
                (activity as ReportActivity).onStudentSelected(student)
            }
        }
        recycler.adapter = adapter
    }
}
