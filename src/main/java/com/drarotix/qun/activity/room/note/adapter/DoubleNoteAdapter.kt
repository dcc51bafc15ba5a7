/*
 * Shows the notes of a two-teacher lesson as a RecyclerView list of PositionMs items. Binding,
 * view creation and view types are all handed to one PointAdapterCommonHelper. Items are copied
 * from an IDoubleDataSource by reloadItems, while the helper's own NoteAdapterDataSource, set
 * through setSource, supplies the model that decides live-mode trimming. Playback time passed to
 * updateLiveMillis moves liveLastPos to the first Remark timed after it, and in an AI-course live
 * session getItemCount then shows only the items before that index. Callers set the data source,
 * call reloadItems and then notify the adapter themselves.
 */
package com.drarotix.qun.activity.room.note.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.control.PointAdapterCommonHelper
import com.drarotix.qun.activity.room.note.data.NoteDataContract
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

@SuppressLint("NotifyDataSetChanged")
class DoubleNoteAdapter(
    private val list: ArrayList<PositionMs> = ArrayList()
) : MyRecycleAdapter(), INoteCommonAdapter {
    /**
     * Source of the item list for reloadItems and the fallback model for onBindViewHolder; it is
     * separate from the helper's data source set by setSource.
     */
    private var dataSource: NoteDataContract.IDoubleDataSource? = null
    /**
     * Starts at -1 so that the first updateLiveMillis call is not skipped as a repeat, unless that
     * call also passes -1.
     */
    private var liveMillis = -1L // 上次更新的时间
    /**
     * -1 means no position yet; otherwise it lies in 0..list.size and doubles as the item count in
     * live mode.
     */
    private var liveLastPos = -1 // 上次更新的停留的位置
    private var liveMillisListener: OnUpdateLiveMillisListener? = null
    private var helper: PointAdapterCommonHelper? = PointAdapterCommonHelper()

    init {
        // dataSource is still null at this point, so reloadItems only empties list, dropping any
        // items passed to the constructor.
        reloadItems()
        notifyDataSetChanged()
    }

    fun getList(): ArrayList<PositionMs> {
        return list
    }

    /**
     * Counts how many leading items playback has already reached at millis. When that count
     * changes, it redraws the list and reports the count to the listener.
     */
    override fun updateLiveMillis(millis: Long) {
        if (liveMillis == millis) {
            return
        }
        // A backward seek restarts the search at 0, because the forward-only scan below cannot
        // lower the index.
        if (liveMillis > millis) {
            //逆推，播放从大的拉小的
            liveLastPos = -1
        }
        liveMillis = millis
        var result = list.size
        // Resuming from the previous index gives the right result only while item times do not
        // decrease along the list. A stored value of list.size makes the loop run zero times,
        // which keeps result at list.size.
        val start = if (liveLastPos in list.indices) {
            liveLastPos
        } else if (liveLastPos == list.size) {
            liveLastPos
        } else {
            0
        }
        // With Remark times 1000, 5000, 9000 and millis 6000, the scan stops at i = 2, so result
        // is 2; items that are not Remark are passed over and never end the scan.
        for (i in start until list.size) {
            if (list[i] is Remark) {
                if ((list[i] as Remark).get() > millis) {
                    result = i
                    break
                }
                // When only the last item is left and it has already been reached, every item
                // counts as shown.
                if (start == list.size - 1 && list[start].get() <= millis) {
                    result = list.size
                    break
                }
            }
        }
        // The full redraw is needed because the live-mode count in getItemCount is liveLastPos;
        // repeated ticks inside the same gap between items cause no redraw.
        if (result != liveLastPos) {
            log("updateLiveMillis this.liveLastPos=$liveLastPos result=$result")
            liveLastPos = result
            notifyDataSetChanged()
            liveMillisListener?.onLiveMillisUpdated(liveLastPos)
        }
    }

    override fun setLiveMillisListener(listener: OnUpdateLiveMillisListener?) {
        liveMillisListener = listener
    }

    override fun getItemCount(): Int {
        // In an AI-course live session only the items before liveLastPos are counted, for example
        // 2 of 3 after the trace in updateLiveMillis. Otherwise, and before any position is known,
        // the full list is counted.
        if (helper?.getDataSource()?.model?.isAiCourse() == true && helper?.getDataSource()?.model?.isLiveMode == true && liveLastPos >= 0) {
            return liveLastPos
        }
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // getPositionMsAt returns null for positions outside list, so the helper can receive null
        // here.
        return helper!!.getItemType(getPositionMsAt(position))
    }

    /**
     * Returns null outside the list; the Remark branch returns the same object, only typed by the
     * cast.
     */
    fun getItem(position: Int): Any? {
        return if (position in 0 until list.size) {
            if (list[position] is Remark) {
                list[position] as Remark
            } else {
                list[position]
            }
        } else {
            null
        }
    }

    fun getPositionMsAt(position: Int): PositionMs? {
        return if (position in 0 until list.size) {
            list[position]
        } else {
            null
        }
    }

    /**
     * Reflects the whole list, not the trimmed count from getItemCount.
     */
    val isEmpty: Boolean get() = list.isEmpty()

    fun setDataSource(source: NoteDataContract.IDoubleDataSource?) {
        dataSource = source
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position in 0 until list.size) {
            val item = list[position]
            // The helper source's model wins; dataSource's model is used only when the helper has
            // no model. Positions outside list are left unbound.
            val model = helper?.getDataSource()?.model ?: dataSource?.getModel()
            helper!!.bindHolder(
                holder,
                position,
                model,
                item
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return helper!!.createViewHolder(parent, viewType)
    }

    /**
     * Callbacks passed to the helper through setAdapterListener. Only onVideoClick and
     * onPracticeClick must be implemented; the rest have default bodies, and all of them except
     * onRemarkClick do nothing.
     */
    interface OnAdapterListener {
        fun onEditClick(v: View, position: Int, ms: PositionMs?) {}
        fun onShareClick(v: View, position: Int, ms: PositionMs?) {}
        fun onVideoClick(v: View, position: Int, ms: PositionMs?)
        fun onRemarkClick(v: View, position: Int, ms: PositionMs?) {
            if (ms is Remark) {
                // When any link in the remark-to-url chain is null, an empty string is passed to
                // openLink.
                TextUtil.openLink(v.context, ms.remark?.getGame()?.url ?: "")
            }
        }

        fun onPracticeClick(v: View, position: Int, ms: PositionMs?)
        fun onTextClick(v: View, position: Int, ms: PositionMs?) {}
        fun onPlayClick(v: View, position: Int, ms: PositionMs?) {}
        fun onItemClick(v: View, position: Int, part: Int) {}

        fun onPageChange(v: View, position: Int, page: Int) {}
        fun onItemPartClick(v: View, position: Int, page: Int, part: Int, ms: PositionMs?) {}
    }

    /**
     * The model of this source also decides the live-mode trimming in getItemCount.
     */
    fun setSource(source: NoteAdapterDataSource?) {
        helper?.setDataSource(source)
    }

    fun setAdapterListener(listener: OnAdapterListener?) {
        helper?.setListener(listener)
    }

    /**
     * Replaces the list contents with the data source's remark list and leaves the list empty when
     * the source or its list is null. It neither notifies the adapter nor resets liveLastPos.
     */
    fun reloadItems() {
        list.clear()
        // This local val shadows the field, so this.list is needed below to reach the adapter's
        // list.
        val list = dataSource?.getRemarkList()
        if (list != null) {
            this.list.addAll(list)
        }
    }

    /**
     * Moves the live position back by one without notifying. From 0 it reaches -1, after which
     * getItemCount counts the full list and the next updateLiveMillis scans from index 0.
     */
    fun decrementLivePos() {
        if (liveLastPos >= 0) {
            --liveLastPos
        }
    }

    companion object {
        /**
         * Writes each message both to Logcat and, after a leading line break, to the SdLogUtils
         * log under the same tag.
         */
        fun log(text: String) {
            Log.d("NoteAdapter", text)
            SdLogUtils.writeLog("NoteAdapter", "\r\n $text")
        }
    }
}
