/*
 * Shows the third-party login routes fetched from the server and turns a tapped route into an
 * account login. A row either authorizes through a ShareSDK platform (QQ, Sina Weibo, WeChat) and
 * passes the token to ThirdLoginTask, or opens OauthActivity and reads back an account and
 * password. When the task succeeds, the returned uid and password are saved and used for the
 * normal account login. The result of that login arrives as a broadcast in MyReceiver, which opens
 * MainActivity and stores the token on the selected route, or shows the error. selectedPosition,
 * token, userId and expiresTime are set before the login and read when the broadcast arrives.
 */
package com.drarotix.qun.activity.login2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.annotations.SerializedName;
import com.drarotix.productlibrary.net.model.ApiResponse;
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.OauthActivity;
import com.drarotix.qun.activity.login2.password.PwdModifySharePreference;
import com.drarotix.qun.activity.login2.task.ThirdLoginTask;
import com.drarotix.qun.activity.login2.thirdlogin.LoginRoute;
import com.drarotix.qun.activity.login2.thirdlogin.OauthData;
import com.drarotix.qun.activity.login2.thirdlogin.ThirdLoginAdapter;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.utils.ChangeSiteUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.widget.HintClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ThirdLoginListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PlatformActionListener {

    /**
     * Backing list of the adapter, filled only by the route-list response, so it stays empty until
     * that request returns.
     */
    private final List<OauthData> oauthDataList = new ArrayList<>();
    /**
     * Matched by index: 0 for QQ rows, 2 for WeChat rows; 1 is the name sent to the server for
     * "weibo" rows in onComplete.
     */
    private final String[] platformNames = {"qq", "sina", "weixin", "eduyun"};
    /**
     * Appends the converted routes and refreshes the adapter, so the response must arrive after
     * loadLoginList has created the adapter.
     */
    private final BaseOnApiModelListener<OtherLogin> routeListListener = new BaseOnApiModelListener() {
        @Override
        public void onSuccess(@NonNull ApiResponse response) {
            handleLoginList((OtherLogin) response);
        }

        public void handleLoginList(@NonNull OtherLogin model) {
            oauthDataList.addAll(toOauthData(model.getDataList()));
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Runs SDK error toasts; it holds the activity weakly so a queued message does not keep it
     * alive.
     */
    private final MyHandler handler = new MyHandler(this);
    private ListView loginListView;
    private String token;
    private String userId;
    private String expiresTime;
    private ThirdLoginAdapter adapter;
    private BroadcastReceiver receiver;
    private XnwProgressDialog progressDialog;

    /**
     * lastClickTime and clickCount count taps on the title bar for the five-tap gesture in
     * onClick.
     */
    private long lastClickTime;
    private int clickCount;
    /**
     * Row tapped last; onComplete and MyReceiver read it later to know which route the login
     * belongs to.
     */
    private int selectedPosition = 0;
    /**
     * Set from the platform data in onComplete, where it may become null, so each use maps null to
     * an empty string.
     */
    private String unionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);
        // Views must be bound first, because loadLoginList sets the adapter on loginListView.
        bindViews();
        loadLoginList();
        registerLoginReceiver();
    }

    private void loadLoginList() {
        // ShareSDK is started here, before any row can be tapped, and stopped in onDestroy.
        ShareSDK.initSDK(this);
        ApiEnqueue.Builder item = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/get_3rdlogin_list", false);
        ApiWorkflow.request(this, item, routeListListener);
        adapter = new ThirdLoginAdapter(this, oauthDataList);
        loginListView.setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_out_from_top, R.anim.activity_no_anim);
    }

    private void bindViews() {
        findViewById(R.id.rl_title).setOnClickListener(this);
        loginListView = findViewById(R.id.lv_third_login);
        loginListView.setOnItemClickListener(this);
        View clickView = findViewById(R.id.account_hint_btn);
        clickView.setOnClickListener(hintClickListener);
    }

    /**
     * Copies url, icon, name and type of each route into a new OauthData; a null list or element
     * ends the copy and the items made so far are returned, so a null list gives an empty list.
     */
    private List<OauthData> toOauthData(List<LoginRoute> list) {
        List<OauthData> data = new ArrayList<>();
        try {
            for (int i = 0, size = list.size(); i < size; ++i) {
                LoginRoute route = list.get(i);
                OauthData oauthData = new OauthData();
                oauthData.url = route.url;
                oauthData.icon = route.icon;
                oauthData.name = route.name;
                oauthData.type = route.type;
                data.add(oauthData);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Chooses the login path by the row's type: "qq" authorizes through QQ, "weibo" through Sina
     * Weibo, "weixin" asks WeChat for the user; each SDK path ends in onComplete or onError. Any
     * other type, or a platform ShareSDK does not return, opens OauthActivity with the row's URL,
     * and its result comes back in onActivityResult with request code 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        final OauthData oauthData = oauthDataList.get(position);
        String platformName = oauthData.type;

        if (platformNames[0].equals(platformName)) {
            QQ qq = (QQ) ShareSDK.getPlatform(this, QQ.NAME);
            if (qq != null) {
                qq.setPlatformActionListener(this);
                qq.authorize();
                return;
            }
        }

        if ("weibo".equals(platformName)) {
            SinaWeibo sina = (SinaWeibo) ShareSDK.getPlatform(this, SinaWeibo.NAME);
            if (sina != null) {
                sina.setPlatformActionListener(this);
                sina.authorize();
                return;
            }
        }

        if (platformNames[2].equals(platformName)) {
            Wechat wechat = (Wechat) ShareSDK.getPlatform(this, Wechat.NAME);
            if (wechat != null) {
                // Dropping the stored WeChat account makes showUser authorize again instead of
                // reusing a saved token.
                wechat.removeAccount();
                wechat.setPlatformActionListener(this);
                wechat.SSOSetting(true);
                wechat.showUser(null);
                return;
            }
        }

        Intent intent = new Intent(this, OauthActivity.class);
        intent.putExtra("url", oauthData.url);
        startActivityForResult(intent, 0);
    }


    /**
     * Shows a toast instead of starting a second login while OnlineData reports one in progress.
     */
    private void checkOnlineAndLogin() {
        OnlineData rosters = OnlineData.getInstance();
        if (rosters.isAuthenticating()) {
            Toast.makeText(this, R.string.login_authing, Toast.LENGTH_SHORT).show();
        } else {
            loginByLava();
        }
    }

    private void registerLoginReceiver() {
        receiver = new MyReceiver();
        // Both actions are handled in MyReceiver: bS carries a WeChat token, E the login result.
        IntentFilter filter = new IntentFilter(Constants.E);
        filter.addAction(Constants.bS);
        registerReceiver(receiver, filter);
    }

    /**
     * Logs in with the account LavaPref saved last, which workflowListener has just written; the
     * result comes back as the E broadcast.
     */
    private void loginByLava() {
        // The dialog is reused across attempts until MyReceiver drops it when a result arrives.
        if (progressDialog == null) {
            progressDialog = new XnwProgressDialog(this, R.string.login_authing);
        }
        progressDialog.show();
        LavaPref lava = new LavaPref();
        lava.loadLastAccount(this);
        Xnw.getInstance().login(lava.getAccount(),lava.getPassword());
    }

    private void loginWithAccount(String account, String password) {
        if (progressDialog == null) {
            progressDialog = new XnwProgressDialog(this, R.string.login_authing);
        }
        progressDialog.show();
        Xnw.getInstance().login(account, password);
    }

    /**
     * RESULT_OK is set before finish so the calling screen sees the success.
     */
    private void navigateToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                // Hidden gesture: five taps on the title within five seconds
                if ((lastClickTime + 5 * 1000) < System.currentTimeMillis()) {
                    clickCount = 0;
                    lastClickTime = System.currentTimeMillis();
                }
                // Taps at 0, 1, 2, 3 and 4 seconds reach five and open the switcher; a tap more
                // than five seconds after the first of a run resets the count, so it counts as
                // one.
                if (++clickCount >= 5) {
                    // Opens the server (site) switcher, after clearing the API logs.
                    Xnw xnw = Xnw.getInstance();
                    RequestServerUtil.clearApiLogs(xnw.getAppDataPath());
                    ChangeSiteUtil.jumpToChangeSite(this, xnw);
                    clickCount = 0;
                    lastClickTime = 0;
                }
                break;
            default:
                clickCount = 0;
                lastClickTime = 0;
                break;
        }
    }

    /**
     * Reads token, user id, union id and expiry from the platform's stored data after QQ or Sina
     * authorization or WeChat showUser, and sends them with the selected row's type to
     * ThirdLoginTask.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        token = platform.getDb().getToken();
        userId = platform.getDb().getUserId();
        unionId = platform.getDb().get("unionid");
        expiresTime = String.valueOf(platform.getDb().getExpiresTime());

        // Example: a row typed "weibo" is sent as "sina"; "qq" and "weixin" are sent unchanged.
        String platformName = oauthDataList.get(selectedPosition).type;
        if ("weibo".equals(platformName)) {
            platformName = platformNames[1];
        }

        new ThirdLoginTask("", false, this, workflowListener, platformName, userId, unionId == null ? "" : unionId, token, expiresTime).execute();
    }

    /**
     * Runs when the WeChat token comes by broadcast; the userName extra is kept as userId, and
     * unionId keeps whatever onComplete last stored.
     */
    private void loginWithWeixin(String token, String nickName, int expiresTime) {
        this.token = token;
        userId = nickName;
        this.expiresTime = String.valueOf(expiresTime);
        new ThirdLoginTask("", false, this, workflowListener, platformNames[2], userId, unionId == null ? "" : unionId, this.token, this.expiresTime).execute();
    }

    /**
     * Only WechatClientNotExistException is told apart, by simple class name; other errors toast
     * their message if it is non-empty and are silent otherwise. Toasts go through the handler,
     * which was built on the activity's main thread.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Log.d(platform.getName(), action + " " + throwable.toString());

        if ("WechatClientNotExistException".equals(throwable.getClass().getSimpleName())) {
            handler.sendEmptyMessage(1);
        } else {
            if (DataValidator.isNotEmpty(throwable.getMessage())) {
                handler.sendMessage(handler.obtainMessage(2, throwable.getMessage()));
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * Logs in with the account and password OauthActivity returns under "_id" and "_ap" only when
     * both are non-empty; other request codes, cancellations and a missing intent are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 0 || resultCode != RESULT_OK || data == null) {
            return;
        }
        String account = data.getStringExtra("_id");
        String password = data.getStringExtra("_ap");

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            loginWithAccount(account, password);
        }
    }

    /**
     * Unregisters the receiver from onCreate and stops the SDK started in loadLoginList.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        ShareSDK.stopSDK(this);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject result, int status, String msg) {

        }

        // The server's uid and passwd become the saved account, then the regular account login
        // runs from those saved values; optLong gives 0 when uid is missing.
        @Override
        public void onSuccessInUiThread(JSONObject result) {
            long uid = result.optLong("uid");
            String passwd = result.optString("passwd");

            // The third-party account logs in with its uid as the account name.
            LavaPref pref = new LavaPref();
            pref.setAccount(String.valueOf(uid));
            pref.setPassword(passwd);
            pref.save(ThirdLoginListActivity.this, uid);
            checkOnlineAndLogin();
        }
    };

    /**
     * Attached to the account hint button in bindViews.
     */
    private HintClickListener hintClickListener = new HintClickListener() {
        @Override
        public void onRapidClick() {
            Toast.makeText(mLava, "AA", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * what 1 shows the missing WeChat client message, what 2 toasts the string in obj; messages
     * are dropped once the activity is gone or finishing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        MyHandler(Activity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    Xnw.showToastRes(activity, R.string.dot_have_weichat_client, true);
                    break;
                case 2:
                    Xnw.toast(activity, (String) msg.obj, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * bS: the token, userName and expireDate extras (0 if absent) start the WeChat task. E: closes
     * the dialog; errcode 0 means success, and a missing errcode defaults to -1 and counts as
     * failure.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.bS.equals(action)) {
                loginWithWeixin(intent.getStringExtra("token"), intent.getStringExtra("userName"), intent.getIntExtra("expireDate", 0));
            } else if (Constants.E.equals(intent.getAction())) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                int errorCode = intent.getIntExtra("errcode", -1);
                if (errorCode == 0) {
                    // On success, clears remembered user names and opens MainActivity before the
                    // route is updated.
                    UserName.clearUserName();
                    navigateToMain();
                    // Without rows there is no route to attach the third-party login to.
                    if (oauthDataList.isEmpty()) {
                        return;
                    }
                    OauthData oauthData = oauthDataList.get(selectedPosition);
                    if (oauthData == null) {
                        return;
                    }
                    // Saves this login's user id, token and expiry on the selected route, then
                    // records login mode 2 and marks the password as not modified.
                    oauthData.r_uid = userId;
                    oauthData.access_token = token;
                    oauthData.expiresTime = expiresTime;
                    oauthData.saveLocal(ThirdLoginListActivity.this);
                    LoginMode.setLoginMode(ThirdLoginListActivity.this, 2);
                    PwdModifySharePreference.setModified(ThirdLoginListActivity.this, false);
                    ThirdLoginListActivity.this.setResult(RESULT_OK);
                } else {
                    // Shows the server's message if there is one, else a generic network tip.
                    String errorMessage = intent.getStringExtra("msg");
                    if (DataValidator.isNotEmpty(errorMessage)) {
                        Xnw.showToast(context, errorMessage, true);
                    } else {
                        Xnw.showToast(context, R.string.net_status_tip);
                    }
                }
            }
        }
    }

    /**
     * Response model of the route list: the "data_list" array maps to dataList, and the empty
     * starting list is what getDataList returns if nothing replaces it.
     */
    public static final class OtherLogin extends ApiResponse {
        @SerializedName("data_list")
        private List<LoginRoute> dataList = new ArrayList<>();

        public List<LoginRoute> getDataList() {
            return dataList;
        }

    }
}
