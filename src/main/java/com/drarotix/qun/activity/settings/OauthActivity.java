/*
 * Runs a third-party login page in a web view and returns the "_id" and "_ap" cookie values to the
 * caller. onCreate builds the progress dialog and web view client, wipes all cookies, then loads
 * the "url" extra if present. Each page start shows the dialog, and each page finish hides it and
 * inspects the cookies for that page's URL. The first finished page whose cookies hold both values
 * non-empty ends the activity with RESULT_OK and those two extras.
 */
package com.drarotix.qun.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.view.XnwWebViewClient;

public final class OauthActivity extends BaseActivity {

    private XnwProgressDialog progressDialog;

    private XnwWebView webView;

    private void setupWebView(final XnwWebView webView) {
        WebViewUtil.applyCacheSettings(webView);

        webView.setWebViewClient(new XnwWebViewClient(this){
            // Load errors are swallowed, so a failed page shows no message and the activity stays
            // open.
            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description,
                                        final String failingUrl) {
                // 忽略加载错误
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                String cookie = CookieManager.getInstance().getCookie(url);

                // The contains checks are only a quick filter: a cookie named, say, "x_id" passes
                // them but does not match the exact name comparison below.
                if (!TextUtils.isEmpty(cookie) && cookie.contains("_id") && cookie.contains("_ap")) {
                    String keyValue[] = cookie.split(";");
                    String _id = "";
                    String _ap = "";
                    // For "a=1; _id=u=1; _ap=k" the loop yields _id "u=1" and _ap "k"; a later
                    // pair with the same name overwrites an earlier one.
                    for (String key_value : keyValue) {
                        // Each pair is split on its first "=" only; pairs without "=" are skipped
                        // and the names must equal "_id" or "_ap" exactly.
                        String[] kv = key_value.trim().split("=", 2);
                        if (kv.length < 2) {
                            continue;
                        }
                        if (kv[0].trim().equals("_id")) {
                            _id = kv[1];
                        }
                        if (kv[0].trim().equals("_ap")) {
                            _ap = kv[1];
                        }
                    }
                    // If either value is still empty, the activity stays open and waits for a
                    // later page.
                    if (!TextUtils.isEmpty(_id) && !TextUtils.isEmpty(_ap)) {
        		        Intent intent = new Intent();
        		        intent.putExtra("_id", _id);
        		        intent.putExtra("_ap", _ap);
        		        setResult(Activity.RESULT_OK, intent);
        		        finish();
                    }
                }

            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) { // 页面加载开始的时候执行
                super.onPageStarted(view, url, favicon);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth);

        final TextView title = findViewById(R.id.tv_title);
        title.setText(R.string._third_login);
        webView = findViewById(R.id.wv_oauth);
        progressDialog = new XnwProgressDialog(this, getString(R.string.XNW_OauthActivity_1));
        setupWebView(webView);

        final String url = getIntent().getStringExtra("url");

        CookieSyncManager.createInstance(this);
        // Clearing cookies before the first load keeps values from an earlier session from ending
        // the activity on the first page.
        CookieManager.getInstance().removeAllCookie();

        // With no url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    };
}
