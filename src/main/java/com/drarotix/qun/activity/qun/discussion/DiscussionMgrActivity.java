/*
 * Lists the discussion groups of the group whose id arrives as the "qid" intent extra. onCreate
 * looks up the RecyclerView and then builds the adapter over the shared dataList. It then starts
 * DiscussionListTask, whose success callback runs showGroups on the UI thread. showGroups turns
 * each "qun_list" entry into a DiscussionGroup and sorts it into fixed, following or not-following
 * buckets. It puts a counted DiscussionSection header in front of each bucket that has groups,
 * appends the buckets to dataList and notifies the adapter.
 */
package com.drarotix.qun.activity.qun.discussion;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.discussion.model.DiscussionGroup;
import com.drarotix.qun.activity.qun.discussion.model.DiscussionSection;
import com.drarotix.qun.activity.qun.discussion.task.DiscussionListTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussionMgrActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DiscussionMgrAdapter adapter;
    /**
     * The adapter receives this same list by reference. showGroups only appends to it and then
     * calls notifyDataSetChanged, so the adapter sees the new rows without being handed a new
     * list.
     */
    private ArrayList<Object> dataList = new ArrayList<>();

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // An empty response is ignored, and whatever the list already shows stays as it is.
            if (json != null && json.length() > 0) {
                showGroups(json);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_mgr);
        // initView must run first, because initRecycler uses recyclerView immediately.
        initView();
        initRecycler();
    }

    private void initRecycler() {
        String qid = getIntent().getStringExtra("qid");
        adapter = new DiscussionMgrAdapter(DiscussionMgrActivity.this, dataList, qid);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The task starts only after the adapter is attached, so the adapter already exists when
        // the success callback calls notifyDataSetChanged.
        DiscussionListTask discussionListTask = new DiscussionListTask("", false, this, workflowListener, qid);
        discussionListTask.execute();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycle);
    }

    private void showGroups(JSONObject jsonObj) {
        int role;
        String id;
        String oid;
        String name;
        int enable;
        int forbid;//1 is forbid
        long ctime;
        String status = null;
        ArrayList<Object> arrayFixed = new ArrayList<>();
        ArrayList<Object> arrayIn = new ArrayList<>();
        ArrayList<Object> arrayNot = new ArrayList<>();
        JSONArray array = jsonObj.optJSONArray("qun_list");
        int length;
        if (array != null && array.length() > 0) {
            length = array.length();

            for (int i = 0; i < length; i++) {
                JSONObject signleJsonObj = (JSONObject) array.opt(i);
                id = signleJsonObj.optString("id");
                role = signleJsonObj.optInt("discussion_role");
                enable = signleJsonObj.optInt("enable");
                name = signleJsonObj.optString("name");
                status = signleJsonObj.optString("follow_status");
                forbid = signleJsonObj.optInt("disallow_close");
                ctime = signleJsonObj.optLong("ctime");
                JSONArray icon_array = signleJsonObj.optJSONArray("icon_user_list");
                String[] icons = null;
                int iconsize = 0;
                // When the entry has no icon_user_list, icons stays null and iconsize stays 0.
                if (icon_array != null && icon_array.length() > 0) {
                    iconsize = icon_array.length();
                    icons = new String[icon_array.length()];
                    for (int k = 0; k < iconsize; k++) {
                        icons[k] = icon_array.optJSONObject(k).optString("icon");
                    }
                }
                JSONObject userJson = signleJsonObj.optJSONObject("user");
                oid = "";
                // The owner name is the nickname of the nested "user" object. It stays an empty
                // string when that object is missing or empty.
                if (userJson != null && userJson.length() > 0) {
                    oid = userJson.optString("nickname");
                }

                DiscussionGroup group = new DiscussionGroup();
                // classifyFollow returns -1 when the role is 0 and follow_status is neither
                // "following" nor "unFollow". That value matches no case in the switch below, so
                // such a group is left out of every section.
                int follow = classifyFollow(role, status);
                group.setId(id);
                group.setOwnerName(oid);
                group.setIcons(icons);
                group.setIconCount(iconsize);
                group.setName(name);
                group.setEnabled(enable == 1);
                // A group is closable only when disallow_close is 0; any other value, including 1,
                // makes it not closable.
                group.setClosable(forbid == 0);
                group.setCreateTime(TimeUtil.formatShortDate(ctime));
                group.setFollowType(follow);
                group.setRole(String.valueOf(role));
                // 0: fixed group, 1: following, 2: not following
                switch(follow) {
                    case 1:
                        arrayIn.add(group);
                        break;
                    case 2:
                        arrayNot.add(group);
                        break;
                    case 0:
                        arrayFixed.add(group);
                        break;

                }

            }
            //need to add head
            DiscussionSection headSection;
            // The header's count is taken before the header is inserted at index 0, so it counts
            // groups only. For example, three fixed groups get a header with count 3 in a bucket
            // of four entries.
            if (arrayFixed.size() > 0) {
                headSection = new DiscussionSection();
                headSection.setTitle(getResources().getString(R.string.str_fixed_group));
                headSection.setType(0);
                headSection.setCount(arrayFixed.size());
                arrayFixed.add(0, headSection);
            }

            if (arrayIn.size() > 0) {
                headSection = new DiscussionSection();
                headSection.setTitle(getResources().getString(R.string.str_group_in));
                headSection.setType(1);
                headSection.setCount(arrayIn.size());
                arrayIn.add(0, headSection);
            }

            if (arrayNot.size() > 0) {
                headSection = new DiscussionSection();
                headSection.setTitle(getResources().getString(R.string.str_group_not));
                headSection.setType(1);
                headSection.setCount(arrayNot.size());
                arrayNot.add(0, headSection);
            }

            // The final order is fixed groups, then groups being followed, then groups not
            // followed; empty buckets add neither a header nor rows.
            dataList.addAll(arrayFixed);
            dataList.addAll(arrayIn);
            dataList.addAll(arrayNot);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any non-zero role is treated as fixed (0), whatever the status. Role 0 with exactly
     * "following" gives 1, and role 0 with exactly "unFollow" gives 2. Both matches are
     * case-sensitive.
     */
    private int classifyFollow(int role, String status) {
        int ret = -1;

        if (role != 0) {
            ret = 0;
        } else {
            if ("following".equals(status)) {
                ret = 1;
            }
            if ("unFollow".equals(status)) {
                ret = 2;
            }
        }
        return ret;
    }
}
