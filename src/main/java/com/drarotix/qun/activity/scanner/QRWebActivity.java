/*
 * Opens the text of a scanned code, taken from the "msg" extra, as a web page. Any "&gid=" tail is
 * cut off first, and UrlWithGidUtils then appends its own parameters. A progress dialog shows from
 * creation until the page reports 100 percent or a delayed message 5 reaches cbHandler, which
 * closes it and fills an empty title. The WebViewClient closes the activity on one fixed success
 * URL. Otherwise it lets the base client handle a link or reloads the link in place. Downloads are
 * handed to StartActivityUtils, and the back key walks web history before leaving.
 */
package com.drarotix.qun.activity.scanner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.XnwWebViewClient;

import java.lang.ref.WeakReference;

public final class QRWebActivity extends BaseActivity {
    private XnwProgressDialog progressDialog;
    private WebView webView;
    private TextView titleView;

    /**
     * Static and holding the activity only weakly, so a delayed message still queued does not keep
     * a finished activity alive. A cleared reference just drops the message.
     */
    private static class cbHandler extends Handler {
        WeakReference activityRef;

        public cbHandler(QRWebActivity m) {
            activityRef = new WeakReference<>(m);
        }

        @Override
        public void handleMessage(Message msg) {
            QRWebActivity m = (QRWebActivity) activityRef.get();
            if (null == m) {
                return;
            }
            // The fallback title is applied only when this timeout is what closes a still-showing
            // dialog.
            if (5 == msg.what) {
                if (null != m.progressDialog && m.progressDialog.isShowing()) {
                    m.progressDialog.dismiss();
                    if (!ValueUtil.isNotEmpty(m.titleView.getText().toString())) {
                        m.titleView.setText(m.getString(R.string.XNW_QRWebActivity_1));
                    }
                }
            }
        }
    }

    private final cbHandler handler = new cbHandler(this);

    /**
     * 去掉 "&gid=" 及其后面的部分
     */
    private String parseData(String s) {
        if (ValueUtil.isNotEmpty(s)) {
            int i = s.indexOf("&gid=");
            if (i > 0) {
                s = s.substring(0, i);
            }
        }
        return s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_web);
        // Shown at once and closed by either the 100 percent progress callback or the 15-second
        // timeout.
        progressDialog = new XnwProgressDialog(this, "");
        progressDialog.show();

        String msg = getIntent().getStringExtra("msg");
        titleView = findViewById(R.id.tv_about_title);
        titleView.setText("");
        webView = findViewById(R.id.wv_qun_about);
        WebViewUtil.applyBasicSettings(webView);
        String url = UrlWithGidUtils.appendGidParams(parseData(msg));
        webView.loadUrl(url);
        webView.setWebViewClient(new XnwWebViewClient(this) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page schedules another 15 000 ms timeout on top of the one queued
                // at the end of onCreate.
                handler.sendEmptyMessageDelayed(5, 15000);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error sets the fallback title; the dialog is still left to progress or
                // the timeout.
                titleView.setText(QRWebActivity.this.getString(R.string.XNW_QRWebActivity_1));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only this exact URL closes the screen. Returning true keeps the WebView from
                // loading it.
                if (ValueUtil.isNotEmpty(url) && "qrapp://qrsite.example/qr/login_status?status=success".equals(url)) {
                    finish();
                } else {
                    if (super.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }

                    // Links the base client does not claim are loaded by this view itself, and
                    // true is returned so the WebView does not load them a second time.
                    view.clearView();
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the page title replaces the header unless it contains
                // "qrsite.example". Any exception here is swallowed, so the dialog may then stay
                // until the timeout.
                if (newProgress == 100) {
                    try {
                        String title = view.getTitle();
                        if (ValueUtil.isNotEmpty(title)) {
                            if (!title.contains("qrsite.example")) {
                                titleView.setText(title);
                            }
                        }

                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long
                    contentLength) {
                StartActivityUtils.openUrlIfAllowed(webView.getContext(), url);
            }
        });
        handler.sendEmptyMessageDelayed(5, 15000);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView releases its resources while the
        // activity is still being torn down.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这是一个监听用的按键的方法，keyCode 监听用户的动作，如果是按了返回键，同时Webview要返回的话，WebView执行回退操作，因为mWebView.canGoBack()返回的是一个Boolean类型，所以我们把它返回为true
        if ((webView.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // Only the first press event steps back. Repeats from a held key fall through to
            // super, so one hold does not rewind several pages.
            if (event.getRepeatCount() == 0) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
