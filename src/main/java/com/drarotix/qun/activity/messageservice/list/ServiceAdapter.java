package com.drarotix.qun.activity.messageservice.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.activity.messageservice.bean.MessageServiceInfo;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

/**
 * The rows of ServiceListActivity (written from it): a service's school and its term, on the
 * service group row item_service_qun (its check box is not used here); a tap hands the row's list
 * position to the listener.
 */
public final class ServiceAdapter extends XnwRecyclerAdapter {
    private final Context context;
    private final List<MessageServiceInfo> items;
    private final OnRecyclerItemClickListener listener;

    public ServiceAdapter(Context context, List<MessageServiceInfo> items, OnRecyclerItemClickListener listener) {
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
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_service_qun, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Holder holder = (Holder) viewHolder;
        MessageServiceInfo info = items.get(position);
        holder.nameView.setText(info.getQun().getName());
        // The term as the buy screen's term picker writes it.
        holder.termView.setText(String.format(context.getString(R.string.str_term_time),
                TimeUtil.format(info.getTimeA() * 1000L, "yyyy.MM.dd"),
                TimeUtil.format(info.getTimeB() * 1000L, "yyyy.MM.dd")));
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
        private final TextView termView;

        Holder(View view) {
            super(view);
            view.findViewById(R.id.checkbox).setVisibility(View.GONE);
            nameView = view.findViewById(R.id.tv_name);
            termView = view.findViewById(R.id.tv_count);
        }
    }
}
