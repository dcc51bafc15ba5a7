/*
 * Presents settings about another user: a remark, invite to a group, recommend, complaint, and
 * three switches (star, ignore and forbidden). The initial state comes from the launching intent's
 * extras, read in initViews. Each switch change starts a CC.QueryTask. On result 0 the task
 * updates local state or sends a broadcast; on any other result it puts the checkbox back without
 * retriggering the listener. A receiver registered in onCreate and removed in onDestroy keeps the
 * shown remark in step with edits made on the remark screen.
 */
package com.drarotix.qun.activity.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.friends.ComplaintsActivity;
import com.drarotix.qun.activity.friends.MarkSetActivity;
import com.drarotix.qun.activity.qun.others.InviteQunActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.StarFriendsMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.RecommendFriendActivity;
import com.drarotix.qun.utils.Constants;

public class UserMessageSetMoreActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ModifyReceiver receiver = null;
    private LinearLayout markLayout, starLayout, recommendLayout;
    private LinearLayout inviteLayout;
    private LinearLayout complaintsLayout;
    private TextView markView;
    private String mark;
    /**
     * uid must parse as a long when isFollowing is true or a star change succeeds, because both
     * paths call Long.valueOf on it.
     */
    private String uid, qunId;
    private CheckBox starCheckBox, notLookCheckBox, letNotLookCheckBox;
    /**
     * Read from the intent; decides whether the star row and the recommend row are shown.
     */
    private boolean isFollowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg_set_more);
        // The receiver is created and registered before the views are set up, so a remark-change
        // broadcast that arrives while this screen exists updates markView.
        if (receiver == null) {
            receiver = new ModifyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.MARK_MODIFIED_ACTION);
        registerReceiver(receiver, filter);
        initViews();
    }

    private void initViews() {
        markView = findViewById(R.id.tv_mark_is);
        mark = getIntent().getStringExtra("mark");
        uid = getIntent().getStringExtra("uid");
        qunId = getIntent().getStringExtra("qunId");
        isFollowing = getIntent().getBooleanExtra("isFollowing", false);
        markView.setText(mark);
        markLayout = (LinearLayout) findViewById(R.id.rl_mark);
        inviteLayout = findViewById(R.id.rl_invite_to);
        recommendLayout = (LinearLayout) findViewById(R.id.rl_recommend_to);
        complaintsLayout = findViewById(R.id.rl_complaints);
        markLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        complaintsLayout.setOnClickListener(this);

        starLayout = (LinearLayout) findViewById(R.id.llayout_3);
        starCheckBox = (CheckBox) findViewById(R.id.cb_star);
        notLookCheckBox = (CheckBox) findViewById(R.id.cb_not_look);
        letNotLookCheckBox = (CheckBox) findViewById(R.id.cb_letnot_look);

        int in_my_ignorelist = getIntent().getIntExtra("in_my_ignorelist", 0);
        int in_my_forbidden_list = getIntent().getIntExtra("in_my_forbidden_list", 0);
        // 不看他圈子信息的，
        boolean ignorelist = in_my_ignorelist == 0 ? false : true;
        // Any nonzero extra counts as checked, so 2 gives true. A missing extra defaults to 0,
        // which leaves the box unchecked.
        notLookCheckBox.setChecked(ignorelist);
        // 不许他的查看
        boolean forbiddenlist = in_my_forbidden_list == 0 ? false : true;
        letNotLookCheckBox.setChecked(forbiddenlist);

        if (isFollowing) { // 已关注时显示星标和推荐
            starLayout.setVisibility(View.VISIBLE);
            boolean star = StarFriendsMgr.isStarFriend(this, Long.valueOf(uid));
            // The star state comes from the local StarFriendsMgr store, not the intent. Its
            // listener is attached only on this branch, so toggling star sends nothing when not
            // following.
            starCheckBox.setChecked(star); // 设置星星图标
            starCheckBox.setOnCheckedChangeListener(this);
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            starLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
        }

        // These listeners are attached only after setChecked above, so restoring the initial state
        // sends no server request.
        notLookCheckBox.setOnCheckedChangeListener(this);
        letNotLookCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // initViews registers only the four row layouts for clicks; any other id falls through and
        // does nothing.
        switch (v.getId()) {
        case R.id.rl_mark:
            openMarkSet();
            break;
        case R.id.rl_invite_to:
            openInvite();
            break;
        case R.id.rl_recommend_to:
            openRecommend();
            break;
        case R.id.rl_complaints:
            openComplaints();
            break;
        }
    }

    /**
     * 投诉
     */
    private void openComplaints() {
        // Starts the complaint screen with no extras, so it gets no user id from here.
        Intent intent = new Intent();
        intent.setClass(this, ComplaintsActivity.class);
        startActivity(intent);
    }

    /**
     * 转到修改备注名的界面
     */
    private void openMarkSet() {
        Intent intent = new Intent();
        intent.setClass(this, MarkSetActivity.class);
        intent.putExtra("uid", getIntent().getStringExtra("uid"));
        // Passes the remark currently on screen, which the receiver may have updated since launch.
        intent.putExtra("mark", markView.getText().toString());
        startActivity(intent);
    }

    /**
     * 转到推荐好友的界面
     */
    private void openRecommend() {
        Intent intent = new Intent();
        intent.putExtra("action", "action_from_message_page");
        intent.putExtra("qunid", qunId);
        intent.putExtra("name_card", 1);
        intent.putExtra("userId", uid);
        intent.setClass(UserMessageSetMoreActivity.this, RecommendFriendActivity.class);
        startActivityForResult(intent, 0x5b);
    }

    /**
     * 转到邀请入群的界面
     */
    private void openInvite() {
        Intent intent = new Intent();
        // The target user id travels under the invite_address key.
        intent.putExtra("invite_address", uid);
        intent.setClass(UserMessageSetMoreActivity.this, InviteQunActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Re-reads the user id from the intent instead of the uid field; both hold the same extra.
        String uids = getIntent().getStringExtra("uid");
        switch (buttonView.getId()) {
        // 收藏好友
        case R.id.cb_star:
            // Each toggle sends one request carrying the new state, and the task undoes the toggle
            // if the request fails.
            new setStarTask(this, "", uids, isChecked).execute();
            break;
        // 不看TA圈子
        case R.id.cb_not_look:
            // The server value is "1" when checked and "0" otherwise.
            String set = isChecked ? "1" : "0";
            new NotLookTaQuanTask(this, "", uids, set, isChecked).execute();
            break;
        // 不让TA查看
        case R.id.cb_letnot_look:
            String strs = isChecked ? "1" : "0";
            new DoNotLetTaTask(this, "", uids, strs, isChecked).execute();
            break;
        }
    }

    /**
     * 设置不看TA圈子
     */
    private class NotLookTaQuanTask extends CC.QueryTask {

        private String uid, value;
        private boolean checked;

        /**
         * The parameter named url carries the user id, which doInBackground turns into the request
         * URL.
         */
        public NotLookTaQuanTask(Context context, String message, String url, String value, boolean checked) {
            super(context, message, true);
            this.uid = url;
            this.value = value;
            this.checked = checked;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = WeiBoData.setIgnoreUser(uid, "/v1/weibo/set_ignore_friend", value);
            return get(url);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Result 0 means success, and other screens learn of the change through this
            // broadcast.
            if (result == 0) {
                Intent intent = new Intent();
                intent.setAction(Constants.IGNORE_FRIEND_CHANGED_ACTION);
                sendBroadcast(intent);
            } else {
                // Detaching the listener first stops the revert from calling onCheckedChanged and
                // sending the opposite request.
                notLookCheckBox.setOnCheckedChangeListener(null);
                notLookCheckBox.setChecked(!checked);
                notLookCheckBox.setOnCheckedChangeListener(UserMessageSetMoreActivity.this);
            }
        }
    }

    /**
     * 设置不让TA查看
     */
    private class DoNotLetTaTask extends CC.QueryTask {

        private String uid, value;
        private boolean checked;

        public DoNotLetTaTask(Context context, String message, String url, String strs, boolean checked) {
            super(context, message, true);
            this.uid = url;
            this.value = strs;
            this.checked = checked;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The forbidden setting uses its own WeiBoData helper and endpoint, with the same
            // "1"/"0" value.
            String url = WeiBoData.setMemberForbidden(uid, "/v1/weibo/set_forbidden_friend", value);
            return get(url);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Success and revert work as in the ignore task, but send the forbidden-change
            // broadcast.
            if (result == 0) {
                Intent intent = new Intent();
                intent.setAction(Constants.FORBIDDEN_FRIEND_CHANGED_ACTION);
                sendBroadcast(intent);
            } else {
                letNotLookCheckBox.setOnCheckedChangeListener(null);
                letNotLookCheckBox.setChecked(!checked);
                letNotLookCheckBox.setOnCheckedChangeListener(UserMessageSetMoreActivity.this);
            }
        }
    }

    /**
     * 添加/删除收藏好友
     */
    private class setStarTask extends CC.QueryTask {
        private String uid;
        private boolean star;

        public setStarTask(Context context, String message, String url, boolean star) {
            super(context, message, true);
            this.uid = url;
            this.star = star;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = "";
            // The star flag picks the add or the remove endpoint; both build the URL with the same
            // helper.
            if (star) {
                url = WeiBoData.queryUserInfoInQun(uid, "/v1/weibo/add_star_to_friend");
            } else {
                url = WeiBoData.queryUserInfoInQun(uid, "/v1/weibo/remove_star_from_friend");
            }
            return get(url);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                if (star) {
                    StarFriendsMgr.addStarFriend(UserMessageSetMoreActivity.this, Long.valueOf(uid).longValue());
                } else {
                    StarFriendsMgr.removeStarFriend(UserMessageSetMoreActivity.this, Long.valueOf(uid));
                }
                // After the local star store is updated, the friend list is refreshed for the uid
                // the application object reports for the current user.
                Xnw xnw = (Xnw) getApplication();
                long myuid = xnw.getMyUid();
                // 刷新好友
                FriendsManager.refreshFriends(xnw, myuid);
            } else {
                starCheckBox.setOnCheckedChangeListener(null);
                // Restores the previous state with the listener detached, as the other tasks do.
                starCheckBox.setChecked(!star);
                starCheckBox.setOnCheckedChangeListener(UserMessageSetMoreActivity.this);
            }
        }
    }

    /**
     * 广播接收者
     */
    private class ModifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the new remark from the mark_modified extra and shows it.
            if (intent.getAction().equals(Constants.MARK_MODIFIED_ACTION)) {
                String mark_modified = intent.getStringExtra("mark_modified");
                markView.setText(mark_modified);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver has to be unregistered before the
        // activity goes away.
        unregisterReceiver(receiver);
    }
}
