/*
 * Maps each entry of the source's items list to one of six row layouts by its type code, then
 * fills the row through the holder's bind method. The activity, source and listener are lateinit
 * and must be set before the RecyclerView asks for any view or count. Every callback reads
 * source.items directly, so that list must stay in step with the notifications the adapter
 * receives.
 */
package com.drarotix.qun.activity.room.live.adapter.liveconnecting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.live.controller.LiveConnectingStudentItemHelp

class LiveConnectingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks handed to each holder; the base holder calls onUserClicked when a column tagged
     * with a user is tapped.
     */
    interface OnAdapterListener {
        fun onUserSelected(user: LiveUserBean)
        fun onUserClicked(user: LiveUserBean)
    }

    /**
     * Shared state that holders read at bind time: sizes from itemHelper, the video flags and the
     * item list itself.
     */
    interface AdapterSource {
        val itemHelper: LiveConnectingStudentItemHelp
        val isReleaseVideo: Boolean
        val micCount: Int
        val items: ArrayList<LiveConnectingItemData>
        val isVideoEnabled: Boolean
    }

    private lateinit var activity: BaseActivity
    private lateinit var source: AdapterSource
    private lateinit var listener: OnAdapterListener

    override fun getItemViewType(position: Int): Int {
        val type:Int
        // A position outside the list falls back to type 1, the selected portrait layout, instead
        // of indexing past the end.
        if(position in 0..<source.items.count()) {
           type = source.items[position].type
        }else{
            type = 1
        }
        return type
    }

    override fun getItemCount(): Int {
        return source.items.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Type codes: 1 and 2 are selected, 3 and 4 are mic section, 5 and 6 are mic row, with odd
        // codes portrait and even codes landscape. Any other code falls back to the type 1 layout
        // and holder.
        when(viewType){
            1->{
                // Inflating with attachToRoot false lets the RecyclerView attach the view itself.
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_live_connecting_item_selected_portrait, parent, false)
                holder =SelectedHolderPortrait(view, source, listener)
            }
            2->{
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_live_connecting_item_selected_landscape, parent, false)
                holder =SelectedHolderLandscape(view, source, listener)
            }
            3->{
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_live_connecting_item_mic_section_portrait, parent, false)
                holder =MicSectionHolderPortrait(view, source, listener)
            }
            4->{
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_live_connecting_item_mic_section_landscape, parent, false)
                holder =MicSectionHolderLandscape(view, source, listener)
            }
            5->{
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_live_connecting_item_mic_row_portrait, parent, false)
                holder =MicRowHolderPortrait(view, source, listener)
            }
            6->{
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_live_connecting_item_mic_row_landscape, parent, false)
                holder =MicRowHolderLandscape(view, source, listener)
            }else->{
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_live_connecting_item_selected_portrait, parent, false)
                holder =SelectedHolderPortrait(view, source, listener)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not implement the bind contract are left untouched; the position is
        // taken as valid here, unlike in getItemViewType.
        if(holder is ILiveConnectingHolderView){
            val bean = source.items[position]
            holder.bind(bean)
        }
    }
}
