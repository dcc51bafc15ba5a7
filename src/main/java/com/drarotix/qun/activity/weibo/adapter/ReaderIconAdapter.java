/*
 * Shows a row of reader avatars, one per JSON object, each loaded from its "icon" field. Every
 * avatar opens the same footprint page for the uid given to the constructor, not for the tapped
 * reader. getItemCount reports a size only when T.isNonEmptyList accepts the list, so
 * onBindViewHolder is called only for indexes within the list.
 */
package com.drarotix.qun.activity.weibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public final class ReaderIconAdapter extends RecyclerView.Adapter {

    private final List<JSONObject> items;
    private final String uid;

    public ReaderIconAdapter(List<JSONObject> items, String uid) {
        this.items = items;
        this.uid = uid;
    }

    @Override
    public int getItemCount() {
        // The count stays 0 unless the list check passes, so an empty list shows no avatars.
        int size = 0;
        if (T.isNonEmptyList(items)) {
            size = items.size();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ReaderIconViewHolder holder = (ReaderIconViewHolder) viewHolder;
        Context context = holder.itemView.getContext();
        JSONObject item = items.get(i);
        holder.iconView.setPicture(SJ.getString(item, "icon"));
        // Each bind sets a new listener, which replaces the one a recycled view had before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the adapter-wide uid, so every avatar leads to the same page.
                StartActivityUtils.openWeiboFootprint(context, uid);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.reader_icon_item, viewGroup, false);
        return new ReaderIconViewHolder(view);
    }

    public static class ReaderIconViewHolder extends RecyclerView.ViewHolder {

        private final AsyncImageView iconView;

        public ReaderIconViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.async_icon);
        }
    }

}
