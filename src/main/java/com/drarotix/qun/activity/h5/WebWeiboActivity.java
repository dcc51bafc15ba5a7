/*
 * Hosts a web page in a WebView and connects it to the app. The static starters put the URL, an
 * optional scene or operation and a launch order into an Intent. onCreate may unwrap a JSON-form
 * URL and appends an app uuid and a root query. It then picks the loading UI from load_type and
 * loads the page with a JS bridge, web clients and a download listener. File-chooser callbacks are
 * kept in fields until onActivityResult answers them, and EventBus events either finish the
 * activity or tell the page to refresh.
 */
package com.drarotix.qun.activity.h5;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.InteractErrorInfo;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.h5.scene.SceneManager;
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag;
import com.drarotix.qun.activity.live.model.TeacherRemarkBean;
import com.drarotix.qun.activity.live.widget.LoadingLayout;
import com.drarotix.qun.activity.weibo.model.PaymentFlag;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.iface.ISingleActivity;
import com.drarotix.qun.protocol.IAppOperation;
import com.drarotix.qun.protocol.ILaunchStack;
import com.drarotix.qun.protocol.ILaunchStackKt;
import com.drarotix.qun.protocol.Quit2Stack;
import com.drarotix.qun.utils.PathH5Util;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.H5VideoChromeClient;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.view.XnwWebViewClient;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebWeiboActivity extends BaseActivity implements
        IAppOperation, ISingleActivity, ILaunchStack {

    /**
     * Request code for openFileChooser2; onActivityResult answers uploadMessage under this code.
     */
    private static final int REQUEST_SELECT_FILE = 1;
    /**
     * Request code for openImageChooser; onActivityResult answers filePathCallbacks under this
     * code.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;

    private WebJsHandler jsHandler;
    private XnwWebView webView;
    private TextView titleView;
    private LoadingLayout loadingLayout;
    /**
     * Fallback URL, set only from the JSON-form extra (keys downchanUrl or down_url).
     * onReceivedError uses it once and then nulls it.
     */
    private String url;
    /**
     * Stays 0 unless the final URL is a live-exercise URL, in which case it becomes 3001; getGroup
     * returns it.
     */
    private int group;
    /**
     * Pending callback of the single-URI chooser; set by openFileChooser2 and nulled once
     * onActivityResult answers it.
     */
    public ValueCallback<android.net.Uri> uploadMessage;
    /**
     * Pending callback of the multi-URI chooser; set by openImageChooser and nulled once
     * onActivityResult answers it.
     */
    public ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Request code both chooser callbacks pass to requestPermissions when storage read permission
     * is missing.
     */
    private int permissionRequestCode = 0x65;
    /**
     * Read from the "operation" extra in onCreate, with -1 when the extra is absent.
     */
    private int operation = -1;
    public LinkH5Course linkCourse = new LinkH5Course();

    /**
     * Adds load_type=1, so handleLoadType shows the loading overlay with content visible.
     */
    public static void start(Context ctx, String url) {
        startWithLoadType(ctx, url, -1, 1);
    }

    /**
     * Passes load_type 0, which appends nothing, so handleLoadType falls to its default and hides
     * the overlay.
     */
    public static void startWithUrl(Context ctx, String url) {
        startWithLoadType(ctx, url, -1, 0);
    }

    public static void startWithLoadType(Context ctx, String xurl, int operation, int load_type) {
        String url = xurl;
        if (!xurl.contains("load_type")) {
            if (load_type > 0) {
                if (xurl.contains("?")) {
                    url += "&";
                } else {
                    url += "?";
                }
                url += "load_type" + "=" + load_type;
            }
        }
        Intent intent = new Intent(ctx, WebWeiboActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("operation", operation);
        // Stamps the launch order before starting, so getOrder can later compare it against a
        // Quit2Stack limit.
        attachLaunchStack(ctx, intent);
        ctx.startActivity(intent);
    }

    /**
     * Sets no "operation" extra, so onCreate reads -1. The URL is passed as given, with no
     * load_type added.
     */
    public static void startWithScene(Context ctx, String url, String scene) {
        Intent intent = new Intent(ctx, WebWeiboActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("scene", scene);
        attachLaunchStack(ctx, intent);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        String scene = getIntent().getStringExtra("scene");
        // The scene manager is built before super.onCreate so its onPreCreate hook runs before the
        // base activity sets itself up.
        final SceneManager sceneManager = new SceneManager(this, scene);
        sceneManager.onPreCreate(url);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_h5);
        operation = getIntent().getIntExtra("operation", -1);
        initViews();
        // initViews has already run, so the views exist, but with no URL there is nothing to load
        // and the screen closes.
        if (url == null) {
            ToastUtil.show(R.string.err_data_tip);
            finish();
            return;
        }
        sceneManager.onCreate(url, webView);
        // Computed from the raw extra before any JSON unwrapping. It is empty when both root_xid
        // and root_type are already present; otherwise it holds the reporter's root query, which
        // is appended at the end.
        String rootUrl = (url.contains("root_xid") && url.contains("root_type")) ? "" : BehaviorReporter.INSTANCE.buildRootQuery();
        // The extra may be a JSON object instead of a URL. In that case the page URL is read from
        // open_url_a or open_url, and the fallback field from downchanUrl or down_url. A parse
        // error restores the raw extra.
        if (url.startsWith("{") && url.endsWith("}")) {
            try {
                JSONObject json = new JSONObject(url);
                if (T.isNonEmptyJsonObject(json)) {
                    url = SJ.getStringByKeys(json, "open_url_a", "open_url");
                    this.url = SJ.getStringByKeys(json, "downchanUrl", "down_url");
                }
            } catch (JSONException e) {
                url = getIntent().getStringExtra("url");
            }
        }
        // The uuid goes in first and rootUrl is concatenated after it as a plain string.
        url = UrlWithGidUtils.appendAppUuid(url);
        url += rootUrl;
        log2sd(url);
        if (PathH5Util.isLiveExerciseUrl(url)) {
            group = 3001;
        }
        linkCourse.parseUrl(url);

        // Runs before initWebView so the overlay or dialog is already up when loading starts.
        handleLoadType(url);
        initWebView(url);
        EventBusUtils.register(this);
        // Registered under the raw extra, the same key onDestroy removes.
        H5UrlHelper.addUrl(getIntent().getStringExtra("url"));
    }

    private void initWebView(String url) {
        // Remote debugging of page contents is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        jsHandler = new WebJsHandler(this, webView);
        // Pages reach the app through window.callApp, which forwards to jsHandler.
        webView.addJavascriptInterface(new WebJsInterface(jsHandler), "callApp");
        webView.loadUrl(url);

        webView.setWebViewClient(new XnwWebViewClient(this, null) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire before loading is complete, so the overlay is hidden
                // only at full progress.
                if (view.getProgress() >= 100) {
                    loadingLayout.hide();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if(!TextUtils.isEmpty(WebWeiboActivity.this.url)){
                    String fallbackUrl = WebWeiboActivity.this.url;
                    WebWeiboActivity.this.url = null;
                    webView.loadUrl(fallbackUrl);
                } else {
                    titleView.setText(getString(R.string.XNW_QRWebActivity_1));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                log2sd(url);
                boolean result = super.shouldOverrideUrlLoading(view, url);
                if (result) {
                    return true;
                }
                view.loadUrl("about:blank");
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new H5VideoChromeClient(webView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is shown only when PathH5Util.isExternalUrl accepts it; otherwise
                // the title view keeps its current text.
                if(PathH5Util.isExternalUrl(title)){
                    titleView.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (ContextCompat.checkSelfPermission(WebWeiboActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(WebWeiboActivity.this, permissions, permissionRequestCode);
                    return false;
                } else {
                    openImageChooser(filePathCallback);
                    return true;
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (ContextCompat.checkSelfPermission(WebWeiboActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(WebWeiboActivity.this, permissions, permissionRequestCode);
                } else {
                    openFileChooser2(uploadMsg);
                }
            }
        });

        webView.setDownloadListener((url1, userAgent, contentDisposition, mimeType, contentLength) -> {
            onDownloadStart(url1, userAgent, contentDisposition, mimeType, contentLength);
        });
    }


    /**
     * The callback is stored before the picker starts, so onActivityResult can answer it under
     * FILECHOOSER_RESULTCODE.
     */
    private void openImageChooser(ValueCallback<Uri[]> filePathCallback) {
        filePathCallbacks = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * Same image-only picker as openImageChooser, but answered through uploadMessage under
     * REQUEST_SELECT_FILE.
     */
    private void openFileChooser2(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_SELECT_FILE);
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.frameLayout);
        titleView = findViewById(R.id.tv_about_title);
        titleView.setText("");
        webView = findViewById(R.id.web_view);
        WebViewUtil.applyCacheSettings(webView);
        // Both buttons forward to the page's window.callH5 handler instead of acting natively.
        findViewById(R.id.ivFavorite).setOnClickListener(this::onFavoriteClick);
        findViewById(R.id.iv_share).setOnClickListener(this::onShareClick);
    }

    private static void attachLaunchStack(Context context, Intent intent) {
        ILaunchStackKt.increaseOrder(intent, context);
    }

    @Override
    public int getGroup() {
        return group;
    }

    @Override
    public int getOrder() {
        return ILaunchStackKt.getLaunchOrder(this);
    }


    private void onFavoriteClick(View v) {
        // The guard makes this do nothing on pages that do not define window.callH5.
        webView.evaluateJavascript("javascript:if(window.callH5){window.callH5({type:'fav'})}", null);
    }

    private void onShareClick(View v) {
        webView.evaluateJavascript("javascript:if(window.callH5){window.callH5({type:'share'})}", null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (jsHandler != null) {
            // jsHandler is null when onCreate finished early, so the check avoids a crash.
            jsHandler.onOrientationChanged(newConfig);
        }
    }

    private void onDownloadStart(final String downloadurl, final String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
        // Only the URL is used; the download is handed to StartActivityUtils.openUrlIfAllowed.
        StartActivityUtils.openUrlIfAllowed(webView.getContext(), downloadurl);
    }


    /**
     * Scheduled 15 s after the load-type 3 dialog appears. It calls showLoadDialog with an empty
     * message and false, unless the activity is already finishing.
     */
    private void onLoadTimeout() {
        if (!isFinishing()) {
            showLoadDialog("", false);
        }
    }

    /**
     * Maps load_type to loading UI: 1 shows the overlay with content visible, 2 shows it with
     * content hidden, 3 hides it and shows a timed dialog, and absent or anything else hides it.
     * For example "...?load_type=2" gives case 2. A non-numeric value makes Integer.parseInt
     * throw.
     */
    private void handleLoadType(String url) {
        int loadType = 0;
        final String qr = Uri.parse(url).getQueryParameter("load_type");
        if (!TextUtils.isEmpty(qr)) {
            loadType = Integer.parseInt(qr);
        }
        switch (loadType) {
            case 1:
                loadingLayout.setContentVisible(true);
                loadingLayout.show();
                break;
            case 2:
                loadingLayout.setContentVisible(false);
                loadingLayout.show();
                break;
            case 3:
                loadingLayout.hide();
                showLoadingWithTimeout();
                break;
            default:
                loadingLayout.hide();
                break;
        }
    }

    private void showLoadingWithTimeout() {
        showLoadDialogNow("");
        int time = 15000;
        // Posted on the WebView so it runs on the UI thread.
        webView.postDelayed(this::onLoadTimeout, time);
    }

    @Override
    protected void onDestroy() {
        // Uses the raw extra so it matches the key passed to H5UrlHelper.addUrl in onCreate.
        String url = getIntent().getStringExtra("url");
        H5UrlHelper.removeUrl(url);
        WebViewUtil.INSTANCE.destroyWebView(webView);
        EventBusUtils.unregister(this);
        if(jsHandler != null){
            // Drops queued messages and callbacks so none run after the WebView is destroyed.
            jsHandler.removeCallbacksAndMessages(null);
        }
        SceneManager.Companion.log(url);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull PaymentFlag flag) {
        // Only value 0 closes the page; other values are ignored.
        if (flag.value == 0) {
            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On success the data URI, or null, goes to the callback matching the request code. The
        // multi-URI callback gets an empty array instead of null when nothing came back.
        if (resultCode == Activity.RESULT_OK) {
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            switch (requestCode) {
                case REQUEST_SELECT_FILE:
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                    break;

                case FILECHOOSER_RESULTCODE:
                    if (filePathCallbacks != null) {
                        if (result != null) {
                            filePathCallbacks.onReceiveValue(new Uri[]{result});
                        } else {
                            filePathCallbacks.onReceiveValue(new Uri[]{});
                        }
                        filePathCallbacks = null;
                    }
                    break;
                default:
            }
        } else {
            // On cancel or failure, both pending callbacks get null and are cleared, so the page
            // is not left waiting on a chooser.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so holding the key does not skip several pages at
        // once. The page is notified before history moves back.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            WebViewUtil.notifyH5GoBack(webView);
            webView.goBack();
            setResult(Activity.RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        H5Storage.pushStorage(webView);
    }

    /**
     * 在课程页面弹出错误提示
     *
     * @param flag 错误信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull InteractErrorInfo flag) {
        if (!isFinishing()) {
            // The dialog appears only while the current page URL contains "/course/".
            String curUrl = webView.getUrl();
            if (curUrl != null && curUrl.contains("/course/")) {
                new MyAlertDialog.Builder(this)
                        .setMessage(flag.getMessage())
                        .setNeutralButton(R.string.i_know, null)
                        .create()
                        .show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull SubmitAnswerSuccessFlag flag) {
        // Logs, then tells the page to refresh its data through notifyH5Changed.
        WebViewUtil.logDebug("WebWeiboActivity.onEvent(SubmitAnswer)");
        WebViewUtil.notifyH5Changed(webView);
    }

    /**
     * 老师点评后通知H5页面
     *
     * @param event 点评事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull TeacherRemarkBean event) {
        // Same refresh path as SubmitAnswerSuccessFlag.
        WebViewUtil.logDebug("WebWeiboActivity.onEvent(TeacherRemarkBean)");
        WebViewUtil.notifyH5Changed(webView);
    }

    /**
     * 退出堆栈的事件
     *
     * @param flag 最大的order
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull Quit2Stack flag) {
        Quit2Stack.Companion.log(" onEvent " + getOrder() + " flag.=" + flag.getMaxLive() + " " + getIntent().getStringExtra("url"));
        // Screens whose launch order is above the event's limit finish themselves, which unwinds
        // everything opened after that point.
        if (getOrder() > flag.getMaxLive()) {
            Quit2Stack.Companion.log(" onEvent finish");
            finish();
        }
    }
}
