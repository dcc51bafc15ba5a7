/*
 * Shows a list of address or school entries, with an optional extra first row that repeats the
 * typed keyword when no item's "name" matches it exactly. getCount decides whether to add that
 * row, but only on its first call after construction or after setKeyword. getItem and getView then
 * shift positions by one while the row is shown. getItem depends on the flag set by the most
 * recent getCount call.
 */
package com.drarotix.qun.activity.identifyschool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 地址列表适配器
 */
public final class AddressListAdapter extends FilteredAdapter {
    private final Context context;
    public String keyword;

    /**
     * Tells whether keywordAppended is current for the present keyword; the constructor and
     * setKeyword clear it, and getCount sets it.
     */
    private boolean filterChecked;
    /**
     * True while position 0 is the keyword row rather than a real item.
     */
    private boolean keywordAppended;

    // Callers pass the filter's index list first, then the items (FilteredAdapter's two lists).
    public AddressListAdapter(Context context, ArrayList filterIndices, ArrayList items) {
        this.context = context;
        this.filterIndices = filterIndices;
        this.items = items;
        filterChecked = false;
        keywordAppended = false;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Clearing the flag makes the next getCount rescan the items against the new keyword.
        filterChecked = false;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        if (!filterChecked) {
            filterChecked = true;
            if (ValueUtil.isNotEmpty(keyword)) {
                keywordAppended = true;
                // Example: with keyword "Beijing" and item names "Beijing No.1" and "Beijing", the
                // exact match clears the flag and getCount returns 2; with only "Beijing No.1",
                // getCount returns 2 (one item plus the keyword row).
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = (JSONObject) super.getItem(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    if (keyword.equals(jsonObject.optString("name"))) {
                        keywordAppended = false;
                        break;
                    }
                }
            } else {
                keywordAppended = false;
            }
        }
        return keywordAppended ? count + 1 : count;
    }

    @Override
    public Object getItem(int position) {
        if (!keywordAppended) {
            return super.getItem(position);
        }
        // Position 0 is the keyword row, which has no JSON object; getView shows the keyword text
        // when it gets null.
        if (position <= 0) {
            return null;
        }
        return super.getItem(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.active_area_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = view.findViewById(R.id.tv_channelname);
            viewHolder.rightArrow = view.findViewById(R.id.iv_channel_right);
            viewHolder.iconView = view.findViewById(R.id.iv_channel_icon);
            // The arrow and icon are hidden only when a view is inflated; recycled views keep that
            // state through the tag.
            viewHolder.rightArrow.setVisibility(View.GONE);
            viewHolder.iconView.setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        JSONObject jsonObject = (JSONObject) getItem(position);
        // Display text falls back from "name" to "schname" to the keyword, so the null keyword row
        // shows the keyword itself.
        if (jsonObject != null && ValueUtil.isNotEmpty(jsonObject.optString("name"))) {
            viewHolder.nameView.setText(jsonObject.optString("name"));
        } else if (jsonObject != null && ValueUtil.isNotEmpty(jsonObject.optString("schname"))) {
            viewHolder.nameView.setText(jsonObject.optString("schname"));
        } else {
            viewHolder.nameView.setText(keyword);
        }
        return view;
    }

    public final class ViewHolder {
        TextView nameView;
        ImageView rightArrow;
        ImageView iconView;
    }
}
