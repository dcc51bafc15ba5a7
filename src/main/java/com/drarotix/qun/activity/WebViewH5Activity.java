/*
 * Full-screen activity that loads one H5 URL, passed as the url extra by startWithUrl, in the
 * custom web view. onCreate appends gid and, when absent, root query parameters; loadPage then
 * attaches clients that keep navigation inside the view, show a loading dialog until progress
 * reaches 100, copy the page title into the header and hand downloads to other apps. onResume
 * reruns the page-data JS check, back steps through web history first, and onDestroy releases the
 * web view through WebViewUtil.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.view.XnwWebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.H5VideoChromeClient;
import com.drarotix.qun.view.XnwWebViewClient;
import com.drarotix.qun.utils.PathUtil;

public class WebViewH5Activity extends BaseActivity {
    protected  XnwWebView webView;
    protected  TextView titleView;

    private void initViews() {
        titleView = findViewById(R.id.tv_about_title);
        // Cleared so nothing shows until the page reports a usable title or fails to load.
        titleView.setText("");

        webView = findViewById(R.id.webView);
        WebViewUtil.applyBasicSettings(webView);
    }

    public static void startWithUrl(Context context, String h5Url) {
        Intent intent = new Intent(context, WebViewH5Activity.class);
        intent.putExtra("url", h5Url);
        context.startActivity(intent);
    }

    /**
     * Enables remote WebView debugging for every WebView in the process, from API 19 on, in debuggable builds only.
     */
    private void loadPage(@NonNull String url) {
        //测试web树状结构
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && PathUtil.isAppDebuggable(this)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new XnwWebViewClient(this) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the header shows a fixed error string in place of any page
                // title.
                titleView.setText(getString(R.string.XNW_QRWebActivity_1));

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                log2sd(url);
                // Returning true either way keeps every link inside this web view: URLs the base
                // client does not handle are cleared and loaded here instead of by the WebView's
                // default navigation.
                if(super.shouldOverrideUrlLoading(view, url)){
                    return true;
                }else{
                    view.clearView();
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new H5VideoChromeClient(webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    XnwProgressDialog dialog = getLoadDialog("");
                    // The dialog is only toggled when its state differs, so repeated progress
                    // events leave it alone; any exception from getting or toggling the dialog is
                    // dropped.
                    if (newProgress == 100) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only titles isShowableTitle accepts replace the header text.
                if(isShowableTitle(title)) {
                    titleView.setText(title);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener(){

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are handed to whatever app handles the URL; without a handler
                // the download is ignored.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    log2sd("no handler for download: " + url);
                }
            }
        });
    }

    private final WebViewUtil.H5Callback h5Callback = new WebViewUtil.H5Callback() {
        @Override
        public void onResult(boolean jsResult) {
            // The result is only logged; nothing else depends on it.
            log2sd("H5Callback return: " + jsResult);
        }
    };

    private void registerH5Callback() {
        WebViewUtil.INSTANCE.checkJsLoadPageData(webView, h5Callback);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview_h5);
        initViews();

        final String url = getIntent().getStringExtra("url");
        String gidParams = "";
        // URLs that already carry both root_xid and root_type get only the gid parameters; all
        // others also get the query from BehaviorReporter.INSTANCE.buildRootQuery().
        if (EmptyCheckUtil.isNotEmpty(url) && url.contains("root_xid") && url.contains("root_type")) {
            gidParams = UrlWithGidUtils.getGidParams();
        } else {
            gidParams = UrlWithGidUtils.getGidParams() + BehaviorReporter.INSTANCE.buildRootQuery();
        }
        // The url extra is required here because it is dereferenced unconditionally; a URL without
        // '?' gets '?' and then the parameters, while one that already has a query gets '&'.
        String loadUrl = url + (url.contains("?") ? "&" : "?") + gidParams;
        log2sd(loadUrl);

        loadPage(loadUrl);


    }

    @Override
    protected void onDestroy() {
        WebViewUtil.INSTANCE.destroyWebView(webView);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press with history is consumed, so holding the key does not skip
        // several pages, and RESULT_OK is set once web history was used; with no history the
        // default back handling runs.
        if ((webView.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            setResult(Activity.RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so the page-data check runs again each time the activity
        // returns to the foreground.
        registerH5Callback();
    }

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
