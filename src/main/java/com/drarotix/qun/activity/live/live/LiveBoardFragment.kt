/*
 * Shows the live whiteboard: the current slice image, sized by BoardViewSizePresenter, with that
 * slice's draw actions on LiveBoardView. If there is no handout or current slice, it shows the
 * course cover instead. Draw actions are kept per slice id in drawsBySlice. On start, older
 * history is fetched page by page from /v1/live/get_board_list and prepended to
 * RoomBoardSupplier's draw list. Only after the last page is the whole list grouped and
 * drawEnabled set, so live strokes are accepted from then on. Live updates come through EventBus
 * and getObjectState, and refreshBoardView replays the current slice's actions through
 * applyDrawActions.
 */
package com.drarotix.qun.activity.live.live

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.board.AddDrawManager
import com.drarotix.qun.activity.live.live.board.LiveBoardView
import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.utils.BoardViewSizePresenter
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.replay.board.IBoardFragmentController
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.utils.GlideUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LiveBoardFragment : BaseFragment(), IBoardFragmentController {
    private var rootView: View? = null
    private var imageView: ImageView? = null
    private var boardView: LiveBoardView? = null
    private var sizePresenter: BoardViewSizePresenter? = null
    private var smallWindowController: SmallWindowController? = null
    private var currentSlice: Slice? = null
    private var drawEnabled = false
    private var smallWindowListener: SmallWindowController.Listener? = null
    /**
     * Holds the raw ordered actions per slice, including undo and clear, not the resulting
     * picture; refreshBoardView rebuilds the picture from them each time.
     */
    private val drawsBySlice = SparseArray<MutableList<DrawObject?>?>()
    /**
     * Runs on the main looper so that both refreshLayout and the delayed refresh from initBoard
     * touch views on the UI thread.
     */
    private val handler = Handler(
        Looper.getMainLooper(),
        Handler.Callback label@{ msg ->
            when (msg.what) {
                WHAT_REFRESH -> {
                    // The activity null check comes first, so requireActivity is never reached on
                    // a detached fragment and cannot throw.
                    if (activity == null || requireActivity().isFinishing) {
                        return@label false
                    }
                    if (sizePresenter != null) {
                        sizePresenter!!.showSlice(currentSlice)
                    }
                    if (boardView != null) {
                        boardView!!.postInvalidate()
                    }
                }
            }
            // Returning false passes the message on to Handler.handleMessage, which does nothing
            // for a plain Handler.
            false
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_live_board,
            container, false
        )
        rootView = view.findViewById(R.id.root_view)
        imageView = view.findViewById(R.id.image_view)
        boardView = view.findViewById(R.id.my_board_view)
        smallWindowController = view.findViewById(R.id.small_controller)
        smallWindowController!!.setCloseButtonVisible(true)
        // A listener given to setListener before the view existed is stored in smallWindowListener
        // and attached here.
        smallWindowController!!.setListener(smallWindowListener)
        // A container wider than two thirds of the screen counts as wide and hides the small
        // window. Example: on a 1080 px screen the limit is 720, so an 800 px container hides it.
        setFloatVisible(isWideLayout(container))
        // Created after findViewById because the presenter needs all three views to be non-null.
        sizePresenter = BoardViewSizePresenter(
            requireActivity(), rootView!!, imageView!!, boardView!!
        )
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending WHAT_REFRESH so the handler does not size or redraw after the view is
        // gone.
        handler.removeMessages(WHAT_REFRESH)
        // Pairs with the register call in onViewCreated.
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateDraw: AddDrawManager.UpdateDraw) {
        // Type 0 only redraws the board. Type 1 feeds the draw through getObjectState like a live
        // action, and type 2 removes it.
        when (updateDraw.type) {
            0 -> {
                if (boardView != null) {
                    boardView!!.postInvalidate()
                }
            }

            1 -> getObjectState(updateDraw.drawObject)
            2 -> {
                // Type 2 removes the draw from its slice's list in drawsBySlice; an unknown slice_id
                // has no list yet and nothing is removed.
                drawsBySlice[updateDraw.drawObject.slice_id]
                    ?.remove(updateDraw.drawObject)
                refreshBoardView()
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The board is set up before subscribing, so no event is handled before initBoard has
        // chosen a slice.
        initBoard()
        EventBusUtils.register(this)
    }

    /**
     * 设置监听器
     */
    override fun setListener(listener: SmallWindowController.Listener) {
        smallWindowListener = listener
        if (smallWindowController != null) {
            smallWindowController!!.setListener(listener)
        }
    }

    /**
     * 显示白板页
     * @param slice
     */
    override fun showSlice(slice: Slice?) {
        if (slice != null) {
            log2sd("setCurrentSlice " + slice.id)
            // Showing the slice that is already current returns early, so the image is not
            // reloaded and the draws are not replayed.
            if (getCurrentSlice() != null) {
                if (getCurrentSlice()!!.id == slice.id) {
                    return
                }
            }
            currentSlice = slice
            if (sizePresenter != null) {
                sizePresenter!!.showSlice(slice)
            }
            refreshBoardView()
            // Keeps AddDrawManager.sliceId in step with the slice now on screen.
            AddDrawManager.sliceId = currentSlice!!.id
        }
    }

    /**
     * 设置小窗的隐藏与显示
     */
    override fun setFloatVisible(visible: Boolean) {
        if (smallWindowController != null) {
            // The flag is inverted: passing true hides the small window and passing false shows
            // it, which is how the wide layout in onCreateView hides it.
            smallWindowController!!.setVisibility(if (visible) View.GONE else View.VISIBLE)
        }
    }

    private fun loadInitialBoard() {
        // Index 0 is the oldest known draw, so its id is the starting point for fetching anything
        // earlier.
        if (RoomBoardSupplier.getDrawList().isNotEmpty()) {
            val from = RoomBoardSupplier.getDrawList().get(0)!!.id
            requestBoardList(from)
        } else {
            // With no history to backfill, live draw actions are accepted at once.
            drawEnabled = true
        }
    }

    private fun requestBoardList(from: String) {
        // Without a model no request is made, and drawEnabled stays false.
        val model: EnterClassModel = getLiveModel(this) ?: return
        val builder: ApiEnqueue.Builder = ApiEnqueue.Builder("/v1/live/get_board_list")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        builder.addString("mid", from)
        // The listener treats a page of exactly 500 items as meaning more remain, matching the
        // size of this count.
        builder.addInt("count", -500)
        ApiWorkflow.request(this, builder, drawListListener, false)
    }

    private val drawListListener: OnWorkflowListener =
        object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                val jsonArray = json.optJSONArray("draw_list")
                if (jsonArray != null) {
                    // Entries that are not JSON objects are skipped.
                    val list: MutableList<DrawObject> = ArrayList<DrawObject>() as MutableList<DrawObject>
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        val item: JSONObject? = jsonArray.optJSONObject(i)
                        if (item != null) {
                            list.add(DrawObject(item))
                        }
                    }
                    // Prepending at index 0 keeps the list oldest-first, and it makes the next
                    // page start from the newly oldest item.
                    RoomBoardSupplier.getDrawList().addAll(0, list)
                    // 取满500条说明还有更早的记录，继续请求
                    if (list.size == 500) {
                        val from: String = RoomBoardSupplier.getDrawList().get(0)!!.id
                        requestBoardList(from)
                    } else {
                        drawEnabled = true
                        // Until this point drawEnabled is false, so live brush, undo and clear
                        // actions were dropped rather than mixed into partial history. Grouping
                        // runs once, over every draw in the supplier list, including those present
                        // before the backfill.
                        groupDrawsBySlice(RoomBoardSupplier.getDrawList())
                        refreshBoardView()
                    }
                }
            }
        }

    private fun initBoard() {
        // With no handout or current slice, only the course cover is shown. The backfill below
        // still runs.
        if (RoomBoardSupplier.getHandout() == null || RoomBoardSupplier.getCurrentSlice() == null) {
            showCourseCover()
        } else {
            val model: EnterClassModel? = getLiveModel(this)
            // refreshBoard is skipped only when the class has not started. A null model still
            // triggers it, and the host activity must implement LiveRoomContract.IBoardView or the
            // cast fails.
            if ((model == null) || (model.liveStatus != LiveStateUtil.State.NOT_START)) {
                (getActivity() as LiveRoomContract.IBoardView).refreshBoard()
            }
            showSlice(RoomBoardSupplier.getCurrentSlice())
            // One second later, the slice is sized again and the board redrawn through the
            // handler.
            handler.sendEmptyMessageDelayed(WHAT_REFRESH, 1000)
        }

        //补充画笔
        loadInitialBoard()
    }

    /**
     * Appends in list order, so each slice keeps source order; calling this twice on the same list
     * would add every draw twice.
     */
    private fun groupDrawsBySlice(list: MutableList<DrawObject>) {
        val size = list.size
        for (i in 0 until size) {
            val d = list[i]
            var drawsForSlice = drawsBySlice[d.slice_id]
            if (drawsForSlice == null) {
                drawsForSlice = ArrayList<DrawObject?>()
                drawsBySlice.put(d.slice_id, drawsForSlice)
            }
            drawsForSlice.add(d)
        }
    }

    private fun refreshBoardView() {
        if (getCurrentSlice() != null && boardView != null) {
            val slice: Slice = getCurrentSlice()!!
            val actions = drawsBySlice[slice.id]
            // Example: brush A, brush B, undo, stoke C replays to A and C, and an empty result
            // clears the board.
            if (actions != null && actions.isNotEmpty()) {
                boardView!!.setList(applyDrawActions(actions).filterNotNull())
            } else {
                boardView!!.setList(ArrayList<DrawObject>())
            }
            boardView!!.invalidate()
        }
    }

    fun getCurrentSlice(): Slice? {
        return currentSlice
    }

    /**
     * Returns 1 only when an image-navigation action finds its slice in the handout. Every other
     * path returns -1.
     */
    override fun getObjectState(d: DrawObject): Int {
        val type: String? = d.type
        if (type != null) {
            when (type) {
                "next_image", "prev_image", "locate_image" -> {
                    val handout: Handout? = RoomBoardSupplier.getHandout()
                    if (handout != null) {
                        // A slice id not found in the handout changes nothing.
                        val slice: Slice? = handout.getSliceById(d.slice_id)
                        if (slice != null) {
                            // The supplier is updated as well, so initBoard on a recreated view
                            // starts from the same slice.
                            RoomBoardSupplier.setCurrentSlice(slice)
                            showSlice(slice)
                            return 1
                        }
                    }
                }

                "undo", "brush", "stoke", "clear" -> {
                    // Before the history backfill finishes, these actions are ignored.
                    if (drawEnabled) {
                        var actions = drawsBySlice[d.slice_id]
                        if (actions == null) {
                            actions = ArrayList<DrawObject?>()
                            drawsBySlice.put(d.slice_id, actions)
                        }
                        // An action already in the list with the same seq, for example one
                        // received both in history and live, is not added again.
                        if (!hasSameSeq(d, actions))
                            actions.add(d)
                        refreshBoardView()
                    }
                }

                "handout" -> {
                    // A new handout replaces the supplier's handout and jumps to its first slice.
                    // An empty or null slice list leaves the current slice as it was.
                    val handout: Handout? = d.handout
                    if (handout != null) {
                        RoomBoardSupplier.setHandout(handout)
                        val list = handout.list
                        if (list != null) {
                            if (list.isNotEmpty()) {
                                val firstSlice: Slice = list.get(0)
                                RoomBoardSupplier.setCurrentSlice(firstSlice)
                                showSlice(firstSlice)
                            }
                        }
                    }
                }
            }
        }
        return -1
    }

    private fun hasSameSeq(
        d: DrawObject,
        actions: List<DrawObject?>
    ): Boolean {
        // A seq of 0 never counts as a duplicate, so such actions are always appended.
        if (d.seq == 0) {
            return false
        }
        for (draw in actions) {
            if (d.seq == draw!!.seq) {
                return true
            }
        }
        return false
    }

    private fun isWideLayout(container: ViewGroup?): Boolean {
        if (container != null && container.getWidth() > ScreenUtils.getScreenWidth(container.getContext()) * 2 / 3) {
            return true
        }

        return false
    }

    override fun refreshLayout() {
        // Refreshing through the handler keeps sizing on the main thread, even when the caller is
        // elsewhere.
        handler.sendEmptyMessage(WHAT_REFRESH)
    }

    private fun showCourseCover() {
        // Without a model the image view is left as it is.
        val model: EnterClassModel = getLiveModel(this) ?: return
        imageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtil.loadFragmentImage(this, imageView!!, model.courseCover)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildFragment()
    }

    companion object {
        private const val WHAT_REFRESH = 1
        fun newInstance(): LiveBoardFragment {
            return LiveBoardFragment()
        }

        /**
         * Replays actions into a new list and leaves the input untouched. Example: brush A, clear,
         * brush B, undo, undo gives an empty list: clear empties it, B is added, the first undo
         * removes B, and the second undo on the empty list is ignored. Null entries and unknown
         * types are skipped.
         */
        fun applyDrawActions(actions: MutableList<DrawObject?>): MutableList<DrawObject?> {
            val list: MutableList<DrawObject?> =
                ArrayList<DrawObject?>()
            for (one in actions) {
                val type: String? = one?.type
                if (type != null) {
                    when (type) {
                        "undo" -> {
                            if (!list.isEmpty()) {
                                list.removeAt(list.size - 1)
                            }
                        }

                        "brush", "stoke" -> list.add(one)
                        "clear" -> list.clear()
                    }
                }
            }
            return list
        }
    }
}
