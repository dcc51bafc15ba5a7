/*
 * Lists note items from a list supplied at construction and hands view creation, view types and
 * binding to a PointAdapterCommonHelper, whose NoteAdapterDataSource is set through setSource.
 * Playback time passed to updateLiveMillis moves liveLastPos to the first item timed after it,
 * then redraws and tells the listener. In an AI-course live session, getItemCount shows only the
 * items before that index. Item lookups go through getItem, which returns null outside the list,
 * so binding skips such positions.
 */
package com.drarotix.qun.activity.room.note.adapter

import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.room.note.control.PointAdapterCommonHelper
import com.drarotix.qun.activity.room.note.holder.BaseDoubleNoteViewHolder
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class NoteAdapter(
    private val list: ArrayList<PositionMs>,
    private val isMaster: Boolean,
    private val mode: Int
) : MyRecycleAdapter(), INoteCommonAdapter {
    private var liveMillis = -1L // 上次更新的时间
    private var liveLastPos = -1 // 上次更新的停留的位置
    private var liveMillisListener: OnUpdateLiveMillisListener? = null
    /**
     * 16 dp converted to pixels using the context from Xnw.getInstance().
     */
    private var horizontalPadding = DensityUtil.dip2px(Xnw.getInstance(), 16f)
    private var helper: PointAdapterCommonHelper? = PointAdapterCommonHelper()

    /**
     * Returns null for an empty list or for a position outside it, so callers need no range check.
     */
    private fun getItem(position: Int): PositionMs? {
        return if (list.isEmpty()) {
            null
        } else if (position in 0 until list.size) {
            list[position]
        } else {
            null
        }
    }

    /**
     * Example: times 1000, 3000, 8000, a previous index of 1 and millis 5000. The scan starts at
     * 1, passes 3000 and stops at 8000, so liveLastPos becomes 2 and the listener receives 2.
     */
    override fun updateLiveMillis(millis: Long) {
        if (liveMillis == millis) {
            return
        }
        // A backward seek resets the index so that the scan can start again from 0.
        if (liveMillis > millis) {
            //逆推，播放从大的拉小的
            liveLastPos = -1
        }
        liveMillis = millis
        var result = list.size
        // A stored index equal to list.size skips the loop, and the result stays at list.size.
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
        // Only a changed index triggers the full redraw, which getItemCount needs because its
        // live-mode count is liveLastPos.
        if (result != liveLastPos) {
            log("updateLiveMillis this.liveLastPos=$liveLastPos result=$result")
            liveLastPos = result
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
        // Only the items before liveLastPos count in an AI-course live session; otherwise the
        // whole list counts.
        if (helper?.getDataSource()?.model?.isAiCourse() == true && helper?.getDataSource()?.model?.isLiveMode == true && liveLastPos >= 0) {
            return liveLastPos
        }
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // getItem yields null past the end, and that null is passed on to the helper.
        val item = getItem(position)
        return helper!!.getItemType(item)
    }

    fun setSource(source: NoteAdapterDataSource?) {
        helper?.setDataSource(source)
    }

    fun setAdapterListener(listener: DoubleNoteAdapter.OnAdapterListener?) {
        helper?.setListener(listener)
    }

    /**
     * Lowers the live position without notifying; from 0 it reaches -1, which brings back the full
     * count.
     */
    fun decrementLivePos() {
        if (liveLastPos >= 0) {
            --liveLastPos
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Null items and holders that are not BaseDoubleNoteViewHolder are skipped.
        if (item != null) {
            if (holder is BaseDoubleNoteViewHolder) {
                helper!!.bindHolder(
                    holder,
                    position,
                    null,
                    item
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return helper!!.createViewHolder(parent, viewType)
    }

    companion object {
        /**
         * Also used by MasterNoteAdapter; it writes to Logcat and, after a line break, to the
         * SdLogUtils log.
         */
        fun log(text: String) {
            Log.d("NoteAdapter", text)
            SdLogUtils.writeLog("NoteAdapter", "\r\n $text")
        }
    }
}
