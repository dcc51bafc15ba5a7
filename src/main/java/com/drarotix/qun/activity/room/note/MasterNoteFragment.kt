/*
 * Shows one chapter's notes in a paged list and lets the user add, edit, delete and play them
 * against the lesson media. NoteDataSourceImpl owns the remark list that `items` reads. Each
 * reload reports back through `callback`, which refreshes the empty view, the colours and the
 * adapter. Adapter click handlers decide between seeking the media controller, opening the picture
 * screen, playing attachments and showing edit menus from the two modify managers. Upload events
 * from EventBus redraw the matching rows. onCreate must read the arguments before onViewCreated
 * builds the managers from `chapterId`, and the binding and adapter exist only between
 * onCreateView and onDestroyView.
 */
package com.drarotix.qun.activity.room.note

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import androidx.fragment.app.Fragment
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.chat.view.XLiveChatRecyclerView
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.utils.OnDataChanged
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.INoteCommonAdapter
import com.drarotix.qun.activity.room.note.adapter.MasterNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.control.AddNoteManager
import com.drarotix.qun.activity.room.note.control.MasterModifyManager
import com.drarotix.qun.activity.room.note.control.MasterModifyManager02
import com.drarotix.qun.activity.room.note.control.NoteAutoScrollSession
import com.drarotix.qun.activity.room.note.control.media.NoteTargetSupplier
import com.drarotix.qun.activity.room.note.data.NoteDataContract
import com.drarotix.qun.activity.room.note.data.NoteDataSourceImpl
import com.drarotix.qun.activity.room.note.edit.EditNotePresenter
import com.drarotix.qun.activity.room.note.edit.EditPoint
import com.drarotix.qun.activity.room.note.livedata.ShowModeLiveData
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.widget.SelectProgressDialog
import com.drarotix.qun.activity.room.replay.widget.getMediaControllerFromFragment
import com.drarotix.qun.databinding.LayoutSupervisorNoteBinding
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.XRecyclerView
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MasterNoteFragment : BaseFragment(), OnDataChanged, ILiveSubFragment, INoteFragment ,
    EditNotePresenter.ConfirmClickListener {
    private var adapter: MasterNoteAdapter? = null
    private var binding: LayoutSupervisorNoteBinding? = null
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Set by showItemMenu so that a later successful delete knows which remark's upload scenes to
     * cancel.
     */
    private var selectedItem: PositionMs? = null
    /**
     * Incremented on each load-more and reset to 1 by refresh and by a successful update.
     */
    private var pageNum = 1
    /**
     * Created only when isAutoScrollEnabled holds at view creation, so every use goes through a
     * null-safe call.
     */
    private var autoScrollSession: NoteAutoScrollSession? = null

    private var addNoteManager: AddNoteManager? = null
    private var modifyManager: MasterModifyManager? = null

    /**
     * Handles menus and progress-dialog results for items of group type 4 or 6, and delegates to
     * modifyManager.
     */
    private var modifyManager02: MasterModifyManager02? = null
    /**
     * These defaults are replaced in onCreate. If the argument is missing, role becomes 4 there,
     * not 102.
     */
    private var chapterId = ""
    private var isLive = false
    private var role = 102

    /**
     * Runs after each data-source reload. loadMoreComplete ends the footer loading state that
     * onLoadMore started.
     */
    private val callback = object : NoteDataContract.ICallback {
        override fun onDataChanged() {
            updateEmptyView()
            updateTheme()
            adapter?.notifyDataSetChanged()
            binding?.xRecyclerView?.loadMoreComplete()
        }
    }

    /**
     * Source of `items`, so every read of `items` and every reload goes through this instance.
     */
    private val dataSource = NoteDataSourceImpl(this, callback)

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. The callback receives the picked media position.
     */
    private val resultLauncher = registerForActivityResult(NotePictureActivity.Companion.ActivityContract()) {
        onMediaPositionPicked(it)
    }

    /**
     * Only onLoadMore can fire, because pull-to-refresh is turned off in initRecyclerView.
     */
    private val loadingListener = object : XRecyclerView.LoadingListener {
        override fun onLoadMore() {
            pageNum++
            reloadData()
        }

        override fun onRefresh() {}
    }

    /**
     * Closing an edit popup switches auto-scroll off, so the list stops following the live
     * position after the user has touched an item.
     */
    private val dismissListener = PopupWindow.OnDismissListener { pauseAutoScroll() }

    private val deleteListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // One row is gone, so the adapter's live-position index is moved back by one to keep
            // pointing at the same item.
            if (isAutoScrollEnabled(this@MasterNoteFragment)) {
                adapter?.decrementLivePos()
            }
            (selectedItem as? Remark)?.let {
                // Any pending uploads for the deleted remark are cancelled by its id before the
                // list reloads.
                UpdateMediaManager.cancelAllScenes(it.id)
            }
            reloadData()
            // tag of this workflow listener, not of the fragment
            (tag as? Remark)?.let {
                ItemViewUtil.postExamQuestion(it)
            }
        }
    }

    private val updateListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // An update can change ordering, so paging restarts from the first page.
            pageNum = 1
            reloadData()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses this fragment as lifecycle owner, so results are delivered only while it is at
        // least started.
        registerResultListener()
        activityRef = WeakReference(activity)
        chapterId = arguments?.getString("chapterId") ?: ""
        // The `!!` calls require arguments to be set, as newInstance does. isLive defaults to
        // false and role to 4.
        isLive = arguments?.getBoolean("isLive", false)!!
        role = arguments?.getInt("role", 4)!!
        // Balanced by the unregister in onDestroy, so upload events arrive for the fragment's
        // whole life, even without a view.
        EventBusUtils.register(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LayoutSupervisorNoteBinding.inflate(inflater, container, false)
        binding.ivAdd.setOnClickListener { onAddNoteClick(it) }
        initRecyclerView(binding)
        // Assigned before the three calls below because they read `this.binding`. Without it they
        // would do nothing.
        this.binding = binding
        hideBackIcon()
        updateEmptyView()
        updateTheme()
        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs again after rotation so that role 4 still has no add button in the new layout.
        hideBackIcon()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        activityRef?.clear()
        activityRef = null
    }

    override fun onDestroyView() {
        binding = null
        adapter = null
        // Auto-scroll is stopped before the session is dropped, because its data source reads the
        // binding and adapter that are cleared here.
        autoScrollSession?.setAutoScrolling(false)
        autoScrollSession = null
        addNoteManager = null
        modifyManager = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        autoScrollSession?.setAutoScrolling(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: UploadRequestBean) {
        // Only states 3 (done) and 4 (failed) are handled, and every other state is ignored.
        when {
            flag.state == 3 ->  refreshUploadItem(flag.id)
            flag.state == 4 -> onUploadFailed(flag.id)
        }
    }


    override fun refresh() {
        pageNum = 1
        reloadData()
    }

    override fun setNoteVisible(noteVisible: Boolean) {
        // Without auto-scroll there is no session, so visibility changes have nothing to drive.
        if (isAutoScrollEnabled(this)) {
            autoScrollSession?.setAutoScrolling(noteVisible)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isAutoScrollEnabled(this)) {
            autoScrollSession = NoteAutoScrollSession().also {
                it.dataSource = object : NoteAutoScrollSession.DataSource {
                    override fun getRecyclerView(): XLiveChatRecyclerView? {
                        return binding?.xRecyclerView
                    }

                    override fun getAdapter(): INoteCommonAdapter? {
                        return this@MasterNoteFragment.adapter
                    }

                    // The session is never told that it has finished, so it keeps following for as
                    // long as the view lives.
                    override fun isFinished(): Boolean {
                        return false
                    }

                    override fun getLiveMillis(): Long {
                        // Long.MIN_VALUE stands for "no live position" when the host no longer
                        // supplies one.
                        return this@MasterNoteFragment.getLivePosition()?.getLivePosition() ?: Long.MIN_VALUE
                    }
                }
            }
            autoScrollSession?.control?.startAutoScroll()
        }
        // Both managers need the chapter id as a Long, so `chapterId` must hold a number by this
        // point.
        addNoteManager = AddNoteManager(this, chapterId.toLong(), object : AddNoteManager.ICallback {
            override fun onNoteAdded() {
                dataSource.reloadSegment()/// 加了备注之后需要刷新data
            }
        })
        modifyManager = MasterModifyManager(this, chapterId.toLong(), dismissListener, updateListener, deleteListener)
        modifyManager02 = MasterModifyManager02(object : MasterModifyManager02.IDataSource{
            override fun onDataChanged() {
                dataSource.reloadSegment()
            }

            override val points: ArrayList<PositionMs>
                get() = items
        },modifyManager)
        dataSource.bindShowModeLiveData()
        // A fresh load is needed only when no saved remarks could be restored.
        if (!dataSource.restoreRemarks()) {
            reloadData()
        }
    }

    /**
     * Returns true only when the edited range overlaps another remark; e.g. a 10s–20s edit against
     * an existing 15s–25s remark shows the conflict toast and is not saved.
     */
    override fun onConfirm(editPoint: EditPoint): Boolean {
        if (activity == null) {
            return false
        }
        if (modifyManager?.isOverlapping(editPoint.mediaMs, editPoint.endMs) == true) {
            ToastUtil.show(R.string.str_conflict_remark)
            return true
        }
        modifyManager?.saveEditPoint(editPoint)
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 2003 reloads the list. Code 2 seeks to the "progress" extra, which is 0 when that
        // extra is absent.
        if(resultCode == Activity.RESULT_OK && requestCode == 2003){
            reloadData()
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (data != null) {
                val position = data.getLongExtra("progress", 0)
                seekMediaTo(position)
            }
        }
    }

    private fun onAddNoteClick(v: View) {
        // Taps that come too fast in a row are dropped, so one burst of taps adds one note.
        if (!BaseActivityUtils.isTooFastTap()) {
            addNoteManager?.addNote()
        }
    }

    private fun onMediaPositionPicked(it: Long) {
        // Negative positions are ignored. Otherwise playback starts first and then seeks.
        if (it >= 0L) {
            this.getMediaControllerFromFragment()?.apply {
                start()
                seekTo(it)
            }
        }
    }

    private fun seekToItem(position: Int) {
        // Uses the item's get() value as the seek target. `position` must be a valid index into
        // `items`.
        seekMediaTo(items[position].get())
    }

    private fun reloadData() {
        dataSource.reloadSegment()
    }

    private fun hideBackIcon() {
        // Role 4 never gets the add button, and nothing here makes it visible again.
        if (role == 4) {
            binding?.ivAdd?.visibility = View.GONE
        }
    }

    private fun updateEmptyView() {
        binding?.layoutNo?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // The image depends only on orientation. The whole empty layout depends only on whether
        // `items` is empty.
        binding?.ivNo?.visibility = if (isPortrait()) View.VISIBLE else View.GONE
    }

    private fun seekMediaTo(position: Long) {
        this.getMediaControllerFromFragment()?.apply {
            start()
            seekTo(position)
        }
    }

    private fun isAiCourseLive(): Boolean {
        // True only when the host supplies a live model that is both an AI course and in live
        // mode. In that case the share and practice clicks do nothing.
        if (activityRef?.get() is IGetLiveModel) {
            val model = (activityRef?.get() as IGetLiveModel).getModel()
            if (model.isAiCourse() && model.isLiveMode) {
                return true
            }
        }
        return false
    }


    private fun initRecyclerView(binding: LayoutSupervisorNoteBinding) {
        // The adapter is created before the RecyclerView setup below, because initAdapterListener,
        // called there, attaches to it.
        adapter = MasterNoteAdapter(items, !isLive, 2)
        binding.xRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setPullRefreshEnabled(false)
            setLoadingListener(loadingListener)
            initAdapterListener()
            setAdapter(this@MasterNoteFragment.adapter)
        }

        adapter?.setSource(object : NoteAdapterDataSource {
            override val isLandScape: Boolean get() = !isPortrait()
            override val isReadOnly: Boolean
                get() {
                // Items are read-only in portrait and never draggable.
                return isPortrait()
            }

            override val isDraggable: Boolean
                get() {
                return false
            }

            override val context: Context?
                get() {
                if (activityRef == null || activityRef!!.get() == null) {
                    // If the weak reference was cleared, it is refilled from the current activity,
                    // which may itself be null.
                    activityRef = WeakReference(activity)
                }
                return activityRef?.get()
            }

            override val model: EnterClassModel
                get() {
                // Falls back to an empty EnterClassModel when the host provides none, so adapters
                // always get a model.
                return getLiveModel(this@MasterNoteFragment) ?: EnterClassModel()
            }
        })
    }


    private fun initAdapterListener() {
        adapter?.setAdapterListener(object : DoubleNoteAdapter.OnAdapterListener {
            override fun onEditClick(v: View, position: Int, item: PositionMs?) {
                (context as? ShowModeLiveData.IGetLiveData)?.getShowModeLiveData()?.let {
                    // Editing is blocked entirely while the show mode is ten or eleven.
                    if (it.isModeTenOrEleven) {
                        return
                    }
                }
                if (isPortrait()) {
                    // Edits happen only in portrait. An item with no type becomes -100 and goes to
                    // the generic menu. Types 4 and 6 use modifyManager02's edit menu.
                    val type = item?.typeInGroup() ?: -100
                    if (type == 4 || type == 6) {
                        modifyManager02?.let {
                            (v.context as BaseActivity).let { activity ->
                                it.showEditMenu(activity, item!!)
                            }
                        }
                    } else {
                        showItemMenu(v, position)
                    }
                }

            }

            override fun onPlayClick(v: View, position: Int, item: PositionMs?) {
                // A Remark must first become the playback target. Other PositionMs items go
                // straight through.
                if (item !is Remark || NoteTargetSupplier.setTarget(item, true)) {
                    items.let {
                        val o = it.getOrNull(position)
                        // The item at position must itself be a Remark, not only the clicked item.
                        if (o is Remark && item != null) {
                            resultLauncher.launch(NoteUtils.buildPictureInput(it, false, o, true))
                        }
                    }
                }
            }

            override fun onRemarkClick(v: View, position: Int, item: PositionMs?) {
                (activity as? BaseActivity)?.let { activity ->
                    if (item !is Remark || NoteTargetSupplier.setTarget(item, true)) {
                        ItemViewUtil.playPointAudioAttach(activity, item)
                    }
                }
            }

            // Seeks to the item's position unless an AI course is live.
            override fun onShareClick(v: View, position: Int, item: PositionMs?) {
                if (isAiCourseLive()) {
                    return
                }

                if (item !is Remark || NoteTargetSupplier.setTarget(item, true)) {
                    seekToItem(position)
                }
            }

            // This handler plays the point's video.
            override fun onVideoClick(v: View, position: Int, item: PositionMs?) {
                (activity as? BaseActivity)?.let {
                    if (item !is Remark || NoteTargetSupplier.setTarget(item, true)) {
                        ItemViewUtil.playPointVideo(it, item)
                    }
                }
            }


            override fun onPracticeClick(v: View, position: Int, item: PositionMs?) {
                if (isAiCourseLive()) {
                    return
                }

                // Same as share, except that the target is set with `false` instead of `true`.
                if (item !is Remark || NoteTargetSupplier.setTarget(item, false)) {
                    seekToItem(position)
                }
            }
        })
    }

    /**
     * Read fresh from the data source on every access, not cached.
     */
    private val items: ArrayList<PositionMs> get() = dataSource.getRemarks()


    private fun updateTheme() {
        binding?.let { b ->
            b.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_f7f7f8))
            b.xRecyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_f7f7f8))
            b.tvNoContent?.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_99))
            // Empty-text size: 15dp in portrait, 13dp in landscape.
            if (isPortrait()) {
                b.tvNoContent?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            } else {
                b.tvNoContent?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            }
        }
    }

    private fun registerResultListener() {
        // The key must match the one the progress dialog uses when it sets its result.
        parentFragmentManager.setFragmentResultListener("select_progress_result", this) { requestKey, bundle ->
            onSelectProgressResult(requestKey, bundle)
        }
    }

    private fun onSelectProgressResult(requestKey: String, result: Bundle) {
        val progress = SelectProgressDialog.getProgress(result)
        // Acts only while modifyManager02 has a pending selection. A null activity is passed when
        // the weak reference is empty.
        modifyManager02?.selectedAny?.let {
            modifyManager02?.dispatchPointAction(
                if (activityRef?.get() != null) activityRef?.get() as BaseActivity else null,
                progress,
                it
            )
        }
        // Cleared after every result, so a later dialog result cannot act on an old selection.
        modifyManager02?.selectedAny = null
    }

    private fun pauseAutoScroll() {
        autoScrollSession?.control?.autoScroll = false
    }

    private fun showItemMenu(v: View, position: Int) {
        val item = items[position]
        // Saved for deleteListener before the menu opens.
        selectedItem = item
        modifyManager?.showMenuWithoutMode(v, item, object : MasterModifyManager.DataSource {
            override fun getRecyclerView(): RecyclerView? {
                return binding?.xRecyclerView
            }
        })
    }

    private fun onUploadFailed(uid: Long) {
        val list = items
        var i = 0
        val size = list.size
        // Stops at the first matching point, so a failed upload shows one toast and redraws one
        // row even if several rows share that id.
        while (i < size) {
            val item = list[i]
            if (item is IDoublePoint) {
                if (uid == (item as IDoublePoint).pointId) {
                    adapter?.notifyItemChanged(i)
                    ToastUtil.show(R.string.upload_image_fail)
                    return
                }
            }
            i++
        }
    }

    private fun refreshUploadItem(uid: Long) {
        items.let {
            // Unlike the failure path, every row with a matching point id is redrawn; e.g. matches
            // at indices 4 and 1 are redrawn in that order.
            for (i in it.indices.reversed()) {
                val item = it[i]
                if (item is IDoublePoint) {
                    if (uid == (item as IDoublePoint).pointId) {
                        adapter?.notifyItemChanged(i)
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Keys must match those read in onCreate. `chapterId` must be numeric for onViewCreated.
         */
        fun newInstance(chapterId: String, role: Int, isLive: Boolean): MasterNoteFragment {
            val bundle = Bundle()
            val fragment = MasterNoteFragment()
            bundle.putBoolean("isLive", isLive)
            bundle.putString("chapterId", chapterId)
            bundle.putInt("role", role)
            fragment.arguments = bundle
            return fragment
        }
    }

}

/**
 * The note list scrolls along with the lesson only where the host gives a live position to follow.
 */
fun isAutoScrollEnabled(fragment: Fragment): Boolean = fragment.getLivePosition() != null
