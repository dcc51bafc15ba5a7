/*
 * RecyclerView adapter over a list of untyped items that hands view type selection, holder
 * creation and binding to a PointAdapterCommonHelper. The data source set through setDataSource
 * also supplies a context; when that context implements IGetLiveModel, its model is passed to the
 * helper at bind time. For view types an item is read as a Remark, with null for out-of-range or
 * non-Remark positions, and for binding as an IDoublePoint.
 */
package com.drarotix.qun.activity.room.note.doubl

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.control.PointAdapterCommonHelper
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

@StabilityInferred(parameters = 0)
class OtherAdapter(private val items: ArrayList<out Any>) : MyRecycleAdapter() {

    /**
     * Created with the adapter; every view-related override goes through it.
     */
    private var helper: PointAdapterCommonHelper? = PointAdapterCommonHelper()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return helper!!.getItemType(getRemarkAt(position))
    }

    fun getRemarkAt(position: Int): Remark? {
        // For example, position 3 in a three-item list gives null, as does position 0 holding a
        // non-Remark item.
        return if (position >= 0 && position < items.size && items[position] is Remark) {
            items[position] as Remark
        } else {
            null
        }
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    fun setDataSource(dataSource: NoteAdapterDataSource) {
        helper?.setDataSource(dataSource)
    }

    fun setOnAdapterListener(listener: DoubleNoteAdapter.OnAdapterListener) {
        helper?.setListener(listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions outside the list bind nothing and leave the holder as it was.
        if (position >= 0 && position < items.size) {
            val point = items[position] as IDoublePoint
            var model: EnterClassModel? = null
            val dataSource = helper?.getDataSource()
            // The model stays null unless the data source's context implements IGetLiveModel.
            if (dataSource?.context is IGetLiveModel) {
                val dataSource1 = helper?.getDataSource()
                model = (dataSource1?.context as IGetLiveModel).getModel()
            }
            helper!!.bindHolder(holder, position, model, point)
        }
    }

    /**
     * viewType is the value getItemViewType got from the same helper, so type lookup and holder
     * creation agree.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return helper!!.createViewHolder(parent, viewType)
    }

    companion object {
    }
}
