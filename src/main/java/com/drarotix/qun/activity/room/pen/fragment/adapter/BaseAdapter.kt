/*
 * Holds the item source and click callback that subclasses read for item counts, item lookup and
 * the listener given to their holders.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.view.View
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

abstract class BaseAdapter(data:AdapterDataSource, val lsn:OnAdapterLsn):MyRecycleAdapter(){

    val dataSource:AdapterDataSource = data

    public interface AdapterDataSource{
        public fun count():Int
        public fun getItem(position:Int):Any?
    }

    public interface OnAdapterLsn{
        public fun onItemClick(position:Int,v: View?)
    }
}
