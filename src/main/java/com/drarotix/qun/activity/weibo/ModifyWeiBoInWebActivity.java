/*
 * Shows a web page for editing a post inside an embedded browser, and closes once the page reports
 * that the edit is done. onCreate configures the view, loads the given url with group parameters
 * appended, and installs the clients. The chrome client drives a loading dialog and the header
 * title from load progress. A delayed message to the weak-referenced handler is a fallback: after
 * fifteen seconds it hides a dialog that is still showing and puts in a default title if the
 * header is empty. The back key walks back through page history before leaving.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.XnwWebViewClient;

import java.lang.ref.WeakReference;

public final class ModifyWeiBoInWebActivity extends BaseActivity {

    private WebView webView;

    private final String SIMPLE_CLASS_NAME = ModifyWeiBoInWebActivity.class.getSimpleName();

    /**
     * Holds the activity only through a weak reference, so delayed messages queued on it do not
     * keep a finished activity alive.
     */
    private final cbHandler handler = new cbHandler(ModifyWeiBoInWebActivity.this);
    private XnwProgressDialog progressDialog;
    private TextView tv_about_title;

    private static class cbHandler extends Handler {
        WeakReference activityRef;

        public cbHandler(ModifyWeiBoInWebActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ModifyWeiBoInWebActivity activity = (ModifyWeiBoInWebActivity) activityRef.get();
            // Returns early when the activity has already been collected, so a message that
            // arrives after it is gone does nothing.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // What 5 is the fifteen-second fallback posted from onCreate and onPageFinished.
                // It acts only while the dialog is still up, and it sets the default title only if
                // the header text is empty at that point.
                case 5:
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                        if (!T.isNotEmpty(activity.tv_about_title.getText().toString())) {
                            activity.tv_about_title.setText(T.getStringById(R.string.XNW_QRWebActivity_1));
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_weibo_in_web);
        progressDialog = getLoadDialog("");
        final Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        tv_about_title = findViewById(R.id.tv_about_title);
        tv_about_title.setText(R.string.modify_tip);
        webView = findViewById(R.id.wv_qun_about);
        WebViewUtil.applyCacheSettings(webView);
        // This client gets the handler and is kept as the view's tag. The later setWebViewClient
        // call replaces it as the active client, so the tag still refers to this first one.
        final XnwWebViewClient web = new XnwWebViewClient(this, handler);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(false);

        webView.setWebViewClient(web);
        webView.setTag(web);
        url = UrlWithGidUtils.appendGidParams(url);
        webView.loadUrl(url);
        webView.setWebViewClient(new XnwWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String str) {
                super.onPageFinished(view, str);
                // Passes the page markup to the page's log_obj object through a javascript url. It
                // then queues another fifteen-second fallback for this page.
                view.loadUrl("javascript:window.log_obj.logSource('<head>'"
                        + "+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                handler.sendEmptyMessageDelayed(5, 15000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("Tag", "url=" + url);
                // The page signals a finished edit through this scheme
                if (url.startsWith("xnw://com.drarotix.xnw/htmledit?")) {
                    // Instead of navigating, broadcasts the edited action with errcode 0 and
                    // closes the activity.
                    Intent intent = new Intent();
                    intent.setAction(Constants.ACTION_WEIBO_HTML_EDITED);
                    intent.putExtra("errcode", 0);
                    sendBroadcast(intent);
                    finish();
                } else {
                    // The base client gets the first chance at the url. A url it does not handle
                    // is loaded in this same view after clearing it. Every branch returns true, so
                    // the link is never opened outside this view.
                    if (super.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                    view.clearView();
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error replaces the header with the default title.
                tv_about_title.setText(T.getStringById(R.string.XNW_QRWebActivity_1));
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // At full progress, the page title replaces the header unless it is empty or
                    // contains the filtered host name, and the dialog is hidden. Any lower
                    // progress shows the dialog again.
                    if (newProgress == 100) {
                        String title = view.getTitle();
                        if (T.isNotEmpty(title) && !title.contains("sv.example")) {
                            tv_about_title.setText(title);
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the view; the url is passed to
                // StartActivityUtils.openUrlIfAllowed.
                StartActivityUtils.openUrlIfAllowed(webView.getContext(), url);
            }
        });
        handler.sendEmptyMessageDelayed(5, 15000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a held back key steps back in page history. With no history, or
        // for other keys, the default key handling applies.
        if ((webView.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
