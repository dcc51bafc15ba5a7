/*
 * Feeds a mutable list of LiveUserBean rows into SubStudentHolder views, picking one of two
 * layouts from the fragment's current orientation. The audio-live flag is resolved once at
 * construction from getLiveModel(fragment) and handed, with a forwarding invite listener, to every
 * holder created. onBindViewHolder gives each holder its user, the current live model and a
 * background. The item click listener is copied into each holder when it is created, so set it
 * before rows appear; invite calls go through innerInviteListener when they happen, so
 * setInviteListener reaches rows that already exist.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter

class SubStudentAdapter(private val fragment: BaseFragment, val mList: MutableList<LiveUserBean>) : XnwRecyclerAdapter() {
    private val audioLive: Boolean
    private var itemClickListener: View.OnClickListener? = null

    private var inviteListener: OnChoiceInviteListener? = null
    /**
     * Forwards to whatever listener is set at call time; with none set, canInvite answers false,
     * which keeps every row's invite button disabled.
     */
    private val innerInviteListener: OnChoiceInviteListener = object : OnChoiceInviteListener {
        override fun onInvite(uid: String, video: Boolean) {
            inviteListener?.onInvite(uid, video)
        }

        override fun canInvite(): Boolean {
            return inviteListener?.canInvite() ?: false
        }
    }

    init {
        // Computed once; a null live model counts as not audio live.
        audioLive = getLiveModel(fragment)?.let { it.isAudioLive() } ?: false
    }

    fun setInviteListener(inviteListener: OnChoiceInviteListener) {
        this.inviteListener = inviteListener
    }

    fun setItemClickListener(listener: View.OnClickListener) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    // 2: landscape layout, 1: portrait layout
    override fun getItemViewType(position: Int): Int {
        // The type follows the fragment's orientation at bind time, not the position, so all rows
        // share one type at any moment.
        return if (fragment.isLandscape()) {
            2
        } else {
            1
        }
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        val context = vh.itemView.context
        val user = mList[position]
        // Row 0 gets the student_item_middle drawable and every other row a white colour int;
        // SubStudentHolder.applyBackground tells the two apart by their runtime type.
        val back: Any? = if (position == 0) {
            ContextCompat.getDrawable(context, R.drawable.student_item_middle)
        } else {
            ContextCompat.getColor(context, R.color.white)
        }
        (vh as SubStudentHolder).bind(user, getLiveModel(fragment), back)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // The view type from getItemViewType decides the layout: 2 inflates the landscape item,
        // anything else the portrait sub-student item.
        val landscape = viewType == 2
        val res = if (landscape) {
            R.layout.layout_live_student_item0_landscape
        } else {
            R.layout.layout_live_sub_student_item
        }
        val view = LayoutInflater.from(context).inflate(res, parent, false)
        return SubStudentHolder(view, audioLive, innerInviteListener).apply {
            setMoreClickListener(itemClickListener)
        }
    }

    companion object
}
