/*
 * RecyclerView adapter for one row of related groups. Each item is a QunItem whose icon and name
 * are bound into layout_app_qun_item. Tapping an item opens the group whose "id" is read from the
 * item's JSON via SJ.getString. The context must be an Activity, because the click handler casts
 * it.
 */
package com.drarotix.qun.activity.qun.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.QunItem;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class QunTreeAdapter extends XnwRecyclerAdapter {
    private final Context context;
    private final List items;

    public QunTreeAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root size parameters are not applied from the
        // RecyclerView.
        View convertView = View.inflate(context, R.layout.layout_app_qun_item, null);
        MyViewHolder viewHolder = new MyViewHolder(convertView);
        // MyViewHolder declares its own itemView field, which hides the one in
        // RecyclerView.ViewHolder, so it has to be assigned here.
        viewHolder.itemView = convertView;
        viewHolder.icon = convertView.findViewById(R.id.icon);
        viewHolder.nameText = convertView.findViewById(R.id.name_txt);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        QunItem qunItem = (QunItem) items.get(position);
        viewHolder.icon.setPicture(qunItem.getIcon());
        viewHolder.nameText.setText(qunItem.getName());
        // The listener is rebuilt on each bind, so a recycled holder opens the group now bound to
        // it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.enterQunByName((Activity) context,
                        SJ.getString(qunItem.getJsonObject(), "id"));
            }
        });
    }

    /**
     * Holds the views found in onCreateViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        AsyncImageView icon;
        TextView nameText;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
