/*
 * Shows a web address book page inside a WebView under the app's own title bar. onCreate sets up
 * the close icon, enables JavaScript, blocks mixed content, mirrors each page title into the bar,
 * picks the host from the environment checks and loads the page with the current gid and that
 * gid's passport as query values. The back key steps through the WebView history before leaving,
 * and the right icon closes the activity.
 */
package com.drarotix.qun.activity.p_css;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.view.XnwWebViewClient;

import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class CssOrgActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Starts with the css_contacts string and is overwritten by every non-empty title the loaded
     * page reports.
     */
    private TextView titleView;

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_org_page);
        titleView = (TextView) this.findViewById(R.id.title);
        titleView.setText(R.string.css_contacts);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setImageResource(R.drawable.audio_close_press);
        ivRight.setOnClickListener(this);
        ivRight.setVisibility(View.VISIBLE);
        ((View) ivRight.getParent()).setVisibility(View.VISIBLE);
        webView = (WebView) this.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default mixed
        // content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        WebChromeClient headers = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (DataValidator.isNotEmpty(title)) {
                    titleView.setText(title);
                }
            }
        };
        webView.setWebChromeClient(headers);
        final XnwWebViewClient viewClient = new XnwWebViewClient(this, null);
        webView.setWebViewClient(viewClient);
        viewClient.registerListener();

        // The production host is the default; the checks run beta, alpha, dev in that order, so
        // the first one that is true picks the host.
        String url = "http://txl.directory.example";
        if (PathUtil.isBetaEnv()) {
            url = "http://beta.txl.directory.example";
        } else if (PathUtil.isAlphaEnv()) {
            url = "http://alpha.txl.directory.example";
        } else if (PathUtil.isDevEnv()) {
            url = "http://dev.txl.directory.example";
        }

        String urlFormat = url + "/xtgl/www/AddressBook.html?gid=%s&passport=%s";
        // Both values fill %s slots: the gid is concatenated with "" to make it a String, and the
        // passport is looked up for the same gid.
        String formatUrl = String.format(Locale.getDefault(), urlFormat, "" + Xnw.getGid(), PassportData.getPassport(Xnw.getGid()));
        webView.loadUrl(formatUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history, and only on the first press (repeat
        // count 0), so holding the key does not rewind several pages; otherwise the default
        // behaviour closes the activity.
        if (webView != null && webView.canGoBack()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right) {
            finish();
        }
    }

}
