/*
 * Adapter for the live-class student list, with one row per LiveUserBean in mList. For each
 * position it picks a landscape or portrait row type from the hosting activity's current
 * orientation, builds StudentHolderLandscape or StudentHolder to match, and gives each holder the
 * item click listener that is set when the holder is created. Holders read the adapter's flags,
 * headerText, clickListener and mList size while binding, so these must be set before the list is
 * bound or refreshed.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter

class StudentAdapter(
    private val context: Context,
    val mList: ArrayList<LiveUserBean>
) : XnwRecyclerAdapter() {
    /**
     * Set only through setIonClick. StudentHolder calls its onSelect after the audio/video choice
     * dialog.
     */
    var clickListener: IonClick? = null
        private set
    var isSelectable = false
    /**
     * A one-shot flag: the first StudentHolder bind that starts a countdown resets it to false
     * through clearCountingDown.
     */
    var isCountingDown = false
    var isHeaderMode = false
    var headerText = ""
    var itemClickListener: View.OnClickListener? = null

    /**
     * Computed on every read. It is null when the context does not implement IGetLiveModel or its
     * getModel returns null.
     */
    val enterClassModel: EnterClassModel?
        get() {
            var ret: EnterClassModel? = null
            if (context is IGetLiveModel) {
                context.getModel()?.let {
                    ret = it
                }
            }
            return ret
        }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * 2 means landscape and 1 means portrait, and onCreateViewHolder chooses the layout from this.
     */
    override fun getItemViewType(position: Int): Int {
        return if (context is BaseActivity && (context.isLandScape())) {
            2
        } else {
            1
        }
    }

    /**
     * The cast holds because onCreateViewHolder only returns StudentHolder or its
     * StudentHolderLandscape subtype.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mList[position].let {
            (holder as StudentHolder).bind(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: StudentHolder
        if (viewType == 2) {
            holder = StudentHolderLandscape(context, this,
                LayoutInflater.from(context).inflate(
                    R.layout.layout_live_student_item0_landscape, parent, false
                )
            )
            // The listener is copied when the holder is created, so changing itemClickListener
            // later does not reach holders that already exist.
            holder.clickListener = itemClickListener
        } else {
            holder = StudentHolder(context, this,
                LayoutInflater.from(context).inflate(
                    R.layout.layout_live_student_item0, parent, false
                )
            )
            holder.clickListener = itemClickListener
        }
        return holder
    }

    interface IonClick {
        fun onSelect(userId: String, cameraEnabled: Boolean)
    }

    /**
     * Stores whatever value is passed in. StudentHolder passes false.
     */
    fun clearCountingDown(isCountingDown: Boolean) {
        this.isCountingDown = isCountingDown
    }

    fun setIonClick(ionClick: IonClick) {
        clickListener = ionClick
    }

    fun setOnItemClickListener(listener: View.OnClickListener) {
        itemClickListener = listener
    }

    companion object
}
