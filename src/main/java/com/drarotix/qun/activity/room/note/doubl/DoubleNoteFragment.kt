/*
 * Shows a chapter's notes in a RecyclerView fed by a DoubleNoteDataSourceImpl; whenever that
 * source reports a change, its callback passes the exported segments to JumpPointsDataSourceImpl,
 * rebuilds the list and may seek playback to one requested note. Setup in onViewCreated runs in a
 * fixed order: data sources, views (dialog dispatcher, adapter, bottom controller), show-mode
 * observation, the two modify managers, the JumpPointTempHelper, and last a load. Adapter clicks
 * go to NoteTargetSupplier, media playback, the picture-activity launcher, the dialog dispatcher
 * or the modify menus. Edit and delete results come back through workflow listeners that reload
 * the data. EventBus events on the main thread also trigger refreshes, and the layout shows a
 * bottom bar in portrait and a top bar in landscape.
 */
package com.drarotix.qun.activity.room.note.doubl

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseListFlag
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.utils.OnDataChanged
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.clearPrepare
import com.drarotix.qun.activity.room.model.clearRemarkContent
import com.drarotix.qun.activity.room.note.BackgroundManager
import com.drarotix.qun.activity.room.note.isReplayOrAiCourse
import com.drarotix.qun.activity.room.note.NotePictureActivity
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.control.MasterModifyManager
import com.drarotix.qun.activity.room.note.control.MasterModifyManager02
import com.drarotix.qun.activity.room.note.control.media.NoteTargetSupplier
import com.drarotix.qun.activity.room.note.data.DoubleNoteDataSourceImpl
import com.drarotix.qun.activity.room.note.data.JumpPointTempHelper
import com.drarotix.qun.activity.room.note.data.NoteDataContract
import com.drarotix.qun.activity.room.note.dialog.DoubleNoteDialogDispatcher
import com.drarotix.qun.activity.room.note.dialog.IDispatcher
import com.drarotix.qun.activity.room.note.edit.EditNotePresenter
import com.drarotix.qun.activity.room.note.edit.EditPoint
import com.drarotix.qun.activity.room.note.livedata.ShowModeLiveData
import com.drarotix.qun.activity.room.note.livedata.showModeLiveData
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.point.data.JumpPointsDataSourceImpl
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.data.fromFragment
import com.drarotix.qun.activity.room.point.handout.SliceActivity
import com.drarotix.qun.activity.room.point.widget.SelectProgressDialog
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.replay.widget.getMediaControllerFromFragment
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.utils.ContinuePlaySharedPreferencesUtil
import com.drarotix.qun.databinding.FragmentDoubleNoteBinding
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.pojo.DownloadingFlag
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.ViewVisibility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Meets OnDataChanged and ILiveSubFragment through refresh(), which reloads the data, and
 * EditNotePresenter.ConfirmClickListener by handing the edited point to masterModifyManager.
 */
class DoubleNoteFragment : BaseFragment(), OnDataChanged, ILiveSubFragment, EditNotePresenter.ConfirmClickListener {

    /**
     * The host context implements this to receive close requests from the landscape top bar;
     * onAttach picks it up and onDetach drops it.
     */
    interface OnListener {
        fun onClose()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so each view access goes through binding?.
     * and does nothing once the view is gone.
     */
    private var binding: FragmentDoubleNoteBinding? = null
    private var backgroundManager: BackgroundManager? = null
    private var adapter: DoubleNoteAdapter? = null
    private var dispatcher: IDispatcher? = null
    /**
     * chapterId and noteId are read from the arguments in onCreate and fall back to 0 when absent.
     */
    private var chapterId = 0L
    private var noteId = 0L
    /**
     * Public to read but set only inside this class; it is rebuilt on each onViewCreated and
     * released in onDestroy, not in onDestroyView.
     */
    var dataSource: DoubleNoteDataSourceImpl? = null
        private set

    private var masterModifyManager02: MasterModifyManager02? = null
    /**
     * The item the last edit or page-change menu was opened for; the workflow listeners read it
     * when the server answers, so a menu must set it before it is shown.
     */
    private var currentPosition: PositionMs? = null
    private var masterModifyManager: MasterModifyManager? = null
    private var listener: OnListener? = null
    private var jumpPointsDataSource: JumpPointsDataSourceImpl? = null
    private var jumpPointTempHelper: JumpPointTempHelper? = null
    /**
     * Adapter position of the last item passed to onPageChange.
     */
    private var selectedPosition = -1
    private var bottomController: RemarkBottomController? = null
    override fun refresh() {
        reloadData()
    }

    /**
     * With no manager (after onDestroyView), nothing is saved.
     */
    override fun onConfirm(editPoint: EditPoint): Boolean {
        masterModifyManager?.saveEditPoint(editPoint)
        return false
    }

    /**
     * Runs on every data change: updates the jump-point segments, reapplies the theme, disables
     * the jump button while a temporary remark exists, rebuilds the list, then handles any pending
     * noteId.
     */
    private val callback =
        object : NoteDataContract.ICallback {
            override fun onDataChanged() {
                // Returns early once onDestroy has released the data source.
                val ds = dataSource ?: return
                jumpPointsDataSource?.setSegments(ds.getExportList())
                backgroundManager?.applyTheme(isPortrait())

                // A missing helper gives null, which != true treats as no temporary remark, so the
                // button stays enabled.
                setBottomEnabled(jumpPointTempHelper?.hasTempRemark() != true)
                refreshList()
                // Example: newInstance(5, 42) sets noteId to 42; the first change whose list holds
                // a Remark with id 42 plays from its positionMs and resets noteId to 0, so later
                // changes don't seek; while no such note is present, the lookup repeats on each
                // change.
                if (noteId > 0) {
                    val list = adapter?.getList()
                    if (T.isNonEmptyArrayList(list)) {
                        // jump to the note requested through the arguments, once
                        val n = list!!.firstOrNull { it is Remark && it.id == noteId } as Remark?
                        if (n != null) {
                            playAt(n.positionMs)
                            noteId = 0
                        }
                    }
                }
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnListener) {
            listener = context
        }
    }

    /**
     * Swaps the bottom bar (portrait) for the top bar (landscape) and reapplies the theme; the
     * adapter's isLandScape and isReadOnly read isPortrait() on every access rather than caching
     * it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.let {
            ViewUtility.setVisible(it.layoutBottom.root, isPortrait())
            ViewVisibility.setVisible(it.layoutTop.root, !isPortrait())
        }
        backgroundManager?.applyTheme(isPortrait())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate with this fragment as lifecycle owner, so progress-dialog results
        // arrive only while the fragment is at least started.
        registerResultListener()
        chapterId = arguments?.getLong(CHAPTER_ID) ?: 0
        noteId = arguments?.getLong(NOTE_ID) ?: 0
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; the handlers use nullable fields that onDestroyView clears.
        EventBusUtils.register(this)
        // For a double course, the saved continue-play preference is copied into
        // LiveStatusSupplier.
        getLiveModel(this)?.let { model ->
            if (model.isDoubleCourse()) {
                LiveStatusSupplier.setContinuePlay(ContinuePlaySharedPreferencesUtil.getContinuePlay())
            }
        }
        disableAutoFit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentDoubleNoteBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Unregisters the bus and the data source's push, then drops both data sources, which last
     * longer than the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        dataSource?.unregisterPush()
        dataSource = null
        jumpPointsDataSource = null
    }

    /**
     * Clears every view-bound helper; the callbacks null-check these fields, so late events after
     * this are ignored.
     */
    override fun onDestroyView() {
        binding = null
        bottomController = null
        backgroundManager = null
        adapter = null
        jumpPointTempHelper = null
        masterModifyManager = null
        masterModifyManager02 = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: DownloadingFlag) {
        bottomController?.onDownloadFlagChanged(flag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The data source must exist before initViews builds the adapter on it and before
        // initMasterModify passes it to MasterModifyManager.
        initDataSource()
        initViews()
        observeShowMode()
        initMasterModify()
        // Throws if no live model can be reached from this fragment.
        val model = getLiveModel(this)!!
        if (showModeLiveData?.value == 11) {
            model.sceneType = 2
        }

        // Needs jumpPointsDataSource from initDataSource; a segment change asks the data source
        // for fresh segments, and a new temporary remark rebuilds the list and disables the jump
        // button.
        val helper = JumpPointTempHelper(
            jumpPointsDataSource!!,
            object : JumpPointTempHelper.ICallback {
                override fun onChanged() {
                    dataSource?.refreshSegment()
                }

                override fun onTempRemarkCreated(remark: Remark) {
                    refreshList()
                    setBottomEnabled(false)
                }
            },
            // role code: teacher, master, everyone else
            when {
                model.isTeacher -> 103
                model.isMaster -> 102
                else -> 101
            }
        )
        jumpPointTempHelper = helper
        // The controller exists only if initViews found a binding; otherwise the helper isn't
        // wired to it.
        bottomController?.setJumpPointHelper(helper)
        // A data source with no remarks gets a segment refresh through reloadData; otherwise
        // loadData is called on it.
        if (dataSource == null || dataSource!!.isRemarksEmpty()) {
            reloadData()
        } else {
            dataSource?.loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: UploadRequestBean) {
        // Video uploads refresh the list when a loaded point matches the id; other uploads are
        // handled only in the failed state.
        if (flag.isVideo()) {
            onPointUpdated(flag.id)
            return
        }
        // state 4: the upload failed
        if (flag.state == 4) {
            onUploadFailed(flag.id)
        }
    }

    /**
     * Practice-list, slice-selection and note-list events all reload through refresh().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LiveChatPractiseListFlag) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SliceActivity.SelectSlice) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: NoteListChangedFlag) {
        refresh()
    }

    /**
     * Show-mode LiveData held by the host activity; null with no activity, and refreshList then
     * uses mode 21.
     */
    private val showModeLiveData: ShowModeLiveData? get() = activity?.showModeLiveData

    /**
     * Builds the adapter on the current dataSource, gives it view flags that are read on every
     * access, attaches it to the RecyclerView and routes its clicks.
     */
    private fun initAdapter(activity: Activity) {
        adapter = DoubleNoteAdapter().also { it.setDataSource(dataSource) }
        adapter?.setSource(object : NoteAdapterDataSource {
            override val isLandScape: Boolean get() = !isPortrait()
            // Holds the activity weakly; the context getter re-wraps the captured activity
            // parameter whenever the reference has been cleared.
            private var activityRef: WeakReference<Activity> = WeakReference(activity)
            override val isPreview: Boolean
                get() = showModeLiveData?.isModeTenOrEleven == true
            override val isReadOnly: Boolean
                get() = isPortrait()
            override val isDraggable: Boolean
                get() = false
            override val context: Context?
                get() {
                    if (activityRef.get() == null) {
                        activityRef = WeakReference(activity)
                    }
                    return activityRef.get()
                }
            override val model: EnterClassModel?
                get() = getLiveModel(this@DoubleNoteFragment)
        })
        binding?.layoutList?.noteRecyclerView?.adapter = adapter
        adapter?.setAdapterListener(object : DoubleNoteAdapter.OnAdapterListener {
            override fun onItemClick(v: View, pos: Int, type: Int) {
                dispatcher?.onItemClick(v, pos, type)
            }

            // Audio plays only when the host is a BaseActivity; a Remark must first be accepted by
            // NoteTargetSupplier.setTarget, while other items skip that check.
            override fun onRemarkClick(v: View, pos: Int, positionMs: PositionMs?) {
                if (activity is BaseActivity) {
                    if (positionMs is Remark) {
                        if (!NoteTargetSupplier.setTarget(positionMs, true)) return
                    }
                    ItemViewUtil.playPointAudioAttach(activity, positionMs)
                }
            }

            // Seeks only for a Remark that setTarget accepts with false and whose adapter position
            // still resolves; the seek uses the clicked remark's positionMs, not the adapter
            // item's.
            override fun onPracticeClick(v: View, pos: Int, positionMs: PositionMs?) {
                var n: Remark? = null
                if (positionMs is Remark) {
                    n = positionMs as Remark
                    if (!NoteTargetSupplier.setTarget(n, false)) return
                }
                if (n != null) {
                    val pointMs = adapter?.getPositionMsAt(pos)
                    if (pointMs != null) {
                        playAt(n.positionMs)
                    }
                }
            }

            // which and postPosition choose the picture through NotePictureActivity.getItemCount;
            // the picture screen opens on the adapter list, and the time it returns seeks playback
            // through the launcher.
            override fun onItemPartClick(v: View, which: Int, pos: Int, postPosition: Int, positionMs: PositionMs?) {
                var n: Remark? = null
                if (positionMs is Remark) {
                    n = positionMs as Remark
                    if (!NoteTargetSupplier.setTarget(n, true)) return
                }
                val ad = adapter ?: return
                val more = ad.getPositionMsAt(pos)
                if (more != null && n != null && more is Remark) {
                    val itemId = NotePictureActivity.getItemCount(more, which, postPosition)
                    val input = NoteUtils.buildPictureInput(
                        ad.getList(), true, n, true, itemId
                    )
                    launcher.launch(input)
                }
            }

            override fun onPlayClick(v: View, pos: Int, positionMs: PositionMs?) {
                val ad = adapter ?: return
                val more = ad.getPositionMsAt(pos)
                val ds = dataSource ?: return
                // The && chain short-circuits, so setTarget is called only when the adapter item
                // exists and the clicked item is a Remark.
                if (more != null && positionMs is Remark &&
                    NoteTargetSupplier.setTarget(positionMs, true) && more is Remark
                ) {
                    // Only an adapter item with hasImage(1) opens pictures, built from the data
                    // source's full remark list rather than the adapter list.
                    if (!more.hasImage(1)) return
                    val input = NoteUtils.buildPictureInput(ds.getRemarkList(), true, positionMs, true)
                    launcher.launch(input)
                }
            }

            override fun onVideoClick(v: View, pos: Int, positionMs: PositionMs?) {
                // Same gate as onRemarkClick, but plays the point's video.
                if (activity is BaseActivity) {
                    if (positionMs is Remark) {
                        if (!NoteTargetSupplier.setTarget(positionMs, true)) return
                    }
                    ItemViewUtil.playPointVideo(activity, positionMs)
                }
            }

            override fun onEditClick(v: View, pos: Int, positionMs: PositionMs?) {
                // Editing works only in portrait and outside show modes ten and eleven.
                if (!isPortrait()) return
                if (showModeLiveData?.isModeTenOrEleven == true) return
                // A null item maps to -100 and falls to the else branch; group types 4 and 6 use
                // the MasterModifyManager02 menu, and the cast throws when v.context is not a
                // BaseActivity.
                val groupType = positionMs?.typeInGroup() ?: -100
                when (groupType) {
                    4, 6 -> {
                        val point = positionMs
                        masterModifyManager02?.let {
                            val f = v.context as BaseActivity
                            it.showEditMenu(f, point!!)
                        }
                    }

                    else -> {
                        // Other types use the adapter item at pos, saved as currentPosition for
                        // the workflow listeners, and open MasterModifyManager's menu with access
                        // to the RecyclerView.
                        val ad = adapter ?: return
                        val item = ad.getItem(pos)
                        if (item is PositionMs) {
                            val point = item
                            currentPosition = point
                            masterModifyManager?.showMenuWithoutMode(v, point,
                                object : MasterModifyManager.DataSource {
                                    override fun getRecyclerView(): RecyclerView? =
                                        binding?.layoutList?.noteRecyclerView
                                }
                            )
                        }
                    }
                }
            }

            override fun onShareClick(v: View, pos: Int, positionMs: PositionMs?) {
                var n: Remark? = null
                if (positionMs is Remark) {
                    n = positionMs as Remark
                    if (!NoteTargetSupplier.setTarget(n, true)) return
                }
                // A Long in the view's tag is played as a time; if not, a Remark accepted by
                // setTarget plays from its own positionMs, provided its adapter position resolves.
                val tag = v.tag
                if (tag is Long) {
                    playAt(tag)
                } else if (n != null) {
                    val pointMs = adapter?.getPositionMsAt(pos)
                    if (pointMs != null) {
                        playAt(n.positionMs)
                    }
                }
            }

            override fun onPageChange(v: View, pos: Int, postPosition: Int) {
                // Same portrait and mode gate as onEditClick; a non-PositionMs item still updates
                // selectedPosition before returning.
                if (!isPortrait()) return
                if (showModeLiveData?.isModeTenOrEleven == true) return
                val item = adapter?.getItem(pos) ?: return
                selectedPosition = pos
                if (item !is PositionMs) return
                currentPosition = item
                // Every call sets all listeners anew: the prepare listener clears the remark's
                // prepare, and the course-info, homework, rethink and extra listeners each clear
                // its remark content; all five then refresh.
                masterModifyManager?.setPrepareListener(object : OnWorkflowListener() {
                    override fun onSuccessInUiThread(json: JSONObject) {
                        // currentPosition is read when the response arrives, so if another menu
                        // opened meanwhile, that later item is the one cleared.
                        val rm = currentPosition
                        if (rm is Remark) {
                            rm.clearPrepare()
                        }
                        refresh()
                    }
                })
                masterModifyManager?.setCourseInfoListener(object : OnWorkflowListener() {
                    override fun onSuccessInUiThread(json: JSONObject) {
                        val rm = currentPosition
                        if (rm is Remark) {
                            rm.clearRemarkContent()
                        }
                        refresh()
                    }
                })
                masterModifyManager?.setHomeWorkListener(object : OnWorkflowListener() {
                    override fun onSuccessInUiThread(json: JSONObject) {
                        val rm = currentPosition
                        if (rm is Remark) {
                            rm.clearRemarkContent()
                        }
                        refresh()
                    }
                })
                masterModifyManager?.setRethinkListener(object : OnWorkflowListener() {
                    override fun onSuccessInUiThread(json: JSONObject) {
                        val rm = currentPosition
                        if (rm is Remark) {
                            rm.clearRemarkContent()
                        }
                        refresh()
                    }
                })
                masterModifyManager?.setExtraListener(object : OnWorkflowListener() {
                    override fun onSuccessInUiThread(json: JSONObject) {
                        val rm = currentPosition
                        if (rm is Remark) {
                            rm.clearRemarkContent()
                        }
                        refresh()
                    }
                })
                // A modify request from the menu goes to the dispatcher's long-click handling with
                // the same position pair.
                masterModifyManager?.setOnModifyListener(object : MasterModifyManager.OnModifyListener {
                    override fun onModifyRequested() {
                        dispatcher?.onItemLongClick(v, pos, postPosition)
                    }
                })
                // currentPosition was just set to a non-null item, so the !! holds here.
                masterModifyManager?.showMenu(v, currentPosition!!, postPosition,
                    object : MasterModifyManager.DataSource {
                        override fun getRecyclerView(): RecyclerView? =
                            binding?.layoutList?.noteRecyclerView
                    }
                )
            }
        })
    }

    /**
     * Always creates fresh sources, with an empty DataSourceExt; the cast throws if the host
     * activity is not a BaseActivity.
     */
    private fun initDataSource() {
        dataSource = DoubleNoteDataSourceImpl(this, callback).apply {
            setDataSourceExt(object : DoubleNoteDataSourceImpl.DataSourceExt {})
        }
        jumpPointsDataSource = JumpPointsDataSourceImpl(activity as BaseActivity, chapterId)
    }

    private fun initDialogDispatcher() {
        dispatcher = DoubleNoteDialogDispatcher(object : DoubleNoteDialogDispatcher.DataSource {
            override val model: EnterClassModel?
                get() = getLiveModel(this@DoubleNoteFragment)

            override fun getItem(position: Int): Any? = adapter?.getItem(position)
            override val fragment: BaseFragment? get() = this@DoubleNoteFragment
            // A temporary jump-start remark goes to jumpPointTempHelper together with
            // currentPosition; otherwise the adapter item is changed in place, taking the remark
            // text when its purpose is positive and the prepare text otherwise.
            override fun updateRemark(position: Int, remark: Remark) {
                if (remark.isTempJumpStart()) {
                    currentPosition?.let {
                        jumpPointTempHelper?.onRemarkUpdated(it, remark)
                    }
                } else {
                    var rm = getItem(position)
                    if (rm != null && rm is Remark) {
                        if (rm.purpose > 0) {
                            rm.remark = remark.remark
                        } else {
                            rm.prepare = remark.prepare
                        }
                    }
                }
            }
        }, object : DoubleNoteDialogDispatcher.OnDialogActionListener {
            // Type 22 redraws only the affected row; every other type reloads through refresh().
            override fun onAction(pos: Int, type: Int, unused: Boolean) {
                if (type == 22) {
                    adapter?.notifyItemChanged(pos)
                } else {
                    refresh()
                }
            }
        })
    }

    private fun observeShowMode() {
        // Bound to viewLifecycleOwner, so observation ends with the view.
        showModeLiveData?.observe(viewLifecycleOwner) { mode: Int? -> onShowModeChanged(mode) }
    }

    /**
     * Mode 11 hides the bottom bar; only initViews and onConfigurationChanged set it visible
     * again.
     */
    private fun onShowModeChanged(mode: Int?) {
        refreshList()
        if (mode == 11) {
            binding?.layoutBottom?.root?.setVisibility(View.GONE)
        }
    }

    /**
     * MasterModifyManager receives the update and delete listeners, which property initialization
     * has already built; MasterModifyManager02 wraps it and reads points from whatever dataSource
     * is current.
     */
    private fun initMasterModify() {
        masterModifyManager = MasterModifyManager(
            this, chapterId, null,
            updateListener, deleteListener, dataSource
        )
        masterModifyManager02 = MasterModifyManager02(
            object : MasterModifyManager02.IDataSource {
                override fun onDataChanged() {
                    dataSource?.refreshSegment()
                }

                override val points
                    get() = dataSource?.getRemarkList()
            },
            masterModifyManager
        )
    }

    private fun registerResultListener() {
        // The result applies to MasterModifyManager02's pending selection, which is reset to null
        // afterwards whether or not an action ran.
        parentFragmentManager.setFragmentResultListener("select_progress_result", this) { _, result ->
            val i = SelectProgressDialog.getProgress(result)
            masterModifyManager02?.let { mgr ->
                val any = mgr.selectedAny
                if (any != null) {
                    // The nullable cast lets a null activity through; a host that isn't a
                    // BaseActivity makes it throw.
                    val f = activity as BaseActivity?
                    mgr.dispatchPointAction(f, i, any)
                }
            }
            masterModifyManager02?.selectedAny = null
        }
    }

    private fun initViews() {
        val b = binding ?: return
        ViewUtility.setVisible(b.layoutBottom.root, isPortrait())
        ViewVisibility.setVisible(b.layoutTop.root, !isPortrait())
        backgroundManager = BackgroundManager(b.root)
        backgroundManager?.applyTheme(isPortrait())
        updateBackground(false)
        b.layoutList.noteRecyclerView.layoutManager = LinearLayoutManager(context)
        initDialogDispatcher()
        initAdapter(requireActivity())
        // fromFragment()!! throws on null; the master flag is false when there is no live model.
        bottomController = RemarkBottomController(
            this,
            b.layoutBottom,
            this.fromFragment()!!,
            getLiveModel(this)?.isMaster ?: false
        )
        bottomController?.setAppendNoteListener(object : RemarkBottomController.OnAppendNoteListener {
            override fun onAppendNote(remark: Remark) {
                dispatcher?.editRemark(remark)
            }
        })
        bottomController?.setPlayContinueListener(object : RemarkBottomController.OnClickBtnPlayContinueLsn {
            override fun onPlayContinueClick(v: View, isPlayContinue: Boolean) {
            }
        })
        // Asks the host to close, or shows an error toast when the host does not implement
        // OnListener.
        b.layoutTop.root.setOnClickListener {
            val l = listener
            if (l != null) l.onClose()
            else ToastUtil.showToastById(R.string.err_param_is_null)
        }
    }

    private fun refreshList() {
        // Passes the current show mode to the data source first (21 when none is known), so the
        // rebuilt items follow that mode.
        dataSource?.setMode(showModeLiveData?.value ?: 21)
        adapter?.let {
            it.reloadItems()
            // The temporary remark is merged in before the notify; otherwise the list would redraw
            // without it.
            jumpPointTempHelper?.mergeTempRemark(it.getList())
            it.notifyDataSetChanged()
            updateBackground(it.isEmpty)
        }
    }

    /**
     * Refreshes and toasts at most once, and only when the failed id belongs to a loaded Remark.
     */
    private fun onUploadFailed(id: Long) {
        val list = dataSource?.getRemarkList() ?: return
        for (it in list) {
            if (it is Remark && id == it.id) {
                refreshList()
                ToastUtil.showToastById(R.string.upload_image_fail)
                break
            }
        }
    }

    private fun onPointUpdated(id: Long) {
        val list = dataSource?.getRemarkList() ?: return
        // Walks backwards and calls refreshList for each IDoublePoint whose pointId matches, so
        // two matches rebuild the list twice.
        for (i in list.indices.reversed()) {
            val it = list[i]
            if (it is IDoublePoint && id == it.pointId) {
                refreshList()
            }
        }
    }

    /**
     * Declared as a property initializer, so it is registered before the fragment is created, as
     * activity-result launchers require; negative results are ignored, and any other value is a
     * time to play.
     */
    private val launcher = registerForActivityResult(
        NotePictureActivity.Companion.ActivityContract()
    ) {
        if (it >= 0) {
            playAt(it)
        }
    }


    /**
     * Starts the controller at once and seeks 500 ms later through the view's handler; with no
     * view the seek never happens, and with no controller neither step does anything.
     */
    private fun playAt(time: Long) {
        val ctrl: IMediaController? = this.getMediaControllerFromFragment()
        ctrl?.start()
        view?.postDelayed(
            { seekMedia(time) },
            500
        )
    }

    /**
     * Looks the controller up again at seek time instead of keeping the one from playAt.
     */
    private fun seekMedia(time: Long) {
        val ctrl: IMediaController? = this.getMediaControllerFromFragment()
        ctrl?.seekTo(time)
    }

    /**
     * Both outcomes reload; on success jumpPointTempHelper first reads the server response for
     * currentPosition.
     */
    private val updateListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject?, errno: Int, strerror: String?) {
            super.onFailedInUiThread(json, errno, strerror)
            reloadDataSync()
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            currentPosition?.let {
                jumpPointTempHelper?.onRemarkResponse(it, json)
            }
            reloadDataSync()
        }
    }
    private val deleteListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject?, errno: Int, strerror: String?) {
            super.onFailedInUiThread(json, errno, strerror)
            reloadDataSync()
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // When isReplayOrAiCourse() holds, the adapter's live position is lowered by one
            // before reloading.
            if (this@DoubleNoteFragment.isReplayOrAiCourse()) {
                adapter?.decrementLivePos()
            }
            val rm = currentPosition
            // For a deleted Remark, its media scenes are cancelled and matching temporary jump
            // points removed.
            if (rm is Remark) {
                UpdateMediaManager.cancelAllScenes(rm.pointId)
                jumpPointTempHelper?.removeMatching(currentPosition!!)
            }
            reloadDataSync()
            // When the tag that resolves here is a Remark, it goes to postExamQuestion after the
            // reload is requested.
            val tg = tag
            if (tg is Remark) {
                ItemViewUtil.postExamQuestion(tg)
            }
        }
    }

    /**
     * Each reload goes through refreshSegment; the list itself is rebuilt in the data callback's
     * onDataChanged, not here.
     */
    private fun reloadData() {
        dataSource?.refreshSegment()
    }

    @Synchronized
    private fun reloadDataSync() {
        reloadData()
    }

    private fun setBottomEnabled(enabled: Boolean) {
        bottomController?.updateJumpButton(enabled)
    }

    companion object {
        private const val CHAPTER_ID = "chapterId"
        private const val NOTE_ID = "noteId"
        /**
         * Stores both ids in the arguments so they survive recreation; an id of 0 skips the first
         * seek to a note.
         */
        fun newInstance(chapter_id: Long, id: Long): DoubleNoteFragment {
            val fragment = DoubleNoteFragment()
            val args = Bundle()
            args.putLong(CHAPTER_ID, chapter_id)
            args.putLong(NOTE_ID, id)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The empty view depends on both emptiness and orientation.
     */
    private fun updateBackground(isEmpty: Boolean) {
        backgroundManager?.setNoContentVisible(isEmpty, isPortrait())
    }
}
