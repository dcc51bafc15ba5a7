/*
 * Shows one row per receiver group of a notice, each with an icon, a name and a signed-over-total
 * count. The rows come from a JSONArray that setItems can swap out as a whole, which then redraws
 * every row.
 */
package com.drarotix.qun.activity.notify.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeSendToAdapter extends XnwRecyclerAdapter {

    /**
     * May be null; getItemCount then reports no rows.
     */
    private JSONArray items;

    public NoticeSendToAdapter(JSONArray array) {
        this.items = array;
    }

    @Override
    public int getItemCount() {
        return null != items ? items.length() : 0;
    }

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeSendToViewHolder viewHolder = (NoticeSendToViewHolder) holder;
        // optJSONObject gives null for an entry that is not an object, and the check below skips
        // such a row without touching its views.
        JSONObject object = items.optJSONObject(position);
        if (T.isNonEmptyJsonObject(object)) {
            viewHolder.avatar.setPicture(object.optString("icon"));
            // Falls back to "full_name" only when "name" is missing or empty;
            // {"name":"","full_name":"Class A"} shows "Class A".
            String groupname = object.optString(TextUtils.isEmpty(object.optString("name")) ? "full_name" : "name");
            viewHolder.nameView.setText(groupname);
            String signedTotal = object.optString("signed_total");
            String receiverTotal = object.optString("receiver_total");
            // Shown as signed/total, so signed_total 3 and receiver_total 10 give "3/10"; missing
            // keys become empty strings on either side of the slash.
            viewHolder.rangeView.setText(signedTotal + "/" + receiverTotal);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_notice_sendto, parent, false);
        return new NoticeSendToViewHolder(view);
    }

    /**
     * Holds the icon, name and count views of item_notice_sendto.
     */
    public final class NoticeSendToViewHolder extends RecyclerView.ViewHolder {

        private final AsyncImageView avatar;
        private final TextView nameView;
        private final TextView rangeView;

        public NoticeSendToViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.async_img);
            nameView = itemView.findViewById(R.id.tv_name);
            rangeView = itemView.findViewById(R.id.tv_range);
        }
    }
}
