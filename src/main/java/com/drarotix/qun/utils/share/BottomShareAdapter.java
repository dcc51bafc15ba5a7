/*
 * Shows share targets in a RecyclerView, one row per APPInfo, each inflated from item_bottom_sheet
 * with the item's icon and title resources. Every row stores its position as the view tag and uses
 * one shared forwarding listener. A click listener set later, even after rows are bound, therefore
 * still receives clicks and can read the tag to find the chosen item.
 */
package com.drarotix.qun.utils.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class BottomShareAdapter extends XnwRecyclerAdapter {

    private final Context context;
    /**
     * Raw list: onBindViewHolder casts each element to APPInfo, so any other element type throws
     * ClassCastException at bind time.
     */
    private final List items;
    private View.OnClickListener itemClickListener;

    /**
     * One instance serves every row and reads itemClickListener only at click time, so clicks
     * before a listener is set are ignored.
     */
    private final View.OnClickListener clickForwarder = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    };

    public BottomShareAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        APPInfo item = (APPInfo) items.get(position);
        viewHolder.iconView.setImageResource(item.getIconRes());
        viewHolder.nameView.setText(item.getTitleRes());

        // The position tag lets the outer listener map the clicked view back to an index in items.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(clickForwarder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, parent, false);
        return new Holder(itemView);
    }

    public final class Holder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageView iconView;

        public Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
