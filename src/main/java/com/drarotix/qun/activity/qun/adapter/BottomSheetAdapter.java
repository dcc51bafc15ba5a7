/*
 * Shows a RecyclerView list of BottomSheetItem entries and reports taps through an optional
 * listener. Each row is inflated from item_bottom_sheet and shows an icon and a name. The item
 * list is held by reference and read on every count and bind, so changes to it appear once the
 * caller notifies the adapter.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.domain.BottomSheetItem;
import com.drarotix.qun.utils.T;

import java.util.List;

public final class BottomSheetAdapter extends XnwRecyclerAdapter {

    private final Context context;
    /**
     * Raw list; every element must be a BottomSheetItem, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    private final List items;
    private OnItemClickListener itemClickListener;

    public BottomSheetAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A list that T.isNonEmptyList rejects gives a count of zero, so no bind ever runs against
        // it.
        if (T.isNonEmptyList(items)) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BottomSheetHolder bottomSheetHolder = (BottomSheetHolder) holder;
        final BottomSheetItem item = (BottomSheetItem) items.get(position);
        bottomSheetHolder.iconView.setImageResource(item.iconResId);
        bottomSheetHolder.nameView.setText(item.name);
        // Each bind puts a fresh listener on the recycled row, replacing the old one, and it
        // captures this row's item. The listener reads itemClickListener only at tap time, so a
        // listener set after binding still gets taps, and a null one makes taps do nothing.
        bottomSheetHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BottomSheetAdapter.this.itemClickListener != null) {
                    BottomSheetAdapter.this.itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, parent, false);
        return new BottomSheetHolder(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final class BottomSheetHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageView iconView;

        public BottomSheetHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BottomSheetItem bottomSheetItem);
    }
}
