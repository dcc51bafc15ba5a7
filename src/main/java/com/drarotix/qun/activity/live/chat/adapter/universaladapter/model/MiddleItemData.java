/*
 * Item data with a title and content, paired through its annotation with MiddleViewHolder.
 */
package com.drarotix.qun.activity.live.chat.adapter.universaladapter.model;

import com.drarotix.qun.activity.live.chat.adapter.universaladapter.UniversalRecyclerAdapter;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.holder.MiddleViewHolder;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.myanotation.UniversalViewHolderAnnotation;

/**
 * 提供数据
 */
@UniversalViewHolderAnnotation(viewHolder = MiddleViewHolder.class)
public final class MiddleItemData extends UniversalRecyclerAdapter.BaseItemData {
    /**
     * Public and unset by default, so these may be null.
     */
    public String title;
    public String content;
}
