/*
 * Item data carrying a title and content. Its annotation names MiddleViewHolder, so these items
 * are bound by the same holder as MiddleItemData.
 */
package com.drarotix.qun.activity.live.chat.adapter.universaladapter.model;

import com.drarotix.qun.activity.live.chat.adapter.universaladapter.UniversalRecyclerAdapter;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.holder.MiddleViewHolder;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.myanotation.UniversalViewHolderAnnotation;

/**
 * 提供数据
 * 并且设置一个类型对应对应的VIewHolder
 */
@UniversalViewHolderAnnotation(viewHolder = MiddleViewHolder.class)
public final class BottomItemData extends UniversalRecyclerAdapter.BaseItemData {
    /**
     * Plain public fields that nothing shown reads; they may be null.
     */
    public String  title   ;
    public String  content ;


}
