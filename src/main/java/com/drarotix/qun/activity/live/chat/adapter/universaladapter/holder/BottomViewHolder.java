/*
 * Row holder tagged through UniversalResourceAnnotation with the item_ai_record layout. Binding is
 * left to the base holder. In onClick, a click on the iv_icon view hands that view and the bound
 * item to the adapter listener, but only when that listener is a
 * DemoAdapterImpl.OnAdapterListenerImpl.
 */
package com.drarotix.qun.activity.live.chat.adapter.universaladapter.holder;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.DemoAdapterImpl;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.UniversalRecyclerAdapter;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.myanotation.UniversalResourceAnnotation;

@UniversalResourceAnnotation(getLayoutId = R.layout.item_ai_record)
public final class BottomViewHolder extends UniversalRecyclerAdapter.BaseViewHolder implements View.OnClickListener {

    public BottomViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bind(int position, UniversalRecyclerAdapter.BaseItemData itemData) {
        super.bind(position, itemData);
    }

    @Override
    public   void   onClick(View v) {
        // Clicks on views with any other id are ignored.
        if (v.getId()==R.id.iv_icon){

            // instanceof is false for a null listener, so a holder with no listener does nothing
            // here rather than throwing.
            if (adapterListener instanceof DemoAdapterImpl.OnAdapterListenerImpl) {

                ((DemoAdapterImpl.OnAdapterListenerImpl) adapterListener).onItemClick(v, itemData);
            }
        }
    }
}
