/*
 * Shows the course-gift H5 page for one order code and leaves all sharing to the page. start()
 * passes the code as the orderCode extra; onCreate reads it, sets up the web view and loads the
 * gift URL. The share button asks the page to share through its window.callH5 hook, and the close
 * button finishes with an exit animation that mirrors the entry one.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.XnwWebView;

/**
 * 功能：赠送课程给朋友-加载H5分享页面
 */
public class H5toFriendActivity extends BaseActivity {
    private XnwWebView webView;
    private ImageView closeButton; //退出当前页面的按钮
    private TextView shareButton; //赠送好友
    private String orderCode;

    public static void start(Context context, String orderCode) {
        Intent intent = new Intent();
        intent.setClass(context, H5toFriendActivity.class);
        intent.putExtra("orderCode", orderCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enter transition: this screen slides in from the bottom while the previous one stays
        // still; finish() applies the reverse pair.
        overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_2_friends);
        orderCode = getIntent().getStringExtra("orderCode");

        webView = findViewById(R.id.web_view);
        closeButton = findViewById(R.id.iv_close);
        shareButton = findViewById(R.id.tvShare);

        WebViewUtil.setupWebView(webView, this, null);

        loadShareUrl();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /** 本页面仅用来展示h5, 分享逻辑全部由h5分发 */
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // evaluateJavascript exists from API 19; older versions run the same script as a
                // javascript: URL. The if-guard makes the call do nothing when the page defines no
                // callH5.
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript("javascript:if(window.callH5){window.callH5({type:'share'})}", null);
                } else {
                    webView.loadUrl("javascript:if(window.callH5){window.callH5({type:'share'})}");
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void loadShareUrl() {
        String baseUrl = PathUtil.getBaseUrl();
        String pathUrl = baseUrl + "/h5v3/course/gift/m/" + orderCode;
        // Joins the gid parameters with '?' or '&' depending on whether a query already exists;
        // the gift path has none, so it gets '?' followed by the parameters.
        String loadUrl = pathUrl + (pathUrl.contains("?") ? "&" : "?") + UrlWithGidUtils.getGidParams();
        // A current-time parameter makes each load URL unique, so a cached copy of the page is not
        // reused.
        loadUrl = loadUrl + "&nocache=" + System.currentTimeMillis();

        webView.loadUrl(loadUrl);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_from_top);
    }


}
