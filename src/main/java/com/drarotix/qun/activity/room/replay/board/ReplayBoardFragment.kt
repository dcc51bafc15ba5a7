/*
 * Shows the whiteboard during playback. Once its view exists it creates a DrawListDataSourceImpl,
 * and on each onTimeChanged it takes a snapshot from it, showing the matching slice image through
 * BoardViewSizePresenter and the replayed strokes in boardView. When a snapshot has no slice, it
 * falls back to RoomBoardSupplier's handout and current slice. A parent fragment implementing
 * InteractionListener learns when a slice becomes available or goes away, and, in AI live-mode
 * courses, when playback switches between board and video. binding exists only between
 * onCreateView and onDestroyView, and boardPresenter and dataSource are set in onViewCreated,
 * which showSlice requires to have run.
 */
package com.drarotix.qun.activity.room.replay.board

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.utils.BoardViewSizePresenter
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.databinding.FragmentReplayBoardBinding
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils

class ReplayBoardFragment : BaseFragment(), IBoardFragmentController, IGetSnapShot {
    private var binding: FragmentReplayBoardBinding? = null

    private var interactionListener: InteractionListener? = null
    private var boardPresenter: BoardViewSizePresenter? = null
    private var dataSource: DrawListDataSourceImpl? = null

    private var handout: Handout? = null
    var currentSlice: Slice? = null
        private set
    /**
     * The first board-type check after loading uses typeAt, the latest switch at or before the
     * time; later checks use only typeAtSameTime.
     */
    private var firstSeekDone = false
    private var smallWindowListener: SmallWindowController.Listener? = null

    interface InteractionListener {
        fun onSliceAvailable(available: Boolean)
        fun onMainBoardChanged(isMainBoard: Boolean)
    }

    /**
     * Used when a snapshot gives no slice. It shows the supplier's current slice if a handout
     * exists, otherwise it clears currentSlice and reports no slice.
     */
    private fun updateSlice() {
        handout = RoomBoardSupplier.getHandout()
        if (handout != null && RoomBoardSupplier.getCurrentSlice() != null) {
            showSlice(RoomBoardSupplier.getCurrentSlice())
            return
        }
        resetImageScale()
        currentSlice = null
        interactionListener?.onSliceAvailable(false)
    }

    private fun resetImageScale() {
        val ctx = activity as BaseActivity? ?: return
        // Rescales only when a live model is available.
        getLiveModel(ctx) ?: return
        binding?.imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    // 回放时间点在“白板”与“主窗口”之间切换时通知监听者
    private fun updateFlagForTime(timeMs: Long) {
        // Returns early until every page has loaded, because boardObjects is filled only then.
        if (dataSource!!.hasNoBoardObjects()) {
            return
        }
        val type = if (!firstSeekDone) {
            dataSource!!.typeAt(timeMs)
        } else {
            dataSource!!.typeAtSameTime(timeMs)
        }
        when (type) {
            "main_board" -> interactionListener?.onMainBoardChanged(true)
            "main_video" -> interactionListener?.onMainBoardChanged(false)
        }
        // Set even when the type is "", so after the first call only a switch matching the exact
        // time changes the main view.
        firstSeekDone = true
    }

    private fun setBoardList(list: List<DrawObject>) {
        binding?.boardView?.setList(list)
        binding?.boardView?.invalidate()
    }

    private fun updatePresenterSize(fragment: ReplayBoardFragment) {
        boardPresenter?.showSlice(fragment.currentSlice)
    }

    override fun onTimeChanged(timeMs: Long) {
        dataSource?.let {
            // Nothing is drawn before the first page has arrived.
            if (it.hasNoDrawObjects()) return
            val model = it.snapshotAt(timeMs)
            val drawList = model.list
            val boardList = model.boardList
            val handout = model.handout
            var lastSlice = model.lastSlice
            // No objects at or before timeMs, for example when seeking before the first stroke: it
            // falls back to the supplier slice and shows the stroke list it got.
            if (drawList.isEmpty()) {
                updateSlice()
                setBoardList(boardList)
                return
            }
            // Keeps the previous handout when this snapshot has none, so getSliceById below can
            // still resolve ids.
            if (handout != null) {
                this.handout = handout
            }
            getLiveModel(this)?.let { model ->
                if (model.isAiCourse() && model.isLiveMode) {
                    updateFlagForTime(timeMs)
                }
            }
            if (lastSlice == null) {
                updateSlice()
            } else {
                // Prefers the handout's slice with the same id; otherwise it keeps the snapshot
                // slice and fills imageUrl from the cached image for its fileid.
                val slice = this.handout?.getSliceById(lastSlice.id)
                if (slice == null) {
                    lastSlice.imageUrl = CqObjectUtils.getCachedImageUrl(lastSlice.fileid)
                } else {
                    lastSlice = slice
                }

                showSlice(lastSlice)
            }
            setBoardList(boardList)
        }
    }

    // SnapShot 时发送带当前课件图片地址的 Flag
    override fun handleSnapShot(flag: Any) {
        // Only String flags are answered, with an image URL built from the fileid of the slice
        // currently shown.
        if (flag is String) {
            val fileid = currentSlice?.fileid ?: ""
            EventBusUtils.post(SnapShotFlag(flag, CdnFileIdUtil.buildImageUrl(fileid)))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent fragment implementing InteractionListener receives callbacks; the host
        // activity is not checked.
        parentFragment?.let {
            if (it is InteractionListener) {
                interactionListener = it
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshLayout()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentReplayBoardBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once cleared, the binding?. calls elsewhere do nothing until the view is recreated.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.smallController?.setCloseButtonVisible(false)
        binding?.smallController?.visibility = View.GONE
        // Applies a listener that setListener stored before the view existed.
        binding?.smallController?.listener = smallWindowListener

        val activity = requireActivity()
        boardPresenter = BoardViewSizePresenter(activity,
                binding!!.rootView,
                binding!!.imageView,
                binding!!.boardView)
        // currentSlice outlives onDestroyView, so a recreated view shows the same slice again.
        currentSlice?.let { boardPresenter!!.showSlice(it) }
        updateSlice()

        // A new data source is created with each view, so loading starts again from page 1 when
        // the view is recreated.
        dataSource = DrawListDataSourceImpl(this)
        dataSource!!.start()
    }

    override fun refreshLayout() {
        // Posted to the root view's queue so that sizing runs after the pending layout work.
        binding?.root?.post { updatePresenterSize(this) }
    }

    override fun setListener(listener: SmallWindowController.Listener) {
        // Stored as well as applied, because the binding may not exist yet.
        smallWindowListener = listener
        binding?.smallController?.listener = listener
    }

    override fun showSlice(slice: Slice?) {
        // A null slice is ignored, and a slice with the current fileid is skipped, so repeated
        // snapshots neither reload the image nor notify again.
        slice ?: return
        currentSlice?.let {
            if (it.fileid == slice.fileid) return
        }
        currentSlice = slice
        boardPresenter!!.showSlice(slice)
        interactionListener?.onSliceAvailable(currentSlice != null)
    }

    override fun setFloatVisible(hidden: Boolean) {
        // hidden true hides the small-window controller, and the layout is then resized to match.
        binding?.smallController?.visibility = if (hidden) View.GONE else View.VISIBLE
        refreshLayout()
    }

    companion object {
        fun newInstance(): ReplayBoardFragment {
            return ReplayBoardFragment()
        }
    }
}
