/*
 * Supplies a fixed price-description row for the course intro list. It claims PriceDesc items and
 * inflates item_price_desc, but binds nothing, so every PriceDesc entry looks the same.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.introadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.PriceDesc;

import java.util.List;

public final class PriceDescAdapterDelegate {

    private final LayoutInflater inflater;
    private final int viewType;

    public PriceDescAdapterDelegate(Context context, int viewType){
        this.viewType = viewType;
        this.inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getViewType(){
        return viewType;
    }

    public boolean isForPosition(List items, int position){
        return items.get(position) instanceof PriceDesc;
    }

    /**
     * Intentionally empty: everything the row shows comes from its layout.
     */
    public void bindViewHolder(){
        return;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        DescViewHolder holder = new DescViewHolder(inflater.inflate(R.layout.item_price_desc,
                parent, false));
        return holder;
    }

    /**
     * Keeps no view references, since nothing is ever bound into this row.
     */
    private final class DescViewHolder extends RecyclerView.ViewHolder {


        public DescViewHolder(View itemView) {
            super(itemView);
        }

    }
}
