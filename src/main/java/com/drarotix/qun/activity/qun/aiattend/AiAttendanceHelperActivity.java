/*
 * Shows the web page whose "url" comes in a "bundle" intent extra, with a progress dialog that
 * hides either when the page reports 100% or when a delayed timeout message arrives. All in-page
 * links load inside the same WebView and are logged. Downloads go to the system through a VIEW
 * intent. The title bar shows the page title, or a fallback string on error or timeout. The back
 * key steps back through WebView history before it closes the screen.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;

import java.lang.ref.WeakReference;

/**
 * 在网页中显示 bundle 传入的 url
 */
public class AiAttendanceHelperActivity extends BaseActivity {

    /**
     * Delivers the what=5 timeout message; it holds the activity only weakly so pending delayed
     * messages don't keep a finished activity alive.
     */
    private final cbHandler handler = new cbHandler(this);
    private WebView webView;
    private TextView titleView;
    private XnwProgressDialog progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_attendance_helper);
        // Shown before loading starts; the onProgressChanged callback or the what=5 timeout
        // dismisses it, whichever comes first.
        progressDialog = new XnwProgressDialog(this, "");
        progressDialog.show();
        initViews();
        final String param = "gid=" + Xnw.getGid() + "&passport=" + Uri.encode(Xnw.getPassport());
        final Intent it = getIntent();
        final Bundle b = it.getBundleExtra("bundle");

        // With no bundle there is no URL, so the activity closes at once and no WebView clients
        // are installed.
        if (b == null) {
            finish();
            return;
        }
        String url = b.getString("url");
        log2sd(url);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.clearView();
                view.loadUrl(url);
                log2sd(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page schedules another 15 * 1000 = 15000 ms timeout; if the dialog
                // is already gone, the handler ignores it.
                handler.sendEmptyMessageDelayed(5, 15 * 1000);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the title with the fallback error string whenever a load error is
                // reported.
                titleView.setText(getString(R.string.XNW_QRWebActivity_1));
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Acts only at full progress. An empty title, or one that is just an http URL, is
                // not shown, so the fallback or earlier title stays. Any exception is swallowed.
                if (newProgress == 100) {
                    try {
                        String title = view.getTitle();
                        if (T.isNotEmpty(title) && !PathUtil.isHttpUrl(title)) {
                            titleView.setText(title);
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Hands the download URL to whatever app handles VIEW for it instead of
                // downloading inside the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Initial 15-second timeout so the dialog is dismissed even if the page never reports 100%
        // or never finishes.
        handler.sendEmptyMessageDelayed(5, 15 * 1000);
    }


    private void initViews() {
        titleView = findViewById(R.id.tv_about_title);
        titleView.setText("");
        View backButton = findViewById(R.id.iv_close);
        backButton.setVisibility(View.VISIBLE);
        TouchUtil.setTouchEffect(this, backButton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.wv_qun_about);
        // Mixed-content mode exists only from API 21; there, http resources on https pages are
        // blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key first steps back through page history; repeat count 0 ignores auto-repeat
        // while the key is held, so one press moves only one page.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static class cbHandler extends Handler {
        WeakReference<AiAttendanceHelperActivity> activityRef;

        public cbHandler(final AiAttendanceHelperActivity activity) {
            activityRef = new WeakReference<AiAttendanceHelperActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AiAttendanceHelperActivity activity = activityRef.get();
            if (activity == null)
                return;
            // Code 5 is the timeout. It only acts while the dialog is still showing, and sets the
            // fallback title when no page title was set.
            if (msg.what == 5 && activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                if (!T.isNotEmpty(activity.titleView.getText().toString())) {
                    activity.titleView.setText(R.string.XNW_QRWebActivity_1);
                }
            }
        }
    }
}
