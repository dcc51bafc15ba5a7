/*
 * Row holder with no behaviour of its own, tagged with the item_ai_record layout. Both
 * MiddleItemData and BottomItemData name it in their UniversalViewHolderAnnotation, so one holder
 * serves several data types.
 */
package com.drarotix.qun.activity.live.chat.adapter.universaladapter.holder;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.UniversalRecyclerAdapter;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.myanotation.UniversalResourceAnnotation;

/**
 * 同一个类型可设置多个不同类型
 */
@UniversalResourceAnnotation(getLayoutId = R.layout.item_ai_record)
public final class MiddleViewHolder extends UniversalRecyclerAdapter.BaseViewHolder {

    public MiddleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, UniversalRecyclerAdapter.BaseItemData itemData) {
        // Only the base binding runs, so both data types are displayed the same way.
        super.bind(position, itemData);

    }
}
