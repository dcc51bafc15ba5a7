/*
 * Lists LiveUserBean rows for a RecyclerView, asking the DataSource for the list and the
 * orientation on each call instead of caching them. Row holders come in a landscape and a portrait
 * form, chosen by the orientation flag. All of them report button actions to one internal proxy,
 * which forwards each action to whatever IonClick is set at that moment.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter
import java.util.ArrayList

class ConnectStudentAdapter(private val context: Context, private val dataSource: DataSource) : XnwRecyclerAdapter() {
    private var ionClick: IonClick? = null

    interface IonClick {
        fun onCancelMain()
        fun onCancel(user: LiveUserBean)
        fun onRefuse(user: LiveUserBean)
        fun onAccept(user: LiveUserBean)
        fun onMain(user: LiveUserBean)
        fun onEnd(user: LiveUserBean)
    }

    interface DataSource {
        fun getList(): ArrayList<*>?
        fun getClassBean(): EnterClassBean?
        val isLandscape: Boolean
    }

    /**
     * getList must not be null when the count is asked; a null list throws instead of meaning zero
     * rows.
     */
    override fun getItemCount(): Int {
        return dataSource.getList()!!.size
    }

    /**
     * All rows share one type at a time: 2 builds PraiseHolderLandscape and 1 builds PraiseHolder
     * in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataSource.isLandscape) 2 else 1
    }

    fun setIonClick(ionClick: IonClick) {
        this.ionClick = ionClick
    }

    /**
     * Holders keep this proxy from creation, so setIonClick can set or replace the callback later
     * and existing rows follow it; with none set, actions are ignored.
     */
    private val itemClickProxy = object : IonClick {
        override fun onCancelMain() {
            ionClick?.onCancelMain()
        }

        override fun onCancel(user: LiveUserBean) {
            ionClick?.onCancel(user)
        }

        override fun onRefuse(user: LiveUserBean) {
            ionClick?.onRefuse(user)
        }

        override fun onAccept(user: LiveUserBean) {
            ionClick?.onAccept(user)
        }

        override fun onMain(user: LiveUserBean) {
            ionClick?.onMain(user)
        }

        override fun onEnd(user: LiveUserBean) {
            ionClick?.onEnd(user)
        }
    }

    /**
     * Each element must be a LiveUserBean and each holder an IPraiseHolderView, or the casts
     * throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataSource.getList()?.get(position)
        val user = item as LiveUserBean
        (holder as IPraiseHolderView).bind(user)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: RecyclerView.ViewHolder
        itemView = if (viewType == 2) {
            PraiseHolderLandscape(context, parent, itemClickProxy, dataSource)
        } else {
            PraiseHolder(context, parent, itemClickProxy, dataSource)
        }
        return itemView
    }
}
