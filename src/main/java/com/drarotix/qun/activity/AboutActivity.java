/*
 * Shows the about page in a WebView and, when the app is not on the current site or is in a test
 * environment, copies its databases to external storage at start. onCreate builds the page address
 * from a fixed base, an optional product flag and the user's gid and URI-encoded passport. It then
 * installs clients that keep every link inside the WebView and tie a progress dialog to page
 * loading. The back key first walks the page history, and three taps on the title within three
 * seconds open a dialog with the channel text.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.File;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.XnwProgressDialog;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private WebView wv_qun_about;
    /**
     * Tap counter and the start of the current three-second window for the title; onClick resets
     * both when a tap falls outside that window.
     */
    private int pressCount = 0;
    private long firstTime = 0;
    private lava mApp;
    /**
     * Shown on every progress callback below 100 and dismissed at 100 by the chrome client below.
     */
    private XnwProgressDialog xnwDialog;
    private TextView tv_about_title;

    @SuppressLint("SetJavaScriptEnabled") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutpage);

        mApp = (lava) getApplication();

        xnwDialog = new XnwProgressDialog(this, "");

        tv_about_title = findViewById(R.id.tv_about_title);
        tv_about_title.setOnClickListener(this);

        wv_qun_about = this.findViewById(R.id.wv_qun_about);
        wv_qun_about.getSettings().setJavaScriptEnabled(true);
        StringBuilder sb = new StringBuilder();
        // Each parameter starts with & because it is appended after the base address, which
        // already carries a query string.
        sb.append("&gid=").append(lava.GetMyGid());
        // Encoding keeps characters such as & or = in the passport from splitting the query into
        // extra parameters.
        sb.append("&passport=").append(Uri.encode(lava.GetPassport()));
        String para = sb.toString();
        String url = "https://app.example/m/about4client.php?from=Android";
        // The product flag goes before the gid and passport, but the order of query parameters
        // does not change their meaning.
        if (Constants.isCommonProduct()) {
        	url = url + "&prd=cmn";
        }
        url += para;
        wv_qun_about.loadUrl(url);
        wv_qun_about.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true tells the WebView
                // that this method has already handled the load.
                view.clearView();
                view.loadUrl(url);
                return true;
            }
        });
        wv_qun_about.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any exception from showing or dismissing the dialog, for example once its window
                // is gone, is swallowed so page loading goes on.
                try {
                    if (newProgress == 100) {
                        if (xnwDialog != null && xnwDialog.isShowing()) {
                            xnwDialog.dismiss();
                        }
                    } else {
                        if (xnwDialog != null)
                            xnwDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        });

        initShowCurrentSite();
    }

    private void initShowCurrentSite() {
        // The copy runs when PathUtil reports a site other than the current one or a test
        // environment, and catching Throwable keeps a failed copy from stopping onCreate.
        if (!PathUtil.isCurrentSite() || PathUtil.isTestEnv()) {
            try {
                logDatabases();
                lava.hint(mApp, "复制数据库完毕", false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** Copies the app's databases to xnwdata/databases on external storage, where a tester can read them. */
    private void logDatabases() {
        // getDatabasePath is used only for its parent, the app's database directory, so no
        // database named x has to exist; listFiles gives null when that directory is missing, and
        // the method then copies nothing.
        File dir = getDatabasePath("x").getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        String to = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xnwdata/databases/";
        for (File file : files) {
            OpenFileUtils.copyFile(file.getAbsolutePath(), to + file.getName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring repeat count 0 means that holding back steps back one page rather than many;
        // with no history the key goes to the default handling.
        if (wv_qun_about.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            wv_qun_about.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.activityRemove(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_about_title) {
            pressCount++;
            long secondClick = System.currentTimeMillis();
            // Example: taps at 10000, 11000 and 12000 ms give 10000-3000 > 0, which starts the
            // window with count 1, then 8000 and 9000 are not above 10000, so the count reaches 3
            // and the dialog opens.
            if (secondClick - 3 * 1000 > firstTime) {
                firstTime = secondClick;
                pressCount = 1;
            } else {
                if (pressCount >= 3) {
                    // Only the count is reset, not firstTime, so a fourth tap inside the same
                    // window starts counting again from 1.
                    pressCount = 0;
                    String channel = "当前渠道：" + 0;
                    new AlertDialog.Builder(this).setTitle(R.string.message_prompt).setMessage(channel)
                            .create().show();
                }
            }
        }
    }
}
