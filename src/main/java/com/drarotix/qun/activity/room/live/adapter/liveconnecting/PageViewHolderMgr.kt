/*
 * Lays out and binds a grid of user slots: one selected column plus up to four candidate rows, all
 * found in the activity's view tree when the object is built. Each FrameLayout slot is wrapped in
 * a ViewHolderInner, and bindHolder fills it from a LiveUserBean. A refresh call copies its flags
 * into the shared param and may rebuild or release video surfaces. It then resizes views from
 * pageEntity.itemHelp for the current orientation, binds the rows (two in landscape, four in
 * portrait) and binds the selected column last. bindHolder writes the user and a marker string
 * into view tags, and onClick reads them back to send select, deselect or mute events to the
 * activity's adapterListener.
 */
package com.drarotix.qun.activity.room.live.adapter.liveconnecting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.util.ActorSelectDataSource
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.live.LiveConnectingStudentActivity
import com.drarotix.qun.activity.room.live.model.LiveConnectingStudentPageEntity
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView

class PageViewHolderMgr(
    private val activity: LiveConnectingStudentActivity,
    private val pageEntity: LiveConnectingStudentPageEntity
) : View.OnClickListener {
    /**
     * View references for one slot, filled by initHolders from ids inside the slot's FrameLayout.
     * A field stays null when the slot has no view with that id, so every use goes through a safe
     * call.
     */
    class ViewHolderInner {
        var rootLayout: FrameLayout? = null

        var contentText: TextView? = null

        var icon: AsyncImageView? = null

        var renderRoot: FrameLayout? = null

        var renderer: MySurfaceViewRenderer? = null

        var selectIcon: ImageView? = null

        var selectIcon02: ImageView? = null

        var audioIcon: ImageView? = null

        var coverIcon: ImageView? = null

        var angle0101Icon: ImageView? = null

        var angle0102Icon: ImageView? = null

        var angle0201Icon: ImageView? = null

        var angle0202Icon: ImageView? = null
    }

    /**
     * Flags read by refresh(Param) and bindHolder. isAdd and isRefresh decide whether
     * binding attaches video canvases.
     */
    class Param {
        /**
         * refresh(Param) passes this to refreshSelected as justVolume, so true only swaps the
         * volume icons in the selected column.
         */
        var isVolume: Boolean = false

        /**
         * When set, refresh(Param) calls rebuildRenderers before anything is bound, giving the
         * selected column fresh surfaces.
         */
        var isReset: Boolean = false

        /**
         * When set, refresh(Param) releases every row renderer before the rows are rebound.
         */
        var isRemove: Boolean = false

        /**
         * Read by bindHolder for selected-column slots only. The no-argument refresh() sets it to
         * true, and it stays true until refresh(Param) copies in a new value.
         */
        var isAdd: Boolean = false

        /**
         * Read by bindHolder for row slots only.
         */
        var isRefresh: Boolean = false

        /**
         * Copies all five flags by value, so later changes to the caller's Param object do not
         * reach this manager's state.
         */
        fun copyFrom(other: Param) {
            isAdd = other.isAdd
            isRemove = other.isRemove
            isVolume = other.isVolume
            isReset = other.isReset
            isRefresh = other.isRefresh
        }
    }

    /**
     * Implemented by whatever the activity exposes as adapterListener. onClick is the only caller
     * shown here, and the arguments it passes come from view tags set in bindHolder.
     */
    interface OnAdapterListener {
        /**
         * group and position are the row index and slot index stored on the tapped view. Either is
         * -1 when its tag is missing or is not an Int.
         */
        fun onSelect(bean: LiveUserBean, group: Int, position: Int)

        fun onDeselect(bean: LiveUserBean)

        /**
         * onClick passes true for any stage other than -1 and false for -1.
         */
        fun onMuteChanged(bean: LiveUserBean, mute: Boolean)
    }

    /**
     * Format string for the selected-count header. refreshSelected fills it with the current count
     * and the constant 4.
     */
    private val selectedLabel: String = activity.getString(R.string.has_selected)
    /**
     * Slots of the selected column. Their clicks come from selectIcon rather than from the whole
     * slot.
     */
    private val selectedHolders = ArrayList<ViewHolderInner>()
    /**
     * Holders of row 0. A row's index in pageRoot's children also serves as the group index passed
     * to bindUsers and stored in the slot tags.
     */
    private val firstRowHolders = ArrayList<ViewHolderInner>()
    private val secondRowHolders = ArrayList<ViewHolderInner>()
    private val thirdRowHolders = ArrayList<ViewHolderInner>()
    private val fourthRowHolders = ArrayList<ViewHolderInner>()

    private var preLandscape: FrameLayout? = null
    private var nextLandscape: FrameLayout? = null
    private var selectedBar: FrameLayout? = null
    private var contentFrame: FrameLayout? = null
    private var selectedCountView: TextView? = null
    private var noContentView: TextView? = null
    private var selectedColumn: LinearLayout? = null
    private lateinit var pageRoot: LinearLayout
    private var topSpace: Space? = null

    private var firstRow: LinearLayout? = null
    private var firstSpace: Space? = null
    private var secondRow: LinearLayout? = null
    private var secondSpace: Space? = null
    private var thirdRow: LinearLayout? = null
    private var thirdSpace: Space? = null
    private var fourthRow: LinearLayout? = null
    private var fourthSpace: Space? = null

    /**
     * Shared flag set read by bindHolder during every bind. It is changed by refresh(),
     * refresh(Param) and setVolumeMode.
     */
    private val param = Param()

    /**
     * Runs once, in this order. selectedColumn!! throws if the selected container has no
     * ll_item_column_root, so this class needs that layout to be present.
     */
    init {
        preLandscape = activity.findViewById(R.id.fl_pre_landscape)
        nextLandscape = activity.findViewById(R.id.fl_next_landscape)
        selectedBar = activity.findViewById(R.id.fl_selected_bar)
        contentFrame = activity.findViewById(R.id.fl_content)
        selectedCountView = selectedBar?.findViewById(R.id.tv_selected)

        val selectedContainer = activity.findViewById<FrameLayout>(R.id.fl_selected_content)
        noContentView = selectedContainer.findViewById(R.id.tv_no_content)
        // initHolders looks up ll_item_column_root inside the view it is given. Android's
        // findViewById also matches the view itself, so passing the column directly works.
        selectedColumn = selectedContainer.findViewById(R.id.ll_item_column_root)
        initHolders(selectedColumn!!, selectedHolders, this, false)

        pageRoot = activity.findViewById(R.id.ll_page_root)
        topSpace = activity.findViewById(R.id.v_space_01)
        // Rows and spacers are taken from fixed child positions: even indices 0 to 6 must be
        // LinearLayout rows and odd indices 1 to 7 Space views. A child of the wrong type at a
        // position leaves that field null and that row's holder list empty.
        val childCount = pageRoot.childCount
        for (i in 0 until childCount) {
            val child = pageRoot.getChildAt(i)
            when {
                i == 0 && child is LinearLayout -> {
                    firstRow = child
                    initHolders(child, firstRowHolders, this, true)
                }
                i == 1 && child is Space -> {
                    firstSpace = child
                }
                i == 2 && child is LinearLayout -> {
                    secondRow = child
                    initHolders(child, secondRowHolders, this, true)
                }
                i == 3 && child is Space -> {
                    secondSpace = child
                }
                i == 4 && child is LinearLayout -> {
                    thirdRow = child
                    initHolders(child, thirdRowHolders, this, true)
                }
                i == 5 && child is Space -> {
                    thirdSpace = child
                }
                i == 6 && child is LinearLayout -> {
                    fourthRow = child
                    initHolders(child, fourthRowHolders, this, true)
                }
                i == 7 && child is Space -> {
                    fourthSpace = child
                }
            }
        }
    }

    /**
     * Landscape binding. Up to two entries of visibleLargeGroups go into rows 0 and 1. A missing
     * entry still runs updateVisibility with null, so that row's slots become INVISIBLE instead of
     * keeping stale users.
     */
    private fun bindPrimaryRows() {
        val rowData = pageEntity.visibleLargeGroups
        // Each pass is a separate index check against rowData, so two groups fill both rows, one
        // group fills row 0 and blanks row 1, and none blanks both.
        for (i in 0 until 2) {
            when (i) {
                0 -> {
                    val firstItem = if (i < rowData.size) rowData[i] else null
                    updateVisibility(firstRowHolders, firstItem, true)
                    if (firstItem != null) {
                        bindUsers(i, firstRowHolders, firstItem, true, false)
                    }
                }
                1 -> {
                    val secondItem = if (i < rowData.size) rowData[i] else null
                    updateVisibility(secondRowHolders, secondItem, true)
                    if (secondItem != null) {
                        bindUsers(i, secondRowHolders, secondItem, true, false)
                    }
                }
            }
        }
    }

    /**
     * Portrait binding, the same pattern over four rows from visibleSmallGroups. Entries past
     * index 3 are not shown. With two groups, rows 2 and 3 end up with only INVISIBLE or GONE
     * slots.
     */
    private fun bindSecondaryRows() {
        val rowData = pageEntity.visibleSmallGroups
        for (i in 0 until 4) {
            when (i) {
                0 -> {
                    val firstItem = if (i < rowData.size) rowData[i] else null
                    updateVisibility(firstRowHolders, firstItem, true)
                    if (firstItem != null) {
                        bindUsers(i, firstRowHolders, firstItem, true, false)
                    }
                }
                1 -> {
                    val secondItem = if (i < rowData.size) rowData[i] else null
                    updateVisibility(secondRowHolders, secondItem, true)
                    if (secondItem != null) {
                        bindUsers(i, secondRowHolders, secondItem, true, false)
                    }
                }
                2 -> {
                    val thirdItem = if (i < rowData.size) rowData[i] else null
                    updateVisibility(thirdRowHolders, thirdItem, true)
                    if (thirdItem != null) {
                        bindUsers(i, thirdRowHolders, thirdItem, true, false)
                    }
                }
                3 -> {
                    val fourthItem = if (i < rowData.size) rowData[i] else null
                    updateVisibility(fourthRowHolders, fourthItem, true)
                    if (fourthItem != null) {
                        bindUsers(i, fourthRowHolders, fourthItem, true, false)
                    }
                }
            }
        }
    }

    /**
     * Builds holders from the FrameLayout children of the column root found under parentView.
     * Children of other types are skipped, but the loop index i still counts them, so the GONE
     * cut-off below works on raw child positions.
     */
    private fun initHolders(
        parentView: View,
        container: ArrayList<ViewHolderInner>,
        listener: View.OnClickListener,
        isRow: Boolean
    ) {
        // Clearing first means a repeat call replaces the holder list instead of appending
        // duplicates.
        container.clear()
        val columnRoot = parentView.findViewById<View>(R.id.ll_item_column_root)
        if (columnRoot is ViewGroup) {
            val group: ViewGroup = columnRoot
            val childCount = group.childCount
            for (i in 0 until childCount) {
                val child = group.getChildAt(i)
                if (child is FrameLayout) {
                    val holder = ViewHolderInner().apply {
                        rootLayout = child
                        contentText = rootLayout?.findViewById(R.id.tv_content)
                        icon = rootLayout?.findViewById(R.id.aiv_icon)
                        renderRoot = rootLayout?.findViewById(R.id.fl_render_root)
                        renderer = rootLayout?.findViewById(R.id.live_interact_render)
                        audioIcon = rootLayout?.findViewById(R.id.iv_audio)
                        selectIcon = rootLayout?.findViewById(R.id.iv_select)
                        selectIcon02 = rootLayout?.findViewById(R.id.iv_select_02)
                        coverIcon = rootLayout?.findViewById(R.id.iv_cover)
                        angle0101Icon = rootLayout?.findViewById(R.id.iv_angle0101)
                        angle0102Icon = rootLayout?.findViewById(R.id.iv_angle0102)
                        angle0201Icon = rootLayout?.findViewById(R.id.iv_angle0201)
                        angle0202Icon = rootLayout?.findViewById(R.id.iv_angle0202)
                    }
                    // Row slots are tapped as a whole and selected-column slots only through
                    // selectIcon. onClick tells the two apart by the marker tag, not by which view
                    // was clicked.
                    if (isRow) {
                        holder.rootLayout?.setOnClickListener(listener)
                    } else {
                        holder.selectIcon?.setOnClickListener(listener)
                    }
                    holder.audioIcon?.setOnClickListener(listener)
                    container.add(holder)
                    // Initial visibility before any data arrives. Landscape hides every slot with
                    // INVISIBLE. Portrait sets GONE from child index 3 in rows and from index 4 in
                    // the selected column, which matches the counts used by updateVisibility.
                    if (activity.isLandScape()) {
                        holder.rootLayout?.visibility = View.INVISIBLE
                    } else {
                        if (isRow) {
                            holder.rootLayout?.visibility = if (i >= 3) View.GONE else View.INVISIBLE
                        } else {
                            holder.rootLayout?.visibility =
                                if (i >= 4) View.GONE else View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows only the first two rows, resizes, and then binds. Sizing comes before binding so slots
     * made visible already have their landscape dimensions.
     */
    private fun applyLandscapeLayout() {
        firstRow?.visibility = View.VISIBLE
        secondRow?.visibility = View.VISIBLE
        thirdRow?.visibility = View.GONE
        fourthRow?.visibility = View.GONE
        updateLandscapeSizes()
        bindPrimaryRows()
    }

    /**
     * Portrait counterpart: all four rows are shown, resized and bound from the small groups.
     */
    private fun applyPortraitLayout() {
        firstRow?.visibility = View.VISIBLE
        secondRow?.visibility = View.VISIBLE
        thirdRow?.visibility = View.VISIBLE
        fourthRow?.visibility = View.VISIBLE
        updatePortraitSizes()
        bindSecondaryRows()
    }

    /**
     * Each block writes layout params only when the current value differs. Assigning layoutParams
     * requests a new layout, so skipping equal values avoids extra layout passes on repeated
     * refreshes. A null layoutParams compares as 0 and is then left unchanged by the safe call.
     */
    private fun updateLandscapeSizes() {
        val layoutManager = pageEntity.itemHelp
        if ((selectedColumn?.layoutParams?.width ?: 0) != layoutManager.totalWidth ||
            (selectedColumn?.layoutParams?.height ?: 0) != layoutManager.landscapeItemHeight
        ) {
            selectedColumn?.layoutParams =
                selectedColumn?.layoutParams?.apply {
                    width = layoutManager.totalWidth
                    height = layoutManager.landscapeItemHeight
                }
        }
        val pageParams = pageRoot.layoutParams
        if (pageParams.width != layoutManager.totalWidth) {
            pageParams.width = layoutManager.totalWidth
            pageRoot.layoutParams = pageParams
        }
        // Row height is set to itemWidth, not to a height value, in both orientations.
        if ((firstRow?.layoutParams?.height ?: 0) != layoutManager.itemWidth) {
            firstRow?.layoutParams =
                firstRow?.layoutParams?.apply { height = layoutManager.itemWidth }
        }
        if ((secondRow?.layoutParams?.height ?: 0) != layoutManager.itemWidth) {
            secondRow?.layoutParams =
                secondRow?.layoutParams?.apply { height = layoutManager.itemWidth }
        }

        // Slot width includes itemSpacing. For example, a landscapeItemWidth of 200 and a spacing
        // of 8 give a slot width of 208.
        for (i in selectedHolders.indices) {
            applyHolderSize(
                selectedHolders[i],
                layoutManager.landscapeItemHeight,
                layoutManager.landscapeItemWidth + layoutManager.itemSpacing
            )
        }
        // Candidate rows in landscape use the fallback dimensions, while the selected column above
        // uses landscapeItemHeight and landscapeItemWidth.
        for (i in firstRowHolders.indices) {
            applyHolderSize(
                firstRowHolders[i],
                layoutManager.landscapeItemHeightFallback,
                layoutManager.landscapeItemWidthFallback + layoutManager.itemSpacing
            )
        }
        for (i in secondRowHolders.indices) {
            applyHolderSize(
                secondRowHolders[i],
                layoutManager.landscapeItemHeightFallback,
                layoutManager.landscapeItemWidthFallback + layoutManager.itemSpacing
            )
        }
        for (i in thirdRowHolders.indices) {
            applyHolderSize(
                thirdRowHolders[i],
                layoutManager.landscapeItemHeightFallback,
                layoutManager.landscapeItemWidthFallback + layoutManager.itemSpacing
            )
        }
        for (i in fourthRowHolders.indices) {
            applyHolderSize(
                fourthRowHolders[i],
                layoutManager.landscapeItemHeightFallback,
                layoutManager.landscapeItemWidthFallback + layoutManager.itemSpacing
            )
        }

        // The bar and content frame share one left margin: topOffset in landscape,
        // horizontalPaddingAlt in portrait.
        setBarLeftMargin(layoutManager.topOffset)
    }

    /**
     * Portrait counterpart of updateLandscapeSizes. The selected column uses the four-slot sizes
     * and every row uses the three-slot sizes, matching the visible counts of 4 and 3 in
     * updateVisibility.
     */
    private fun updatePortraitSizes() {
        val layoutManager = pageEntity.itemHelp
        if ((selectedColumn?.layoutParams?.width ?: 0) != layoutManager.totalWidth ||
            (selectedColumn?.layoutParams?.height ?: 0) != layoutManager.itemHeightFour
        ) {
            selectedColumn?.layoutParams =
                selectedColumn?.layoutParams?.apply {
                    width = layoutManager.totalWidth
                    height = layoutManager.itemHeightFour
                }
        }
        val pageParams = pageRoot.layoutParams
        if (pageParams.width != layoutManager.totalWidth) {
            pageParams.width = layoutManager.totalWidth
            pageRoot.layoutParams = pageParams
        }
        if ((firstRow?.layoutParams?.height ?: 0) != layoutManager.itemWidth) {
            firstRow?.layoutParams =
                firstRow?.layoutParams?.apply { height = layoutManager.itemWidth }
        }
        if ((secondRow?.layoutParams?.height ?: 0) != layoutManager.itemWidth) {
            secondRow?.layoutParams =
                secondRow?.layoutParams?.apply { height = layoutManager.itemWidth }
        }
        if ((thirdRow?.layoutParams?.height ?: 0) != layoutManager.itemWidth) {
            thirdRow?.layoutParams =
                thirdRow?.layoutParams?.apply { height = layoutManager.itemWidth }
        }
        if ((fourthRow?.layoutParams?.height ?: 0) != layoutManager.itemWidth) {
            fourthRow?.layoutParams =
                fourthRow?.layoutParams?.apply { height = layoutManager.itemWidth }
        }

        for (i in selectedHolders.indices) {
            applyHolderSize(
                selectedHolders[i],
                layoutManager.itemHeightFour,
                layoutManager.itemWidthFour + layoutManager.itemSpacing
            )
        }
        for (i in firstRowHolders.indices) {
            applyHolderSize(
                firstRowHolders[i],
                layoutManager.itemHeightThree,
                layoutManager.itemWidthThree + layoutManager.itemSpacing
            )
        }
        for (i in secondRowHolders.indices) {
            applyHolderSize(
                secondRowHolders[i],
                layoutManager.itemHeightThree,
                layoutManager.itemWidthThree + layoutManager.itemSpacing
            )
        }
        for (i in thirdRowHolders.indices) {
            applyHolderSize(
                thirdRowHolders[i],
                layoutManager.itemHeightThree,
                layoutManager.itemWidthThree + layoutManager.itemSpacing
            )
        }
        for (i in fourthRowHolders.indices) {
            applyHolderSize(
                fourthRowHolders[i],
                layoutManager.itemHeightThree,
                layoutManager.itemWidthThree + layoutManager.itemSpacing
            )
        }

        setBarLeftMargin(layoutManager.horizontalPaddingAlt)
    }

    /**
     * The margin is applied only when the view's params are MarginLayoutParams. Other param types
     * are left as they are. The params are reassigned so the change takes effect in the next
     * layout.
     */
    private fun setBarLeftMargin(margin: Int) {
        selectedBar?.layoutParams?.let { params ->
            if (params is ViewGroup.MarginLayoutParams) {
                params.leftMargin = margin
                selectedBar?.layoutParams = params
            }
        }
        contentFrame?.layoutParams?.let { params ->
            if (params is ViewGroup.MarginLayoutParams) {
                params.leftMargin = margin
                contentFrame?.layoutParams = params
            }
        }
    }

    /**
     * Resizes one slot only when either dimension changed. A slot with null layoutParams compares
     * as 0 and is never resized.
     */
    private fun applyHolderSize(holder: ViewHolderInner, height: Int, width: Int) {
        val layoutParams = holder.rootLayout?.layoutParams
        if ((layoutParams?.height ?: 0) != height || (layoutParams?.width ?: 0) != width) {
            holder.rootLayout?.layoutParams =
                holder.rootLayout?.layoutParams?.apply {
                    this.height = height
                    this.width = width
                }
        }
    }

    /**
     * Binds users to slots by position: slot i gets users[i]. The count is the smaller list size,
     * so 5 users and 3 slots bind 3, and extra users are not shown. Nothing is bound when either
     * list fails the emptiness check.
     */
    fun bindUsers(
        groupIndex: Int,
        holders: ArrayList<ViewHolderInner>,
        entity: LiveConnectingItemData,
        isRow: Boolean,
        onlyVolume: Boolean
    ) {
        if (T.isNonEmptyArrayList(holders) && T.isNonEmptyArrayList(entity.users)) {
            val count = minOf(entity.users!!.size, holders.size)
            for (i in 0 until count) {
                val user = entity.users!![i]
                bindHolder(holders[i], user, onlyVolume, isRow, groupIndex, i)
            }
        }
    }

    /**
     * Slots below the visible count show VISIBLE when a user exists at that index and INVISIBLE
     * otherwise, which keeps their space. Slots past the count are GONE. Example in portrait for a
     * row with 5 slots and 2 users: slots 0 and 1 VISIBLE, slot 2 INVISIBLE, slots 3 and 4 GONE.
     */
    fun updateVisibility(
        holders: ArrayList<ViewHolderInner>,
        entity: LiveConnectingItemData?,
        isRow: Boolean
    ) {
        // 6 in landscape for any holder list, otherwise 3 for rows and 4 for the selected column.
        val visibleCount = if (activity.isLandScape()) 6 else if (isRow) 3 else 4
        for (i in holders.indices) {
            val holder = holders[i]
            if (i < visibleCount) {
                if (entity != null && T.isNonEmptyArrayList(entity.users) && i < entity.users!!.size) {
                    holder.rootLayout?.visibility = View.VISIBLE
                } else {
                    holder.rootLayout?.visibility = View.INVISIBLE
                }
            } else {
                holder.rootLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the selected-column surfaces first. It then clears isVolume and sets isAdd, so the
     * full bind in refreshSelected attaches a remote canvas to each new surface. Rows are not
     * rebound here.
     */
    fun refresh() {
        rebuildRenderers()
        param.isVolume = false
        param.isAdd = true
        refreshSelected(param.isVolume)
    }

    /**
     * The bound users come from landscapeItemData or portraitItemData. The header count and the
     * empty-state view both use getItemDataForScreen instead, and a null list there counts as 0.
     */
    fun refreshSelected(justVolume: Boolean) {
        val data =
            if (activity.isLandScape()) pageEntity.landscapeItemData else pageEntity.portraitItemData

        if (!justVolume) {
            selectedCountView?.text = String.format(
                selectedLabel,
                pageEntity.getItemDataForScreen(activity)?.size ?: 0,
                4
            )
            // The no-content view is VISIBLE only when that count is 0.
            noContentView?.visibility =
                if ((pageEntity.getItemDataForScreen(activity)?.size ?: 0) > 0) View.GONE else View.VISIBLE
        }

        selectedColumn?.visibility = View.VISIBLE
        updateVisibility(selectedHolders, data, false)
        // Group index -1 marks the selected column. Row slots receive their row index.
        bindUsers(-1, selectedHolders, data, false, justVolume)
    }

    /**
     * Updates one row slot from outside a full refresh. A row outside 0 to 3 gives null holders
     * and size 0, so the column check fails and nothing happens. The same applies to a column
     * index out of range.
     */
    fun updateItemSelection(user: LiveUserBean?, row: Int, column: Int, justVolume: Boolean) {
        val holders = when (row) {
            0 -> firstRowHolders
            1 -> secondRowHolders
            2 -> thirdRowHolders
            3 -> fourthRowHolders
            else -> null
        }
        if (column in 0 until (holders?.size ?: 0)) {
            val holder = holders?.get(column)
            // A highlighted user gets only the selection overlay here. Tags, name and canvas are
            // left as they were. Any other user, or any call with justVolume set, goes through
            // bindHolder as a row slot.
            if (!justVolume && user != null && user.highlighted) {
                holder?.apply {
                    selectIcon?.visibility = View.GONE
                    selectIcon02?.visibility = View.VISIBLE
                    selectIcon02?.background =
                        ContextCompat.getDrawable(activity, R.drawable.page_item_sel_02)
                    coverIcon?.visibility = View.VISIBLE
                }
            } else if (holder != null && user != null) {
                bindHolder(holder, user, justVolume, true, row, column)
            }
        }
    }

    /**
     * Releases row renderers and then selected-column renderers. clearPages releases only the
     * rows.
     */
    fun release() {
        releaseAllVideos()
        for (holder in selectedHolders) {
            holder.renderer?.release()
        }
    }

    fun clearPages() {
        releaseAllVideos()
    }

    fun notifySelectChanged() {
        refreshSelected(false)
    }

    /**
     * Only stores the flag. Both refresh paths later overwrite isVolume, so the value lasts until
     * the next refresh.
     */
    fun setVolumeMode(volume: Boolean) {
        param.isVolume = volume
    }

    /**
     * Touches only the four rows. Selected-column renderers are released in release() or replaced
     * in rebuildRenderers.
     */
    fun releaseAllVideos() {
        for (holder in firstRowHolders) {
            holder.renderer?.release()
        }
        for (holder in secondRowHolders) {
            holder.renderer?.release()
        }
        for (holder in thirdRowHolders) {
            holder.renderer?.release()
        }
        for (holder in fourthRowHolders) {
            holder.renderer?.release()
        }
    }

    /**
     * Replaces each selected-column renderer: it releases the old one, empties the render root and
     * inflates a new one. Inflating with a null parent drops the XML layout params, so
     * MATCH_PARENT params are set explicitly. The cast throws if the layout's root is not a
     * MySurfaceViewRenderer.
     */
    fun rebuildRenderers() {
        for (i in selectedHolders.indices) {
            selectedHolders[i].renderer?.release()
            selectedHolders[i].renderRoot?.removeAllViews()
            selectedHolders[i].renderer =
                LayoutInflater.from(activity).inflate(R.layout.layout_interact_surface_render, null) as MySurfaceViewRenderer
            selectedHolders[i].renderer?.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            selectedHolders[i].renderRoot?.addView(selectedHolders[i].renderer!!)
        }
    }

    fun bindHolder(
        holder: ViewHolderInner,
        user: LiveUserBean,
        justVolume: Boolean,
        isRow: Boolean,
        group: Int,
        position: Int
    ) {
        // The volume icon is updated on every call. With justVolume set, this is the only change
        // made to the slot.
        holder.audioIcon?.setImageResource(LiveConnectingBaseHolder.getVolumeIcon(user.stage))

        if (!justVolume) {
            if (isRow) {
                // These tags are the contract with onClick: the user as the default tag, the group
                // and position under two id keys, and a marker string under a zxing resource id
                // key. "PageRowColumn" routes a tap to onSelect and "forbidVolume" to
                // onMuteChanged.
                holder.rootLayout?.tag = user
                holder.rootLayout?.setTag(R.id.back_btn, group)
                holder.rootLayout?.setTag(R.id.ll_root, position)
                holder.rootLayout?.setTag(com.google.zxing.client.android.R.id.zxing_back_button, "PageRowColumn")
                holder.audioIcon?.setTag(com.google.zxing.client.android.R.id.zxing_back_button, "forbidVolume")
                holder.audioIcon?.tag = user

                if (user.highlighted) {
                    // A highlighted user's slot is recorded in the page entity by user id, group
                    // and position on every full row bind.
                    pageEntity.updateUserItem(user.getUserIdAsLong(), group, position)
                    holder.selectIcon?.visibility = View.GONE
                    holder.selectIcon02?.visibility = View.VISIBLE
                    holder.selectIcon02?.background =
                        ContextCompat.getDrawable(activity, R.drawable.page_item_sel_02)
                    holder.coverIcon?.visibility = View.VISIBLE
                } else {
                    holder.selectIcon?.visibility = View.GONE
                    holder.selectIcon02?.visibility = View.GONE
                    holder.coverIcon?.visibility = View.GONE
                }

                // With isRefresh set, only users who are not highlighted get a remote
                // canvas. A highlighted user's renderer in this slot is released instead.
                if (param.isRefresh) {
                    if (!user.highlighted) {
                        val userId = user.getUserIdAsLong()
                        // Ids of 0 or below get no canvas. addWhite is called before
                        // setupRemoteCanvas for each id that passes.
                        if (userId > 0L) {
                            ActorSelectDataSource.addWhite(userId)
                            holder.renderer?.setupRemoteCanvas(userId)
                        }
                    } else {
                        holder.renderer?.release()
                    }
                }
            } else {
                // Selected-column slots carry the "selectedSel" marker on selectIcon, so tapping
                // its cancel drawable routes to onDeselect.
                holder.selectIcon?.tag = user
                holder.selectIcon?.setTag(com.google.zxing.client.android.R.id.zxing_back_button, "selectedSel")
                holder.selectIcon?.visibility = View.VISIBLE
                holder.selectIcon?.background =
                    ContextCompat.getDrawable(activity, R.drawable.page_item_cancel)
                holder.audioIcon?.setTag(com.google.zxing.client.android.R.id.zxing_back_button, "forbidVolume")
                holder.audioIcon?.tag = user
                // Selected-column slots attach video only while isAdd is set. refresh()
                // sets it right after rebuilding the surfaces.
                if (param.isAdd) {
                    val userId = user.getUserIdAsLong()
                    if (userId > 0L) {
                        ActorSelectDataSource.addWhite(userId)
                        holder.renderer?.setupRemoteCanvas(userId)
                    }
                }
            }

            holder.contentText?.text = DisplayNameUtil.pickFirstNonEmpty(
                user.nickname,
                user.nickname,
                user.nickname,
                user.account
            )
            // Moves the name to the end of its parent's child order, so it draws above sibling
            // views in that parent.
            holder.contentText?.bringToFront()
        }
    }

    /**
     * Flags are copied before any binding because bindHolder reads the shared param rather than
     * updateParam. isReset and isRemove run before the layout pass, so the rows and the selected
     * column are bound onto surfaces that are already rebuilt or released.
     */
    fun refresh(updateParam: Param) {
        param.copyFrom(updateParam)
        if (updateParam.isReset) {
            rebuildRenderers()
        }
        if (updateParam.isRemove) {
            releaseAllVideos()
        }

        if (activity.isLandScape()) {
            applyLandscapeLayout()
        } else {
            applyPortraitLayout()
        }

        // The selected column is refreshed last. isVolume is passed as justVolume, so true
        // updates volume icons only and leaves the header text alone.
        refreshSelected(updateParam.isVolume)
    }

    /**
     * Views without a LiveUserBean tag, such as slots that were never bound, are ignored. The
     * marker tag chooses between the three listener calls, and an unknown marker does nothing.
     */
    override fun onClick(v: View?) {
        if (v != null && v.tag is LiveUserBean) {
            val bean = v.tag as LiveUserBean
            val tagKey = v.getTag(com.google.zxing.client.android.R.id.zxing_back_button)
            val byRowColumn = "PageRowColumn" == tagKey

            if (byRowColumn) {
                // The group and position tags fall back to -1 when absent or not Int.
                val group = if (v.getTag(R.id.back_btn) is Int) v.getTag(R.id.back_btn) as Int else -1
                val position = if (v.getTag(R.id.ll_root) is Int) v.getTag(R.id.ll_root) as Int else -1
                activity.adapterListener.onSelect(bean, group, position)
            } else if ("selectedSel" == tagKey) {
                activity.adapterListener.onDeselect(bean)
            } else if ("forbidVolume" == tagKey) {
                // bean.stage is read from the tag stored at the last full bind, so its value is
                // the one that existed at that time.
                activity.adapterListener.onMuteChanged(bean, bean.stage != -1)
            }
        }
    }

    companion object
}
