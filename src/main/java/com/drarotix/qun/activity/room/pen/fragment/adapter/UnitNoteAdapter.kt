/*
 * Lays out notes as rows of columnCount cells grouped under unit headers, using
 * BaseStickyAdapter's sections. setData flattens each unit's notes into lines, one LineBean per
 * row, and records one LineBean per unit in units with its name and row count. A single unit
 * records no units, so getSectionCount is 0 and getItemCountInSection returns every row. Each row
 * is a nested RecyclerView grid whose NoteItemRecyclerViewAdapter is kept in the row view's tag,
 * and binding copies the row's notes into that adapter. notifyNoteChanged and findLineIndexOfNote
 * map between notes and rows using this same line layout.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.data.NoteBean
import com.drarotix.qun.activity.room.pen.fragment.data.UnitBean
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.widget.recycle.BaseStickyAdapter

class UnitNoteAdapter(
    private val clickListener: View.OnClickListener,
    private val columnCount: Int
) :
    BaseStickyAdapter<RecyclerView.ViewHolder>() {
    /**
     * Every row in display order. Each entry holds up to columnCount notes and no name.
     */
    private val lines = ArrayList<LineBean>()
    /**
     * One entry per unit, holding its name and how many rows of lines it owns. It is empty when
     * setData got a single unit.
     */
    private val units = ArrayList<LineBean>()

    /** 获取指定单元的开始索引的位置
     * @param position 单元位置
     * @return 总的位置
     */
    private fun getUnitStartPosition(position: Int): Int {
        // Sums the row counts of all earlier units. With row counts 2, 3 and 1, unit 2 starts at
        // row 5 and unit 0 at row 0. Units out of range give -1.
        if (position < 0 || position >= units.size) {
            return -1
        }
        val last = position - 1
        var count = 0
        for (i in 0..last) {
            count += units[i].lineCount
        }
        return count
    }

    /**
     * Used both as a row (name null, lineCount -1, list of notes) and as a unit summary (name and
     * lineCount, list null).
     */
    data class LineBean(val unitName: String? = null, val lineCount: Int = -1, var list: ArrayList<NoteBean>? = null)

    /**
     * 刷新指定笔记所在的行
     * @param unit 单元位置
     * @param note 笔记在单元中的位置
     */
    fun notifyNoteChanged(unit: Int, note: Int) {
        if (unit < 0 || note < 0) {
            return
        }
        val startPosition = getUnitStartPosition(unit)
        /**
         * Example with 4 columns: for unit 1 after a unit of 3 rows, note 5 sits in row 3 + 5/4 =
         * 4, and position 5 is notified after the shift by one.
         */
        val position = startPosition + note / columnCount
        notifyItemChanged(position + 1)
    }

    private fun getUnitBean(position: Int): LineBean? {
        // Section numbers are taken as one above the index in units. Sections that fall outside
        // give null.
        val section = getSectionForPosition(position).toInt()
        val index = section - 1
        if (index < 0 || index >= units.size) {
            return null
        }
        return units[index]
    }

    private fun getLineBean(position: Int): LineBean? {
        if (position < 0 || position >= lines.size) {
            return null
        }
        return lines[position]
    }

    private fun isUnitsEmpty() = units.isEmpty()


    /**
     * 追加笔记
     * @param list 追加的数据（单元包含的笔记）
     * @return 增加的行数
     */
    private fun appendNoteLines(list: ArrayList<NoteBean>?): Int {
        val preLineCount = lines.size
        var lineBean = LineBean(null, -1, ArrayList())
        // Fills a row until it reaches columnCount notes, then starts a new one. With 3 columns, 7
        // notes make rows of 3, 3 and 1, and the method returns 3.
        list?.forEach {
            lineBean.list!!.add(it)
            if (lineBean.list!!.size == columnCount) {
                lines.add(lineBean)
                lineBean = LineBean(null, -1, ArrayList())
            }
        }

        // Keeps the last partial row. A null or empty list adds no row and returns 0.
        if (!lineBean.list.isNullOrEmpty()) {
            lines.add(lineBean)
        }

        return lines.size - preLineCount
    }

    fun setData(data: List<UnitBean>) {
        lines.clear()
        units.clear()
        // A single unit gets no entry in units, so it has no section. An empty list leaves both
        // lists empty.
        if (data.size == 1) {
            appendNoteLines(data[0].list)
        } else {
            data.forEach {
                // appendNoteLines runs before the unit entry is built, so lineCount is the number
                // of rows this unit just added.
                var unitLine = LineBean(it.name, appendNoteLines(it.list))
                units.add(unitLine)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        var view: View = LayoutInflater.from(parent.context).inflate(R.layout.note_unit, null)
        return UnitViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holderr: RecyclerView.ViewHolder, position: Int) {
        var line: LineBean? = getUnitBean(position)
        // Falls back to the position as text when no unit matches.
        var title = line?.unitName ?: position.toString()
        val holder = holderr as UnitViewHolder?
        holder?.apply {
            titleView.text = title
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is GridViewHolder) {
            var itemViewHolder = holder.itemView.tag as NoteItemRecyclerViewAdapter?
            if (itemViewHolder != null) {
                // Items are replaced in place. When the new row is shorter, the surplus cells are
                // notified as removed; when it is longer, the added cells as inserted.
                var lastSize = itemViewHolder.items.size
                itemViewHolder.items.clear()
                // position indexes lines directly. A missing row leaves the cell list empty, so
                // every old cell is reported removed. Example: going from 3 cells to 1 reports
                // cell 0 changed and 2 cells removed from index 1.
                var line: LineBean? = getLineBean(position)
                line?.list?.apply {
                    itemViewHolder.items.addAll(this)
                }
                itemViewHolder.notifyItemRangeChanged(0, minOf(lastSize, itemViewHolder.items.size))
                if (itemViewHolder.items.size > lastSize) {
                    itemViewHolder.notifyItemRangeInserted(lastSize, itemViewHolder.items.size - lastSize)
                }
                if (lastSize > itemViewHolder.items.size) {
                    itemViewHolder.notifyItemRangeRemoved(
                        itemViewHolder.items.size,
                        lastSize - itemViewHolder.items.size
                    )
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: RecyclerView = RecyclerView(parent.context)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        var dp9 = DensityUtil.dpToPx(parent.context, 9f)
        view.setPadding(dp9, 0, dp9, 0)
        view.layoutParams = layoutParams
        view.layoutManager = GridLayoutManager(parent.context, columnCount)
        // The adapter is stored in the view's tag so both onBindViewHolder overloads can reach it
        // from the holder.
        var adapter = NoteItemRecyclerViewAdapter(clickListener)
        view.tag = adapter
        view.adapter = adapter
        var gridViewHolder = GridViewHolder(view)

        return gridViewHolder
    }

    inner class UnitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.item_unit)

        override fun toString(): String {
            return super.toString() + " '" + titleView.text + "'"
        }
    }

    inner class GridViewHolder(view: RecyclerView) : RecyclerView.ViewHolder(view) {

        override fun toString(): String {
            return super.toString() + " '" + itemView.tag + "'"
        }
    }

    override fun getItemCountInSection(section: Int): Int {
        if (isUnitsEmpty()) {
            // Without units there are no sections, and the whole line count is returned.
            return lines.size
        }
        if (section < 0 || section >= units.size) {
            return 0
        }
        return units[section].lineCount
    }

    override fun getSectionCount(): Int {
        return units.size
    }

    @SuppressLint("MissingSuperCall")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An Int first payload on a grid row is read as a cell index inside the row's grid, and
        // only that cell is refreshed. Any other payload or holder takes the normal bind.
        if (payloads.isNotEmpty()
            && payloads[0] is Int
            && holder is GridViewHolder
        ) {
            var itemViewHolder = holder.itemView.tag as NoteItemRecyclerViewAdapter?
            if (itemViewHolder != null) {
                var indexOfNote = payloads[0] as Int
                itemViewHolder.notifyItemChanged(indexOfNote)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * 获取指定笔记的位置
     * @param noteId 笔记id
     * @return 对应笔记的行位置
     */
    fun findLineIndexOfNote(noteId: Long): Int {
        val size = lines.size
        // Returns the index in lines of the first row holding the note, or -1 if no row has it.
        for (index in 0 until size) {
            val lineBean = lines[index]
            lineBean.list?.forEach {
                if (it.id == noteId) {
                    return index
                }
            }
        }
        return -1
    }
}
