/*
 * Shows another user's notes for one chapter as a list, lets the current user replace their own
 * notes with them or insert them, and ties list rows to media playback. OtherPresenter loads the
 * segment list and reports back through presenterCallback, which rebuilds the title, adapter and
 * background. DoubleOtherAutoManager is given the presenter's display list and the media
 * controller, and its callback shows chat exam questions. Row clicks seek the player, open the
 * picture viewer through launcher, or show a question. onCreate must hand the ids to the presenter
 * before onViewCreated requests the list; view-bound objects are dropped in onDestroyView, while
 * the EventBus subscription lasts from onCreate to onDestroy.
 */
package com.drarotix.qun.activity.room.note.doubl

import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.ExamItemBean
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.BackgroundManager
import com.drarotix.qun.activity.room.note.NotePictureActivity
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.control.DoubleOtherAutoManager
import com.drarotix.qun.activity.room.note.control.media.NoteTargetSupplier
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.replay.video.SeekBarStopTouchFlag
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.getMediaControllerFromFragment
import com.drarotix.qun.databinding.FragmentDoubleNoteOtherBinding
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewVisibility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OtherFragment : BaseFragment(), ILiveSubFragment {

    companion object {
        /**
         * The ids go into the arguments Bundle so they survive fragment recreation; onCreate reads
         * them back with 0 as the fallback.
         */
        fun newInstance(chapterId: Long, uid: Long) = OtherFragment().apply {
            arguments = Bundle().apply {
                putLong("chapterId", chapterId)
                putLong("uid", uid)
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every access below goes
     * through ?. calls.
     */
    private var binding: FragmentDoubleNoteOtherBinding? = null
    private var chapterId = 0L
    private var uid = 0L
    private var liveModel: IGetLiveModel? = null
    private var adapter: OtherAdapter? = null
    private var backgroundManager: BackgroundManager? = null
    private var onClickListener: View.OnClickListener? = null
    /**
     * Weak so the fragment does not pin the host activity; the adapter's context getter refills it
     * when it has been cleared.
     */
    private var activityRef: WeakReference<Activity?>? = null
    private var autoManager: DoubleOtherAutoManager? = null

    private val presenterCallback = object : OtherPresenter.CallBack {
        override fun onListChanged() {
            binding?.tvName?.text = buildTitle()
            // A new OtherAdapter is built each time the list changes, replacing the previous one
            // on the RecyclerView.
            initAdapter()
            backgroundManager?.applyTheme(isPortrait())
            // The !! holds because initAdapter has just assigned the adapter; the empty-state view
            // follows the new list.
            backgroundManager?.setNoContentVisible(adapter!!.isEmpty(), isPortrait())
        }

        override fun setLoading(hasConflict: Boolean) {
            // With a conflict the user picks a mode in a dialog; without one the add goes straight
            // to mode 1.
            if (hasConflict) {
                showAddConflictDialog()
            } else {
                switchToModeOne()
            }
        }

        override fun onReplaceSuccess() {
            ToastUtil.showToast(getString(R.string.str_10_1_thcg))
            // Both buttons are disabled after a successful replace so it cannot be repeated, and
            // other subscribers are told the note list changed.
            binding?.btnReplace?.isEnabled = false
            binding?.btnInsert?.isEnabled = false
            EventBusUtils.post(NoteListChangedFlag())
        }

        override fun onAddForceSuccess() {
            ToastUtil.showToast(getString(R.string.str_10_1_tjcg))
            EventBusUtils.post(NoteListChangedFlag())
            // Only insert is disabled after a forced add; replace keeps whatever state it had.
            binding?.btnInsert?.isEnabled = false
        }
    }

    /**
     * Built during field initialisation, before arguments are read, so the ids reach it later
     * through setIds in onCreate.
     */
    private val presenter = OtherPresenter(this, presenterCallback)

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created. A result of 0 or more is a position to resume at; a negative result
     * leaves playback alone.
     */
    private val launcher = registerForActivityResult(NotePictureActivity.Companion.ActivityContract()) { result ->
        if (result >= 0L) {
            getMediaControllerFromFragment()?.start()
            getMediaControllerFromFragment()?.seekTo(result)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement IGetLiveModel, liveModel stays null: question dialogs
        // then return early and isDouble evaluates to false.
        if (context is IGetLiveModel) {
            liveModel = context
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The bottom bar and name row are shown only in portrait; the adapter itself is not
        // rebuilt on rotation.
        ViewVisibility.setVisible(binding?.layoutBottom, isPortrait())
        ViewVisibility.setVisible(binding?.layoutName, isPortrait())
        backgroundManager?.applyTheme(isPortrait())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = WeakReference(activity)
        // The subscription outlives the view, so SeekBarStopTouchFlag can arrive after
        // onDestroyView; autoManager is null then and the handler does nothing.
        EventBusUtils.register(this)
        chapterId = arguments?.getLong("chapterId") ?: 0L
        uid = arguments?.getLong("uid") ?: 0L
        presenter.setIds(chapterId, uid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDoubleNoteOtherBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        activityRef?.clear()
        activityRef = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopped before being dropped so it does not keep acting on the player after the view is
        // gone.
        autoManager?.stop()
        autoManager = null
        binding = null
        adapter = null
        onClickListener = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SeekBarStopTouchFlag) {
        // Releasing the seek bar clears any point set earlier, for example by onPracticeClick.
        autoManager?.setCurrentPoint(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the auto manager are set up before the list request so that the presenter
        // callback finds the binding ready.
        presenter.observeShowMode()
        initViews(view)
        initAutoManager()
        presenter.requestSegmentList()
    }

    override fun refresh() {}

    fun getUserBean(): UserBean? = presenter.getUser()

    fun setOnButtonClickListener(listener: View.OnClickListener) {
        onClickListener = listener
    }

    private fun initViews(rootView: View) {
        binding?.btnReplace?.setOnClickListener { showConfirmDialog() }
        binding?.btnInsert?.setOnClickListener { presenter.requestAddCheck() }
        // The listener is read at this moment: setOnButtonClickListener must run before
        // onViewCreated, and because onDestroyView nulls it, it must be set again for a recreated
        // view.
        binding?.btnClose?.setOnClickListener(onClickListener)
        backgroundManager = BackgroundManager(rootView).apply {
            // The empty-state view starts hidden until the presenter delivers the list.
            setNoContentVisible(false, isPortrait())
        }
        backgroundManager!!.applyTheme(isPortrait())
        binding?.layoutList?.noteRecyclerView?.layoutManager = LinearLayoutManager(context)
        // Only another user's notes can be replaced or inserted
        val isOtherUser = uid != AppUtils.getCurrentUid()
        // For example, when uid equals the current uid, both buttons stay disabled for the whole
        // view lifetime.
        binding?.btnReplace?.isEnabled = isOtherUser
        binding?.btnInsert?.isEnabled = isOtherUser
    }

    private fun initAutoManager() {
        // The display list holds only double points (Remarks and other IDoublePoint rows).
        @Suppress("UNCHECKED_CAST")
        autoManager = DoubleOtherAutoManager(this, presenter.getDisplayList() as ArrayList<IDoublePoint>, getMediaControllerFromFragment(),
            object : DoubleOtherAutoManager.Callback {
                override fun onExamReached(chatExam: ChatExamData) {
                    showChatExamQuestion(chatExam)
                }
            }).apply { start() }
    }

    private fun buildTitle(): String {
        val nick = presenter.getUser()?.nick ?: ""
        // The nickname is formatted into the title resource; an unknown user yields an empty
        // nickname.
        return String.format(getString(R.string.str_11123hghgh), nick)
    }

    private fun initAdapter() {
        adapter = OtherAdapter(presenter.getDisplayList()).apply {
            setDataSource(object : NoteAdapterDataSource {
                override val isLandScape: Boolean get() = !isPortrait()
                override val isCompact: Boolean get() = isPortrait()
                // Preview is on only when the host context implements INotePageModel and reports
                // another user.
                override val isPreview: Boolean get() = context is INotePageModel && (context as INotePageModel).hasOtherUser()
                override val isDraggable: Boolean get() = false
                override val context: Context? get() {
                    // Falls back to the fragment's current activity when the weak reference has
                    // been cleared or never set.
                    if (activityRef?.get() == null) activityRef = WeakReference(activity)
                    return activityRef?.get()
                }
                override val model: EnterClassModel? get() = this@OtherFragment.getLiveModel()
            })
        }
        binding?.layoutList?.noteRecyclerView?.adapter = adapter
        adapter?.setOnAdapterListener(object : DoubleNoteAdapter.OnAdapterListener {
            override fun onRemarkClick(view: View, position: Int, positionMs: PositionMs?) {
                val act = activity
                // A Remark must first be accepted by NoteTargetSupplier.setTarget; any other
                // PositionMs plays directly. The other click handlers repeat this gate.
                if (act is BaseActivity && (positionMs !is Remark || NoteTargetSupplier.setTarget(positionMs, true))) {
                    ItemViewUtil.playPointAudioAttach(act, positionMs)
                }
            }

            override fun onVideoClick(view: View, position: Int, positionMs: PositionMs?) {
                val act = activity
                if (act is BaseActivity && (positionMs !is Remark || NoteTargetSupplier.setTarget(positionMs, true))) {
                    ItemViewUtil.playPointVideo(act, positionMs)
                }
            }

            override fun onShareClick(view: View, position: Int, positionMs: PositionMs?) {
                if (positionMs is Remark && !NoteTargetSupplier.setTarget(positionMs, true)) return
                // A Long tag holds a position in seconds
                if (view.tag is Long) {
                    findMediaController()?.start()
                    // The tag is in seconds, so a tag of 90L seeks to 90000 ms; rows without a
                    // Long tag seek to their remark's position.
                    findMediaController()?.seekTo((view.tag as Long) * 1000L)
                } else {
                    seekToItem(position)
                }
            }

            override fun onPlayClick(view: View, position: Int, positionMs: PositionMs?) {
                // The row's point is read from the display list by position, and the picture
                // viewer opens only when that point is a Remark whose image NoteUtils reports as
                // shown.
                val point = presenter.getDisplayList()[position]
                if (point is Remark && positionMs != null &&
                    (positionMs !is Remark || NoteTargetSupplier.setTarget(positionMs, true))) {
                    val isDouble = liveModel?.getModel()?.isDoubleCourse() == true
                    if (NoteUtils.isImageShown(point, isDouble)) {
                        launcher.launch(NoteUtils.buildPictureInput(presenter.getDisplayList(), isDouble,
                            point, true))
                    }
                }
            }

            override fun onItemPartClick(view: View, position: Int, partIndex: Int, index: Int,
                                     positionMs: PositionMs?) {
                if (positionMs is Remark && !NoteTargetSupplier.setTarget(positionMs, true)) return
                val remark = adapter?.getRemarkAt(position) ?: return
                // Checked after the lookup: a target that is not a Remark opens nothing, even when
                // the row has a remark.
                if (positionMs !is Remark) return
                val isDouble = liveModel?.getModel()?.isDoubleCourse() == true
                // The viewer opens at a starting item computed from the clicked part and index
                // within the remark.
                launcher.launch(NoteUtils.buildPictureInput(presenter.getDisplayList(), isDouble,
                    positionMs, true, NotePictureActivity.getItemCount(remark, partIndex, index)))
            }

            override fun onPracticeClick(view: View, position: Int, positionMs: PositionMs?) {
                // Unlike the other handlers, setTarget is called here with false.
                if (positionMs is Remark && !NoteTargetSupplier.setTarget(positionMs, false)) return
                val remark = adapter?.getRemarkAt(position) ?: return
                // The point is set on the auto manager before seeking, then the remark's first
                // question is shown if it has one.
                autoManager?.setCurrentPoint(remark)
                seekToItem(position)
                remark.getFirstQuestion()?.let { showExamItem(it) }
            }
        })
    }

    private fun seekToItem(position: Int) {
        // Positions with no remark are ignored, so nothing is started or seeked.
        val remark = adapter?.getRemarkAt(position) ?: return
        findMediaController()?.start()
        findMediaController()?.seekTo(remark.positionMs)
    }

    private fun switchToModeOne() {
        presenter.requestAddForce(1)
    }

    private fun showAddConflictDialog() {
        AddConflictDialogFragment().apply {
            setCallBack(object : AddConflictDialogFragment.CallBack {
                override fun onSaveShare() = switchToModeOne()
                override fun onSaveMy() {
                    // Mode 2 is sent for the dialog's onSaveMy choice; onSaveShare sends mode 1,
                    // the same as the no-conflict path.
                    presenter.requestAddForce(2)
                }
            })
        }.show(requireActivity().supportFragmentManager, "AddConflict")
    }

    private fun showConfirmDialog() {
        MyAlertDialog.Builder(context)
            .setTitle(R.string.str_10_1_qdthmmmmm)
            .setPositiveButton(R.string.str_ok) { _, _ -> presenter.requestReplaceMyPoint() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showExamItem(bean: ExamItemBean) {
        // Without a live model from the host no question is shown.
        val model = liveModel?.getModel() ?: return
        LiveQuestionUtil(activity, model).apply {
            onProgress(2)
            showExamItem(bean)
        }
    }

    private fun showChatExamQuestion(data: ChatExamData) {
        val model = liveModel?.getModel() ?: return
        LiveQuestionUtil(activity, model).apply {
            onProgress(2)
            showExam(data, false)
        }
    }

    private fun findMediaController() =
        (activity as? IGetMediaController)?.getPlayController()
}
