/*
 * Feeds a friend list to a ListView and maps list positions to index characters for a letter
 * index. When activity.keyword is empty, the first activity.nearFriends.size() rows form a leading
 * group filed under '*'. The remaining rows are grouped by the uppercase pinyin initial of their
 * nick, or their account, with '#' for non-letters. getView draws a catalog header only where the
 * initial changes, hides all headers while a keyword is set, and calls activity.updateFakeLetter
 * after every row.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class AtListAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    /**
     * Holds JSONObject rows. getItem returns null for an index outside the list.
     */
    private final List data;
    private final AtListActivity activity;

    public AtListAdapter(AtListActivity act, List data) {
        this.activity = act;
        this.context = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < data.size()) {
            return data.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied. The two methods below identify sections by character
        // codes such as 'A', '#' or '*'.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Without a keyword the leading group is skipped, so a letter lookup starts at the first
        // lettered row.
        int startIndex = 0;
        // 空白列 用*显示
        if (!ValueUtil.isNotEmpty(activity.keyword)) {
            startIndex = activity.nearFriends.size();
        }
        for (int i = startIndex; i < getCount(); i++) {
            try {
                int pos = getNameInitial((JSONObject) getItem(i));
                // Matches the exact initial, or, for a letter section, the first row with a later
                // letter up to 'Z'. For example, section 'C' with no C rows but a D row returns
                // that D row. If nothing matches, the result is -1.
                if (pos == sectionIndex || (sectionIndex >= 'A' && pos > sectionIndex && pos <= 'Z')) {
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
        // 空白列 用*显示
        try {

            if (!ValueUtil.isNotEmpty(activity.keyword) && position < activity.nearFriends.size()) {
                // 0x2A is the code of '*', the same character getView shows for the leading group.
                return 0x2A;
            }
            return getNameInitial((JSONObject) getItem(position));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.qunfriend_item, null);
            holder = new ViewHolder();
            holder.catalogView = (TextView) convertView.findViewById(R.id.fienditem_catalog);
            holder.iconView = (AsyncImageView) convertView.findViewById(R.id.friend_icon);
            holder.nickView = (TextView) convertView.findViewById(R.id.friend_nick);
            holder.checkView = (MultiImageView) convertView.findViewById(R.id.cb_friend_select);

            holder.checkView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            JSONObject json = (JSONObject) getItem(pos);
            // A missing "icon" gives an empty path, which shows the default avatar.
            String path = json.has("icon") ? json.getString("icon") : "";
            holder.iconView.setImageUrl(path, R.drawable.user_default);
            char catalog;
            if (!ValueUtil.isNotEmpty(activity.keyword) && pos < activity.nearFriends.size()) {
                catalog = '*';
            } else {
                catalog = getNameInitial(json);
            }

            if (ValueUtil.isNotEmpty(activity.keyword)) {
                holder.catalogView.setVisibility(View.GONE);
            } else {

                // Row 0 never gets a header. The first row after a non-empty leading group always
                // gets one. Any other lettered row gets one only when its initial differs from the
                // previous row. For example, "AN", "AL", "BO" with no leading group give no
                // header, no header, then 'B'.
                if (pos > 0 && pos >= activity.nearFriends.size()) {
                    if (pos == activity.nearFriends.size() && activity.nearFriends.size() > 0) {
                        holder.catalogView.setVisibility(View.VISIBLE);
                        holder.catalogView.setText(String.valueOf(catalog));
                    } else if (catalog == getNameInitial((JSONObject) getItem(pos - 1))) {
                        holder.catalogView.setVisibility(View.GONE);
                    } else {
                        holder.catalogView.setVisibility(View.VISIBLE);
                        holder.catalogView.setText(String.valueOf(catalog));
                    }
                } else {
                    holder.catalogView.setVisibility(View.GONE);
                }
            }
            String nick = DisplayNameUtil.getDisplayName(json);
            holder.nickView.setText(nick);
        } catch (NullPointerException e) {

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every row bind, even when the row fails to fill.
        activity.updateFakeLetter();
        return convertView;
    }

    /**
     * Initials come from the uppercased pinyin. For example, a pinyin "LI" gives 'L', "3D" gives
     * '#', and an empty result gives '*'.
     */
    static char getNameInitial(JSONObject json) {
        String nickname = SafeJson.getStringByKeys(json, "nick", "account");
        String pinyin = PingYinUtil.getPingYin(nickname).toUpperCase(Locale.US);
        if (!ValueUtil.isNotEmpty(pinyin))
            return '*';
        char nameInitial = pinyin.charAt(0);
        return nameInitial >= 'A' && nameInitial <= 'Z' ? nameInitial : '#';
    }

    private static class ViewHolder {
        TextView catalogView;
        AsyncImageView iconView;
        TextView nickView;
        MultiImageView checkView;
    }
}
