/*
 * Shows the users who voted, from a JSON array passed in the "users" string extra. A header row
 * gives the member count, one row per member shows avatar, name and vote time, and a tap opens
 * that member's profile. The header sits at list position 0, so member positions are shifted by
 * one.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.ProfileNavigator;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.TimeUtils;
import com.drarotix.qun.utils.UserNameUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteDetailMembersActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView membersList;
    private ArrayList<JSONObject> members;
    private MembersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail_members);

        Intent intent = getIntent();
        String membersJson = intent.getStringExtra("users");
        try {
            // With an empty or missing extra nothing is set up, so members stays null and the list
            // has no adapter or click listener.
            if (StringUtils.isNotEmpty(membersJson)) {
                initListView();
                JSONArray jsonArr = new JSONArray(membersJson);
                members = new ArrayList<JSONObject>();
                for (int i = 0, end = jsonArr.length(); i < end; i++) {
                    // optJSONObject gives null for entries that are not objects; those are
                    // skipped so the list holds only members.
                    JSONObject member = jsonArr.optJSONObject(i);
                    if (member != null) {
                        members.add(member);
                    }
                }
                setupAdapter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initListView() {
        membersList = (ListView) findViewById(R.id.lv_members);
        membersList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long itemId) {
        // Position 0 is the header, so a member's index is position - 1, and a tap on the header
        // is ignored.
        if (members.size() > 0) {
            if (position - 1 >= 0)
                ProfileNavigator.openProfile(this, members.get(position - 1).optString(
                        "id"));
        }

    }

    private final void setupAdapter() {
        View headerView = (View) LayoutInflater.from(this).inflate(
                R.layout.item_vote_detail_members_header, null);
        TextView header = (TextView) headerView.findViewById(R.id.tv_header);
        // Header text is the first string, the member count, then the second string, e.g. 12
        // members put "12" between them.
        header.setText(getString(R.string.vote_members_item_header1)
                + members.size()
                + getString(R.string.vote_members_item_header2));
        BaseActivity.setupView(headerView, (ViewGroup) null);
        headerView.setOnClickListener(null);
        membersList.addHeaderView(headerView);
        adapter = new MembersAdapter(members);
        membersList.setAdapter(adapter);
    }

    private final class MembersAdapter extends BaseAdapter {
        private ArrayList<JSONObject> members;

        public MembersAdapter(ArrayList<JSONObject> members) {
            this.members = members;
            // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
            if (null == this.members)
                this.members = new ArrayList<JSONObject>();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is empty, and getView then returns no view.
            return StringUtils.hasItems(members) ? members.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are reused: a new view stores its child views in a ViewHolder tag, and a
            // recycled one reads them back.
            if (convertView == null) {
                view = BaseActivity.inflateView(VoteDetailMembersActivity.this,
                        R.layout.vote_deatil_member_item, null);
                holder = new ViewHolder();
                holder.avatar = (AsyncImageView) view.findViewById(R.id.iv_show);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.timeView = (TextView) view
                        .findViewById(R.id.tv_time_stamp);
                holder.topLine = view.findViewById(R.id.v_line_pre);
                holder.bottomLine = view.findViewById(R.id.v_line_end);
                BaseActivity.setupView(holder.avatar, (ViewGroup) null);
                BaseActivity.setupView(holder.nameView, (ViewGroup) null);
                BaseActivity.setupView(holder.timeView, (ViewGroup) null);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            Object item = getItem(position);
            if (item != null) {
                JSONObject user = (JSONObject) item;
                holder.avatar.setPicture(user.optString("icon"));
                holder.nameView.setText(UserNameUtils.getDisplayName(user));
                long voteTime = user.optLong("vote_time");
                // A missing or zero vote_time leaves the time text blank, so a recycled row does
                // not keep another user's time.
                if (voteTime > 0)
                    holder.timeView.setText(TimeUtils.formatTime(voteTime));
                else
                    holder.timeView.setText("");

                // The last row shows its bottom line and hides its top line, and other rows do the
                // reverse, because a recycled view may have been the last row before.
                if (position < getCount() - 1) {
                    if (holder.topLine.getVisibility() != View.VISIBLE) {
                        holder.topLine.setVisibility(View.VISIBLE);
                        if (holder.bottomLine.getVisibility() == View.VISIBLE) {
                            holder.bottomLine.setVisibility(View.GONE);
                        }
                    }
                } else if (position >= getCount() - 1) {
                    if (holder.bottomLine.getVisibility() != View.VISIBLE) {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                        if (holder.topLine.getVisibility() == View.VISIBLE) {
                            holder.topLine.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                view = null;
            }
            return view;
        }

        public class ViewHolder {
            public AsyncImageView avatar;
            public TextView nameView;
            public TextView timeView;
            public View topLine;
            public View bottomLine;
        }

    }
}
