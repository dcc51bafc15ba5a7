/*
 * Lists jump points, each row showing a start time and, when the end is positive, an end time.
 * Tapping a play button seeks the activity to that second, and long-pressing a time background
 * asks the contract view to edit that side of the point. Row data reaches the two shared listeners
 * through view tags: a Long for seeking and an EditJumpPoint for editing. Because of this, one
 * listener instance serves every row.
 */
package com.drarotix.qun.activity.live.point

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.MediaUtil

class PointAdapter(val activity: BaseActivity, private val list: List<JumpPoint>, iView: PointContract.View)
    : RecyclerView.Adapter<PointAdapter.MyViewHolder>() {
    val contractView = iView
    /**
     * The activity is cast to PointContract.ActivityListener on each tap, so an activity that does
     * not implement it throws ClassCastException.
     */
    private val itemClickListener = View.OnClickListener {
        val seek = it.tag as Long
        (activity as PointContract.ActivityListener).seekTo(seek)
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private val itemLongClickListener = View.OnLongClickListener {
        val editPoint = it.tag as EditJumpPoint
        contractView.showPointAt(editPoint.position, editPoint.isStart, editPoint.point)
        true
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Start views are rewritten on every bind, but end views only when the end group is shown, so
     * hidden end views keep whatever tags they last held.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.startTimeView.text = MediaUtil.formatTime(item.beginSecond)
        holder.startPlayButton.tag = item.beginSecond
        holder.startPlayButton.setOnClickListener(this.itemClickListener)
        // The position is captured at bind time, so it is the adapter position from this row's
        // last bind.
        holder.startBackground.tag = EditJumpPoint(position, true, item)
        holder.startBackground.setOnLongClickListener(this.itemLongClickListener)

        // An end of zero or less means the point has no end. For example, endSecond 0 hides the
        // group, while 95 shows 95 seconds formatted by MediaUtil.formatTime.
        if (item.endSecond <= 0) {
            holder.endGroup.visibility = View.GONE
        } else {
            holder.endGroup.visibility = View.VISIBLE
            holder.endTimeView.text = MediaUtil.formatTime(item.endSecond)
            holder.endPlayButton.tag = item.endSecond
            holder.endPlayButton.setOnClickListener(this.itemClickListener)
            holder.endBackground.tag = EditJumpPoint(position, false, item)
            holder.endBackground.setOnLongClickListener(this.itemLongClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_teacher_point_item, parent, false))
    }

    /**
     * The backgrounds are typed as plain View because only their tag and long-click listener are
     * used.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val startTimeView: TextView = view.findViewById(R.id.tv_start)
        val startPlayButton: ImageView = view.findViewById(R.id.iv_start_play)
        val startBackground: View = view.findViewById<ImageView>(R.id.iv_start_bg)
        val endTimeView: TextView = view.findViewById(R.id.tv_end)
        val endPlayButton: ImageView = view.findViewById(R.id.iv_end_play)
        val endBackground: View = view.findViewById<ImageView>(R.id.iv_end_bg)
        val endGroup: View = view.findViewById<Group>(R.id.group_end)
    }

    /**
     * Carries the row position, which side of the point was pressed and the point itself to
     * showPointAt.
     */
    data class EditJumpPoint(val position: Int, val isStart: Boolean, val point: JumpPoint)
}
