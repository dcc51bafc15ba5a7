/*
 * Lets the user find and invite friends to a group by account, phone or email, or go to other
 * invite screens. An editor action in the input field checks that the text is not the user's own
 * account, mobile or email and then looks the user up on the server. If the user is found, the
 * result either says they are already a friend or opens their profile. If not found, a phone
 * number or email leads to an offer to invite them. The rows open QR, batch, clap, scan and
 * group-selection screens, and a broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, closes this screen once an invite is done.
 */
package com.drarotix.qun.activity;

import com.drarotix.qun.controller.FriendsManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.AddFriendBatchActivity;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.lava;
import com.drarotix.qun.activity.scanner.CaptureActivity;
import com.drarotix.qun.selectpeople.SelectSingleQunActivity;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;

import org.json.JSONObject;

public class AddAllFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used by onTouchEvent to hide the soft keyboard when the user touches outside the input.
     */
    private InputMethodManager inputMethodManager;
    private EditText et_input;
    private RelativeLayout rl_invite_friend, rl_invite_phone, rl_invite_clap, rl_scanning;
    private lava mApp;
    private TextView tv_user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_all_friend);
        mApp = (lava) getApplication();
        initView();
        // The receiver is created before registerReceiver so that onDestroy can unregister the
        // same instance.
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constants.ACTION_INVITE_QUN);
        // 注册广播
        registerReceiver(myReceiver, myIntentFilter);
    }

    private void dialogInvite(final String uid) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("TA还不是校内外用户，是否邀请TA进入校内外？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new InvitePhoneEmailTask(AddAllFriendActivity.this, uid).execute();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 输入法管理器
        et_input = findViewById(R.id.et_input);
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // For a hardware Enter key, only the key-down event goes on to a lookup; the
                // matching key-up is consumed, which keeps one press from starting two searches.
                if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // The range covers the keyboard's go, search, send, next and done actions, and
                // IME_NULL covers the Enter key.
                if ((actionId >= EditorInfo.IME_ACTION_GO && actionId <= EditorInfo.IME_ACTION_DONE) || actionId == EditorInfo.IME_NULL) {
                    boolean chooseme = isMyself();
                    if (chooseme) {
                        lava.hint(AddAllFriendActivity.this, "不能邀请自己", false);
                    } else {
                        String uid = et_input.getText().toString().trim();
                        new UserMessageTask(AddAllFriendActivity.this, uid).execute();
                    }
                }
                // Returning false lets the editor still apply its default handling for the action
                // after the lookup starts.
                return false;
            }
        });

        rl_invite_friend = (RelativeLayout) findViewById(R.id.rl_invite_friend);
        rl_invite_friend.setOnClickListener(this);
        rl_invite_phone = (RelativeLayout) findViewById(R.id.rl_invite_phone);
        rl_invite_phone.setOnClickListener(this);
        rl_invite_clap = (RelativeLayout) findViewById(R.id.rl_invite_clap);
        rl_invite_clap.setOnClickListener(this);
        rl_scanning = (RelativeLayout) findViewById(R.id.rl_scanning);
        rl_scanning.setOnClickListener(this);
        tv_user_name = findViewById(R.id.tv_user_name);
        // The user's own name is shown here, and tapping it opens their QR code page.
        tv_user_name.setText(lava.getDisplayName(this, lava.GetMyGid()));
        tv_user_name.setOnClickListener(this);
    }

    /**
     * 添加好友
     */
    protected void addFriend() {
        if (T.valid(et_input.getText().toString())) {
            new AddFriendTask(this).execute();
        }
    }

    /**
     * A result of 0 refreshes the friend list through FriendsManager, and a result of -1 opens the
     * verification screen for the typed user id.
     */
    class AddFriendTask extends CC.QueryTask {

        public AddFriendTask(final Context context) {
            // Unlike UserMessageTask, this task passes true as a third argument to the base task.
            super(context, "", true);
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            String target_uid = et_input.getText().toString().trim();
            final String responseStr = WeiBoData.addFollowUser(Long.toString(lava.GetMyGid()), "/api/add_follow", target_uid);
            return get(responseStr);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                FriendsManager.getInstance().start(mApp, mApp.getMyGid(), false);
            } else if (-1 == result) {
                Intent intent = new Intent();
                intent.setClass(AddAllFriendActivity.this, FriendVerifyActivity.class);
                intent.putExtra("isFromAddFriend", true);
                intent.putExtra("userid", et_input.getText().toString().trim());
                startActivity(intent);
            }
        }
    }

    /**
     * Compares the trimmed input with the cached account, then the mobile, then the email, and
     * stops at the first match; equals is called on the cached values, so they must be non-null.
     */
    private boolean isMyself() {
        // 当前账号与输入账号是否相同
        boolean isAccount = false;
        String search_account = et_input.getText().toString().trim();
        String account = CacheMyAccountInfo.getAccount(this, mApp.getMyGid());
        if (account.equals(search_account)) {
            isAccount = true;
        } else {
            String mobile = CacheMyAccountInfo.getStringPref(this, mApp.getMyGid(), "mobile");
            if (mobile.equals(search_account)) {
                isAccount = true;
            } else {
                String email = CacheMyAccountInfo.getStringPref(this, mApp.getMyGid(), "email");
                if (email.equals(search_account)) {
                    isAccount = true;
                }
            }
        }
        return isAccount;
    }

    @Override
    public void onClick(final View v) {
        // The action and the group id extras are added for every row, and the group id is null
        // when the launching intent has no qunId extra.
        final Intent intent = new Intent();
        intent.putExtra("action", "invite_member_to_qun");
        intent.putExtra("qunid", getIntent().getStringExtra("qunId"));
        switch (v.getId()) {
            case R.id.tv_user_name:
                intent.setClass(this, MyQRCodeActivity.class);
                // The QR screen gets the user's icon, account and gender text, read from the cache
                // of their own account.
                FriendData friendData = new FriendData();
                friendData.icon = CacheMyAccountInfo.getIconUrl(this, lava.GetMyGid());
                friendData.account = CacheMyAccountInfo.getAccount(this, lava.GetMyGid());
                friendData.genderStr = CacheMyAccountInfo.getGenderText(this, lava.GetMyGid());
                intent.putExtra("friendData", friendData);
                startActivity(intent);
                break;
            case R.id.rl_invite_phone:
                intent.setClass(this, AddFriendBatchActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_scanning:
                intent.setClass(this, CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_invite_clap:
                // Only the clap screen gets isQunInvite, set to false here.
                intent.putExtra("isQunInvite", false);
                intent.setClass(this, ClapTogetherActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_invite_friend:
                intent.setClass(this, SelectSingleQunActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // This runs only for touches that no child view has consumed, so a tap on empty space
        // hides the keyboard and takes focus out of the input.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    et_input.clearFocus();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private MyReceiver myReceiver = null;

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // Finishing on an invite broadcast closes this screen once an invite has been done
            // elsewhere.
            if (action.equals(Constants.ACTION_INVITE_QUN)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, this screen tells listeners for ACTION_REFRESH_QUN to reload group
        // data, even when nothing changed.
        unregisterReceiver(myReceiver);
        sendBroadcast(new Intent(Constants.ACTION_REFRESH_QUN));
    }

    private class UserMessageTask extends CC.QueryTask {

        private String uid;

        public UserMessageTask(final Context context, final String uid) {
            super(context, "");
            this.uid = uid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            // The lookup sends an empty string as the third argument and the typed text as the
            // uid, so the server resolves the account, phone or email.
            final String html = WeiBoData.searchByUidKeyword(Long.toString(lava.GetMyGid()), "/api/get_user", "", uid);
            return get(html);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                try {
                    JSONObject json_user = mJson.getJSONObject("user");
                    int is_follow = json_user.getInt("is_follow");
                    // is_follow values 1 and 3 are both treated as already being a friend, and any
                    // other value opens the profile screen for this uid.
                    if (is_follow == 1 || is_follow == 3) {
                        lava.hint(AddAllFriendActivity.this, "已经是你的好友", false);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("userId", uid);
                        intent.setClass(AddAllFriendActivity.this, UserMessageActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            } else if (result == -1) {
                boolean isPhoneOrEmail = false;
                // Text made only of digits counts as a phone number only when PhoneUtils.mobileIt
                // returns a non-empty value; any other text counts only when it passes the email
                // check.
                if (TextUtils.isDigitsOnly(uid)) {
                    // 手机
                    if (PhoneUtils.mobileIt(uid) != null && !"".equals(PhoneUtils.mobileIt(uid))) {
                        isPhoneOrEmail = true;
                    }
                } else if (TextUtil.validateEmail(uid)) {
                    // 邮箱
                    isPhoneOrEmail = true;
                }
                if (isPhoneOrEmail) {
                    dialogInvite(uid);
                } else {
                    // Input that is neither a phone number nor an email shows the server's error
                    // text, if there is any.
                    if (!"".equals(mErrMsg))
                        lava.hint(AddAllFriendActivity.this, mErrMsg, false);
                }
            }
        }
    }

    /**
     * Sends the phone number or email confirmed in dialogInvite to the invite endpoint, and leaves
     * the result to the base task's handling.
     */
    private class InvitePhoneEmailTask extends CC.QueryTask {
        String str;

        public InvitePhoneEmailTask(final Context context, final String str) {
            super(context, "", true);
            this.str = str;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            final String responseStr = WeiBoData.inviteMobileEmailToXnw(Long.toString(lava.GetMyGid()), "/api/invite_to_xnw", str);
            return get(responseStr);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
        }
    }
}
