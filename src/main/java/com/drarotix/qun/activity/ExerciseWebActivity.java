/*
 * Shows a classroom exercise page in a WebView. The page address comes from the intent's url
 * extra, or for weibo_type 9 from a JSON payload holding open and download URLs, with the common
 * query params appended. Every link is reloaded inside the view, and its query string is checked:
 * for a student, a link with no "act" and is_submit=1 records a "changed" result for the caller.
 * Back presses go through handleBack, which walks teachers back through history, lets submitted
 * students leave and otherwise asks before exiting. A loading dialog is dismissed at full
 * progress, or by a delayed handler message 15 seconds after create or after each page finishes.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.iface.IJavaScriptDetail;
import com.drarotix.qun.utils.JsonUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随堂练习webactivity
 */
public class ExerciseWebActivity extends BaseActivity {
    /**
     * Read from the "weibo_type" extra with a default of -2; the value 9 means the url extra holds
     * JSON instead of a plain address.
     */
    private int weiboType;
    private WebView webView;
    private String url;
    /**
     * Only set for type 9, and used as a fallback target when the open URL fails to load.
     */
    private String downloadUrl;
    private TextView titleView;
    /**
     * Echoed back in the result extras, with a default of -1.
     */
    private int position;
    private boolean isTeacher;
    private boolean isSubmit;//是否已提交
    /**
     * Holds the is_submit query value from the last link a student followed; it stays null until
     * such a link is seen.
     */
    private String submitParam;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_web);
        weiboType = getIntent().getIntExtra("weibo_type", -2);
        position = getIntent().getIntExtra("position", -1);
        isTeacher = getIntent().getBooleanExtra("is_teacher",false);
        isSubmit = getIntent().getBooleanExtra("is_submit", false);
        initViews();
        url = getIntent().getStringExtra("url");
        // The keys are passed with the "_a" variant first. If the JSON does not parse, url keeps
        // the raw extra string.
        if(weiboType == 9){
            try {
                JSONObject o = new JSONObject(url);
                if( StringUtils.isNotEmptyJson(o) ){
                    url = JsonUtil.getStringByKeys(o, new String[] {"open_url_a", "open_url"});
                    downloadUrl = JsonUtil.getStringByKeys(o, new String[] {"down_url_a", "down_url"});
                }
            } catch (JSONException e) {
            }
        }

        url += (url.contains("?")?"&":"?")+PathUtil.getCommonParams();
        log2sd(url);

        if( Build.VERSION.SDK_INT>=21 ) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//版本大于5.0的系统
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.clearView();
                webView.loadUrl(url);
                log2sd(url);
                handleUrlParams(url);
                return true;
            }

            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Each finished page schedules another timeout, so a dialog left showing is
                // dismissed at most 15 seconds later even if progress never reaches 100.
                handler.sendEmptyMessageDelayed( 5, 15000 );
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // For type 9 a failure switches to the download URL; the equality check stops a
                // loop when the download URL itself fails, showing the error title instead.
                if(weiboType == 9 && !TextUtils.isEmpty(downloadUrl) && !downloadUrl.equals(failingUrl))
                    ExerciseWebActivity.this.webView.loadUrl(downloadUrl);
                else
                    ExerciseWebActivity.this.titleView.setText(getString(R.string.XNW_QRWebActivity_1));
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                try {
                    XnwProgressDialog pd = getLoadDialog("");
                    if( newProgress == 100 ){
                        String title = webView.getTitle();
                        // Titles containing "drarotix.com" are skipped, so the header keeps its
                        // previous text.
                        if( StringUtils.isNotEmpty(title) && !title.contains("drarotix.com") ){
                            ExerciseWebActivity.this.titleView.setText(title);
                        }

                        if( pd!=null && pd.isShowing() )
                            pd.dismiss();
                    }else{
                        if( pd!=null && !pd.isShowing() )
                            pd.show();
                    }
                } catch (Exception e) {
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to the system as an ACTION_VIEW intent; if no app can open
                // it, the exception is swallowed and nothing happens.
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        // Exposes javaScriptInterface to page scripts as the "android" object; only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(javaScriptInterface, "android"); //添加js监听 这样html就能调用客户端
        // The first timeout covers the initial load, before any onPageFinished.
        handler.sendEmptyMessageDelayed( 5, 15000 );
    }

    /**
     * 处理正常提交
     */
    private void handleSubmitUrl(String url) {
        if(isTeacher){//老师进入，不接收提交回调
            return;
        }

        Uri uri = Uri.parse(url);
        // For example, "...?is_submit=1" records change=true for the caller, while
        // "...?is_submit=0" updates submitParam but leaves the result untouched.
        submitParam = uri.getQueryParameter("is_submit");
        if(!TextUtils.isEmpty(submitParam) && "1".equals(submitParam)) setChangedResult();
    }

    /**
     * 处理参数
     */
    private void handleUrlParams(String url) {
        if(isTeacher){//老师进入，不接收提交回调
            return;
        }

        Uri uri = Uri.parse(url);
        String act = uri.getQueryParameter("act");
        // Links carrying any "act" value are treated as page actions, not submissions.
        if(TextUtils.isEmpty(act)) handleSubmitUrl(url);
    }

    /**
     * A static handler with a weak reference lets the 15-second delayed messages run without
     * keeping a finished activity alive; handleMessage returns once the activity is collected.
     */
    private final cbHandler handler = new cbHandler( this );

    private static class cbHandler extends Handler {
        WeakReference<ExerciseWebActivity> owner;

        public cbHandler(ExerciseWebActivity sa) {
            owner = new WeakReference<ExerciseWebActivity>(sa);
        }

        @Override
        public void handleMessage(Message msg) {
            final ExerciseWebActivity x = owner.get();
            if (x == null) {
                return;
            }

            switch (msg.what) {
                // Message 5 is the load timeout. It only acts while the dialog is still showing,
                // and then sets the error title if the page left no title.
                case 5: {
                    final XnwProgressDialog pd = x.getLoadDialog("");
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        if (!StringUtils.isNotEmpty(x.titleView.getText().toString())) {
                            x.titleView.setText(R.string.XNW_QRWebActivity_1);
                        }
                    }
                }
                break;
            }
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_about_title);
        titleView.setText("");
        webView = findViewById(R.id.wv_qun_about);
        if( Build.VERSION.SDK_INT>=21 ) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//版本大于5.0的系统
        }
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            WebBackForwardList m = webView.copyBackForwardList();
            int cur = m.getCurrentIndex();
            // Goes back only when the current history index is above 0.
            if (cur > 0){
                webView.goBack();
            }
        } else {
            finish();
        }
    }

    // 是否已提交
    private boolean isSubmitted() {
        return "1".equals(submitParam);
    }

    /**
     * "Back" records the result, with change false because no submit was seen, and then finishes;
     * "continue answering" just closes the dialog.
     */
    private void showExitDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.str_tip_submit);
        builder.setPositiveButton(R.string.str_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setChangedResult();
                ExerciseWebActivity.this.finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.str_continue_answer, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void setChangedResult() {
        Intent i = new Intent();
        // The extras are computed at call time, so a later call after submitting replaces an
        // earlier unchanged result.
        i.putExtra("change", isSubmitted());
        i.putExtra("position", position);
        // Uses result code 1, not RESULT_OK, so the caller must test for 1.
        setResult(1, i);
    }

    private void handleBack() {
        if (isTeacher) {//老师直接返回
            goBackOrFinish();
            return;
        }
        //学生是否已提交 已提交直接返回
        if (isTeacher || isSubmit || isSubmitted()) {
            finish();
        } else {
            //是否已提交
            if (!isSubmitted()) {//提醒弹框
                showExitDialog();
            } else {//直接返回
                setResult(RESULT_OK);
                webView.goBack();
            }
        }
    }

    private final IJavaScriptDetail javaScriptInterface = new IJavaScriptDetail() {

        @Override
        @JavascriptInterface
        public void showimg(int index, String jsonstr) {
            // Every call is logged with its arguments, including a null jsonstr, before the inputs
            // are checked.
            RequestServerUtil.writeLog("/api/IJavaScr", "\r\n showimg " + index + "," + (jsonstr == null ? "null" : jsonstr));

            // Negative indexes and null or empty JSON are ignored. For example, showimg(0, json)
            // opens the image viewer at the first image.
            if (index >= 0 && jsonstr != null && !jsonstr.equals("")) {
                Xnw xnw = Xnw.getApp();
                StartActivityUtils.openWebPageImages(ExerciseWebActivity.this, jsonstr, index);
            }
        }
    };

}
