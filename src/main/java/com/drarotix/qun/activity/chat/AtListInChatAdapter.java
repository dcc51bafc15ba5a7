/*
 * Adapter for the mention list that reads the activity's rows, recent block and search text
 * directly. Rows inside the leading recent block get section '*'. Other rows get the uppercase
 * first pinyin letter of a name taken by SJ.getStringByKeys from "name", "nickname" or "account",
 * or '#' for a non-letter. Headers show only outside search: at the first row after the recent
 * block and where the initial changes. The SectionIndexer methods map side-bar letters to rows
 * using the same initials.
 */
package com.drarotix.qun.activity.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class AtListInChatAdapter extends XnwBaseAdapter implements SectionIndexer {
    /**
     * Same list object as the activity's displayList; its changes show after notifyDataSetChanged.
     */
    private final List items;
    private final Context context;
    private final AtListInChatActivity activity;

    public AtListInChatAdapter(AtListInChatActivity activity, List _items) {
        this.activity = activity;
        this.context = activity;
        this.items = _items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.qunfriend_item, null);
            holder = new ViewHolder();
            holder.catalogView = convertView.findViewById(R.id.fienditem_catalog);
            holder.iconView = convertView.findViewById(R.id.friend_icon);
            holder.nickView = convertView.findViewById(R.id.friend_nick);
            holder.checkView = convertView.findViewById(R.id.cb_friend_select);
            // The selection check stays hidden, because a tap picks one member and closes the
            // screen.
            holder.checkView.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            JSONObject item = (JSONObject) getItem(position);
            String avatarURL = item.has("icon") ? item.getString("icon") : "";
            holder.iconView.setImageUrl(avatarURL, R.drawable.user_default);
            char pinYing = 0;
            // Only outside search do rows in the recent block get '*', since search results hold
            // no recent block.
            if (!T.isNotEmpty(activity.searchText) && position < activity.nearMembers.size()) {
                pinYing = '*';
            } else {
                pinYing = getPinyinInitial(item);
            }
            if (T.isNotEmpty(activity.searchText)) {
                holder.catalogView.setVisibility(View.GONE);
            } else if (position > 0 && position >= activity.nearMembers.size()) {
                // E.g. with 2 recent members, row 2 always shows its letter because it starts the
                // full list; row 3 shows one only if its initial differs from row 2's.
                if (position == activity.nearMembers.size() && activity.nearMembers.size() > 0) {
                    holder.catalogView.setVisibility(View.VISIBLE);
                    holder.catalogView.setText(String.valueOf(pinYing));
                } else {
                    JSONObject preItem = (JSONObject) getItem(position - 1);
                    char preCatago = getPinyinInitial(preItem);
                    if (String.valueOf(pinYing).equals(String.valueOf(preCatago))) {
                        holder.catalogView.setVisibility(View.GONE);
                    } else {
                        holder.catalogView.setVisibility(View.VISIBLE);
                        holder.catalogView.setText(String.valueOf(pinYing));
                    }
                }
            } else {
                holder.catalogView.setVisibility(View.GONE);
            }
            holder.nickView.setText(DisplayNameUtil.getDisplayName(item));
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        // Refreshes the activity's floating header on every bind.
        activity.updateFriendFakeText();

        return convertView;
    }

    private static class ViewHolder {
        AsyncImageView iconView;
        TextView catalogView;
        TextView nickView;
        MultiImageView checkView;
    }

    @Override
    public int getPositionForSection(int section) {
        // Searches from the start of the full list, past the recent block unless searching, for
        // the first row whose initial is at least the section. E.g. 'C' lands on the first 'C' row
        // or, if there is none, the next later letter; -1 if no row qualifies.
        int startIndex = 0;
        if (T.isNotEmpty(activity.searchText)) {
            startIndex = 0;
        } else {
            startIndex = activity.nearMembers.size();
        }
        for (int i = startIndex; i < getCount(); i++) {
            try {
                JSONObject item = (JSONObject) getItem(i);
                char pinyinInitial = getPinyinInitial(item);
                if (pinyinInitial >= section) {
                    return i;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            // Outside search, recent rows report '*'; a NullPointerException returns -1.
            if (!T.isNotEmpty(activity.searchText) &&
                    position < activity.nearMembers.size()) {
                return '*';
            }
            JSONObject item = (JSONObject) getItem(position);
            char pinyinInitial = getPinyinInitial(item);
            return pinyinInitial;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns '*' for empty pinyin and '#' when the first character is outside A to Z; e.g.
     * "zhang" gives 'Z' and "3abc" gives '#'.
     */
    static char getPinyinInitial(JSONObject jsonObj) {
        String name = SJ.getStringByKeys(jsonObj, "name", "nickname", "account");
        String pinyin = PingYinUtil.getPingYin(name);
        // Locale.US keeps the uppercase mapping independent of the device language.
        pinyin = pinyin.toUpperCase(Locale.US);
        if (!T.isNotEmpty(pinyin)) {
            return '*';
        }
        char ret = pinyin.charAt(0);
        if (ret < 'A' || ret > 'Z') {
            return '#';
        }
        return ret;
    }
}
