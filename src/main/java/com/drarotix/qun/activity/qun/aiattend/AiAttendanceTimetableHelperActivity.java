/*
 * Shows a web page from the url in the "bundle" extra in a JavaScript-enabled WebView; with no
 * bundle it finishes at once. Links load in the same view, downloads go to an ACTION_VIEW intent,
 * and back presses step through the web history. A progress dialog follows load progress.
 * TimetableHandler's message 5, sent 15 seconds after start and after each page finish, closes a
 * dialog left open and sets a fallback title if none was set.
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
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;

import java.lang.ref.WeakReference;

public class AiAttendanceTimetableHelperActivity extends BaseActivity {
    /**
     * The handler holds the activity only weakly, so delayed messages do nothing once the activity
     * is gone.
     */
    private final TimetableHandler handler = new TimetableHandler(this);
    private TextView titleText;
    private WebView webView;
    private XnwProgressDialog progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_attendance_timetable);
        progressDialog = new XnwProgressDialog(this, "");
        initViews();
        String xnwCookie = "gid=" + Xnw.getGid() + "&passport=" + Uri.encode(Xnw.getPassport());
        String url;
        Bundle data = getIntent().getBundleExtra("bundle");
        if (null != data) {
            url = data.getString("url");
            log2sd(url);
            webView.loadUrl(url);
        } else {
            finish();
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation is loaded in this same view, and returning true keeps other apps
            // from handling the link.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.clearView();
                view.loadUrl(url);
                log2sd(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 防止页面停在加载的画面，增加停留时间
                handler.sendEmptyMessageDelayed(5, 15000L);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error replaces the header with the fallback title string.
                titleText.setText(getString(R.string.XNW_QRWebActivity_1));
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                try {
                    // At 100% the page title replaces the header unless it is empty or contains
                    // a bare URL (not loaded yet). Below 100% the progress dialog is shown. Any exception here
                    // is ignored.
                    if (progress == 100) {
                        String title = view.getTitle();
                        if (DataValidator.hasText(title) && !PathUtil.isHttpUrl(title)) {
                            titleText.setText(title);
                        }
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else if (null != progressDialog) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is handed to any app that can view it. This WebView does not
                // download anything itself.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // The first timeout starts here, so the dialog still closes even if no page ever finishes
        // loading.
        handler.sendEmptyMessageDelayed(5, 15000L);
    }

    private void initViews() {
        titleText = findViewById(R.id.tv_about_title);
        titleText.setText("");
        View close = findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        // Enlarges the touch area of the close icon, which finishes the activity.
        TouchUtil.expandTouchArea(close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.wv_qun_about);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, insecure content inside secure pages is blocked.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history

        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private static class TimetableHandler extends Handler {
        WeakReference<AiAttendanceTimetableHelperActivity> activityRef;

        public TimetableHandler(AiAttendanceTimetableHelperActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AiAttendanceTimetableHelperActivity activity = activityRef.get();
            if (null == activity) return;
            // 5: close the progress dialog
            if (msg.what == 5) {
                // Acts only while the dialog is still showing, so a timeout after a normal load
                // changes nothing. An empty header then gets the fallback title.
                if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    if (!DataValidator.hasText(activity.titleText.getText().toString())) {
                        activity.titleText.setText(R.string.XNW_QRWebActivity_1);
                    }
                }
            }
        }
    }
}
