/*
 * Lists Student rows through CommonAdapter and lets the user toggle sorting by learn duration.
 * Create it through newInstance, which fills sortKey and items before any view exists.
 * onViewCreated then gives that same list to the adapter and shows a descending arrow when the key
 * is learn_duration. A tap on the duration header changes nothing here; it asks the hosting
 * ReportActivity to filter with the other key.
 */
package com.drarotix.qun.activity.room.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.archives.widget.setDrawableRight

class CommonFragment : BaseFragment() {
    private val items = ArrayList<Student>()
    private var sortKey: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_room_report_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val tvLearnDuration = view.findViewById<TextView>(R.id.tv_learn_duration)

        recyclerView.layoutManager = LinearLayoutManager(context)
        val commonAdapter = CommonAdapter(requireContext(), items)
        recyclerView.adapter = commonAdapter
        if (sortKey == "learn_duration") {
            tvLearnDuration.setDrawableRight(R.drawable.sort_desc)
        }
        view.findViewById<View>(R.id.layout_learn_duration)?.setOnClickListener(
            ::onLearnDurationClicked
        )
    }

    /**
     * Toggles between "learn_duration" and no sort. When the host is not a ReportActivity, the tap
     * does nothing.
     */
    private fun onLearnDurationClicked(view: View) {
        (activity as? ReportActivity)?.let {
            if (sortKey == "learn_duration") {
                it.filterBySort("")
            } else {
                it.filterBySort("learn_duration")
            }
        }
    }

    companion object {
        const val maxItems = 8

        fun newInstance(sort: String, list: List<Student>): CommonFragment {
            val fragment = CommonFragment()
            fragment.sortKey = sort
            fragment.items.addAll(list)
            return fragment
        }
    }
}
