/*
 * Item data with a title and content, paired through its annotation with TopViewHolder.
 */
package com.drarotix.qun.activity.live.chat.adapter.universaladapter.model;

import com.drarotix.qun.activity.live.chat.adapter.universaladapter.UniversalRecyclerAdapter;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.holder.TopViewHolder;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.myanotation.UniversalViewHolderAnnotation;

@UniversalViewHolderAnnotation(viewHolder = TopViewHolder.class)
public final class TopItemData extends UniversalRecyclerAdapter.BaseItemData {
    /**
     * Public and unset by default, so these may be null.
     */
    public String  title   ;
    public String  content ;

}
