/*
 * Shows the host activity's notes as a list and turns taps on them into media actions. onAttach
 * keeps the host as the live-model source. onViewCreated builds the background manager and layout
 * manager, fills noteList from the activity, and only then creates the adapter over that same
 * list, so the empty-state check sees the loaded notes. Each tap resolves a Remark and marks it
 * through NoteTargetSupplier, then seeks the host's player, opens the picture viewer, shows a
 * practice question, or plays attached audio or video. The picture viewer's result comes back
 * through a launcher that seeks to the returned position.
 */
package com.drarotix.qun.activity.room.cases.fragment

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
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
import com.drarotix.qun.activity.room.note.control.media.NoteTargetSupplier
import com.drarotix.qun.activity.room.note.doubl.INotePageModel
import com.drarotix.qun.activity.room.note.doubl.OtherAdapter
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.data.fromActivity
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.replay.widget.getMediaControllerFromFragment
import com.drarotix.qun.databinding.FragmentCaseNoteBinding
import java.lang.ref.WeakReference

/**
 * 案例笔记列表子Fragment
 */
class CaseNoteFragment : BaseFragment(), ILiveSubFragment {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentCaseNoteBinding? = null
    private var chapterId = 0L
    private var uid = 0L
    /**
     * Set in onAttach only when the host context implements IGetLiveModel; while null, notes count
     * as single course and questions are not shown.
     */
    private var liveModel: IGetLiveModel? = null
    private var adapter: OtherAdapter? = null
    private var backgroundManager: BackgroundManager? = null
    private var clickListener: View.OnClickListener? = null
    /**
     * Backing list handed to the adapter; loadSegments refills it in place, so the adapter always
     * reads these same contents.
     */
    private val noteList = ArrayList<Remark>()
    /**
     * Weak reference to the host activity, read by the adapter's context getter and cleared in
     * onDestroy.
     */
    private var activityRef: WeakReference<Activity?>? = null
    /**
     * Gates every player seek started from text taps and from seekToRemark.
     */
    private var seekEnabled = true
    /**
     * Returns the player only when the host activity implements IGetMediaController; otherwise
     * null, so callers' seeks do nothing.
     */
    private fun findMediaController(): IMediaController? {
        return if (activity is IGetMediaController) {
            (activity as IGetMediaController).getPlayController()
        } else {
            null
        }
    }

    /**
     * Prefers the tapped item when it is itself a Remark, else falls back to the adapter's remark
     * at pos. Returns null when neither exists or when NoteTargetSupplier.setTarget refuses the
     * remark, and every caller then skips its action.
     */
    private fun findRemarkAt(ms: PositionMs?, pos: Int, showIcon: Boolean): Remark? {
        val remark = if (ms is Remark) ms else adapter?.getRemarkAt(pos)
        if (remark == null) return null
        if (!NoteTargetSupplier.setTarget(remark, showIcon)) return null
        return remark
    }

    private fun initAdapter() {
        adapter = OtherAdapter(noteList)
        adapter?.setDataSource(object : NoteAdapterDataSource {
            // These getters are evaluated on each access, so orientation changes show up without
            // rebuilding the adapter; landscape is the inverse of portrait, and read-only holds
            // exactly in portrait.
            override val isLandScape: Boolean get() = !isPortrait()
            override val isDraggable: Boolean get() = false
            override val isPreview: Boolean
                get() {
                // Preview only when the context implements INotePageModel and reports another
                // user.
                val context = getContext()
                return context is INotePageModel && context.hasOtherUser()
            }

            override val isReadOnly: Boolean get() = isPortrait()

            fun canEdit(): Boolean = false

            fun isReplay(): Boolean = true

            override val context: Context?
                get() {
                // Rebuilds the weak reference when it is missing or its activity was collected, so
                // the getter yields the current activity if there is one.
                if (null == activityRef?.get()) {
                    activityRef = WeakReference(activity)
                }
                return activityRef?.get()
            }

            override val model: EnterClassModel?
                get() = getLiveModel(this@CaseNoteFragment)
        })
        // binding is non-null here because this runs from onViewCreated after onCreateView.
        binding?.layoutList?.noteRecyclerView?.adapter = adapter
        adapter?.setOnAdapterListener(object : DoubleNoteAdapter.OnAdapterListener {
            override fun onPlayClick(view: View, pos: Int, ms: PositionMs?) {
                val remark = findRemarkAt(ms, pos, false)
                if (remark != null) {
                    // Falls back to single course when the live model or its model is absent.
                    val isDouble = liveModel?.getModel()?.isDoubleCourse() ?: false
                    if (NoteUtils.isImageShown(remark, isDouble)) {
                        // Opens the picture viewer over the whole noteList starting at this
                        // remark; the launcher's result handler seeks to the position it returns.
                        pictureLauncher.launch(
                            NoteUtils.buildPictureInput(noteList, isDouble, remark, true)
                        )
                    }
                }
            }

            override fun onPracticeClick(view: View, pos: Int, ms: PositionMs?) {
                val remark = findRemarkAt(ms, pos, false)
                if (remark != null) {
                    // Seeks by the adapter's remark at pos, then shows this remark's first
                    // question if it has one.
                    seekToRemark(pos)
                    remark.getFirstQuestion()?.let {
                        showQuestion(it)
                    }
                }
            }

            override fun onTextClick(view: View, pos: Int, ms: PositionMs?) {
                if (seekEnabled) {
                    // Called only to set the playback target with the icon shown; its result is
                    // not needed here.
                    findRemarkAt(ms, pos, true)
                    val tag = view.tag
                    // A Long tag overrides the remark's own position, so a tag of 90 becomes
                    // seekTo(90000); any other tag seeks to the remark at pos.
                    if (tag !is Long) {
                        seekToRemark(pos)
                    } else {
                        findMediaController()?.start()
                        // tag 以秒为单位
                        findMediaController()?.seekTo(tag * 1000)
                    }
                }
            }

            override fun onRemarkClick(view: View, pos: Int, ms: PositionMs?) {
                val act = activity
                if (act is BaseActivity) {
                    // Only a Remark goes through setTarget; any other PositionMs value is passed
                    // to the audio player directly.
                    if (ms is Remark && !NoteTargetSupplier.setTarget(ms, true)) return
                    ItemViewUtil.playPointAudioAttach(act, ms)
                }
            }

            override fun onVideoClick(view: View, pos: Int, ms: PositionMs?) {
                val act = activity
                if (act is BaseActivity) {
                    if (ms is Remark && !NoteTargetSupplier.setTarget(ms, true)) return
                    ItemViewUtil.playPointVideo(act, ms)
                }
            }
        })
        // Runs after loadSegments, so the empty state reflects the loaded noteList; adapter was
        // assigned above, so the non-null assertion holds here.
        backgroundManager?.applyTheme(isPortrait())
        backgroundManager?.setNoContentVisible(adapter!!.isEmpty(), isPortrait())
    }

    /**
     * Registered as a property initializer so registration happens during construction, since the
     * Activity Result API requires registering before the fragment is created. A negative result
     * leaves playback untouched.
     */
    private val pictureLauncher =
        registerForActivityResult(NotePictureActivity.Companion.ActivityContract()) { startMs ->
            if (startMs >= 0) {
                this.getMediaControllerFromFragment()?.start()
                this.getMediaControllerFromFragment()?.seekTo(startMs)
            }
        }

    /**
     * Uses the adapter's remark at pos and its positionMs; start is called before seekTo so
     * playback resumes at the note.
     */
    private fun seekToRemark(pos: Int) {
        if (seekEnabled) {
            adapter?.getRemarkAt(pos)?.let {
                findMediaController()?.start()
                findMediaController()?.seekTo(it.positionMs)
            }
        }
    }

    /**
     * Does nothing without a live model; builds a fresh LiveQuestionUtil on the current activity
     * for each question.
     */
    private fun showQuestion(item: ExamItemBean) {
        liveModel?.getModel()?.let { model ->
            val util = LiveQuestionUtil(getActivity(), model)
            util.onProgress(2)
            util.showExamItem(item)
        }
    }

    /**
     * Keeps only Remark entries from the host's notes. Clearing first stops entries from doubling
     * when the view is recreated; when the host yields no notes, the previous contents remain.
     */
    private fun loadSegments() {
        val act = getActivity()
        if (act != null) {
            act.fromActivity()?.getNotes(2)?.let {
                noteList.clear()
                noteList.addAll(it.filterIsInstance<Remark>())
            }
        }
    }

    private fun initViews(view: View) {
        backgroundManager = BackgroundManager(view)

        // Hides the empty state until initAdapter knows whether the list is empty.
        backgroundManager?.setNoContentVisible(false, isPortrait())
        backgroundManager?.applyTheme(isPortrait())

        val recyclerView = binding?.layoutList?.noteRecyclerView
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCaseNoteBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: views first so the background manager and layout manager exist, then the
        // data, then the adapter built over that data.
        initViews(view)
        loadSegments()
        initAdapter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IGetLiveModel) {
            liveModel = context
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the theme is reapplied; adapter behaviour follows orientation through its getters.
        backgroundManager?.applyTheme(isPortrait())
    }

    override fun refresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = WeakReference(activity)
        // Reads the keys written by newInstance; missing keys fall back to 0.
        arguments?.let { bundle ->
            chapterId = bundle.getLong("chapterId", 0)
            uid = bundle.getLong("uid", 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activityRef?.clear()
        activityRef = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases view-bound objects; noteList survives and is refilled on the next
        // onViewCreated.
        binding = null
        adapter = null
        clickListener = null
    }

    companion object {
        fun newInstance(chapterId: Long, uid: Long): CaseNoteFragment {
            return CaseNoteFragment().apply {
                arguments = Bundle().apply {
                    putLong("chapterId", chapterId)
                    putLong("uid", uid)
                }
            }
        }
    }
}
