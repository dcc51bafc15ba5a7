/*
 * Hosts four case tabs as child fragments stacked in one container: three web pages built from the
 * case id and one note page. On first view creation it adds all children, forces their
 * transactions to run, then sets up the tab strip and selects the default tab. Every tab selection
 * goes through showTab, which in one transaction hides every other child and shows the one with
 * the matching tag. The note page is a RemoteControlFragment or a CaseNoteFragment depending on
 * the case data source.
 */
package com.drarotix.qun.activity.room.cases.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2
import com.nortefen.slidingforviewpage2.listener.OnTabSelectListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.h5.H5Fragment
import com.drarotix.qun.activity.room.cases.CaseDataSourceImpl
import com.drarotix.qun.activity.room.cases.getCaseDataSourceFromActivity
import com.drarotix.qun.activity.room.note.teacher2.RemoteControlFragment
import com.drarotix.qun.databinding.FragmentCaseTabBinding
import com.drarotix.qun.engine.online.SiteHelper

/**
 * 案例 Tab 子Fragment：子 Fragment 都添加到同一容器，切换 Tab 时显示对应的一个并隐藏其余
 */
class CaseTabFragment : BaseFragment() {
    private var binding: FragmentCaseTabBinding? = null
    /**
     * The a override does nothing; b maps positions 1 to 3 to watch, table and write, and any
     * other position, including 0, shows note.
     */
    private val tabListener = object : OnTabSelectListener {
        override fun a(position: Int) {
        }

        override fun b(position: Int) {
            when (position) {
                1 -> showTab("watch")
                2 -> showTab("table")
                3 -> showTab("write")
                else -> showTab("note")
            }
        }
    }

    /**
     * Adds no children when the host has no case data source, and then every showTab call finds
     * nothing and changes nothing. Add order is write, note, watch, table; which one is visible is
     * decided later by showTab.
     */
    private fun loadCaseData() {
        val dataSource = getCaseDataSource()

        if (dataSource == null) {
            return
        }
        val caseId = dataSource.getCaseId()
        showWriteTab(caseId)
        showNoteTab()
        showWatchTab(caseId)
        showTableTab(caseId)
    }

    private fun getCaseDataSource(): CaseDataSourceImpl? {
        return activity?.let { it.getCaseDataSourceFromActivity() }
    }

    /**
     * Hides every child currently in the child manager except showFragment, inside the caller's
     * transaction so the hides and the show commit together.
     */
    private fun hideOtherFragments(showFragment: Fragment, ft: FragmentTransaction) {
        val fragmentManager = childFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != showFragment) {
                ft.hide(fragment)
            }
        }
    }

    private fun initView() {
        // The children are added and committed before the default tab is selected, so its showTab
        // finds them; children kept by the child manager are not added again.
        if (childFragmentManager.findFragmentByTag("write") == null) {
            loadCaseData()
            childFragmentManager.executePendingTransactions()
        }
        setupTabs(2)
    }

    /**
     * Loads titles from R.array.array_case_tab, registers the listener, clicks the parent of the
     * view returned for defaultTab, then calls the listener directly so the matching child is
     * shown; with the default of 2 this shows the table page.
     */
    private fun setupTabs(defaultTab: Int) {
        binding?.tabLayout?.let { tabLayout ->
            val items: Array<String> =
                tabLayout.getResources().getStringArray(R.array.array_case_tab)
            tabLayout.setTabs(java.util.ArrayList<String>().apply { addAll(items.toList()) })
            setTabListener(tabLayout)
            tabLayout.setTabSpaceEqual(true)
            tabLayout.p()
            (tabLayout.n(defaultTab).getParent() as View).performClick()
            tabListener.b(defaultTab)
        }
    }

    /**
     * True when the data source asks for a chapter switch; false without a data source.
     */
    private fun isRemoteControl(): Boolean {
        val dataSource = getCaseDataSource()
        return dataSource?.needsChapterSwitch() ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCaseTabBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is dropped; child fragments stay in the child manager, which is why
        // initView skips adding them again.
        binding = null
    }

    private fun setTabListener(tabLayout: SlidingTabLayoutForViewPage2) {
        tabLayout.setOnTabSelectListener(tabListener)
    }

    /**
     * A tag with no added child leaves the current visibility unchanged.
     */
    private fun showTab(tag: String) {
        val targetFragment = childFragmentManager.findFragmentByTag(tag)
        targetFragment?.let {
            val ft = childFragmentManager.beginTransaction()
            hideOtherFragments(it, ft)
            ft.show(it).commit()
        }
    }

    /**
     * Built on the same review page as the watch tab, differing only in the tab_name value.
     */
    private fun showTableTab(caseId: Long) {
        val url =
            SiteHelper.getWebBaseUrl() + "/web/research/case/review/write?case_id=" + caseId + "&" + "hide_tab_name=1" + "&tab_name=dimension&title=0"
        val h5Fragment = H5Fragment.newInstance(url, false)
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, h5Fragment, "table").commit()
    }

    private fun showWatchTab(caseId: Long) {
        val url =
            SiteHelper.getWebBaseUrl() + "/web/research/case/review/write?case_id=" + caseId + "&" + "hide_tab_name=1" + "&tab_name=dimension2&title=0"
        val h5Fragment = H5Fragment.newInstance(url, false)
        childFragmentManager.beginTransaction().add(R.id.fragment_container, h5Fragment, "watch")
            .commit()
    }

    private fun showNoteTab() {
        // chapterId falls back to 0 without a data source, but in that case nothing is added at
        // all.
        val chapterId = getCaseDataSource()?.getChapterId() ?: 0L
        val dataSource = getCaseDataSource()
        if (dataSource != null) {
            val uid = dataSource.getUserId()
            // needsChapterSwitch chooses RemoteControlFragment over CaseNoteFragment for the note
            // tab.
            val fragment: BaseFragment =
                if (isRemoteControl()) RemoteControlFragment.newInstance(false) else CaseNoteFragment.newInstance(
                    chapterId, uid
                )
            childFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, "note")
                .commit()
        }
    }

    /**
     * The write child's tag is the marker initView checks to tell whether the children already
     * exist.
     */
    private fun showWriteTab(caseId: Long) {
        val url =
            SiteHelper.getWebBaseUrl() + "/web/research/case/review/write?case_id=" + caseId + "&" + "hide_tab_name=1" + "&tab_name=comment"
        val h5Fragment = H5Fragment.newInstance(url, false)
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, h5Fragment, "write")
            .commit()
    }

    companion object {
        fun newInstance(): CaseTabFragment {
            return CaseTabFragment()
        }
    }
}
