/*
 * Serves as the adapter's portrait row: it inflates layout_live_request_student_item and hands
 * binding, clicks and view lookup to a PraiseHolderCell built on that row view, with the adapter's
 * click callback and data source.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.LiveUserBean

class PraiseHolder(
    context: Context,
    parent: ViewGroup,
    click: ConnectStudentAdapter.IonClick?,
    data: ConnectStudentAdapter.DataSource,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(R.layout.layout_live_request_student_item, parent, false),
), View.OnClickListener, IPraiseHolderView {
    /**
     * Declared before the init block, so the cell already exists when refreshCell calls findViews
     * during construction.
     */
    private val cell = PraiseHolderCell(context, itemView, click, data)

    override fun bind(user: LiveUserBean) {
        cell.bind(user)
    }

    override fun onClick(v: View) {
        cell.onClick(v)
    }

    fun refreshCell() {
        cell.findViews()
    }

    init {
        refreshCell()
    }
}
