/*
 * Runs a group's content page: a label strip with a filter panel, a post list that ChildManager
 * puts into frame_qun_content, and a write button. Label choices come from tag clicks, the
 * multi-filter adapter and restored state. They reach tabSelectedListener and selectedLabels,
 * which ChildManager uses to refresh the list. Its request and action callbacks report load
 * completion and channel ids to the host listener resolved in onAttach. The controllers are built
 * in initView and dropped in onDestroyView, so calls through them are null-guarded.
 * updateFabVisibility reruns after label, filter and load changes.
 */
package com.drarotix.qun.activity.qun

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.fragment.model.CourseClassTransactionData
import com.drarotix.qun.activity.qun.content.ChildManager
import com.drarotix.qun.activity.qun.content.ContentEntity
import com.drarotix.qun.activity.qun.content.LabelFilterController
import com.drarotix.qun.activity.qun.content.LabelViewController
import com.drarotix.qun.activity.qun.content.OnLabelSelectedImpl
import com.drarotix.qun.activity.qun.listener.IWeiboSendListener
import com.drarotix.qun.activity.qun.model.QunContentTransactionData
import com.drarotix.qun.controller.QunLabelMgr
import com.drarotix.qun.datadefine.QunLabelData
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.QunFamilyUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ViewVisibility
import com.drarotix.qun.view.label.FilterLevelOneLabelAdapter
import com.drarotix.qun.view.label.LabelView
import com.drarotix.qun.view.label.OnLabelTabSelectedListener
import com.drarotix.qun.view.label.OnLabelViewListener
import me.gujun.android.taggroup.TagGroup
import org.json.JSONObject

class QunContentFragment : BaseFragment(), IWeiboSendListener {
    /**
     * Taken from qid in onCreate or from courseId in setCourseData; onSendFailed refreshes only
     * when this is positive.
     */
    private var courseId: Long = 0
    var listener: OnFragmentInteractionListener? = null
        private set
    private var tabSelectedListener: OnLabelTabSelectedListener? = null
    var labelViewController: LabelViewController? = null
        private set
    var filterController: LabelFilterController? = null
        private set
    /**
     * Holds the multi-filter selection; when it is empty, content's selected label or weiboLabel
     * is used instead.
     */
    private val selectedLabels = ArrayList<QunLabelData>()
    /**
     * Returns the same list typed as a read-only List, so callers see live changes but cannot add
     * through this type.
     */
    val selectedLabelList: List<QunLabelData>
        get() = selectedLabels
    val content = ContentEntity(null, selectedLabels)
    private val requestListener: ItemFragment.OnRequestListener = object : ItemFragment.OnRequestListener {
        // A result updates the label strip, selects the pending tab, notifies the host and
        // re-evaluates the write button; onRequestDone only notifies the host.
        override fun onResult(`object`: JSONObject) {
            labelViewController?.applyJson(`object`)
            labelViewController?.selectPendingTab()
            if (null != listener) {
                listener!!.onDataLoaded()
            }
            updateFabVisibility()
        }

        override fun onRequestDone() {
            if (null != listener) {
                listener!!.onDataLoaded()
            }
        }
    }
    /**
     * Built when the field is initialised, before any view exists; its list is first shown from
     * initAfterViewCreated.
     */
    val childManager = ChildManager(this, R.id.frame_qun_content, content, requestListener,
            object : ChildManager.ICallback {
                // Each action reports the comma-joined channel ids of the current multi-filter
                // selection.
                override fun onAction() {
                    if (null != listener) {
                        listener!!.onChannelIdsChanged(
                            joinSelectedChannelIds())
                    }
                }
            })
    private val labelViewListener: OnLabelViewListener = object : OnLabelViewListener {
        // Checks in order: the multi-selection if it is not empty, then a one-item list holding
        // the selected label marked as expanded, then content.mShowLabels.
        override fun getLabels(): List<QunLabelData?> {
            if (selectedLabels.isNotEmpty()) {
                return selectedLabels
            } else {
                val qunLabelData: QunLabelData? = content.getSelectedLabel()
                if (null != qunLabelData) {
                    val list: MutableList<QunLabelData?> = ArrayList()
                    qunLabelData.isExpanded = true
                    list.add(qunLabelData)
                    return list
                }
            }
            return content.mShowLabels
        }

        // Passing false only hides the label panel. Passing true applies the filter, shows the
        // filter panel, tells the host, expands the selected label if it is shown, and closes the
        // tag manager, refreshing the tags, if it was open.
        override fun onExpandToggle(showManager: Boolean) {
            if (!showManager) {
                setLabelPanelVisible(false)
            } else {
                labelViewController?.applyFilter(true)
                filterController?.setVisible(true)
                listener!!.onFilterExpanded()
                val contentEntity: ContentEntity = content
                if (contentEntity.mShowLabels.contains(contentEntity.getSelectedLabel())) {
                    contentEntity.getSelectedLabel()!!.isExpanded = true
                }
                if (null != labelViewController) {
                    if (labelViewController!!.isTagMgrVisible()) {
                        labelViewController?.setTagMgrVisible(false)
                        filterController?.updateTags()
                    }
                }
            }
            updateFabVisibility()
        }

        override fun onFilterCleared() {
            // After the multi-selection is emptied, content's selected label is passed to
            // tabSelectedListener again.
            selectedLabels.clear()
            if (null != tabSelectedListener) {
                tabSelectedListener!!.onLabelChosen(content.getSelectedLabel())
            }
            updateFabVisibility()
        }

        override fun onManagerOpened() {}
        override fun onManagerClosed() {
            filterController?.setVisible(false)
        }
    }
    private val multiFilterListener = FilterLevelOneLabelAdapter.OnMultiFilterListener { levelOneLabels ->
        if (BaseActivityUtils.isTooFastTap()) {
            return@OnMultiFilterListener
        }
        // An empty selection also resets the label view before the list is refreshed with it.
        if (levelOneLabels.isEmpty()) {
            labelViewController?.resetLabelView()
        }
        // The identity check matters because, if the adapter passes selectedLabels itself, clear()
        // would empty it before addAll copied anything.
        if (levelOneLabels !== selectedLabels) {
            selectedLabels.clear()
            selectedLabels.addAll(levelOneLabels)
        }
        childManager.refreshList(levelOneLabels)
        updateFabVisibility()
    }

    fun setLabelPanelVisible(show: Boolean) {
        setLabelsVisible(show)
    }

    fun refreshContent() {
        content.selectDefaultTarget()
    }

    private fun clearReferences() {
        tabSelectedListener = null
        labelViewController = null
        filterController = null
    }

    fun setLoadingMore(loadingMore: Boolean) {
        childManager.setLoadingMore(loadingMore)
    }

    fun applyLabelMgr(labelMgr: QunLabelMgr) {
        setLabelList(labelMgr.getRootLabel(), labelMgr.getOtherLabels(),
                labelMgr.needsUpdate())
    }

    private var writeClickListener: View.OnClickListener? = null

    fun setWriteClickListener(listener: View.OnClickListener?) {
        writeClickListener = listener
    }

    private var fabWrite: View? = null
    private var permission: QunPermission? = null
    fun setPermission(p: QunPermission?) {
        permission = p
    }

    private fun setFabVisible(visible: Boolean) {
        ViewVisibility.setVisible(fabWrite, visible)
    }

    /**
     * Appends each label's channelId that passes T.isNotEmpty, and adds a comma before an id only
     * once ids already holds something.
     */
    fun joinSelectedChannelIds(): String {
        var ids = ""
        for (label in selectedLabels) {
            if (T.isNotEmpty(label.channelId)) {
                if (T.isNotEmpty(ids)) ids += ","
                ids += label.channelId
            }
        }
        return ids
    }

    /**
     * Checks run in order and stop at the first match: the OEM edition hides the button, then
     * owners, then an open filter panel; otherwise QunFamilyUtil decides.
     */
    fun updateFabVisibility() {
        if (AuditAccountUtil.isOemEdition()) {
            setFabVisible(false)
            return
        }
        if (null != permission && permission!!.isOwner) {
            setFabVisible(false)
            return
        }
        filterController?.let { c ->
            if (c.isVisible()) {
                setFabVisible(false)
                return
            }
        }
        var qunLabelData : QunLabelData? = null
        // Uses the first multi-selected label, or content.weiboLabel when nothing is
        // multi-selected.
        if (selectedLabels.isEmpty()) {
            qunLabelData = content.weiboLabel
        } else {
            qunLabelData = selectedLabels[0]
        }
        setFabVisible(QunFamilyUtil.canViewFamily(qunLabelData,permission))
    }

    fun setCourseData(cct: CourseClassTransactionData) {
        content.data = cct
        courseId = cct.courseId
    }

    override fun onSendSuccess() {
        childManager.reloadNormal()
    }

    override fun onSendFailed() {
        if (courseId <= 0L) {
            return
        }
        childManager.refresh()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent : Fragment? = parentFragment
        // Prefers a parent fragment that implements the interface, then the hosting context, and
        // throws if neither does.
        listener = if (null != parent && parent is OnFragmentInteractionListener) parent as OnFragmentInteractionListener else if (context is OnFragmentInteractionListener) context as OnFragmentInteractionListener else throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = arguments
        if (null != data) {
            // Reads the "data" argument written by newInstance.
            val cct = data.getSerializable("data") as QunContentTransactionData
            courseId = cct.qid
            content.data = cct
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_qun_content, container, false)
        initView(view)
        return view
    }

    private fun initView(v: View) {
        fabWrite = v.findViewById(R.id.fab_write)
        // The handler looks up writeClickListener at click time, so setWriteClickListener works
        // before or after the view is created.
        fabWrite!!.setOnClickListener { clicked: View? -> if (null != writeClickListener) writeClickListener!!.onClick(clicked) }
        // This runs before filterController is assigned, so on first creation the open-panel check
        // is skipped.
        updateFabVisibility()
        val lbvChannelFilter: LabelView = v.findViewById(R.id.lbv_qun_channel)
        // Depends on listener having been resolved in onAttach.
        tabSelectedListener = OnLabelSelectedImpl(content, lbvChannelFilter, childManager, listener!!)
        labelViewController = LabelViewController(content, lbvChannelFilter, labelViewListener, tabSelectedListener!!, multiFilterListener)
        val tagGroupLarge: TagGroup = v.findViewById(R.id.tag_group_large)
        // Acts only when tagClick.a is a QunLabelData and position is not negative.
        val tagListener = TagGroup.OnTagClickListener { tagClick, position ->
            if (tagClick.a is QunLabelData && position >= 0) {
                val qld: QunLabelData = tagClick.a as QunLabelData
                // A label with children shows them as second-level tabs, and a top-level leaf
                // clears those tabs; a child label leaves them as they are.
                if (qld.hasChildren()) {
                    lbvChannelFilter.levelSecondTagsMgr?.showTabs(qld.children)
                } else if (!qld.isChildLabel()) {
                    lbvChannelFilter.levelSecondTagsMgr?.clearTabs()
                }
                if (null != tabSelectedListener) {
                    tabSelectedListener!!.onLabelChosen(qld)
                }
                updateFabVisibility()
                // An IndexOutOfBoundsException from selecting the matching first-level tab is
                // printed and ignored, so the label choice above still stands.
                try {
                    lbvChannelFilter.levelFirstTabLayout?.getTabAt(position)?.select()
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        }
        filterController = LabelFilterController(content, tagGroupLarge, tagListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view-bound controllers so that nothing keeps the destroyed views; later calls
        // see null and skip their work.
        clearReferences()
    }

    override fun onDetach() {
        super.onDetach()
        // The request callbacks null-check listener, so late results after detach do not reach the
        // old host.
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val label: QunLabelData? = content.getSelectedLabel()
        if (null != label) {
            // Saved under "selected", the key that onViewStateRestored reads back.
            outState.putSerializable("selected", label)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        refreshIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAfterViewCreated()
    }

    /** The views were bound in onCreateView; the page of posts goes into frame_qun_content now that it exists. */
    private fun initAfterViewCreated() {
        childManager.showItemFragment(false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val selected: QunLabelData?
        if (null != savedInstanceState) {
            val saved = savedInstanceState.get("selected")
            selected = if (saved is QunLabelData) {
                saved
            } else {
                null
            }
        } else {
            selected = null
        }
        // tabSelectedListener is created in onCreateView, which runs before this callback, so a
        // restored label is passed back through the same path as a tag click.
        if (null != selected && null != tabSelectedListener) tabSelectedListener!!.onLabelChosen(
            selected)
    }

    companion object {
        fun newInstance(cct: QunContentTransactionData): QunContentFragment {
            // The copy is stored under "data", the key that onCreate casts back to
            // QunContentTransactionData.
            val fragment = QunContentFragment()
            val args = Bundle()
            args.putSerializable("data", cct)
            fragment.arguments = args
            return fragment
        }
    }
}
