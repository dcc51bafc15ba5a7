/*
 * Shows member categories as an expandable, pull-to-refresh list. Taps, search, mode switches and
 * refresh requests go to the host activity, which must implement OnFragmentChangeListener. The
 * host fills the list through setMembers and stops the refresh spinner through finishRefresh. The
 * permission passed to newInstance is read back in onCreate. It then decides in onViewCreated
 * whether the search and mode header is added. The categories list handed to the adapter is
 * refilled in place rather than replaced.
 */
package com.drarotix.qun.activity.qun.tabmember.clss

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.tabmember.IFragmentUpdate
import com.drarotix.qun.activity.qun.tabmember.MemberCategory
import com.drarotix.qun.activity.qun.tabmember.OnFragmentChangeListener
import com.drarotix.qun.activity.userinfo.model.Member
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.widget.recycle.BaseExpandAdapter
import com.drarotix.qun.widget.recycle.XRecyclerView

class RoleFragment : BaseFragment(), IFragmentUpdate {

    /**
     * Group positions from the adapter callbacks index straight into this list, so its order must
     * match what the adapter shows.
     */
    private val categories = ArrayList<MemberCategory>()
    private var permission: QunPermission? = null
    private var adapter: RoleMemberAdapter? = null
    private var listener: OnFragmentChangeListener? = null
    private var recyclerView: XRecyclerView? = null
    private var searchHeader: View? = null

    /**
     * True only when a permission was supplied and its canInvite flag is set; a null permission
     * hides the header.
     */
    private val hasManagePermission: Boolean
        get() = permission != null && permission!!.canInvite

    /**
     * Attaching to a host that does not implement OnFragmentChangeListener throws at once rather
     * than failing later on the first tap.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentChangeListener) {
            listener = context
            return
        }
        throw RuntimeException("$context must implement OnFragmentChangeListener")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, permission stays null and the manage header is never shown.
        val arguments = arguments ?: return
        permission = arguments.getParcelable("permission")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_qun_member, container, false)
    }

    /**
     * Clearing these lets setMembers and finishRefresh, called after the view is gone, skip their
     * view work instead of touching a dead list.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.xRecyclerView)
        recyclerView!!.setLayoutManager(LinearLayoutManager(activity))
        recyclerView!!.setPullRefreshEnabled(true)
        recyclerView!!.setLoadingMoreEnabled(false)
        // Relies on onCreate having already read permission, which the fragment lifecycle
        // guarantees before the view is created.
        if (hasManagePermission) {
            val headerView = LayoutInflater.from(context)
                .inflate(R.layout.layout_class_member_search_header, null)
            headerView.findViewById<TextView>(R.id.tvMode).setText(R.string.str_permission_mode)
            headerView.findViewById<TextView>(R.id.tvMode).setOnClickListener(modeClickListener)
            headerView.findViewById<View>(R.id.layout_search).setOnClickListener(searchClickListener)
            searchHeader = headerView
            recyclerView!!.addHeaderView(searchHeader!!)
        }
        recyclerView!!.setLoadingListener(loadingListener)

        adapter = RoleMemberAdapter(activity, categories)
        recyclerView!!.setAdapter(adapter)
        adapter!!.setOnGroupItemClickListener(groupClickListener)
        adapter!!.setOnChildItemClickListener(childClickListener)
        adapter!!.setOnSwitchButtonClickListener(switchListener)
    }

    /**
     * The adapter reports the group index as type, so type picks the category and childPos picks
     * the member inside it.
     */
    private val childClickListener = BaseExpandAdapter.OnChildItemClickListener { view: View?, type: Int, childPos: Int ->
        if (listener != null) {
            val category = categories[type]
            val member: Member = category.members[childPos]
            listener!!.onMemberClick(member)
        }
    }
    private val searchClickListener = View.OnClickListener { view: View? ->
        if (listener != null) {
            listener!!.onSearchClick()
        }
    }
    /**
     * A switch tap re-sorts only the tapped group's members.
     */
    private val switchListener = RoleMemberAdapter.OnSwitchButtonClickListener { groupPos: Int -> updateCategoryState(groupPos) }

    private val loadingListener: XRecyclerView.LoadingListener = object : XRecyclerView.LoadingListener {
        override fun onRefresh() {
            if (listener != null) {
                listener!!.onRefreshRequested()
            }
        }

        // Load-more is disabled in onViewCreated, so this is never needed.
        override fun onLoadMore() {}
    }
    private val modeClickListener = View.OnClickListener { view: View? ->
        if (listener != null) {
            listener!!.onModeChanged(0)
        }
    }
    /**
     * Flips one group's expand flag and redraws the whole list. The listener is attached only in
     * onViewCreated, so the adapter exists when a group is tapped.
     */
    private val groupClickListener = BaseExpandAdapter.OnGroupItemClickListener { groupPos: Int ->
        val expand = categories[groupPos].isExpand
        categories[groupPos].isExpand = !expand
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Sorts the category in place through MemberHelper. It does nothing once the view has been
     * destroyed.
     */
    private fun updateCategoryState(groupPos: Int) {
        if (adapter != null) {
            val category = categories[groupPos]
            MemberHelper.sortCategoryMembers(category)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Safe to call before the view exists: the data is kept and shown when the adapter is later
     * built over the same list.
     */
    override fun setMembers(list: List<MemberCategory>) {
        categories.clear()
        categories.addAll(list)
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun finishRefresh() {
        if (recyclerView != null) {
            recyclerView!!.refreshComplete()
        }
    }

    companion object {
        /**
         * Stores a possibly null permission under the same "permission" key that onCreate reads.
         */
        fun newInstance(permission: QunPermission?): RoleFragment {
            val bundle = Bundle()
            bundle.putParcelable("permission", permission)
            val fragment = RoleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
