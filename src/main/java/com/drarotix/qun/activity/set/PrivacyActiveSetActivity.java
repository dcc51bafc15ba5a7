/*
 * Shows and changes who may see the user's activity, using four mutually exclusive rows that each
 * have a check icon, plus two rows that open separate ignore and forbid lists. On start,
 * GetPrivateAutoPermissionSetTask fetches the user setting, stores its homepage_viewer value
 * through SettingHelper and marks the matching icon. Tapping a visibility row runs
 * SetPrivateAutoPermissionSetTask, which sends the chosen value, shows the server message, updates
 * the stored value only on success, and then redraws the icons. Both tasks redraw from the stored
 * value rather than from the reply, so the icons always reflect the last value that was saved.
 */
package com.drarotix.qun.activity.set;

import android.content.Intent;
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

public final class PrivacyActiveSetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView reguserVisibleIcon;// 注册用户可见
    private ImageView allVisibleIcon;// 全部人可见
    private ImageView friendsVisibleIcon;// 我的好友可见
    private ImageView meVisibleIcon;// 仅自己可见

    /**
     * Last value picked in onClick. The values "everyone", "friend", "myself" and "reguser" are
     * sent to the server. The values "ignore" and "forbidden" are stored here but never sent,
     * because those branches return before the request.
     */
    private String selectedVisibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_privacy_active_permissions);

        initView();
    }

    private void initView() {
        // 注册用户可见
        findViewById(R.id.rl_activity_allow_visible_to_reguser).setOnClickListener(this);
        // 允许全部人进入个人主页
        findViewById(R.id.rl_activity_allow_visible_to_all).setOnClickListener(this);
        // 允许我的好友进入个人主页
        findViewById(R.id.rl_activity_allow_visible_to_friends).setOnClickListener(this);
        // 仅自己可见
        findViewById(R.id.rl_activity_allow_visible_to_me).setOnClickListener(this);
        // 不看TA的动态
        findViewById(R.id.rl_activity_not_watch_hi_active).setOnClickListener(this);
        // 不让他看我的动态
        findViewById(R.id.rl_activity_not_watched_hi_active).setOnClickListener(this);

        reguserVisibleIcon = findViewById(R.id.iv_activity_allow_visible_to_reguser);
        allVisibleIcon = findViewById(R.id.iv_activity_allow_visible_to_all);
        friendsVisibleIcon = findViewById(R.id.iv_activity_allow_visible_to_friends);
        meVisibleIcon = findViewById(R.id.iv_activity_allow_visible_to_me);

        // Runs only after the four icon fields are bound, because its onPostExecute writes to all
        // of them. A new task object is created for each run, since an AsyncTask can execute only
        // once.
        GetPrivateAutoPermissionSetTask getPrivateAutoPermissionSetTask = new GetPrivateAutoPermissionSetTask();
        getPrivateAutoPermissionSetTask.execute();
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        // Each visibility row maps to the server string that the tasks below also compare against,
        // so these literals must stay in step with the checks in both onPostExecute methods.
        switch (v.getId()) {
            case R.id.rl_activity_allow_visible_to_all:
                selectedVisibility = "everyone";
                break;
            case R.id.rl_activity_allow_visible_to_friends:
                selectedVisibility = "friend";
                break;
            case R.id.rl_activity_allow_visible_to_me:
                selectedVisibility = "myself";
                break;
            case R.id.rl_activity_allow_visible_to_reguser:
                selectedVisibility = "reguser";
                break;

            // 不看他的动态
            case R.id.rl_activity_not_watch_hi_active:
                // Both opt-out rows open the same FriendsCircleIgnoreActivity and differ only in
                // which extra key they carry. The return skips the visibility request below.
                intent.putExtra("ignore", "ignore");
                selectedVisibility = "ignore";
                intent.setClass(this, FriendsCircleIgnoreActivity.class);
                startActivity(intent);
                return;

            // 不让他看到我的动态
            case R.id.rl_activity_not_watched_hi_active:
                intent.putExtra("forbidden", "forbidden");
                selectedVisibility = "forbidden";
                intent.setClass(this, FriendsCircleIgnoreActivity.class);
                startActivity(intent);
                return;

            default:
                break;
        }

        // Each tap builds its own task, carrying the value as it was at tap time.
        SetPrivateAutoPermissionSetTask setPrivateAutoPermissionSetTask = new SetPrivateAutoPermissionSetTask(selectedVisibility);
        setPrivateAutoPermissionSetTask.execute();
    }

    /**
     * Reads the current homepage_viewer setting off the main thread, then caches it and draws the
     * check mark on the main thread.
     */
    private final class GetPrivateAutoPermissionSetTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public GetPrivateAutoPermissionSetTask() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // The current user id is passed as a decimal string, together with the endpoint path.
            return WeiBoData.getUserSetting(Long.toString(AppUtils.getCurrentUserId()), "/v1/weibo/get_user_setting");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // When the reply fails this check, nothing is cached and the icons keep their state
            // from the layout.
            if (T.isNotEmpty(result)) {
                JSONObject resultJsonObj = null;
                try {
                    resultJsonObj = new JSONObject(result);
                    // getInt throws JSONException when errcode is missing or not numeric. That
                    // jumps to the catch and leaves the icons untouched, even though a cached
                    // value may exist.
                    final int errorCode = resultJsonObj.getInt("errcode");

                    // Only a reply with errcode 0 and a user_setting object overwrites the cache.
                    // Otherwise the previously cached value is used below.
                    if (errorCode == 0 && resultJsonObj.optJSONObject("user_setting") != null) {
                        JSONObject userSetting = resultJsonObj.optJSONObject("user_setting");

                        // optString gives an empty string when homepage_viewer is absent, and that
                        // value is cached as is. It then falls to the everyone default below.
                        final String autoPermission = userSetting.optString("homepage_viewer");

                        SettingHelper.setHomepageViewer(PrivacyActiveSetActivity.this, Long.toString(AppUtils.getCurrentUserId()), autoPermission);
                    }

                    // The icons are drawn from the cache, so a failed fetch with a valid errcode
                    // still shows the last saved setting.
                    String autoPermission = SettingHelper.getHomepageViewer(PrivacyActiveSetActivity.this, AppUtils.getCurrentUserId());

                    // 全部人可见
                    boolean all = true;
                    // 注册用户可见
                    boolean reguser = false;
                    // 好友可见
                    boolean friends = false;
                    // 自己可见
                    boolean me = false;

                    // Any value other than friend, myself or reguser keeps the default, where only
                    // the everyone icon shows; this includes everyone itself. For example,
                    // "myself" clears the other flags and sets me, so only meVisibleIcon is
                    // visible.
                    if ("friend".equals(autoPermission)) {
                        all = reguser = false;
                        friends = true;
                    } else if ("myself".equals(autoPermission)) {
                        all = reguser = friends = false;
                        me = true;
                    } else if ("reguser".equals(autoPermission)) {
                        all = friends = false;
                        reguser = true;
                    }

                    // INVISIBLE keeps each icon's space in its row, so the layout does not shift
                    // when the mark moves.
                    reguserVisibleIcon.setVisibility(reguser ? View.VISIBLE : View.INVISIBLE);
                    allVisibleIcon.setVisibility(all ? View.VISIBLE : View.INVISIBLE);
                    friendsVisibleIcon.setVisibility(friends ? View.VISIBLE : View.INVISIBLE);
                    meVisibleIcon.setVisibility(me ? View.VISIBLE : View.INVISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Sends one chosen visibility value to the server, then redraws the marks from the cache. The
     * value is fixed at construction.
     */
    private final class SetPrivateAutoPermissionSetTask extends AsyncTask<Void, Void, String> {

        private final String visibility;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        public SetPrivateAutoPermissionSetTask(String visibility
        ) {
            this.visibility = visibility;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The value goes out exactly as onClick produced it. No mapping is applied here.
            return WeiBoData.setHomepageViewer(Long.toString(AppUtils.getCurrentUserId()),
                    "/v1/weibo/set_homepage_viewer", visibility);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An unusable reply skips the toast, the cache update and the redraw, so the old mark
            // stays.
            if (T.isNotEmpty(result)) {
                JSONObject resultJsonObj;
                try {
                    resultJsonObj = new JSONObject(result);

                    // getString throws when msg is missing. A reply without msg therefore skips
                    // the cache update and the redraw as well.
                    final String msg = resultJsonObj.getString("msg");
                    AppUtils.showToast(PrivacyActiveSetActivity.this, msg, true);

                    final int errorCode = resultJsonObj.getInt("errcode");
                    // The cache takes the new value only on errcode 0. For example, tapping
                    // friends while the server answers with a non-zero code leaves "everyone"
                    // cached, so the redraw below keeps the everyone icon lit.
                    if (errorCode == 0) {
                        SettingHelper.setHomepageViewer(PrivacyActiveSetActivity.this, Long.toString(AppUtils.getCurrentUserId()), visibility);
                    }

                    // This redraw uses the same mapping as the fetch task, so both paths agree on
                    // which icon shows for a cached value.
                    String autoPermission = SettingHelper.getHomepageViewer(PrivacyActiveSetActivity.this, AppUtils.getCurrentUserId());

                    // 全部人可见
                    boolean all = true;
                    // 注册用户可见
                    boolean reguser = false;
                    // 好友可见
                    boolean friends = false;
                    // 自己可见
                    boolean me = false;

                    if ("friend".equals(autoPermission)) {
                        all = reguser = false;
                        friends = true;
                    } else if ("myself".equals(autoPermission)) {
                        all = reguser = friends = false;
                        me = true;
                    } else if ("reguser".equals(autoPermission)) {
                        all = friends = false;
                        reguser = true;
                    }

                    reguserVisibleIcon.setVisibility(reguser ? View.VISIBLE : View.INVISIBLE);
                    allVisibleIcon.setVisibility(all ? View.VISIBLE : View.INVISIBLE);
                    friendsVisibleIcon.setVisibility(friends ? View.VISIBLE : View.INVISIBLE);
                    meVisibleIcon.setVisibility(me ? View.VISIBLE : View.INVISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
