/*
 * Shows a class's content list and its in-class search as child fragments, built from the page
 * entity that the hosting IAssignor activity supplies in onCreate. onViewCreated calls
 * bindContent(false), which creates the content fragment under the tag TAG_CONTENT_CLASS the first
 * time; after that it only refreshes the fragment with data rebuilt from the page entity, and
 * loadContent repeats this on demand. A change of channel ids swaps in a new search fragment. The
 * back key closes the search first, then the label panel. Most methods use pageEntity with !!, so
 * the host must implement IAssignor and return a page.
 */
package com.drarotix.qun.activity.live.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.IAssignor
import com.drarotix.qun.activity.live.fragment.model.CourseClassTransactionData
import com.drarotix.qun.activity.live.model.ActivityPageEntity
import com.drarotix.qun.activity.qun.OnFragmentInteractionListener
import com.drarotix.qun.activity.qun.QunContentFragment
import com.drarotix.qun.activity.qun.fragment.QunInnerSearchFragment
import com.drarotix.qun.activity.qun.updateLabelList
import com.drarotix.qun.activity.weibo.WriteBlogUtils
import com.drarotix.qun.controller.QunLabelMgr
import com.drarotix.qun.datadefine.QunLabelData
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ToastUtil

class CourseClassMainFragment : BaseFragment(), OnFragmentInteractionListener {
    private var pageEntity: ActivityPageEntity? = null
    private var searchFrame: View? = null
    private var searchFragment: QunInnerSearchFragment? = null
    /**
     * Set true by onFilterExpanded and false by onDataLoaded; while it is true, back hides the
     * label panel and is consumed.
     */
    private var isResumed = false
    private var labelData: QunLabelData? = null

    private val contentFragment: QunContentFragment?
        get() = childFragmentManager
            .findFragmentByTag("TAG_CONTENT_CLASS") as QunContentFragment?

    private fun publishWeibo(classId: Long) {
        // A banned user gets a toast and nothing opens. A record class opens the weibo writer for
        // the qun id. Otherwise the writer opens with the class id and the labels currently
        // selected in the content fragment, which must already exist.
        if (pageEntity!!.isShutup) {
            ToastUtil.showToastByIdDuration(R.string.str_been_banned, 0)
            return
        }
        if (pageEntity!!.isRecord) {
            val context = context
            if (context != null) {
                WriteBlogUtils.startWeiboForQun(context, pageEntity!!.mQunId)
            }
            return
        }
        val contentFragment = contentFragment!!
        StartActivityUtils.openWriteWeiboWithHint(
                activity,
                classId,
                "weibo",
                "",
                false,
                R.string.str_auto_0554,
                contentFragment.selectedLabelList)
    }

    private fun showSearch(channelIds: String?) {
        // Each call builds a new search fragment for the class and replaces the previous one in
        // the search frame; without a page entity it does nothing.
        if (pageEntity == null) return
        val manager = childFragmentManager
        val ft = manager.beginTransaction()
        searchFragment = QunInnerSearchFragment.newInstance(java.lang.Long.valueOf(pageEntity!!.mClassID), channelIds)
        ft.replace(R.id.frame_search_class, searchFragment!!, "Search")
        ft.commit()
    }

    /**
     * needToLoadData matters only once the content fragment exists. True refreshes its data and
     * label manager; false does the same and also sets loading-more and updates the label list.
     */
    private fun bindContent(needToLoadData: Boolean) {
        try {
            val manager = childFragmentManager
            val ft = manager.beginTransaction()
            val contentFragment = contentFragment
            if (contentFragment == null) {
                val classQunInfo = pageEntity!!.classQunInfo
                val qunLabelMgr = QunLabelMgr(classQunInfo)
                val data = CourseClassTransactionData()
                data.qid = pageEntity!!.mQunId
                data.classId = pageEntity!!.mClassID
                data.longClassId = java.lang.Long.valueOf(data.classId)
                data.label = qunLabelMgr.getRootLabel()
                data.isShutup = pageEntity!!.isShutup
                data.isRecord = pageEntity!!.isRecord
                val fragment = QunContentFragment.newInstance(data)
                fragment.applyLabelMgr(qunLabelMgr)
                labelData = qunLabelMgr.getRootLabel()
                // The loading-more flag is set only when the root label's type is 2.
                fragment.setLoadingMore(qunLabelMgr.getRootLabel().type == "2")
                // The listener and permission are set before the replace is committed, so the
                // fragment already has them when it is added.
                fragment.setWriteClickListener { onPublishClicked(it) }
                fragment.setPermission(pageEntity!!.mQunPermission)
                ft.replace(R.id.frame_main_class, fragment, "TAG_CONTENT_CLASS")
            } else {
                if (needToLoadData) {
                    val classQunInfo = pageEntity!!.classQunInfo
                    val qunLabelMgr = QunLabelMgr(classQunInfo)
                    val data = CourseClassTransactionData()
                    data.qid = pageEntity!!.mQunId
                    data.classId = pageEntity!!.mClassID
                    data.longClassId = java.lang.Long.valueOf(data.classId)
                    data.label = qunLabelMgr.getRootLabel()
                    data.isShutup = pageEntity!!.isShutup
                    data.isRecord = pageEntity!!.isRecord
                    contentFragment.setCourseData(data)
                    contentFragment.applyLabelMgr(qunLabelMgr)
                    labelData = qunLabelMgr.getRootLabel()
                } else {
                    val classQunInfo = pageEntity!!.classQunInfo
                    val qunLabelMgr = QunLabelMgr(classQunInfo)
                    val data = CourseClassTransactionData()
                    data.qid = pageEntity!!.mQunId
                    data.classId = pageEntity!!.mClassID
                    data.longClassId = java.lang.Long.valueOf(data.classId)
                    data.label = qunLabelMgr.getRootLabel()
                    data.isShutup = pageEntity!!.isShutup
                    data.isRecord = pageEntity!!.isRecord
                    contentFragment.setCourseData(data)
                    contentFragment.applyLabelMgr(qunLabelMgr)
                    labelData = qunLabelMgr.getRootLabel()
                    contentFragment.setLoadingMore(qunLabelMgr.getRootLabel().type == "2")
                    contentFragment.updateLabelList()
                }
            }
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved; in the update branches the transaction is empty. An IllegalStateException is
            // only printed, and the content stays as it was.
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    private fun onPublishClicked(v: View) {
        publishWeibo(pageEntity!!.mClassID.toLong())
    }

    private fun initViews(root: View) {
        searchFrame = root.findViewById(R.id.frame_search_class)
    }

    val searchView: View?
        get() = searchFrame

    fun refreshContent() {
        val contentFragment = contentFragment
        contentFragment?.refreshContent()
    }

    /**
     * Changes the shared page entity, which the next publishWeibo and bindContent read.
     */
    fun setShutup(isShutup: Boolean) {
        pageEntity!!.isShutup = isShutup
    }

    fun loadContent(needToLoadData: Boolean) {
        bindContent(needToLoadData)
    }

    public override fun onChannelIdsChanged(channelIds: String?) {
        showSearch(channelIds)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        // as? yields null when the activity is not an IAssignor, and later !! uses then fail.
        pageEntity = (activity as? IAssignor)?.activityPage
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_course_class, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view, so searchView returns null between onDestroyView and the next
        // onViewCreated.
        searchFrame = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open search and forgets that fragment, so the next back goes on
            // to the label-panel check; anything not handled goes to the base class.
            if (searchFragment != null && searchFragment!!.isSearching) {
                searchFragment!!.hideSearch()
                searchFragment = null
                return true
            }
            val contentFragment = contentFragment
            if (isResumed && contentFragment != null) {
                contentFragment.setLabelPanelVisible(false)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        bindContent(false)
    }

    override fun onDataLoaded() {
        isResumed = false
    }

    override fun onFilterExpanded() {
        isResumed = true
    }

    companion object {
        fun create(): CourseClassMainFragment {
            return CourseClassMainFragment()
        }
    }
}
