/*
 * Shows the about page in an embedded web view. onCreate builds the page address from the site
 * base URL plus gid parameters and loads it. It keeps every link navigation inside the same view,
 * and shows a progress dialog until loading reaches 100. The back key walks the web view's history
 * before falling back to normal activity back handling.
 */
package com.drarotix.qun.activity.set;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.XnwWebViewClient;

public final class AboutActivity extends BaseActivity
{
    private WebView webView;

    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_aboutpage);
        webView = findViewById(R.id.wv_qun_about);

        // Cache settings are applied before the first loadUrl, so the initial request already uses
        // them.
        WebViewUtil.applyCacheSettings(webView);

        String sUrl = SiteHelper.getWebBaseUrl() + "/m/about4client.php?from=Android";
        // Gid parameters are appended after the from=Android query, so the helper receives a URL
        // that already carries a query string.
        String sUrl2 = UrlWithGidUtils.appendGidParams(sUrl);
        webView.loadUrl(sUrl2);
        webView.setWebViewClient(new XnwWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.clearView();
                view.loadUrl(url);
                return true;
            }
        });
        WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				try{
					XnwProgressDialog dialog = getLoadDialog("");
					if (newProgress == 100) {
						if(dialog!= null && dialog.isShowing()){
							dialog.dismiss();
						}
					}else {
						if(dialog!= null && !dialog.isShowing()){
							dialog.show();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		webView.setWebChromeClient(wvcc);
    }

    // 改写物理按键——返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only a first, non-repeated back press is consumed, and only while history exists; a held
        // key or an empty history passes through to super.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            webView.goBack(); // goBack()表示返回webView的上一页面

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
