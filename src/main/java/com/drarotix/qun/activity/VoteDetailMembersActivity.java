/*
 * Shows the people in the "users" extra as a list with a count header; each row has an icon, a
 * display name and a vote time. onCreate parses the JSON array string and keeps its object entries
 * in mVotedUserIconList. addHeadAndFootView then inflates the header and attaches MembersAdapter,
 * which reads that same list. A tap on a row maps the list position back past the header and opens
 * that person's detail screen by the entry's "id".
 */
package com.drarotix.qun.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteDetailMembersActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Found once in InitView; its click listener is this activity.
     */
    private ListView lv_members;
    /**
     * Parsed member objects in array order; the adapter receives this same list reference, so both
     * index the same data.
     */
    private ArrayList<JSONObject> mVotedUserIconList;
    private MembersAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail_members);
        String usersStr = getIntent().getStringExtra("users");
        JSONArray mUserLisArray;
        try {
            if (T.valid(usersStr)) {
                // The view is looked up before parsing so that addHeadAndFootView, called after
                // the loop, has a ListView to attach to.
                InitView();
                mUserLisArray = new JSONArray(usersStr);
                mVotedUserIconList = new ArrayList<JSONObject>();
                // optJSONObject yields null for entries that are not objects; those entries are
                // skipped so the list holds only member objects.
                for (int i = 0, len = mUserLisArray.length(); i < len; i++) {
                    JSONObject user = mUserLisArray.optJSONObject(i);
                    if (user != null) {
                        mVotedUserIconList.add(user);
                    }
                }
                // Runs only after the list is fully built, because the header text needs the final
                // size.
                addHeadAndFootView();
            }
        } catch (JSONException e) {
            // A malformed "users" string ends here: no header or adapter is attached and the list
            // stays null.
            e.printStackTrace();
        }

    }

    private void InitView() {
        lv_members = findViewById(R.id.lv_members);
        lv_members.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The header added by addHeadAndFootView takes ListView position 0, so row positions are
        // shifted by one. For example, tapping the first member gives position 1 and reads index
        // 0, while a tap on the header (position 0) is ignored.
        if (mVotedUserIconList.size() > 0 && (position - 1) >= 0) {
            StartActivityUtils.openUserDetail(VoteDetailMembersActivity.this, mVotedUserIconList.get((position - 1)).optString("id"));
        }

    }


    private final void addHeadAndFootView() {
        View mHeaderView1 = LayoutInflater.from(this).inflate(R.layout.item_vote_detail_members_header, null);
        TextView tv_header = mHeaderView1.findViewById(R.id.tv_header);
        // The header count is taken from the parsed list, so it counts only member objects.
        String content = getString(R.string.vote_members_item_header1) + mVotedUserIconList.size() + getString(R.string.vote_members_item_header2);
        tv_header.setText(content);

        BaseActivity.fitFontSize(mHeaderView1, null);
        // Android's setOnClickListener marks the view clickable even when the listener is null, so
        // the header takes its own touches.
        mHeaderView1.setOnClickListener(null);

        // Added before setAdapter, which older ListView versions require for header views.
        lv_members.addHeaderView(mHeaderView1);

        myAdapter = new MembersAdapter(mVotedUserIconList);
        lv_members.setAdapter(myAdapter);


    }

    /**
     * Binds each member object to a row and picks which divider line the row shows.
     */
    private final class MembersAdapter extends BaseAdapter {


        private ArrayList<JSONObject> mVotedUserIconList;

        public MembersAdapter(ArrayList<JSONObject> votedUserIconList) {
            mVotedUserIconList = votedUserIconList;
            // A null list is replaced with an empty one, so getCount returns 0 instead of failing.
            if (mVotedUserIconList == null) {
                mVotedUserIconList = new ArrayList<JSONObject>();
            }
        }


        @Override
        public int getCount() {
            return mVotedUserIconList.size();
        }


        @Override
        public Object getItem(int position) {
            return T.valid(mVotedUserIconList) ? mVotedUserIconList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick uses position, not id.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Inflation, view lookups and font fitting happen only for a new row; a recycled row
            // reuses the ViewHolder kept in its tag.
            if (convertView == null) {
                convertView = BaseActivity.inflate(VoteDetailMembersActivity.this, R.layout.vote_deatil_member_item, null);

                viewHolder = new ViewHolder();
                viewHolder.iv_show = convertView.findViewById(R.id.iv_show);
                viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                viewHolder.tv_time_stamp = convertView.findViewById(R.id.tv_time_stamp);
                viewHolder.v_line_pre = convertView.findViewById(R.id.v_line_pre);
                viewHolder.v_line_end = convertView.findViewById(R.id.v_line_end);


                BaseActivity.fitFontSize(viewHolder.iv_show, null);
                BaseActivity.fitFontSize(viewHolder.tv_name, null);
                BaseActivity.fitFontSize(viewHolder.tv_time_stamp, null);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Object item = getItem(position);
            if (null != item) {
                JSONObject jsonObject = (JSONObject) item;
                viewHolder.iv_show.setPicture(jsonObject.optString("icon"));
                String name = QunSrcUtil.getDisplayName(jsonObject);
                viewHolder.tv_name.setText(name);
                long time = jsonObject.optLong("vote_time");
                // A zero or missing vote_time (optLong yields 0) clears the text, so a recycled
                // row does not keep another member's time.
                if (time > 0) {
                    viewHolder.tv_time_stamp.setText(TimeUtil.formatQunListTime(time));
                }else{
                    viewHolder.tv_time_stamp.setText("");
                }
                // Positions here are adapter positions and exclude the header. With 3 members,
                // rows 0 and 1 show v_line_pre and hide v_line_end, and row 2 does the reverse.
                // Both branches also undo a recycled row's earlier choice.
                if (position<getCount()-1){//不是最后一个
                    if (viewHolder.v_line_pre.getVisibility() != View.VISIBLE) {
                        viewHolder.v_line_pre.setVisibility(View.VISIBLE);

                        if (viewHolder.v_line_end.getVisibility() == View.VISIBLE) {
                            viewHolder.v_line_end.setVisibility(View.GONE);
                        }
                    }
                }else {//               最后一个
                    if (viewHolder.v_line_end.getVisibility() != View.VISIBLE) {
                        viewHolder.v_line_end.setVisibility(View.VISIBLE);
                        if (viewHolder.v_line_pre.getVisibility() == View.VISIBLE) {
                            viewHolder.v_line_pre.setVisibility(View.GONE);
                        }
                    }
                }

            } else {//null==item
                convertView = null;
            }
            return convertView;
        }

        public class ViewHolder {
            public AsyncImageView iv_show;
            public TextView tv_name;
            public TextView tv_time_stamp;
            public View v_line_pre;
            public View v_line_end;
        }
    }
}
