/*
 * Backs a pick list of people, each a JSONObject, with letter headers and fast-scroll sections.
 * The activity owns the data. While searchText is empty, rows below recentList.size() are treated
 * as recent contacts under '*', and the rest are grouped by the first pinyin letter of their name.
 * getSectionLetter feeds both the headers in getView and the SectionIndexer lookups, and every
 * bound row asks the activity to refresh its letter hint.
 */
package com.drarotix.qun.activity.live.live;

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
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class AtListAdapter extends XnwBaseAdapter implements SectionIndexer {
    private final Context context;
    /**
     * Held as given rather than copied, so changes the activity makes appear on the next refresh.
     */
    private final List items;
    private final AtListActivity activity;

    public AtListAdapter(AtListActivity activity, List items) {
        this.activity= activity;
        this.context = this.activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return (position>=0 && position<items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // While searching, every row is a match and is scanned. Otherwise the recent rows at the
        // top are skipped, so a letter never jumps into them.
        int sectionPos = ValueUtil.isNotEmpty(activity.searchText) ? 0 : activity.recentList.size();
        // A linear scan for the first row whose letter is at or past the requested one. With rows
        // lettered A, B, D, asking for 'C' returns the D row, and asking past the last letter
        // returns -1. '#' and '*' sort below 'A', so a letter request passes over their rows.
        while (sectionPos < getCount()) {
            try {
                if (getSectionLetter((JSONObject)getItem(sectionPos)) >= section) {
                    return sectionPos;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            sectionPos++;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            // Recent rows report '*' whenever no search is active, which matches the header text
            // getView uses.
            return !ValueUtil.isNotEmpty(activity.searchText) && position < activity.recentList.size() ? '*'
                    : getSectionLetter((JSONObject)getItem(position));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    static char getSectionLetter(JSONObject item) {
        // Takes the first present key of name, nickname and account, turns it into pinyin, and
        // upper-cases it with a fixed locale so the device language does not change the letter.
        String name = SafeJson.getStringByKeys(item, "name", "nickname", "account");
        name = PingYinUtil.getPingYin(name).toUpperCase(Locale.US);
        if (ValueUtil.isNotEmpty(name)) {
           char letter = name.charAt(0);
           // Pinyin starting with zhang gives 'Z', a name starting 123 gives '#', and an empty
           // name falls through to '*'.
           return letter >= 'A' && letter <= 'Z' ? letter : '#';
        }
        return  '*';
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A row is inflated only when no recycled view is given. The holder keeps the child
            // views so later binds skip the lookups.
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.qunfriend_item, null);
            viewHolder = new ViewHolder();
            viewHolder.catalogView = (TextView) convertView.findViewById(R.id.fienditem_catalog);
            viewHolder.iconView = (AsyncImageView) convertView.findViewById(R.id.friend_icon);
            viewHolder.nickView = (TextView) convertView.findViewById(R.id.friend_nick);
            viewHolder.selectView = (MultiImageView) convertView.findViewById(R.id.cb_friend_select);
            // Hidden once at creation; recycled rows stay hidden because binding never touches
            // this view.
            viewHolder.selectView.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            JSONObject item = (JSONObject) getItem(position);
            String icon = item.has("icon") ? item.getString("icon") : "";
            viewHolder.iconView.setImageUrl(icon, R.drawable.user_default);
            String letter = !ValueUtil.isNotEmpty(activity.searchText) && position < activity.recentList.size()
                    ? "*" : String.valueOf(getSectionLetter(item));
            // Header rules: there is no header while searching, at row 0 or inside the recent
            // block. The first row after a non-empty recent block always gets one. Any other row
            // gets one only where its letter differs from the row above. With no recents, rows
            // lettered A, A, B show a header only on the B row.
            if (ValueUtil.isNotEmpty(activity.searchText)) {
                viewHolder.catalogView.setVisibility(View.GONE);
            } else if (position <= 0 || position < activity.recentList.size()) {
                viewHolder.catalogView.setVisibility(View.GONE);
            } else if (position == activity.recentList.size() && activity.recentList.size() > 0) {
                viewHolder.catalogView.setVisibility(View.VISIBLE);
                viewHolder.catalogView.setText(letter);
            } else {
                String previousName = String.valueOf(getSectionLetter((JSONObject)getItem(position - 1)));
                if (letter.equals(previousName)) {
                    viewHolder.catalogView.setVisibility(View.GONE);
                } else {
                    viewHolder.catalogView.setVisibility(View.VISIBLE);
                    viewHolder.catalogView.setText(letter);
                }
            }
            String name = DisplayNameUtil.getDisplayName(item);
            viewHolder.nickView.setText(name);
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        // Runs on every bind, even when binding above threw.
        activity.updateLetterHint();
        return convertView;
    }

    private static class ViewHolder {
        TextView catalogView;
        AsyncImageView iconView;
        TextView nickView;
        MultiImageView selectView;
    }
}
