/*
 * Lists handouts, showing each one's name and either an in-use marker or a use button, depending
 * on whether isUsing equals 1. Items are untyped and cast to HandoutBean when bound, so any other
 * element throws ClassCastException. Each holder keeps its bound bean in the row's tag. Tapping
 * the use button hands that bean to the UseClick listener, if one is set.
 */
package com.drarotix.qun.activity.live.live.controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.HandoutBean
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter

class HandoutAdapter(
    private val context: Context,
    private val items: List<*>
) : XnwRecyclerAdapter() {

    interface UseClick {
        fun onUse(handout: HandoutBean)
    }

    private var useClickListener: UseClick? = null

    fun setUseClickListener(listener: UseClick) {
        useClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HandoutHolder).bind(items[position] as HandoutBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HandoutHolder(context, parent)
    }

    inner class HandoutHolder(context: Context, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_handout_item, parent, false)
        ),
        View.OnClickListener {

        private val rootView: View
            get() = itemView

        private val tvName: TextView = rootView.findViewById(R.id.tv_name)
        private val tvUsing: View = rootView.findViewById(R.id.tv_using)
        private val tvUse: View = rootView.findViewById(R.id.tv_use)

        init {
            tvUse.setOnClickListener(this)
        }

        /**
         * The tag is rewritten on every bind, so a recycled row reports the bean it currently
         * shows.
         */
        override fun onClick(view: View) {
            useClickListener?.let {
                val handout = rootView.tag as HandoutBean
                it.onUse(handout)
            }
        }

        fun bind(handout: HandoutBean) {
            // Exactly one of the marker and the button is visible: the marker for isUsing 1, the
            // button for any other value.
            tvUsing.visibility = if (handout.isUsing == 1) View.VISIBLE else View.GONE
            tvUse.visibility = if (handout.isUsing != 1) View.VISIBLE else View.GONE
            tvName.text = handout.name
            rootView.tag = handout
        }
    }
}
