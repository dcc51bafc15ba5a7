/*
 * Shows an H5 page in a WebView under a title bar filled from the page. launch passes the address
 * as the "url" extra; onCreate reads it, appends group parameters and, unless both root_xid and
 * root_type are already present, a behavior root query, and then loadPage installs the clients
 * that drive the progress dialog, the title and downloads. Each onResume runs the page-data check
 * with h5Callback, which only logs the boolean it gets. The back key walks the WebView history
 * before leaving, and onDestroy tears the WebView down before the superclass runs.
 */
package com.drarotix.qun.activity.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.view.XnwWebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.H5VideoChromeClient;
import com.drarotix.qun.view.XnwWebViewClient;
import com.drarotix.qun.utils.PathUtil;

public final class WebViewH5Activity extends BaseActivity {

    private XnwWebView webView;
    private TextView titleView;

    // region 初始化

    /**
     * 作用：在当前页面打开H5页面
     *
     * @param url H5页面地址
     */
    public static void launch(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent(context, WebViewH5Activity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    // endregion 初始化

    // region 逻辑

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview_h5);

        // The views are bound before the url check because onDestroy and onKeyDown use webView
        // even when the activity finishes at once.
        initViews();

        String url = getIntent().getStringExtra("url");

        // A missing extra ends the activity with a toast, and no page is loaded.
        if (url == null) {
            ToastUtil.show(R.string.err_data_tip);
            finish();
            return;
        }

        url = UrlWithGidUtils.appendGidParams(url);
        // The check runs after appendGidParams, so parameters added there count. Both markers are
        // needed to skip the root query; for example, a url holding root_xid but not root_type
        // still gets the full query appended.
        if (!(url.contains("root_xid") && url.contains("root_type"))) {
            url += BehaviorReporter.INSTANCE.buildRootQuery();
        }

        log2sd(url);

        loadPage(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not once, so the page-data check repeats each time the
        // activity returns to the foreground.
        attachWebView();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still intact.
        WebViewUtil.destroyWebView(webView);
        super.onDestroy();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_about_title);
        // The title stays empty until the page reports a showable title or a load error sets the
        // error text.
        titleView.setText("");

        webView = findViewById(R.id.webView);
        WebViewUtil.applyBasicSettings(webView);
    }

    private void attachWebView() {
        WebViewUtil.INSTANCE.checkJsLoadPageData(webView, h5Callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a key repeat is taken, and only while there is history.
        // Each such step also sets RESULT_OK; anything else falls through to the superclass.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webView.goBack();
            setResult(Activity.RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadPage(@NonNull String url) {
        // Remote content debugging follows whether the app is debuggable.
        WebView.setWebContentsDebuggingEnabled(PathUtil.isAppDebuggable(this));
        webView.loadUrl(url);
        webView.setWebViewClient(new XnwWebViewClient(this) {
            @Override
            public void onPageFinished(@NonNull WebView view, @NonNull final String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error, the title bar shows the XNW_QRWebActivity_1 string in place of
                // any page title.
                titleView.setText(getString(R.string.XNW_QRWebActivity_1));
            }

            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                log2sd(url);
                // Both branches return true. A url the superclass claims stops here, and every
                // other url is logged and loaded explicitly in this same WebView.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new H5VideoChromeClient(webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // getLoadDialog may return null, and any exception from the dialog calls is
                    // dropped so that progress updates cannot crash the page.
                    XnwProgressDialog loadDialog = getLoadDialog("");
                    // Progress 100 hides the dialog and any lower value shows it if it is hidden.
                    // For example, updates of 10, 60 and 100 show it once and hide it once.
                    if (newProgress == 100) {
                        // 隐藏进度框
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    } else {
                        if (loadDialog != null && !loadDialog.isShowing()) {
                            loadDialog.show();
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            // 获取网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only titles passing isShowableTitle replace the title bar text; others
                // keep the previous one.
                if (isShowableTitle(title)) {
                    titleView.setText(title);
                }
            }
        });

        // Every download the page starts is handed to openDownload.
        webView.setDownloadListener((String url1, String userAgent, String contentDisposition,
                                     String mimeType, long contentLength) -> openDownload(url1,
                userAgent, contentDisposition, mimeType, contentLength));
    }

    private void openDownload(String url, String userAgent, String contentDisposition,
                              String mimeType, long contentLength) {
        // Only the url is passed on, as an ACTION_VIEW intent for whichever app handles that
        // address.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log2sd("no handler for download: " + url);
        }
    }

    // endregion 逻辑

    // region h5通信

    private final WebViewUtil.H5Callback h5Callback = param -> logCallback(param);

    /**
     * The H5 check result is only written to the log and is not otherwise acted on.
     */
    private void logCallback(boolean param) {
        log2sd("H5Callback return: " + param);
    }

    // endregion h5通信

    /**
     * A page title worth showing: not empty and not the address WebView reports for a page
     * without a title of its own.
     */
    private static boolean isShowableTitle(String title) {
        if (title == null || title.trim().isEmpty()) {
            return false;
        }
        String t = title.trim().toLowerCase();
        return !(t.startsWith("http://") || t.startsWith("https://") || t.startsWith("about:")
                || t.startsWith("file:") || t.startsWith("data:"));
    }
}
