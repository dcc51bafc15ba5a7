/*
 * Shows a list of KeyValueInfo entries as one-line text rows and passes the tapped entry to a
 * listener. getItemCount gives the size of the list, onCreateViewHolder inflates a row from the
 * stored context, and onBindViewHolder fills that row's text view and installs a click handler.
 * The listener is read when a click happens, not when the row is bound. So a listener set later
 * through setListener also applies to rows already on screen, and with no listener set, clicks do
 * nothing.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.KeyValueInfo;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class WeiboCommentLongClickAdapter extends XnwRecyclerAdapter {
    private final List items;
    private final Context context;
    private OnItemClickListener listener;

    public WeiboCommentLongClickAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The size is read only when ValueUtil reports a non-empty list; otherwise the count is 0
        // and no row is ever bound.
        if (ValueUtil.isNonEmptyList(items)) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeiboCommentLongClickHolder commentLongClickHolder
                = (WeiboCommentLongClickHolder) holder;
        // Every element must be a KeyValueInfo, because the cast throws ClassCastException for any
        // other type when that row is bound.
        KeyValueInfo info = (KeyValueInfo) items.get(position);
        commentLongClickHolder.textView.setText(info.value);
        // The handler captures the entry bound now, and each rebind of a recycled row replaces it,
        // so a click reports the entry the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(info);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_weibo_comment_long_click, parent, false);
        return new WeiboCommentLongClickHolder(view);
    }


    public final class WeiboCommentLongClickHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public WeiboCommentLongClickHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_str);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(KeyValueInfo info);
    }
}
