/*
 * A review tab item holder that also implements IScaleTableViewHolder and declares an empty
 * DataSource.
 */
package com.drarotix.qun.activity.room.review.holder

import androidx.recyclerview.widget.RecyclerView

class ReviewTabItemViewHolder protected constructor() :
    RecyclerView.ViewHolder(null!!), IScaleTableViewHolder {


    interface DataSource {
    }



}
