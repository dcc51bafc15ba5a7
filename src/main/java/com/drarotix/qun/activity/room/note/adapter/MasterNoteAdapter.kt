/*
 * Lists note items from a list supplied at construction and hands view creation, view types and
 * binding to a PointAdapterCommonHelper. updateLiveMillis tracks the first item timed after the
 * playback position and checks every item regardless of its type. In an AI-course live session,
 * getItemCount then shows only the items before that position. Binding passes no model and fills
 * only BaseDoubleNoteViewHolder holders.
 */
package com.drarotix.qun.activity.room.note.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.room.note.control.PointAdapterCommonHelper
import com.drarotix.qun.activity.room.note.holder.BaseDoubleNoteViewHolder
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class MasterNoteAdapter(
    private val list: ArrayList<PositionMs>,
    private val isMaster: Boolean,
    private val mode: Int
) : MyRecycleAdapter(), INoteCommonAdapter {
    /**
     * Starts at -1 so the first updateLiveMillis call is not taken as a repeat.
     */
    private var liveMillis = -1L // 上次更新的时间
    private var liveLastPos = -1 // 上次更新的停留的位置
    private var liveMillisListener: OnUpdateLiveMillisListener? = null
    private var helper: PointAdapterCommonHelper? = PointAdapterCommonHelper()

    /**
     * Sets liveLastPos to the index of the first item whose time exceeds millis, scanning on from
     * the previous index. For times 2000, 4000 and millis 4000, no item is later, so result stays
     * at list.size, which is 2.
     */
    override fun updateLiveMillis(millis: Long) {
        if (liveMillis == millis) {
            return
        }
        // Seeking backwards restarts the scan at 0, because the forward scan cannot lower the
        // index.
        if (liveMillis > millis) {
            //逆推，播放从大的拉小的
            liveLastPos = -1
        }
        liveMillis = millis
        var result = list.size
        val start = if (liveLastPos in list.indices) {
            liveLastPos
        } else if (liveLastPos == list.size) {
            liveLastPos
        } else {
            0
        }
        for (i in start until list.size) {
            if (list[i].get() > millis) {
                result = i
                break
            }
            if (start == list.size - 1 && list[start].get() <= millis) {
                result = list.size
                break
            }
        }
        if (result != liveLastPos) {
            NoteAdapter.log("updateLiveMillis this.liveLastPos=$liveLastPos result=$result")
            liveLastPos = result
            // The redraw is needed because the live-mode item count is liveLastPos.
            notifyDataSetChanged()
            if (isMaster) {
                liveMillisListener?.onLiveMillisUpdated(liveLastPos)
            } else {
                liveMillisListener?.onLiveMillisUpdated(liveLastPos)
            }
        }
    }

    override fun setLiveMillisListener(listener: OnUpdateLiveMillisListener?) {
        liveMillisListener = listener
    }

    override fun getItemCount(): Int {
        // Only the reached items show during an AI-course live session; before any position is
        // known, the full list counts.
        if (helper?.getDataSource()?.model?.isAiCourse() == true && helper?.getDataSource()?.model?.isLiveMode == true && liveLastPos >= 0) {
            return liveLastPos
        }
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // The list is indexed directly, so position must be below list.size.
        return helper!!.getItemType(list[position])
    }

    fun setSource(source: NoteAdapterDataSource?) {
        helper?.setDataSource(source)
    }

    /**
     * Uses the listener type declared in DoubleNoteAdapter, so one listener implementation serves
     * the note adapters here.
     */
    fun setAdapterListener(listener: DoubleNoteAdapter.OnAdapterListener?) {
        helper?.setListener(listener)
    }

    /**
     * Lowers the live position without notifying; from 0 it reaches -1, which restores the full
     * count.
     */
    fun decrementLivePos() {
        if (liveLastPos >= 0) {
            --liveLastPos
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        // Holders of other types are left unbound, and the model is passed as null.
        if (holder is BaseDoubleNoteViewHolder) {
            helper!!.bindHolder(
                holder,
                position,
                null,
                item
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return helper!!.createViewHolder(parent, viewType)
    }

}
