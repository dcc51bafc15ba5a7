/*
 * Shows a card listing work items in a vertical RecyclerView; tapping a row opens that item's
 * detail, and the more view opens a work count screen for the stored bundle. newInstance stores
 * the bundle and copies the given items into the fragment's own list. onViewCreated sets a minimum
 * list height from the item count and hands that same list to WorkAdapter. Row clicks read the
 * WorkItem back from the clicked view's tag.
 */
package com.drarotix.qun.activity.qun.archives.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.archives.WorkAdapter
import com.drarotix.qun.activity.qun.archives.WorkCountActivity
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.activity.qun.archives.model.WorkItem
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.StartActivityUtils

class WorkCardFragment : BaseFragment() {
    /**
     * Owned by the fragment; newInstance appends the caller's items, so later changes to the
     * caller's list do not reach it.
     */
    private val workItems: ArrayList<WorkItem> = ArrayList()
    private var archivesBundle: ArchivesBundle? = null

    /**
     * Returns the live list rather than a copy, so anything added to it before onViewCreated also
     * ends up in the adapter.
     */
    fun getWorkItems(): ArrayList<WorkItem> {
        return workItems
    }

    fun setArchivesBundle(archivesBundle: ArchivesBundle) {
        this.archivesBundle = archivesBundle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_qun_archives_card_work, container!!, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Reserves 101 units per item, converted through DensityUtil.dp2px, so three items give a
        // minimum of 303.
        recyclerView.minimumHeight = DensityUtil.dp2px(view.context, 101f) * workItems.size
        // The adapter receives this same list instance, and the minimum height above is computed
        // from its size at this moment.
        val workAdapter = WorkAdapter(requireActivity(), workItems)
        // One listener serves every row; it tells rows apart only by their view tags.
        workAdapter.setOnItemClickListener(clickListener)
        recyclerView.adapter = workAdapter

        // The more view opens the full work count screen instead of expanding this card.
        view.findViewById<View>(R.id.tv_more).setOnClickListener { onMoreClick(it) }
    }

    private val clickListener = View.OnClickListener { onItemClick(it) }

    private fun onItemClick(view: View) {
        // The clicked view's tag must be a non-null WorkItem, or this cast throws.
        val workItem = view.tag as WorkItem
        StartActivityUtils.openWeiboDetail(activity, workItem)
    }

    private fun onMoreClick(view: View) {
        // Depends on archivesBundle, which newInstance always sets.
        WorkCountActivity.start(activity, archivesBundle!!)
    }

    companion object {
        fun newInstance(
            archivesBundle: ArchivesBundle,
            workItems: ArrayList<WorkItem>
        ): WorkCardFragment {
            return WorkCardFragment().apply {
                setArchivesBundle(archivesBundle)
                // Appends to the empty list created with the fragment, so the result holds exactly
                // the given items.
                getWorkItems().addAll(workItems)
            }
        }
    }
}
