/*
 * Shows the URL from the "url" extra in an X5 web view with a plain title bar. onCreate appends
 * the app uuid and, when needed, the behavior root query, then loadPage attaches the clients.
 * Links open inside the same view, and a loading dialog is shown until progress reaches 100. The
 * page title is shown only when isExternalUrl accepts it, and load errors show an error string.
 * Downloads go to openUrlIfAllowed, and the back key first walks the web history.
 */
package com.drarotix.qun.activity.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.utils.PathH5Util;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.H5VideoChromeClient;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.view.XnwWebViewClient;
import com.drarotix.qun.utils.PathUtil;

/**
 * 用于无 Js交互 的简单H5页面
 */
public final class WebViewSimpleActivity extends BaseActivity {
    private TextView titleView;
    private XnwWebView webView;

    private void initViews() {
        titleView = findViewById(R.id.tv_about_title);
        // Blank until the page supplies a title or a load error sets one.
        titleView.setText("");
        webView = findViewById(R.id.webView);
        WebViewUtil.applyCacheSettings(webView);
    }

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewSimpleActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        // Only the URL is used; the other download details are ignored.
        StartActivityUtils.openUrlIfAllowed(webView.getContext(), url);
    }

    private void loadPage(final String url) {
        // Enables remote debugging of web contents for every X5 WebView in the process, in
        // debuggable builds only.
        com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(PathUtil.isAppDebuggable(this));
        webView.loadUrl(url);
        webView.setWebViewClient(new XnwWebViewClient(this) {
            @Override
            public void onPageFinished(final com.tencent.smtt.sdk.WebView view, final String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(final com.tencent.smtt.sdk.WebView view, final int errorCode,
                                        final String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                titleView.setText(WebViewSimpleActivity.this.getString(R.string.XNW_QRWebActivity_1));
            }

            @Override
            public boolean shouldOverrideUrlLoading(final com.tencent.smtt.sdk.WebView view, final String url) {
                WebViewSimpleActivity.this.log2sd(url);
                // If the base client handled the URL, nothing more is done; otherwise it loads in
                // this same view, and true is returned either way so no other app opens it.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new H5VideoChromeClient(webView) {
            @Override
            public void onProgressChanged(final com.tencent.smtt.sdk.WebView view, final int newProgress) {
                try {
                    final XnwProgressDialog dlg = WebViewSimpleActivity.this.getLoadDialog("");
                    // The dialog is shown for any progress below 100 and dismissed at exactly 100,
                    // each only when its state differs.
                    if ( newProgress == 100) {
                        if ( dlg.isShowing()) {
                            dlg.dismiss();
                        }
                    } else {
                        if ( ! dlg.isShowing()) {
                            dlg.show();
                        }
                    }
                } catch (final Exception e) {
                }
            }

            @Override
            // 改变网页标题
            public void onReceivedTitle(final com.tencent.smtt.sdk.WebView view, final String title) {
                super.onReceivedTitle(view, title);
                // A title that isExternalUrl rejects leaves the current text, blank or the error
                // string.
                if (PathH5Util.isExternalUrl(title)) {
                    titleView.setText(title);
                }
            }
        });
        webView.setDownloadListener((url1, userAgent, contentDisposition, mimetype, contentLength) -> onDownloadStart(url1, userAgent, contentDisposition, mimetype, contentLength));
    }

    public static void jump(final Context context,int id){
        // Builds the guide detail URL for the given id and opens it through launch.
        launch(context, PathH5Util.getGuideDetailHttpsUrl(id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview_h5);
        initViews();

        String url = getIntent().getStringExtra("url");
        // Without a URL the screen shows an error toast and closes before any page loads.
        if (url == null) {
            ToastUtil.show(R.string.err_data_tip);
            finish();
            return;
        }
        // 再加上gid参数
        url = UrlWithGidUtils.appendAppUuid(url);
        // 已在url中的参数不再追加
        if (!url.contains("root_xid") || !url.contains("root_type")) {
            // Appended unless both keys are present, e.g. a URL with only "root_xid" still gets
            // the query.
            url += BehaviorReporter.INSTANCE.buildRootQuery();
        }
        log2sd(url);
        loadPage(url);
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own teardown.
        WebViewUtil.destroyWebView(webView);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first press of a held BACK key, with history present, goes back a page and sets
        // RESULT_OK; otherwise the default handling applies, which may close the screen.
        if (webView.canGoBack() && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            webView.goBack();
            setResult(RESULT_OK);
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }
}
