/*
 * Row holder for TopItemData, tagged with the item_ai_record layout. Binding is left entirely to
 * the base holder.
 */
package com.drarotix.qun.activity.live.chat.adapter.universaladapter.holder;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.UniversalRecyclerAdapter;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.myanotation.UniversalResourceAnnotation;

@UniversalResourceAnnotation(getLayoutId = R.layout.item_ai_record)
public final class TopViewHolder extends UniversalRecyclerAdapter.BaseViewHolder {

    public TopViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, UniversalRecyclerAdapter.BaseItemData itemData) {
        // Nothing is bound beyond what the base class does with the position and item.
        super.bind(position, itemData);
    }

}
