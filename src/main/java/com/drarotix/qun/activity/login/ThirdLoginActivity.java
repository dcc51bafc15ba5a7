/*
 * Loads the list of third-party sign-in providers from the server and shows it as tappable rows. A
 * row whose name matches one of two string resources starts native ShareSDK authorization for Sina
 * Weibo or QQ. Any other row, or one whose platform is unavailable, opens OauthActivity with the
 * row's URL. When native authorization succeeds, onComplete stores the open id, token and expiry
 * in fields and posts to loginHandler, which runs OauthLoginTask. OauthLoginTask sends those
 * values along with a type picked from oauthList at selectedIndex, saves the returned credentials,
 * and moves to MainLoginActivity.
 */
package com.drarotix.qun.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.MainLoginActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 三方登录
 */
@SuppressLint("HandlerLeak")
public class ThirdLoginActivity extends BaseActivity implements AdapterView.OnItemClickListener, PlatformActionListener {

    private ListView listView;
    private XnwProgressDialog progressDialog;
    /**
     * The row tapped last. OauthLoginTask reads it later to choose the token type, so it must
     * still index into oauthList.
     */
    private int selectedIndex;
    private List<OauthData> oauthList;
    private Xnw app;

    /**
     * These three fields are filled by onComplete and read by OauthLoginTask. They stay null until
     * a native authorization finishes.
     */
    private String openId;
    private String accessToken;
    private String expiresTime;


    final int loginMessageWhat = 1;

    /**
     * The Handler is created during activity construction, so messages run on the main thread.
     * onComplete therefore starts OauthLoginTask through it instead of starting it directly.
     */
    Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case loginMessageWhat:
                    OauthLoginTask task = new OauthLoginTask(ThirdLoginActivity.this, "");
                    task.execute();
                    break;

                default:
                    break;
            }
        }
    };


    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (progressDialog != null)
                        progressDialog.show();
                    break;
                // Closes the dialog if one is open, then stores the list for onItemClick. The
                // adapter is set only when the list has items, so an empty reply leaves the
                // ListView blank.
                case 1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    oauthList = (List<OauthData>) msg.obj;
                    if (DataValidator.hasItems(oauthList)) {
                        listView.setAdapter(new ThirdLoginAdapter(oauthList));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);

        app = (Xnw) this.getApplication();
        // Registers with the application's activity list, and onDestroy removes it again.
        app.addActivity(this);

        progressDialog =  new XnwProgressDialog(this, getString(R.string.XNW_OauthActivity_1));

        // Initializes ShareSDK before any row tap asks it for a platform.
        ShareSDK.initSDK(this);

        listView = findViewById(R.id.lv_third_login);
        listView.setOnItemClickListener(this);

        /* 获取所有微博三方登录的Oauth接口 */
        GetOauthUrlsTask getOauthUrlsTask = new GetOauthUrlsTask(this);
        getOauthUrlsTask.execute();
    }

    /**
     * optString gives "" for missing keys, so each name is non-null. If jAry is null, or an
     * element is not an object, the NullPointerException is caught and the items parsed so far are
     * returned, which can be an empty list.
     */
    private List<OauthData> parseOauthList(JSONArray jAry) {
        List<OauthData> ads = new ArrayList<OauthData>();
        OauthData d = null;
        try {
            for (int i = 0; i < jAry.length(); i++) {
                JSONObject jObj = jAry.optJSONObject(i);
                d = new OauthData();
                d.url = jObj.optString("url");
                d.iconUrl = jObj.optString("icon");
                d.name = jObj.optString("name");
                ads.add(d);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return ads;
    }

    class ThirdLoginAdapter extends BaseAdapter {

        List<OauthData> items;

        public ThirdLoginAdapter(List<OauthData> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                convertView = View.inflate(ThirdLoginActivity.this, R.layout.item_third_login, null);

                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.iv_third_icon);
                holder.name =  (TextView) convertView.findViewById(R.id.tv_third_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OauthData d = (OauthData) getItem(position);
            holder.name.setText(d.name);
            // The row named by string XNW_ThirdLoginActivity_1 is shown with the text of
            // XNW_ThirdLoginActivity_2, while its stored name is kept for the comparison in
            // onItemClick.
            if (d.name.equals(getString(R.string.XNW_ThirdLoginActivity_1))) {
                holder.name.setText(getString(R.string.XNW_ThirdLoginActivity_2));
            }
            // Recycled rows reuse their holder, so the icon and name are always reset here for the
            // current position.
            holder.icon.setPicture(d.iconUrl);
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes oauthList, which is the same list the adapter was built from in
        // dataHandler.
        OauthData d = oauthList.get(position);
        selectedIndex = position;
        Intent intent;
        String name = d.name;
        if (getString(R.string.XNW_ThirdLoginActivity_1).equals(name)) {
            SinaWeibo sinaWeibo = (SinaWeibo) ShareSDK.getPlatform(this, SinaWeibo.NAME);
            if (sinaWeibo != null) {
                sinaWeibo.setPlatformActionListener(this);
                // Returns after authorize(). The result arrives later in onComplete, onError or
                // onCancel.
                sinaWeibo.authorize();
                return;
            }
        }

        if (getString(R.string.XNW_ThirdLoginActivity_3).equals(name)) {
            QQ qq = (QQ) ShareSDK.getPlatform(this, QQ.NAME);
            if (qq != null) {
                qq.setPlatformActionListener(this);
                qq.authorize();
                return;
            }
        }

        // Reached for unrecognized names, or when getPlatform returns null. Request code 0 is the
        // one onActivityResult checks.
        intent = new Intent(ThirdLoginActivity.this, OauthActivity.class);
        intent.putExtra("url", d.url);
        startActivityForResult(intent, 0);
    }


    static class ViewHolder {
        public AsyncImageView icon;
        public TextView name;
    }

    private class OauthData {
        public String url;
        public String name;
        public String iconUrl;
    }

    /**
     * Fetches the provider list. On errcode 0 it hands the parsed list to dataHandler as message
     * 1, and other codes leave the screen unchanged.
     */
    public class GetOauthUrlsTask extends CC.QueryTask {

        public GetOauthUrlsTask(Context context) {
            super(context);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestOauthList(params);
        }

        protected Integer requestOauthList(Void... params) {
            // The list is the same for everyone: no user id and no parameters are sent.
            int errCode = get(WeiBoData.requestApi("", "/v1/weibo/get_3rdlogin_list",
                    new java.util.HashMap<String, String>()));
            return errCode;
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            super.onPostExecute(errCode);
            switch (errCode) {
                case 0:
                    // mJson is the parsed reply held by CC.QueryTask after get().
                    JSONArray lAry = mJson.optJSONArray("data_list");
                    List<OauthData> ads = parseOauthList(lAry);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = ads;
                    dataHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main thread through loginHandler after a native authorization succeeds. It reads
     * openId, accessToken and expiresTime, which onComplete set just before.
     */
    private class OauthLoginTask extends CC.QueryTask {

        String loginType;

        public OauthLoginTask(Context context, String message) {
            super(context, message);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return queryOauthLogin(params);
        }

        protected Integer queryOauthLogin(Void... params) {
            int errCode;

            // The token type follows the tapped row's name, as the native platforms chosen in
            // onItemClick do.
            String name = oauthList.get(selectedIndex).name;
            if (getString(R.string.XNW_ThirdLoginActivity_3).equals(name)) {
                // If the name matches neither platform string, loginType stays null.
                loginType = "qq";
            } else if (getString(R.string.XNW_ThirdLoginActivity_1).equals(name)) {
                loginType = "sina";
            }

            // The fields login2.task.ThirdLoginTask sends for the same sign-in (no gid or passport yet).
            java.util.List<com.drarotix.qun.pojo.BasicStringPair> pairs = new java.util.ArrayList<>();
            pairs.add(new com.drarotix.qun.pojo.BasicStringPair("token_type", loginType));
            pairs.add(new com.drarotix.qun.pojo.BasicStringPair("r_uid", openId));
            pairs.add(new com.drarotix.qun.pojo.BasicStringPair("access_token", accessToken));
            pairs.add(new com.drarotix.qun.pojo.BasicStringPair("expire_time", expiresTime));
            // The four pairs are sent in the order token_type, r_uid, access_token, expire_time,
            // and errCode comes from the parsed reply.
            errCode = get(com.drarotix.qun.utils.RequestServerUtil.request("/v1/weibo/oauth_login", pairs));

            return errCode;
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            super.onPostExecute(errCode);
            switch (errCode) {
                case 0:
                    // Broadcasts REFRESH_ACTION before the credentials are saved and the screen
                    // changes.
                    sendRefreshBroadcast();


                    String uid = mJson.optString("uid");
                    String passwd = mJson.optString("passwd");
                    LavaPref lavaPref = new LavaPref();
                    lavaPref.setAccount(uid);
                    lavaPref.setPassword(passwd);
                    // Saves under app.getPrefKey() the uid and passwd returned by the server, not
                    // the third-party token, so the next screen can log in with them.
                    lavaPref.save(ThirdLoginActivity.this, app.getPrefKey());
                    Intent intent = new Intent(ThirdLoginActivity.this, MainLoginActivity.class);
                    startActivity(intent);
                    finish();

                    break;
                default:
                    break;
            }
        }
    }

    private void sendRefreshBroadcast() {
        Intent refreshIntent = new Intent();
        refreshIntent.setAction(Constants.REFRESH_ACTION);
        sendBroadcast(refreshIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String id = data.getStringExtra("_id");
            String ap = data.getStringExtra("_ap");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(ap)) {
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String account = data.getStringExtra("account");
            String pwd = data.getStringExtra("pwd");
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // 数据库
        openId  = platform.getDb().getUserId();
        accessToken = platform.getDb().getToken();
        // getExpiresTime is turned into a decimal string. For example, a value of 7776000 is sent
        // as "7776000".
        expiresTime = String.valueOf(platform.getDb().getExpiresTime());

        //success
        loginHandler.sendEmptyMessage(loginMessageWhat);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
    }
}
