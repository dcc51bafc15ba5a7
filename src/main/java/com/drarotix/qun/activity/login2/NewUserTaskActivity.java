/*
 * Shows a checklist of three onboarding tasks (nickname plus custom icon, friends, joining a
 * class) and marks each row as finished or pending. onCreate binds the rows and then starts
 * PersonInfoTask for the current uid. apiListener stores flags from the returned "user" object and
 * calls refreshStatus, which also counts friends in the local provider. Tapping a row opens the
 * screen for that task, and onActivityResult reloads the person info so the statuses can be
 * recomputed.
 */
package com.drarotix.qun.activity.login2;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.friends.AddFriendBatchActivity;
import com.drarotix.qun.activity.login2.task.PersonInfoTask;
import com.drarotix.qun.activity.qun.join.SelectRoleActivity;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;

import org.json.JSONObject;

/**
 * 新用户任务（完善个人资料任务）
 */

public class NewUserTaskActivity extends BaseActivity implements View.OnClickListener {
    final int levelOne = 1;
    final int levelTwo = 2;
    final int levelThree = 3;
    /**
     * Recomputed on every successful load, unlike the icon and role flags, which the listener only
     * ever sets to true and never clears.
     */
    private boolean hasNickname;
    private boolean hasDefinedIcon;
    private boolean hasRoleList;
    private TextView friendsGoView;
    private TextView nicknameGoView;
    private TextView addClassGoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_task);
        initViews();
        loadPersonInfo();
    }

    private boolean hasFriends() {
        return FriendsContentProvider.allCountQuery(this, Xnw.getLoginUid()) > 0;
    }

    /**
     * A finished task is shown as green "finished" text; a pending one as orange "go finish" text
     * on the rounded background. Both branches end by making the view visible.
     */
    private void updateStatusView(TextView textView, boolean isFinished) {
        if (isFinished) {
            textView.setText(R.string.str_finished);
            textView.setTextColor(ContextCompat.getColor(this, R.color.green_32c572));
        } else {
            textView.setText(R.string.str_go_finish);
            textView.setTextColor(ContextCompat.getColor(this, R.color.bg_ffaa33));
            textView.setBackgroundResource(R.drawable.shape_round_rect);
        }
        textView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        TextView homepageView = findViewById(R.id.tv_go_homepage);
        RelativeLayout nicknameLayout = findViewById(R.id.rl_nickname);
        nicknameGoView = findViewById(R.id.tvNicknameGo);
        RelativeLayout friendsLayout = findViewById(R.id.rl_friends);
        friendsGoView = findViewById(R.id.tvFriendsGo);
        RelativeLayout addClassLayout = findViewById(R.id.rl_add_class);
        addClassGoView = findViewById(R.id.tvAddClassGo);
        homepageView.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        addClassLayout.setOnClickListener(this);
    }

    /**
     * The nickname row needs both a non-empty nick and a custom icon. For example, a user with
     * defined_icon 1 but nick "" still shows as pending.
     */
    private void refreshStatus() {
        updateStatusView(nicknameGoView, hasNickname && hasDefinedIcon);
        updateStatusView(friendsGoView, hasFriends());
        updateStatusView(addClassGoView, hasRoleList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_homepage:
                closeActivity();
                break;
            case R.id.rl_add_class:
                openSelectRole();
                break;
            case R.id.rl_friends:
                // When the contacts permission check returns false, the friends screen is not
                // opened at all.
                if (!RequestPermission.checkContactsPermission(this)) {
                    return;
                }
                openAddFriends();
                break;
            case R.id.rl_nickname:
                openUserSetting();
                break;
            default:
                break;
        }

    }

    /**
     * The same uid string is passed twice to the task, and the passport is looked up for that uid.
     * hasFriends reads its uid from Xnw.getLoginUid instead.
     */
    private void loadPersonInfo() {
        long uid = OnlineData.getUid();
        String passport = PassportData.getPassport(uid);
        String uidText = String.valueOf(uid);
        new PersonInfoTask("", false, this, apiListener, passport, uidText, uidText).execute();
    }

    private void closeActivity() {
        finish();
    }

    private void openSelectRole() {
        Intent intent = new Intent();
        intent.setClass(this, SelectRoleActivity.class);
        startActivity(intent);
    }

    private void openAddFriends() {
        Intent intent = new Intent();
        intent.setClass(this, AddFriendBatchActivity.class);
        startActivity(intent);
    }

    private void openUserSetting() {
        Intent intent = new Intent();
        intent.setClass(this, UserSettingActivity.class);
        intent.putExtra("type",1);
        startActivity(intent);
    }

    /**
     * If the response has no "user" object, nothing changes: the flags and all three status views
     * keep their previous state.
     */
    private PersonInfoTask.OnApiListener apiListener = new PersonInfoTask.OnApiListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject jsonUser = json.optJSONObject("user");
            if (null == jsonUser) {
                return;
            }
            // optInt returns 0 when the key is missing, so a missing defined_icon counts as no
            // custom icon.
            int definedIcon = jsonUser.optInt("defined_icon");
            String nickName = jsonUser.optString("nick");
            if (definedIcon != 0) {
                hasDefinedIcon = true;
            }
            hasNickname = !TextUtils.isEmpty(nickName);
            if (jsonUser.has("role_list")) {
                // role_list must be a JSON object with at least one key. An array or an empty
                // object leaves hasRoleList unchanged.
                JSONObject jsonRoleList = jsonUser.optJSONObject("role_list");
                if (null != jsonRoleList && jsonRoleList.length() > 0) {
                    hasRoleList = true;
                }
            }
            refreshStatus();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, whatever its code, triggers a full reload.
        loadPersonInfo();
    }
}
