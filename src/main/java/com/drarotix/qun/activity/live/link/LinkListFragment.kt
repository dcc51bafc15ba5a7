/*
 * Shows the quns linked to one course and lets the user change them through
 * SelectGradeQunListActivity. onViewCreated sets up the recycler and then starts loadQunList. The
 * data source's callback refills the quns list in place and notifies the adapter, which holds that
 * same list. Tapping tv_link opens the selector with the ids of every shown qun. A RESULT_OK reply
 * is parsed into ids and submitted, and the data source then reloads, so the list refreshes
 * through the same callback.
 */
package com.drarotix.qun.activity.live.link

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.widget.recycle.MaxHeightLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration

class LinkListFragment : Fragment() {

    private var courseId: Long = 0
    private var adapter: LinkQunAdapter? = null
    private var dataSource: LinkListDataSourceImpl? = null
    /**
     * This same instance is given to LinkQunAdapter. It must be changed in place with clear and
     * addAll rather than reassigned, otherwise the adapter keeps showing the old list.
     */
    private val quns = ArrayList<LinkQunBean>()

    private val dataCallback = object : LinkListDataSourceImpl.ICallback {
        override fun onLoaded(list: ArrayList<LinkQunBean>, currentQunId: Long) {
            quns.clear()
            quns.addAll(list)
            adapter?.notifyDataSetChanged()
        }

        // On failure the current list stays as it is.
        override fun onFailed() {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            courseId = it.getLong("param1")
        }
        // Created in onCreate so that it already exists when onViewCreated starts the first load.
        dataSource = LinkListDataSourceImpl(activity as BaseActivity, courseId, dataCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_link_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        dataSource?.loadQunList()
    }

    private fun initViews(view: View) {
        // If either view is missing, setup stops and no adapter is made. Later loads still fill
        // quns, but nothing on screen changes.
        val recyclerView = view.findViewById<XRecyclerView?>(R.id.recycle_view) ?: return
        val tvLink = view.findViewById<View?>(R.id.tv_link) ?: return
        val layoutManager = MaxHeightLinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Posted because view heights are 0 until the first layout pass. By the time this runs,
        // both views have been measured.
        recyclerView.post {
            adjustRecyclerHeight(tvLink, layoutManager, recyclerView)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(GrayLineDecoration(context))
        adapter = LinkQunAdapter(requireContext(), quns)
        recyclerView.setAdapter(adapter)
        // Pull-to-refresh and load-more are turned off, because the whole list comes from one
        // request.
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.setLoadingMoreEnabled(false)
        tvLink.setOnClickListener { v -> onSelectClick(v) }
    }

    private fun adjustRecyclerHeight(
        tvLink: View,
        layoutManager: MaxHeightLinearLayoutManager,
        recyclerView: XRecyclerView
    ) {
        // This cast requires tv_link to sit directly inside a LinearLayout.
        val params = tvLink.layoutParams as LinearLayout.LayoutParams
        // Example: if tv_link is 48px tall with top and bottom margins of 8px each, h1 is 64. With
        // a 600px parent, the maximum height becomes 536.
        val h1 = tvLink.height + params.topMargin + params.bottomMargin
        val h2 = (recyclerView.parent as View).height
        layoutManager.setMaxHeight(h2 - h1)
    }

    private fun onSelectClick(view: View?) {
        val selectedIds = ArrayList<Int>()
        for (qun in quns) {
            // Every qun currently shown is passed as preselected.
            selectedIds.add(qun.id.toInt())
        }
        SelectGradeQunListActivity.start(activity as BaseActivity, REQUEST_CODE_SELECT_QUNS, selectedIds)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code separates this result from any other result delivered to the fragment.
        // A cancelled selector or a missing intent changes nothing.
        if (requestCode == REQUEST_CODE_SELECT_QUNS && resultCode == Activity.RESULT_OK && data != null) {
            onQunsSelected(data)
        }
    }

    private fun onQunsSelected(data: Intent) {
        // The submit response triggers a reload, so the adapter is not updated here directly.
        val selectedIds = SelectGradeQunListActivity.parseResultIds(data)
        dataSource?.submitSelectedQuns(selectedIds)
    }

    companion object {
        private const val REQUEST_CODE_SELECT_QUNS = 1001

        fun newInstance(courseId: Long): LinkListFragment {
            val fragment = LinkListFragment()
            val args = Bundle()
            args.putLong("param1", courseId)
            fragment.arguments = args
            return fragment
        }
    }
}
