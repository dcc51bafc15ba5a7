/*
 * Runs a web login in a WebView with JavaScript enabled, loading the URL from the "url" extra.
 * After each page finishes, the cookies for that page are read. Once both _id and _ap are found,
 * they are returned as extras with RESULT_OK and the activity closes. The progress dialog opens
 * when each page starts and closes when it finishes.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.XnwProgressDialog;

public class OauthActivity extends BaseActivity{
	private WebView wv_oauth;
	private XnwProgressDialog xnwDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_oauth);
		((TextView)findViewById(R.id.tv_title)).setText(R.string._third_login);
		wv_oauth = findViewById(R.id.wv_oauth);
		xnwDialog = new XnwProgressDialog(this, "加载中...");
		setWVSettings(wv_oauth);
		String url = getIntent().getStringExtra("url");
		// With an empty or missing URL nothing loads and the screen stays blank.
		if(!TextUtils.isEmpty(url))
			wv_oauth.loadUrl(url);
	}
	@SuppressLint("SetJavaScriptEnabled") 
	private void setWVSettings(WebView wv_oauth) {
		wv_oauth.getSettings().setJavaScriptEnabled(true);
		wv_oauth.setWebViewClient(new WebViewClient(){

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				// Shown at every page start, including redirects, and dismissed in onPageFinished.
				if(xnwDialog!=null){
					xnwDialog.show();
				}
				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				if(xnwDialog!=null&&xnwDialog.isShowing()){
					xnwDialog.dismiss();
				}
				CookieManager cm = CookieManager.getInstance();
				String cookie = cm.getCookie(url);
				String _id = "",_ap="";
				// Each segment is split on its first "=" only; segments without "=" are skipped and
				// the names must equal "_id" or "_ap" exactly.
				if(!TextUtils.isEmpty(cookie)&&cookie.contains("_id")&&cookie.contains("_ap")){
					// Example: "a=1; _id=42; _ap=x=y" gives _id "42" and _ap "x=y", since the
					// limit of 2 keeps later "=" in the value.
					String[] split = cookie.split(";");
					for(String s:split){
						String[] kv = s.trim().split("=", 2);
						if(kv.length < 2){
							continue;
						}
						if(kv[0].trim().equals("_id")){
							_id = kv[1];
						}
						if(kv[0].trim().equals("_ap")){
							_ap = kv[1];
						}
					}
					// If either value is still empty, the activity stays open and waits for a
					// later page load to set both cookies.
					if(!TextUtils.isEmpty(_id)&&!TextUtils.isEmpty(_ap)){
						Intent intent = new Intent();
						intent.putExtra("_id", _id);
						intent.putExtra("_ap", _ap);
						setResult(RESULT_OK,intent);
						finish();
					}
				}
			}
		});
	}

}
