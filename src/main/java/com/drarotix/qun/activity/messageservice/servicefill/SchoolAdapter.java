package com.drarotix.qun.activity.messageservice.servicefill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.activity.messageservice.servicefill.bean.school.School;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

import java.util.List;

/**
 * The rows of SchoolListActivity: one school's name a row (the school group row item_school_qun);
 * a tap hands the row's list position to the listener. Written from its one caller.
 */
public final class SchoolAdapter extends XnwRecyclerAdapter {
    private final Context context;
    private final List<School> items;
    private final OnRecyclerItemClickListener listener;

    public SchoolAdapter(Context context, List<School> items, OnRecyclerItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_school_qun, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Holder holder = (Holder) viewHolder;
        holder.nameView.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        Holder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_qun_name);
        }
    }
}
