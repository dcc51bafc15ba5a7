/*
 * Lists MaterialCategory names in item_common_arrow rows and reports each tap by position to a
 * single listener.
 */
package com.drarotix.qun.activity.weibo.zongping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.evaluation.model.MaterialCategory;

import java.util.List;

public final class MeasureMaterialAdapter extends RecyclerView.Adapter<MeasureMaterialAdapter.MyHolder> {

    private final Context context;
    /**
     * Holds the caller's list by reference rather than a copy.
     */
    private final List items;
    private OnItemClickListener listener;

    public MeasureMaterialAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Each element is cast to MaterialCategory. Any other element type throws
        // ClassCastException here.
        MaterialCategory p = (MaterialCategory) items.get(position);
        String title = p.getName();
        holder.title.setText(title);
        // The click captures the position given at bind time. With a null listener, taps do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_arrow, parent, false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Can be called after setAdapter, because onClick reads the field at the moment of the tap.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
