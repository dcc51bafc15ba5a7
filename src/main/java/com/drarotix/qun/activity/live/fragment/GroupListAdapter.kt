/*
 * Adapts a list of chapter units to a sticky-header RecyclerView in which each unit is a group row
 * and the chapters in its list are child rows. BaseStickyAdapter turns flat positions into group
 * and child indices, and this class binds each kind through GroupViewHolder or ChildViewHolder.
 * The caller sets the click listeners for files, chapter plans and bookings; exam clicks are
 * handled here, throttled by TooFastUtil and opened through OutlineUtils with the shared
 * chapterBundle.
 */
package com.drarotix.qun.activity.live.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.fragment.view.ChildViewHolder
import com.drarotix.qun.activity.live.fragment.view.ChildViewHolder.FileOnClickListener
import com.drarotix.qun.activity.live.fragment.view.GroupViewHolder
import com.drarotix.qun.activity.live.fragment.view.GroupViewHolder.ExamOnClickListener
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.widget.recycle.BaseStickyAdapter
import com.drarotix.qun.widget.recycle.IChapterAdapter

@Suppress("public")
class GroupListAdapter(
    unitList: List<ChapterUnit>,
    chapterBundle: ChapterBundle,
    chapterType: Int
) :
    BaseStickyAdapter<RecyclerView.ViewHolder>(), IChapterAdapter {

    /**
     * A private copy, so later changes to the caller's list are seen only through setUnits.
     */
    private val units: MutableList<ChapterUnit> = ArrayList()
    /**
     * Used only to skip a full refresh when setSelectedId gets the same id again.
     */
    private var currentId = ""
    private val clickGuard = TooFastUtil()
    private var fileClickListener: FileOnClickListener? = null
    private var chapterClickListener: View.OnClickListener? = null

    private var bookingListener: View.OnClickListener? = null
    private val chapterType: Int

    private val chapterBundle: ChapterBundle

    /**
     * One listener is shared by all group rows; clickGuard drops taps that come too fast in a row.
     */
    private val examListener: ExamOnClickListener = ExamOnClickListener { view, unit ->
        if (clickGuard.isTooFast()) return@ExamOnClickListener

        OutlineUtils.openUnitExam(view.getContext(), unit, chapterBundle)
    }

    init {
        units.addAll(unitList)
        this.chapterBundle = chapterBundle
        this.chapterType = chapterType
        paddingStart(R.id.tvBooking)
        paddingStart(R.id.layout_chapter_renew)
        paddingStart(R.id.tv_exam)
    }

    /**
     * Returns null for out-of-range indices; for example, with 3 units an index of 3 or -1 gives
     * null.
     */
    private fun getUnit(position: Int): ChapterUnit? {
        val index = getGroupPosition(position)
        return if (index in 0..<units.size)
            units[index]
        else
            null
    }

    private fun bindChildItem(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int
    ) {
        // There is no bounds check here; it relies on the indices coming from the base adapter.
        val chapters = units[groupPosition].list
        val viewHolder = holder as ChildViewHolder

        // For example, appointCourseId 0 gives false and any other value gives true.
        val isBooEnd = units[groupPosition].appointCourseId != 0L
        viewHolder.bind(
            holder.itemView.context,
            chapters,
            groupPosition,
            childPosition,
            chapterBundle,
            isBooEnd,
            chapterType
        )


        // A new wrapper is made on every bind, and it reads fileClickListener at click time, so a
        // listener set after binding still works.
        viewHolder.getFileIcon().setOnClickListener(View.OnClickListener { view: View? ->
            if (null != fileClickListener) {
                fileClickListener!!.onFileClick(view!!, groupPosition, childPosition)
            }
        })
        // The listener is passed directly, so changing it later takes effect only when rows are
        // rebound.
        viewHolder.getPlan().setOnClickListener(chapterClickListener)
    }

    fun setBookingListener(listener: View.OnClickListener) {
        bookingListener = listener
    }

    fun setFileClickListener(fileClickListener: FileOnClickListener) {
        this.fileClickListener = fileClickListener
    }

    fun setChapterClickListener(listener: View.OnClickListener) {
        chapterClickListener = listener
    }

    /**
     * Replaces all data and redraws every row.
     */
    fun setUnits(unitList: MutableList<ChapterUnit>) {
        units.clear()
        units.addAll(unitList)
        notifyDataSetChanged()

    }

    override fun onCreateGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_group_item, parent, false)
        return GroupViewHolder(itemView)
    }

    /**
     * When getUnit returns null, binding and the tag are skipped, but both listeners are still
     * attached.
     */
    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GroupViewHolder
        val unit=getUnit(position)
        if (unit != null) {
            viewHolder.bind(unit)
            // Storing the unit as the tag lets a click listener read it from the clicked view.
            viewHolder.getBookingView().setTag(unit)
        }
        viewHolder.getBookingView().setOnClickListener(bookingListener)
        viewHolder.setExamClickListener(examListener)
    }

    override fun setSelectedId(id: String) {
        if (id != currentId) {
            currentId = id
            notifyDataSetChanged()
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Converts the flat adapter position into the group and child indices used to bind the
        // row.
        val info = getGroupChildPositions(position)
        val groupPosition = info.first
        val childPosition = info.second
        bindChildItem(holder, groupPosition, childPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_child_item, parent, false)
        return ChildViewHolder(itemView)
    }

    /**
     * Here position is a group index, and the count is that unit's chapter list size.
     */
    override fun getChildCount(position: Int): Int {
        return units[position].list.size
    }

    override fun getGroupCount(): Int {
        return units.size
    }


}
