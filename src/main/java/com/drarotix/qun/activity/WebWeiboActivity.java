/*
 * Shows a web page in an X5 WebView with a title bar and close, favorite and share buttons.
 * onCreate reads the URL from the intent and appends group query parameters. For type 9, the URL
 * extra is instead a JSON object that also carries a download-page address. It then parses
 * sale-chapter fields and calls loadWebPage, which installs the page clients and a "callApp"
 * JavaScript bridge built on HandlerHelper. The bridge's numbered messages drive the title bar,
 * share and favorite buttons, autoplay and closing, while the native buttons call the page's
 * window.callH5. A delayed message to CallbackHandler dismisses a progress dialog left showing 15
 * seconds after loading starts or a page finishes.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.webconsult.UsefulValueFlag;
import com.drarotix.qun.activity.live.widget.LoadingLayout;
import com.drarotix.qun.activity.weibo.model.PaymentFlag;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.protocol.IAppOperation;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.H5VideoChromeClient;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.view.XnwWebViewClient;
import com.drarotix.qun.utils.PathUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebWeiboActivity extends BaseActivity implements IAppOperation {
    /**
     * Only ever sent code 5, delayed by 15000 ms, from loadWebPage and from every onPageFinished.
     */
    private final CallbackHandler callbackHandler = new CallbackHandler(this);
    /**
     * Given to the JavaScript bridge; onDestroy drops its pending messages so none run after the
     * page is gone.
     */
    private final HandlerHelper handlerHelper = new HandlerHelper(this);
    /**
     * Handed to checkJsLoadPageData on every onResume; the result is only logged.
     */
    private final WebViewUtil.H5Callback h5Callback = new WebViewUtil.H5Callback() {
        @Override
        public void onResult(boolean show) {
            log2sd("H5Callback return: " + show);
        }
    };
    private XnwWebView webView;
    private TextView titleView;
    /**
     * Read from the "weiboType" extra with default -2. Value 9 means the "url" extra is JSON and a
     * download-page fallback is available.
     */
    private int weiboType;
    /**
     * Set only for type 9; loaded at most once, on the first load error.
     */
    private String downloadUrl;
    /**
     * Keeps the download fallback to a single attempt, so an error on the download page itself
     * shows the fallback title instead of reloading it.
     */
    private boolean downloadPageRequested;
    /**
     * onCreate overwrites this with the extra's default of false before initViews reads it, so the
     * close button shows only when a caller passes true.
     */
    private boolean closeButtonVisible = true;
    private LoadingLayout loadingLayout;
    private ImageView favoriteButton;
    private ImageView shareButton;

    // 通过JS播放页面中所有的video
    private void autoPlayVideo() {
        // A javascript: URL runs the snippet in the current page instead of navigating; this is
        // triggered by bridge message 1004.
        webView.loadUrl("javascript:(function() { " +
                "var videos = document.getElementsByTagName('video'); " +
                "for(var i=0;i<videos.length;i++){videos[i].play();}" +
                "})()");
        log2sd("autoPlayVideo");
    }

    /**
     * Both stay null unless parseSaleChapter finds a non-empty id in the final URL.
     */
    public String saleChapterId;
    public String chapterPath;

    private void parseSaleChapter(String url) {
        if (!url.contains("sale_chapter_id")) return;
        String saleChapterId = null;
        try {
            int start = url.indexOf("sale_chapter_id=");
            if (start > 0) {
                start += "sale_chapter_id=".length();
            }
            int end = url.indexOf("&", start);

            if (start > 0 && start < end) {
                saleChapterId = url.substring(start, end);
            }
            if (T.hasText(saleChapterId)) {
                this.saleChapterId = saleChapterId;
                // If the URL has no "/", start becomes 0 after the increment and the check below
                // rejects it. A "/" inside the query puts start past "?", so chapterPath is not
                // set.
                start = url.lastIndexOf("/");
                end = url.indexOf("?");
                start = 1 + start;
                if (start > 0 && start < end) {
                    chapterPath = url.substring(start, end);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Holds the activity weakly, so a message still queued for 15 seconds does not keep a finished
     * activity alive; it does nothing once the activity is collected.
     */
    private static class CallbackHandler extends Handler {
        final WeakReference<WebWeiboActivity> weakActivity;

        CallbackHandler(WebWeiboActivity activity) {
            weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebWeiboActivity activity = weakActivity.get();
            if (activity == null) {
                return;
            }
            // Acts only while the dialog is still up, so a load that already reached 100% leaves
            // the title as the page set it; otherwise it falls back to a fixed title if none
            // arrived.
            if (msg.what == 5) {
                XnwProgressDialog mLoadDialog = activity.getLoadDialog("");
                if (mLoadDialog != null && mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                    if (!T.hasText(activity.titleView.getText().toString())) {
                        activity.titleView.setText(R.string.XNW_QRWebActivity_1);
                    }
                }
            }
        }
    }

    /**
     * Bridge codes: 1000 shows share, 1001 toggles the title bar with a Boolean, 1003 forwards an
     * Integer flag on the event bus, 1004 autoplays video, 1005 and 1006 set the favorite icon
     * from an Integer, and 1007 closes. Each cast expects exactly that boxed type in msg.obj.
     */
    private static class HandlerHelper extends Handler {
        private final WeakReference<WebWeiboActivity> weakActivity;

        HandlerHelper(WebWeiboActivity activity) {
            weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebWeiboActivity activity = weakActivity.get();
            switch (msg.what) {
                case 1000: // H5显示分享按钮
                    if (activity != null) {
                        activity.showShareButton();
                    }
                    break;
                case 1001:
                    if (activity != null) {
                        // msg.obj is Boolean object
                        activity.setTitleBarVisible((Boolean) msg.obj);
                    }
                    break;
                case 1007:// 关闭本界面,msg.obj is Integer object
                    activity.closeActivity((Integer) msg.obj);
                    break;
                case 1003: // H5返回的有用状态，msg.obj is Integer object
                    if (activity != null) {
                        Integer usefulValueFlag = (Integer) msg.obj;
                        UsefulValueFlag flag = new UsefulValueFlag();
                        flag.value = usefulValueFlag;
                        EventBusUtils.post(flag);
                    }
                    break;
                case 1004://自动播放视频
                    activity.autoPlayVideo();
                    break;
                case 1005: // 更新收藏图标, msg.obj is Integer object
                    activity.updateFavoriteIcon((Integer) msg.obj);
                    break;
                case 1006: // msg.obj is Integer object
                    activity.updateFavoriteIcon((Integer) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private void closeActivity(int type) {
        finish();
    }

    public static void start(Context ctx, String url) {
        startWithOperation(ctx, url, -1);
    }

    /**
     * onCreate reads the "operation" extra but keeps no value from it.
     */
    public static void startWithOperation(Context ctx, String url, int operation) {
        Intent intent = new Intent(ctx, WebWeiboActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("operation", operation);
        ctx.startActivity(intent);
    }

    /**
     * Only this entry point can show the close button; start and startWithOperation leave the
     * extra unset, so onCreate reads false.
     */
    public static void startWithCloseButton(Context ctx, String url, boolean isCloseButtonShow) {
        Intent intent = new Intent(ctx, WebWeiboActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isCloseButtonShow", isCloseButtonShow);
        ctx.startActivity(intent);
    }

    /**
     * Example: "...?load_type=2" hides the content area while loading. Any other value, including
     * a missing parameter, counts as 1 and keeps it visible. onPageFinished hides the layout
     * again.
     */
    private void updateLoadingState(String url) {
        String loadTypeStr = Uri.parse(url).getQueryParameter("load_type");
        int loadType = 1;
        if (!TextUtils.isEmpty(loadTypeStr) && loadTypeStr.equals("2")) {
            loadType = 2;
        }
        this.loadingLayout.setContentVisible(loadType == 1);
        this.loadingLayout.show();
    }

    private void showShareButton() {
        // Each call installs a fresh listener that replaces the previous one, so repeated 1000
        // messages are harmless.
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The guard calls callH5 only when the page defines it. evaluateJavascript
                    // exists from KitKat, and older versions run the same script through loadUrl.
                    webView.evaluateJavascript("javascript:if(window.callH5){window.callH5({type:'share'})}", null);
                } else {
                    webView.loadUrl("javascript:if(window.callH5){window.callH5({type:'share'})}");
                }
            }
        });
    }

    /**
     * @param visible whether title bar is visible
     */
    private void setTitleBarVisible(boolean visible) {
        findViewById(R.id.rl_title).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loadWebPage(@NonNull String url) {
        // Remote DevTools debugging is turned on only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && PathUtil.isAppDebuggable(this)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebJsInterface webJsInterface = new WebJsInterface(handlerHelper);
        webView.addJavascriptInterface(webJsInterface, "callApp");
        webView.loadUrl(url);
        webView.setWebViewClient(new XnwWebViewClient(this, null) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page, redirects included, schedules another 15-second check; the
                // handler acts only if the dialog is still showing.
                callbackHandler.sendEmptyMessageDelayed(5, 15000);
                loadingLayout.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // For type 9 the first error swaps to the app-market download page. Later errors,
                // or any other type, show the fallback title.
                if (weiboType == 9 && !downloadPageRequested) {
                    downloadPageRequested = true;
                    webView.loadUrl(downloadUrl);
                } else {
                    titleView.setText(getString(R.string.XNW_QRWebActivity_1));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                log2sd(url);
                // return true表示本函数处理url,返回false表示由系统处理url
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                } else {
                    view.clearView();
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new H5VideoChromeClient(webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the dialog while progress is below 100 and dismisses it at 100. Failures,
                // for example once the window is gone, are swallowed.
                try {
                    XnwProgressDialog mLoadDialog = getLoadDialog("");
                    if (newProgress == 100) {
                        if (mLoadDialog != null && mLoadDialog.isShowing()) {
                            mLoadDialog.dismiss();
                        }
                    } else if (mLoadDialog != null && !mLoadDialog.isShowing()) {
                        mLoadDialog.show();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (isShowableTitle(title)) {
                    titleView.setText(title);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are passed to whatever app handles ACTION_VIEW for the URL instead of
                // being fetched here.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Starts the first fallback timer at load start, in case onPageFinished never fires.
        callbackHandler.sendEmptyMessageDelayed(5, 15000);
    }

    private void bindH5Callback() {
        WebViewUtil.INSTANCE.checkJsLoadPageData(webView, h5Callback);
    }

    /**
     * 0 shows the unfavorited icon and any other value the favorited one; either way the button
     * becomes visible.
     */
    private void updateFavoriteIcon(int fav) {
        favoriteButton.setVisibility(View.VISIBLE);
        int src = fav == 0 ? R.drawable.icon_unfavorite_black_normal : R.drawable.icon_favorited_black_normal;
        favoriteButton.setImageResource(src);
    }

    /**
     * Needs favoriteButton and closeButtonVisible set first, which onCreate does before calling
     * this.
     */
    private void initViews() {
        loadingLayout = findViewById(R.id.frameLayout);
        titleView = findViewById(R.id.tv_about_title);
        titleView.setText("");
        View close = findViewById(R.id.iv_close);
        if (closeButtonVisible) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }
        TouchUtil.expandTouchArea(close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.web_view);
        // Cache settings are applied before loadWebPage loads anything.
        WebViewUtil.applyCacheSettings(webView);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:if(window.callH5){window.callH5({type:'fav'})}", null);
                } else {
                    webView.loadUrl("javascript:if(window.callH5){window.callH5({type:'fav'})}");
                }
            }
        });
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_h5);
        favoriteButton = findViewById(R.id.iv_favorite);
        shareButton = findViewById(R.id.iv_browser_share);
        getIntent().getIntExtra("operation", -1);
        weiboType = getIntent().getIntExtra("weiboType", -2);
        closeButtonVisible = getIntent().getBooleanExtra("isCloseButtonShow", false);

        initViews();
        String url = (getIntent().getStringExtra("url"));
        // 如果url中包含root_xid 和 root_type
        boolean hasGid = T.hasText(url) && url.contains("root_xid") && url.contains("root_type");
        String gid = hasGid ? UrlWithGidUtils.getGidParams()
                : UrlWithGidUtils.getGidParams() + BehaviorReporter.INSTANCE.buildRootQuery();

        // For type 9 the extra is JSON giving the page URL (open_url_a / open_url) and the
        // download URL (downchanUrl / down_url). A parse failure leaves the raw extra as the URL.
        if (weiboType == 9) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (T.hasContent(jsonObject)) {
                    url = SJ.getStringByKeys(jsonObject, "open_url_a",
                            "open_url");
                    // 应用市场下载页的URL
                    downloadUrl = SJ.getStringByKeys(jsonObject, "downchanUrl",
                            "down_url");
                }
            } catch (JSONException e) {
            }
        }
        gid = (url.contains("?") ? "&" : "?") + gid;
        url += gid;
        log2sd(url);
        parseSaleChapter(url);
        updateLoadingState(url);
        loadWebPage(url);
        // Registered after loading starts and paired with unregister in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView first, then stops events and queued bridge messages, so none reach
        // a torn-down page.
        WebViewUtil.INSTANCE.destroyWebView(webView);
        EventBusUtils.unregister(this);
        handlerHelper.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentFlag paymentFlag) {
        if (paymentFlag.value == 0) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history before closing. The repeat-count check keeps a held
        // key from skipping several pages, and RESULT_OK is set once the user has navigated back.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            webView.goBack();
            this.setResult(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the page-data check on every return to the foreground, not just the first.
        bindH5Callback();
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
