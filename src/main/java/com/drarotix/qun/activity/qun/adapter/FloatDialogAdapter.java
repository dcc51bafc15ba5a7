/*
 * Shows a RecyclerView list of FloatItem entries and passes a tapped entry to an optional
 * OnItemClickListener. Each row is inflated from write_enter_dialog_item and shows an image and a
 * name. The list is kept by reference and read on each count and bind.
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
import com.drarotix.qun.domain.FloatItem;
import com.drarotix.qun.utils.T;

import java.util.List;

public final class FloatDialogAdapter extends XnwRecyclerAdapter {

    private final Context context;
    /**
     * Raw list whose elements must all be FloatItem, because onBindViewHolder casts each one.
     */
    private final List items;
    private FloatDialogAdapter.OnItemClickListener itemClickListener;

    public FloatDialogAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Returns zero for any list that T.isNonEmptyList rejects, so binding never touches it.
        if (T.isNonEmptyList(items)) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FloatDialogAdapter.FloatHolder floatHolder = (FloatDialogAdapter.FloatHolder) holder;
        final FloatItem item = (FloatItem) items.get(position);
        floatHolder.iconView.setImageResource(item.iconResId);
        floatHolder.nameView.setText(item.name);
        // Each bind installs a new listener on the row, and it captures the item at this position.
        // The adapter's listener is looked up only when the tap happens, so it can be set or
        // cleared at any time, and a null one ignores taps.
        floatHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FloatDialogAdapter.this.itemClickListener != null) {
                    FloatDialogAdapter.this.itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.write_enter_dialog_item, parent, false);
        return new FloatDialogAdapter.FloatHolder(view);
    }

    public void setItemClickListener(FloatDialogAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final class FloatHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageView iconView;

        /**
         * Looks up the name and img views once per holder, so every later bind reuses them.
         */
        public FloatHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            iconView = itemView.findViewById(R.id.img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FloatItem floatItem);
    }
}
