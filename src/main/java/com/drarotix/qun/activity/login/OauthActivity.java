/*
 * Runs a third-party web login: loads the "url" extra in a JavaScript-enabled WebView after
 * clearing all stored cookies. After each page finishes it reads that page's cookies, and once
 * both "_id" and "_ap" have non-empty values it returns them with RESULT_OK and finishes. A
 * progress dialog is shown when each page starts and dismissed when it finishes.
 */
package com.drarotix.qun.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.XnwProgressDialog;

public class OauthActivity extends BaseActivity {

	private WebView webView;
	private XnwProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oauth);
		((TextView)findViewById(R.id.tv_title)).setText(R.string._third_login);
		webView = findViewById(R.id.wv_oauth);
		progressDialog = new XnwProgressDialog(this, getString(R.string.XNW_OauthActivity_1));
		setupWebView(webView);
		final String url = getIntent().getStringExtra("url");
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Clearing happens before loading, so "_id" and "_ap" can only come from this login run.
		cookieManager.removeAllCookie();
		// With no URL nothing loads, and the screen stays blank until the user leaves.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(WebView webView) {
		WebSettings webSettings;

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView webView, String url,
					Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
				if (progressDialog != null) {
					progressDialog.show();
				}
			};
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
										String failingUrl) {
				
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				CookieManager cookieManager = CookieManager.getInstance();
				// Cookies are read per finished page, so they are checked again on every page of
				// the login flow, such as redirects.
				String cookieStr = cookieManager.getCookie(url);
				String id = "";
				String ap = "";
				// Each cookie is split on its first "=" only; cookies without "=" are skipped and
				// the names must equal "_id" or "_ap" exactly. For example, "_id=42; _ap=abc"
				// yields id "42" and ap "abc".
				if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains("_id") && cookieStr.contains("_ap")) {
					String[] cookies = cookieStr.split(";");
					for (String cookie : cookies) {
						String[] strings = cookie.trim().split("=", 2);
						if (strings.length < 2) {
							continue;
						}
						if (strings[0].trim().equals("_id")) {
							id = strings[1];
						}
						if (strings[0].trim().equals("_ap")) {
							ap = strings[1];
						}
					}
					// If either value is missing the activity stays open and waits for later
					// pages.
					if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(ap)) {
						Intent intent = new Intent();
						intent.putExtra("_id", id);
						intent.putExtra("_ap", ap);
						OauthActivity.this.setResult(RESULT_OK, intent);
						OauthActivity.this.finish();
					}
				}
			}
			
		});

	}
}
