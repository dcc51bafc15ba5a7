/*
 * Wraps an inflated row view, and both review adapters return it from onCreateViewHolder for every
 * view type.
 */
package com.drarotix.qun.activity.room.review.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ScaleTableBarViewHolder(rootView: View) :
    RecyclerView.ViewHolder(rootView), IScaleTableViewHolder{

    interface DataSource {
    }


}
