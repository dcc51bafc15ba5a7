/*
 * Shows a full-screen web page for one order code, passed by start() as the "orderCode" extra.
 * onCreate sets a slide-up enter animation, sets up the web view and loads a URL built from the
 * site base URL, the code, gid parameters and a timestamp. The close button finishes with a
 * slide-out-to-top animation. The share button asks the page's own callH5 function to share.
 */
package com.drarotix.qun.activity.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.XnwWebView;

public final class H5toFriendActivity extends BaseActivity {
    private XnwWebView webView;
    private String orderCode;

    public static void start(Context context,String orderCode) {
        Intent intent = new Intent();
        intent.setClass(context, H5toFriendActivity.class);
        intent.putExtra("orderCode", orderCode);
        context.startActivity(intent);
    }

    private void onCloseClick(final View view) {
        finish();
    }

    private void onShareClick(final View view) {
        // The script does nothing unless the page defines window.callH5, and its result is ignored
        // because the callback is null.
        webView.evaluateJavascript("javascript:if(window.callH5){window.callH5({type:'share'})}", null);
    }

    private void loadGiftPage() {
        // 可代参数So.gid
        String url = UrlWithGidUtils.appendGidParams(SiteHelper.getWebBaseUrl() + "/h5v3/course/gift/m/" + orderCode) + "&nocache=" + System.currentTimeMillis();
        webView.loadUrl(url);
    }

    // 底部动画屏蔽掉
    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish to replace the exit animation of this close.
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_from_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the page enters sliding up from the bottom.
        overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_2_friends);
        orderCode = getIntent().getStringExtra("orderCode");
        webView = findViewById(R.id.web_view);
        View mClose = findViewById(R.id.iv_close);
        View tvShare = findViewById(R.id.tvShare);
        // 设置webview WebChromeClient WebViewClient
        WebViewUtil.setupWebView(webView, this, null);
        loadGiftPage();
        mClose.setOnClickListener(v -> onCloseClick(v));
        tvShare.setOnClickListener(v -> onShareClick(v));
    }
}
