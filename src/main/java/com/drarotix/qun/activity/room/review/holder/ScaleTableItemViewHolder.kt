/*
 * A scale table item holder with an empty DataSource interface and no fields of its own.
 */
package com.drarotix.qun.activity.room.review.holder

import androidx.recyclerview.widget.RecyclerView

class ScaleTableItemViewHolder protected constructor() :
    RecyclerView.ViewHolder(null!!), IScaleTableViewHolder {


    interface DataSource {
    }



}
