/*
 * Binds DeviceBean entries to rows showing name, model and last-login time. The master device's
 * row shows a tip and hides its unbind button, and every other row does the opposite. All unbind
 * buttons share one click listener. Each button carries its row's bean as the view tag so the
 * listener can tell which device was tapped. The adapter keeps the caller's list itself, so the
 * caller's removals appear after notifyDataSetChanged.
 */
package com.drarotix.qun.activity.set.device

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.utils.TimeUtil

class ListAdapter(private val mContext: Context, private val mList: MutableList<DeviceBean>) :
    RecyclerView.Adapter<ListAdapter.MyViewHolder?>() {
    private var onClickListener: View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(
            R.layout.layout_bind_device_item,
            parent, false
        )
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]

        holder.nameView.text = bean.name
        holder.modelView.text = bean.model
        val time = TimeUtil.formatMillisWithPattern(bean.lastLoginTime, "MM-dd HH:mm")
        holder.timeView.text = time
        // Both visibilities are set in each branch because a recycled holder still carries the
        // previous row's state.
        if (bean.masterDevice == 1) {
            // 主设备
            holder.unbindView.visibility = View.GONE
            holder.tipView.visibility = View.VISIBLE
        } else {
            holder.unbindView.visibility = View.VISIBLE
            holder.tipView.visibility = View.GONE

        }

        // The tag is reset on every bind so a recycled button always points at the bean now shown.
        // The listener may be null if setOnClickListener2 was never called.
        holder.unbindView.setOnClickListener(onClickListener)
        holder.unbindView.tag = bean
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Only holders bound after this call pick up the new listener.
     */
    fun setOnClickListener2(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView: View
        val nameView: TextView
        val tipView: View
        val modelView: TextView
        val timeView: TextView
        val unbindView: TextView

        init {
            this.rootView = itemView
            nameView = itemView.findViewById<TextView>(R.id.tv_name)
            tipView = itemView.findViewById<View>(R.id.tv_main_tip)
            modelView = itemView.findViewById<TextView>(R.id.tv_model)
            timeView = itemView.findViewById<TextView>(R.id.tv_time)
            unbindView = itemView.findViewById<TextView>(R.id.tv_un_bind)
        }
    }
}
