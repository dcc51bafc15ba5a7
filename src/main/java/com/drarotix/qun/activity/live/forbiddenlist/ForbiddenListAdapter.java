/*
 * RecyclerView adapter for a list view whose row layout is inflated and looked up in ViewHolder.
 * getItemCount returns 0, so RecyclerView creates and binds no rows, and onBindViewHolder does
 * nothing.
 */
package com.drarotix.qun.activity.live.forbiddenlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.view.AsyncImageView;

public final class ForbiddenListAdapter extends XnwRecyclerAdapter {
    /**
     * Made once from the context passed to the constructor and reused for every row.
     */
    private final LayoutInflater inflater;

    public ForbiddenListAdapter(final Context ctx) {
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with no parent; RecyclerView attaches the view itself.
        final View v = inflater.inflate(R.layout.item_member_cb, null);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Finds the row's views but keeps them only in local variables, so nothing is stored for
     * binding.
     */
    private final class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(final View view) {
            super(view);
            final RelativeLayout rlayout = (RelativeLayout) view.findViewById(R
                    .id.rlayout);
            final AsyncImageView icon = (AsyncImageView) view
                    .findViewById(R.id.qun_icon);
            final TextView nick = view.findViewById(R.id.qun_nick);
            final TextView content = (TextView) view
                    .findViewById(R.id.qun_content);
            final ImageView vipIcon = (ImageView) view
                    .findViewById(R.id.iv_qun_v);
        }
    }
}
