/*
 * Search screen for finding a user to add as a friend. The editor action trims the typed keyword,
 * ignores empty input, and shows a toast when the keyword matches the user's own account, mobile
 * or email. Otherwise it posts the keyword to the get_user endpoint, and the shared
 * workflowListener handles the reply. On success the user's detail page opens, or a toast is shown
 * for is_follow 1 or 3. On error code -1 with a phone-like or email keyword, an invite dialog is
 * offered. Other rows open group selection, batch phone invite, the scanner or the user's own QR
 * code. A receiver registered in onCreate finishes the screen on ACTION_CLOSE_ADD_FRIEND.
 */
package com.drarotix.qun.activity.friends;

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
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.selectpeople.SelectSingleQunActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

/**
 * 添加朋友搜索界面
 */
public final class AddAllFriendActivity extends BaseActivity {

    private EditText searchInput;

    /**
     * Created once, registered in onCreate and unregistered in onDestroy.
     */
    private MyReceiver receiver;
    /**
     * Used by onTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager inputMethodManager;

    /**
     * One listener serves every search. Its tag holds the keyword of the latest search, set in
     * searchUser before each request, and the failure handler reads the keyword from that tag.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String error) {
            super.onFailedInUiThread(json, errCode, error);
            // Only error code -1 leads to the invite or toast logic; other codes get only the base
            // handling.
            if (-1 == errCode) {
                String keyinfo = (String) getTag();
                boolean valid;
                // An all-digit keyword counts as valid when normalizePhone returns a non-empty
                // value; any other keyword must pass the email check.
                if (TextUtils.isDigitsOnly(keyinfo)) {
                    valid = (PhoneUtils.normalizePhone(keyinfo) != null)
                            && (!"".equals(PhoneUtils.normalizePhone(keyinfo)));
                } else {
                    valid = TextUtil.isEmailAddress(keyinfo);
                }
                if (valid) {
                    showInvite(AddAllFriendActivity.this, keyinfo);

                } else {
                    // An empty error string shows nothing.
                    if (!"".equals(error)) {
                        AppUtils.showToast(AddAllFriendActivity.this, error, false);
                    }
                }
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            try {
                // A missing user or is_follow field throws, and the empty catch below swallows it,
                // so nothing is shown.
                JSONObject user = json.getJSONObject("user");
                // 判断是否好友
                int isFollow = user.getInt("is_follow");
                // is_follow values 1 and 3 show a toast; any other value opens the user's detail
                // page.
                if (isFollow != 1 && isFollow != 3) {
                    String id = SJ.getString(user, "id");
                    String remark = SJ.getString(user, "remark");
                    String nickname = SJ.getString(user, "nickname");
                    String nick = SJ.getString(user, "nick");
                    String account = SJ.getString(user, "account");

                    // The page title is chosen by NameRuleUtil from remark, nickname, nick,
                    // account and id.
                    String title = NameRuleUtil.ruleName(remark, nickname, nick, account, id);
                    UserDetailActivity.startWithStringUid(AddAllFriendActivity.this, title, id);
                } else {
                    AppUtils.showToast(AddAllFriendActivity.this,
                            getString(R.string.XNW_AddAllFriendActivity_1), false);
                }

            } catch (Exception e) {
            }
        }

    };

    private void initView() {

        this.searchInput = findViewById(R.id.et_search_text);
        this.searchInput.setHint(R.string.str_auto_0249);

        // 绑定回车事件
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME actions from GO through DONE, plus 0 (IME_ACTION_UNSPECIFIED)
                // on key down only. Returning false lets default editor handling continue.
                if (actionId >= EditorInfo.IME_ACTION_GO
                        && actionId <= EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doSearch(AddAllFriendActivity.this);
                }
                return false;
            }
        });
        // 邀请好友
        findViewById(R.id.rl_invite_friend).setOnClickListener(this::onInviteFriendClick);

        // 通过手机通讯录邀请
        findViewById(R.id.rl_invite_phone).setOnClickListener(this::onInvitePhoneClick);

        // 扫描二维码/条码
        findViewById(R.id.rl_scanning).setOnClickListener(this::onScanClick);

        // 当前用户信息
        TextView userName = findViewById(R.id.tv_user_name);
        // Shows the login user's name; tapping it opens that user's QR code.
        userName.setText(DisplayNameUtil.getMyRemarkName(this, AppUtils.getLoginUid()));
        userName.setOnClickListener(this::onUserNameClick);

        // 清空搜索框
        findViewById(R.id.btn_qun_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
    }

    /**
     * The static helpers only forward to instance methods of the given activity.
     */
    private static void doInvite(AddAllFriendActivity activity, String keyinfo) {
        activity.inviteToXnw(keyinfo);
    }

    private static void doSearch(AddAllFriendActivity activity) {
        activity.searchIfValid();
    }

    private static void showInvite(AddAllFriendActivity activity, final String keyinfo) {
        activity.showInviteDialog(keyinfo);
    }

    private void showInviteDialog(final String keyinfo) {
        String msg = getString(R.string.XNW_AddAllFriendActivity_2);
        new MyAlertDialog.Builder(this).setTitle(getString(R.string.XNW_AddAllFriendActivity_3))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the invite request is sent.
                        doInvite(AddAllFriendActivity.this, keyinfo);
                    }
                })
                .setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Returns true when the trimmed input exactly equals the cached account, mobile or email of
     * the current uid, checked in that order. The comparison is case-sensitive, so "Abc" does not
     * match "abc".
     */
    private boolean isSelfAccount() {
        boolean bReturn = false;
        String currentInput = searchInput.getText().toString().trim();
        String userAccount = CacheMyAccountInfo.getAccount(this, AppUtils.getCurrentUid());
        if (userAccount.equals(currentInput)) {
            bReturn = true;
            return bReturn;
        }
        String phoneNum = CacheMyAccountInfo.getStringPref(this, AppUtils.getCurrentUid(), "mobile");
        if (phoneNum.equals(currentInput)) {
            bReturn = true;
            return bReturn;
        }
        String emailAddr = CacheMyAccountInfo.getStringPref(this, AppUtils.getCurrentUid(), "email");
        if (emailAddr.equals(currentInput)) {
            bReturn = true;
            return bReturn;
        }

        return bReturn;
    }

    /**
     * Builds a FriendData from the cached icon URL, account and gender text of the login uid and
     * passes it to the QR code screen.
     */
    private void openMyQrCode() {
        FriendData userInfo = new FriendData();
        userInfo.icon = CacheMyAccountInfo.getIconUrl(this, AppUtils.getLoginUid());
        userInfo.account = CacheMyAccountInfo.getAccount(this, AppUtils.getLoginUid());
        userInfo.genderStr = CacheMyAccountInfo.getGenderText(this, AppUtils.getLoginUid());

        MyQRCodeActivity.start(this, userInfo);
    }

    private void onInviteFriendClick(View v) {
        // 选择群
        SelectSingleQunActivity.jump(this);
    }

    private void onInvitePhoneClick(View v) {
        AddFriendBatchActivity.launch(this);
    }

    private void onScanClick(View v) {
        StartActivityUtils.openCaptureIfBound(this, null);
    }

    private void onUserNameClick(View v) {
        openMyQrCode();
    }

    private void searchUser(String keyinfo) {
        // The tag must be set before the request so a failure reports the matching keyword.
        workflowListener.setTag(keyinfo);

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                + "/v1/weibo/get_user");
        builder.addString("keyword", keyinfo);
        // ApiWorkflow.request sends the keyword form field and delivers the result to
        // workflowListener.
        ApiWorkflow.request(this, builder, workflowListener);
    }

    /**
     * Sends the keyword as keyword_str. No listener is passed, so this screen does not handle the
     * invite result.
     */
    private void inviteToXnw(String keyinfo) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                + "/v1/weibo/invite_to_xnw");
        builder.addString("keyword_str", keyinfo);
        ApiWorkflow.request(this, builder);
    }

    /**
     * Empty or whitespace-only input does nothing. The search and the self check both use the
     * trimmed text.
     */
    private void searchIfValid() {
        String keyinfo = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keyinfo)) {
            // isSelfAccount reads and trims the input itself rather than taking keyinfo.
            if (isSelfAccount()) {
                AppUtils.showToast(this, getString(R.string.XNW_AddAllFriendActivity_6), false);
                return;
            } else {
                searchUser(keyinfo);
            }
        }
    }

    /**
     * Reuses an existing receiver and listens only for ACTION_CLOSE_ADD_FRIEND.
     */
    private void registerFinishReceiver() {
        if (null == receiver) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_CLOSE_ADD_FRIEND);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_all_friend);

        // The application context supplies the input method service used to hide the keyboard.
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        initView();
        registerFinishReceiver();
    }

    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes the activity only for the close action it registered for.
            if (intent.getAction().equals(Constants.ACTION_CLOSE_ADD_FRIEND)) {
                AddAllFriendActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. After that, the closed broadcast tells other
        // components that this screen is gone.
        unregisterReceiver(receiver);
        sendBroadcast(new Intent(Constants.ACTION_ADD_FRIEND_CLOSED));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives touches that no view consumed. A press there hides the
        // keyboard and takes focus off the search box.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                searchInput.clearFocus();
            }
        }
        return super.onTouchEvent(event);
    }

}
