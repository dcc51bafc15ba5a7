package com.drarotix.qun.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.myinfo.MyInfoActivity;
import com.drarotix.qun.activity.weibolist.BlackListActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.widget.MySetItemView;

import org.json.JSONObject;

public final class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Checked means the stored auto_accept_friend_request value is "0". This inverted mapping is
     * used both when loading and when saving.
     */
    private CheckBox addFriendCheckBox;
    /**
     * Checked means the stored auto_accept_invitation value is "1".
     */
    private CheckBox qunInviteCheckBox;

    private void openMyInfo(View v) {
        boolean isRefresh = true;
        MyInfoActivity.start(this, isRefresh);
    }

    private void openBlackList(View v) {
        Intent i = new Intent(this, BlackListActivity.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_privacy);
        initView();
    }

    private void initView() {
        // 个人资料
        findViewById(R.id.rl_my_info).setOnClickListener(v -> openMyInfo(v));
        // 允许我添加好友
        MySetItemView viewAddFriend = findViewById(R.id.rl_allow_add_friend);
        viewAddFriend.setOnClickListener(this);
        addFriendCheckBox = viewAddFriend.getCheckBox();
        // Clearing the listener here means no toggle reaches the server until the fetch task has
        // applied the stored state and attached its own listener.
        addFriendCheckBox.setOnCheckedChangeListener(null);
        // This task and the invitation task below each fetch the whole user_setting separately,
        // and each uses only its own key.
        GetPrivateFriendRequestSetTask getPrivateFriendRequestSetTask = new GetPrivateFriendRequestSetTask(this);
        getPrivateFriendRequestSetTask.execute();
        // 隐私设置
        findViewById(R.id.rl_auto_permission).setOnClickListener(this);
        // 开始群聊
        findViewById(R.id.rl_chat_start).setOnClickListener(this);
        // 允许我添加到群
        MySetItemView viewQunInvite = findViewById(R.id.rl_qun_invite);
        // The row is routed to onClick, which has no case for it, so only the check box itself
        // reacts.
        viewQunInvite.setOnClickListener(this);
        qunInviteCheckBox = viewQunInvite.getCheckBox();
        qunInviteCheckBox.setOnCheckedChangeListener(null);
        GetPrivateInviteSetTask getPrivateInviteSetTask = new GetPrivateInviteSetTask(this);
        getPrivateInviteSetTask.execute();
        // 黑名单
        findViewById(R.id.rl_black_list).setOnClickListener(v -> openBlackList(v));
    }

    @Override
    protected void onDestroy() {
        // BaseActivity.onDestroy also takes this screen off the application's list.
        super.onDestroy();
    }

    /**
     * Fetches user_setting and applies auto_accept_friend_request to addFriendCheckBox. The save
     * listener is wired only when the fetch succeeds.
     */
    private final class GetPrivateFriendRequestSetTask extends CC.AsyncQueryTask {
        public GetPrivateFriendRequestSetTask(Context activity) {
            super(activity, "");
        }

        //刷新
        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.getUserSetting(Long.toString(AppUtils.getCurrentUserId()),
                    "/v1/weibo/get_user_setting"));
        }

        //刷新完成
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On failure the cache is not read and no listener is attached. The box keeps its
            // layout state, and toggling it sends nothing.
            if (mErrCode == 0 && mJson.optJSONObject("user_setting") != null) {
                JSONObject userSetting = mJson.optJSONObject("user_setting");
                final String str = userSetting.optString("auto_accept_friend_request");
                SettingHelper.setFriendRequestSetting(PrivacyActivity.this, Long.toString(AppUtils.getCurrentUserId()), str);
                // The value is read back from the cache just written, so the box shows exactly
                // what was stored.
                String autoAccept = SettingHelper.getFriendRequest(PrivacyActivity.this, AppUtils.getCurrentUserId());
                // setChecked runs before the listener is attached, so applying the loaded value
                // does not trigger a save.
                addFriendCheckBox.setChecked("0".equals(autoAccept));

                addFriendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                        // Unchecking sends 1 and checking sends 0. For example, a stored "1" loads
                        // unchecked, and ticking the box sends 0.
                        int value = !isChecked ? 1 : 0;
                        new SetPrivateFriendRequestSetTask(mContext, value).execute();
                    }
                });
            }
        }
    }

    /**
     * Sends one friend-request value chosen by the check box. It caches that value only when the
     * server accepts it.
     */
    private final class SetPrivateFriendRequestSetTask extends CC.AsyncQueryTask {

        private final int requestValue;

        public SetPrivateFriendRequestSetTask(Context activity,
                                              int requestValue) {
            super(activity, "", true);
            this.requestValue = requestValue;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.setAutoAcceptFriend(Long.toString(AppUtils.getCurrentUserId()),
                    "/v1/weibo/set_friend_request", requestValue));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (mErrCode == 0) {
                // The cache stores the same 0 or 1 as a string, so the next load maps it back
                // through the "0" check.
                SettingHelper.setFriendRequestSetting(PrivacyActivity.this, Long.toString(AppUtils.getCurrentUserId()), String.valueOf(requestValue));
            }
        }
    }

    /**
     * Fetches user_setting and applies auto_accept_invitation to qunInviteCheckBox.
     */
    private final class GetPrivateInviteSetTask extends CC.AsyncQueryTask {
        public GetPrivateInviteSetTask(Context activity) {
            super(activity, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.getUserSetting(Long.toString(AppUtils.getCurrentUserId()),
                    "/v1/weibo/get_user_setting"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Only a successful reply with user_setting refreshes the cache. Otherwise the earlier
            // cached value is used below.
            if (mErrCode == 0 && mJson.optJSONObject("user_setting") != null) {
                JSONObject userSetting = mJson.optJSONObject("user_setting");
                final String str = userSetting.optString("auto_accept_invitation");
                SettingHelper.setQunInvitationSetting(PrivacyActivity.this, Long.toString(AppUtils.getCurrentUserId()), str);

            }
            // Unlike the friend-request task, this read and the listener below run even when the
            // fetch fails. The box then shows the last cached value and can still be toggled.
            String autoAccept = SettingHelper.getQunInvitation(PrivacyActivity.this, AppUtils.getCurrentUserId());
            // An empty cached value leaves the box in its layout state.
            if (T.isNotEmpty(autoAccept)) {
                qunInviteCheckBox.setChecked("1".equals(autoAccept));
            }

            qunInviteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    // Checked sends 1 and unchecked sends 0, matching the "1" check used when
                    // loading.
                    int value = isChecked ? 1 : 0;
                    new SetPrivateInviteSetTask(mContext, value).execute();
                }
            });
        }
    }

    /**
     * Sends one invitation value chosen by the check box and caches it on success.
     */
    private final class SetPrivateInviteSetTask extends CC.AsyncQueryTask {
        private final int invitationValue;

        public SetPrivateInviteSetTask(Context activity, int invitationValue) {
            super(activity, "", true);
            this.invitationValue = invitationValue;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.setAutoAcceptInvite(Long.toString(AppUtils.getCurrentUserId()),
                    "/v1/weibo/set_qun_invitation", invitationValue));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (mErrCode == 0) {
                // This keeps the cache in line with the server, so the next load shows the value
                // that was accepted.
                SettingHelper.setQunInvitationSetting(PrivacyActivity.this, Long.toString(AppUtils.getCurrentUserId()), String.valueOf(invitationValue));
            }
        }
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        // Only the two navigation rows are handled. The check-box rows and any other view fall
        // through to default and do nothing.
        switch (v.getId()) {
            // 自动验证权限
            case R.id.rl_auto_permission:
                intent.setClass(this, PrivacyActiveSetActivity.class);
                startActivity(intent);
                return;
            // 单独设置开启群聊
            case R.id.rl_chat_start:
                intent.setClass(this, PrivacyStartQunChatActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
    }
}
