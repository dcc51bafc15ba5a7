package com.drarotix.qun.activity.set;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivacyStartQunChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last level string picked in onClick, which is what the set task sends.
     */
    private String selectedLevel;
    private ImageView allowAllIcon;
    private ImageView fansAndFriendsIcon;
    private ImageView myFriendsIcon;
    private ImageView doubleFriendsIcon;
    private ImageView nobodyIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_privacy_start_qun_chat);

        initView();
    }

    private void initView() {
        // 所有人都可以
        findViewById(R.id.rl_qun_chat_allow_all).setOnClickListener(this);
        // 粉丝及好友
        findViewById(R.id.rl_qun_chat_fans_and_friends).setOnClickListener(this);
        // 我的好友
        findViewById(R.id.rl_qun_chat_my_friends).setOnClickListener(this);
        // 双向好友
        findViewById(R.id.rl_qun_chat_double_friends).setOnClickListener(this);
        // 没人可以
        findViewById(R.id.rl_qun_chat_nobody).setOnClickListener(this);

        allowAllIcon = findViewById(R.id.iv_qun_chat_allow_all);
        fansAndFriendsIcon = findViewById(R.id.iv_qun_chat_fans_and_friends);
        myFriendsIcon = findViewById(R.id.iv_qun_chat_my_friends);
        doubleFriendsIcon = findViewById(R.id.iv_qun_chat_double_friends);
        nobodyIcon = findViewById(R.id.iv_qun_chat_nobody);

        // Runs after all five icon fields are bound, because its result handler draws on them.
        GetPrivateQunChatSetTask getPrivateQunChatSetTask = new GetPrivateQunChatSetTask();
        getPrivateQunChatSetTask.execute();
    }

    @Override
    public void onClick(View v) {
        // These strings must match the ones the tasks map to indices. A row whose string is not
        // matched there would be drawn as index 0.
        switch (v.getId()) {
            case R.id.rl_qun_chat_allow_all:
                selectedLevel = "everyone";
                break;
            case R.id.rl_qun_chat_fans_and_friends:
                selectedLevel = "fans_and_friend";
                break;
            case R.id.rl_qun_chat_my_friends:
                selectedLevel = "friend";
                break;
            case R.id.rl_qun_chat_double_friends:
                selectedLevel = "two-way-friend";
                break;
            case R.id.rl_qun_chat_nobody:
                selectedLevel = "nobody";
                break;

            default:
                break;
        }

        // Each tap builds a new task holding the level as it was at that moment.
        SetPrivateQunChatSetTask setPrivateQunChatSetTask = new SetPrivateQunChatSetTask(selectedLevel);
        setPrivateQunChatSetTask.execute();
    }

    /**
     * Reads message_level in the background, then caches it and draws the check mark on the main
     * thread.
     */
    private final class GetPrivateQunChatSetTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public GetPrivateQunChatSetTask() {
        }

        @Override
        protected String doInBackground(Void... params) {
            return WeiBoData.getUserSetting(Long.toString(AppUtils.getCurrentUserId()), "/v1/weibo/get_user_setting");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (T.isNotEmpty(result)) {
                JSONObject resultJsonObj = null;
                try {
                    resultJsonObj = new JSONObject(result);
                    // getInt throws JSONException when errcode is missing or not numeric. That
                    // skips both the cache update and the redraw.
                    final int errorCode = resultJsonObj.getInt("errcode");

                    // Only a reply with errcode 0 and a user_setting object overwrites the cache.
                    // Otherwise the earlier cached level is drawn.
                    if (errorCode == 0 && resultJsonObj.optJSONObject("user_setting") != null) {
                        JSONObject userSetting = resultJsonObj.optJSONObject("user_setting");

                        final String level = userSetting.optString("message_level");

                        SettingHelper.setMessageLevel(PrivacyStartQunChatActivity.this, Long.toString(AppUtils.getCurrentUserId()), level);
                    }


                    String level = SettingHelper.getMessageLevel(PrivacyStartQunChatActivity.this, AppUtils.getCurrentUserId());

                    // An empty cached level leaves every icon in its layout state.
                    if (T.isNotEmpty(level)) {
                        // Any value not matched below maps to 0 and lights allowAllIcon; this
                        // includes everyone. For example, "two-way-friend" gives 3, so only
                        // doubleFriendsIcon shows.
                        int lv = 0;

                        if ("fans_and_friend".equals(level)) {
                            lv = 1;
                        } else if ("friend".equals(level)) {
                            lv = 2;
                        } else if ("two-way-friend".equals(level)) {
                            lv = 3;
                        } else if ("nobody".equals(level)) {
                            lv = 4;
                        }
                        refreshIcons(PrivacyStartQunChatActivity.this, lv);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Static helper that draws on the given activity. Both tasks use it after mapping the cached
     * level.
     */
    static void refreshIcons(PrivacyStartQunChatActivity activity, int level) {
        activity.showSelectedIcon(level);
    }

    /**
     * Indices 0 to 4 follow the row order: everyone, fans and friends, friends, two-way friends,
     * nobody. A value outside that range leaves every flag false and hides all five icons.
     */
    private void showSelectedIcon(int level) {
        boolean level0 = false;
        boolean level1 = false;
        boolean level2 = false;
        boolean level3 = false;
        boolean level4 = false;

        switch (level) {
            case 0:
                level0 = true;
                break;
            case 1:
                level1 = true;
                break;
            case 2:
                level2 = true;
                break;
            case 3:
                level3 = true;
                break;
            case 4:
                level4 = true;
                break;
        }

        // INVISIBLE keeps each icon's space, so the rows do not shift when the mark moves.
        allowAllIcon.setVisibility(level0 ? View.VISIBLE : View.INVISIBLE);
        fansAndFriendsIcon.setVisibility(level1 ? View.VISIBLE : View.INVISIBLE);
        myFriendsIcon.setVisibility(level2 ? View.VISIBLE : View.INVISIBLE);
        doubleFriendsIcon.setVisibility(level3 ? View.VISIBLE : View.INVISIBLE);
        nobodyIcon.setVisibility(level4 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sends one message level string and then redraws from the cache. The string is fixed at
     * construction.
     */
    private final class SetPrivateQunChatSetTask extends AsyncTask<Void, Void, String> {
        private final String level;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        public SetPrivateQunChatSetTask(String level) {

            this.level = level;
        }

        @Override
        protected String doInBackground(Void... params) {
            return WeiBoData.setMessageLevel(Long.toString(AppUtils.getCurrentUserId()), "/v1/weibo/set_message_level", level);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (T.isNotEmpty(result)) {
                JSONObject resultJsonObj;
                try {
                    resultJsonObj = new JSONObject(result);

                    // getString throws when msg is missing. The cache update and the redraw are
                    // then skipped, and the old mark stays.
                    final String msg = resultJsonObj.getString("msg");
                    AppUtils.showToast(PrivacyStartQunChatActivity.this, msg, true);

                    final int errorCode = resultJsonObj.getInt("errcode");
                    // The cache changes only on errcode 0. For example, choosing nobody while the
                    // server answers with a non-zero code keeps the old level cached, so the old
                    // icon stays lit after the redraw.
                    if (errorCode == 0) {
                        SettingHelper.setMessageLevel(PrivacyStartQunChatActivity.this, Long.toString(AppUtils.getCurrentUserId()), level);
                    }

                    // The cache is read back rather than using the level field, so a rejected
                    // change redraws the previous setting.
                    String autoPermission = SettingHelper.getMessageLevel(PrivacyStartQunChatActivity.this, AppUtils.getCurrentUserId());
                    if (T.isNotEmpty(autoPermission)) {
                        int lv = 0;

                        if ("fans_and_friend".equals(autoPermission)) {
                            lv = 1;
                        } else if ("friend".equals(autoPermission)) {
                            lv = 2;
                        } else if ("two-way-friend".equals(autoPermission)) {
                            lv = 3;
                        } else if ("nobody".equals(autoPermission)) {
                            lv = 4;
                        }
                        // This uses the same mapping as the fetch task, so both paths light the
                        // same icon for a given cached string.
                        refreshIcons(PrivacyStartQunChatActivity.this, lv);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
