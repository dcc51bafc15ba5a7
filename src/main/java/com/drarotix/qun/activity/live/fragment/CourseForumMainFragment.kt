/*
 * Hosts a course forum screen made of a content fragment and a search fragment, both driven by the
 * ActivityPageEntity that onCreate takes from an IAssignor host activity. onViewCreated calls
 * setupContentFragment, which either creates the QunContentFragment in frame_main_forum under the
 * tag "TAG_CONTENT_FORUM" or reuses the one found by that tag and gives it a new label tree.
 * onChannelIdsChanged puts a QunInnerSearchFragment into frame_search_forum. The back key first
 * closes an active search, then collapses the label panel while the isSearchOpen flag is set;
 * onFilterExpanded sets that flag and onDataLoaded clears it.
 */
package com.drarotix.qun.activity.live.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.IAssignor
import com.drarotix.qun.activity.live.fragment.model.CourseForumTransactionData
import com.drarotix.qun.activity.live.model.ActivityPageEntity
import com.drarotix.qun.activity.qun.OnFragmentInteractionListener
import com.drarotix.qun.activity.qun.QunContentFragment
import com.drarotix.qun.activity.qun.fragment.QunInnerSearchFragment
import com.drarotix.qun.activity.weibo.WriteBlogUtils
import com.drarotix.qun.controller.QunLabelMgr
import com.drarotix.qun.datadefine.QunLabelData
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ToastUtil

@Suppress("public")
class CourseForumMainFragment : BaseFragment(), OnFragmentInteractionListener {



    // 搜索
    private var searchView: View? = null
    /**
     * The last search fragment shown by showSearch; onKeyDown clears it after hiding it.
     */
    private var searchFragment: QunInnerSearchFragment? = null
    /**
     * Set in onCreate; it must be non-null before setupContentFragment, setShutup or the write
     * action run, because they dereference it with !!.
     */
    private var pageEntity: ActivityPageEntity? = null

    // 记录课程论坛当前是否处于搜索展开状态（即筛选栏是否打开）
    private var isSearchOpen: Boolean = false
    // 标签数据
    private var labelData: QunLabelData? = null

    companion object {
        /**
         * Takes no arguments, because all page data comes from the host activity.
         */
        fun newInstance() = CourseForumMainFragment()
    }

    @SuppressLint("MissingInflatedId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Runs after the view is inflated so that the frame_main_forum container exists for the
        // transaction.
        setupContentFragment()

    }

    /**
     * Builds a new QunLabelMgr on every call. The content fragment is created only when none is
     * found by tag; otherwise it just receives the new manager and labelData is refreshed. An
     * IllegalStateException from the transaction is caught and printed.
     */
    fun setupContentFragment() {

        try {
            val fmgLabel = childFragmentManager
            val ft = fmgLabel.beginTransaction()

            // After the activity is recreated, the child fragment manager restores the content
            // fragment, so this lookup finds it and the else branch runs.
            var contentFragment: QunContentFragment? = getContentFragment()

            val qun = pageEntity!!.qun
            val qunLabelMgr = QunLabelMgr(qun)

            if (contentFragment == null) {
                val data = CourseForumTransactionData()
                data.qid = pageEntity!!.mQunId
                data.label = qunLabelMgr.getRootLabel()
                // The shut-up state is copied into the data only when the fragment is created;
                // later setShutup calls do not reach it.
                data.selected = pageEntity!!.isShutup

                contentFragment = QunContentFragment.newInstance(data)
                
                contentFragment.applyLabelMgr(qunLabelMgr)
                labelData = qunLabelMgr.getRootLabel()
                
                val gid = qunLabelMgr.getRootLabel().type
                // The loading-more flag is set only when the root label type is 2.
                contentFragment.setLoadingMore(gid == "2")
                // The lambda reads pageEntity when the button is clicked, not when it is set up.
                contentFragment.setWriteClickListener{
                    startWeiboActivity(pageEntity!!.mQunId)
                }
                contentFragment.setPermission(pageEntity!!.mQunPermission)
                // The tag here must match the one getContentFragment looks up.
                ft.replace(R.id.frame_main_forum, contentFragment, "TAG_CONTENT_FORUM")
            } else {
                // 已存在时，更新标签树
                contentFragment.applyLabelMgr(qunLabelMgr)
                labelData = qunLabelMgr.getRootLabel()
            }
            // Commits even after the state has been saved; in the reuse branch the transaction is
            // empty.
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * The channel ids string is passed on unchanged as the search text.
     */
    override fun onChannelIdsChanged(channelIds: String?) {
        //搜索
        showSearch(channelIds)
    }

    private fun showSearch(text:String?) {
        // Does nothing until onCreate has found a page entity.
        if (pageEntity == null) return
        val ft = childFragmentManager.beginTransaction()
        // Each call replaces the previous search fragment, so only the latest is shown and
        // tracked for the back key.
        searchFragment = QunInnerSearchFragment.newInstance(pageEntity!!.mQunId,text)
        ft.replace(R.id.frame_search_forum, searchFragment!!, "Search")
        ft.commit()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the host is not an IAssignor, pageEntity stays null and showSearch becomes a no-op.
        if (activity is IAssignor) {
            pageEntity = (activity as IAssignor).activityPage
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        val view = inflater.inflate(R.layout.fragment_course_forum, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is released here because the fragment instance can outlive its view.
        searchView  = null
    }

    private fun initViews(view: View){
        searchView = view.findViewById(R.id.frame_search_forum)

    }

    fun getSearchView(): View? {
        // Null before onViewCreated and after onDestroyView.
        return searchView
    }

    // 刷新内容
    fun refreshContent(){
        val contentFragment: QunContentFragment? = getContentFragment()
        // Does nothing if the content fragment has not been added yet.
        contentFragment?.refreshContent()
    }

    fun setShutup(isShutUp: Boolean) {
        pageEntity!!.isShutup = isShutUp
    }

    private fun getContentFragment(): QunContentFragment? {
        return childFragmentManager.findFragmentByTag("TAG_CONTENT_FORUM") as QunContentFragment?
    }

    /**
     * A shut-up member gets a toast and no page. A recorded class opens the class post page
     * through WriteBlogUtils. Otherwise the write page opens with the labels currently selected in
     * the content fragment.
     */
    private fun startWeiboActivity(mQunId: Long) {
        if (pageEntity!!.isShutup) {
            ToastUtil.show(R.string.str_been_banned, 0)
            return
        }

        val activity: FragmentActivity? = activity
        val ctx: Context? = context
            // 录制班级打开班级发帖页
            if (pageEntity!!.isRecord && ctx != null) {
                WriteBlogUtils.startWeiboForQun(ctx, pageEntity!!.mQunId)
                return
            }
            // This is reached from the content fragment's write button, so the fragment is
            // normally present when the !! is applied.
            val qunFragment = getContentFragment()
            StartActivityUtils.openWriteWeiboWithHint(
                activity, mQunId,"weibo",
                "" ,false,R.string.str_auto_0554, qunFragment!!.selectedLabelList)
    }

    /**
     * Returning true consumes the back press. Search is checked before the label panel, so one
     * press closes only one layer.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 当按下返回键时，如果 searchFragment 存在且正在搜索，则隐藏搜索界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchFragment != null && searchFragment!!.isSearching) {
                searchFragment!!.hideSearch()
                // Dropping the reference means the next back press skips the search check.
                searchFragment = null
                return true
            }
            // 当课程论坛本身筛选栏已展开时，按返回键仅收起筛选栏
            if (isSearchOpen) {
                val content = getContentFragment()
                if (content != null) {
                    content.setLabelPanelVisible(false)
                }
                // The press is consumed even if no content fragment is found.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onFilterExpanded() {
        isSearchOpen = true
    }

    override fun onDataLoaded() {
        isSearchOpen = false
    }

}
