/*
 * Shows an organization's introduction page in a WebView taken from the host activity, with an
 * optional video preview above it built from the "video" argument. onViewCreated calls initViews,
 * which reads the fragment arguments, sets up the WebView and its clients, and loads
 * "introduce_url" with extra query parameters. onViewCreated then posts a message that dismisses
 * the progress dialog after 15 seconds, and MyWebChromeClient also dismisses it when loading
 * reaches 100. Full-screen video from the page is moved into the activity's content view in
 * landscape and moved back when it closes. Page scripts reach the fragment through the object
 * registered as "android".
 */
package com.drarotix.qun.activity.classCenter.organization;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.model.video.Video;
import com.drarotix.qun.activity.classCenter.utils.VideoPlayUtils;
import com.drarotix.qun.iface.IJavaScriptDetail;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationIntroductionFragment extends BaseFragment {

    /**
     * Holds the fragment only weakly, so the delayed MSG_PROGRESS message posted in onViewCreated
     * does not keep a finished fragment in memory.
     */
    private MyHandler handler = new MyHandler(this);
    // 延时关闭进度框的消息
    private static final int MSG_PROGRESS = 20;
    private XnwProgressDialog progressDialog;
    /**
     * Looked up in the host activity's layout rather than in this fragment's view, so the activity
     * must contain R.id.web_view; the lifecycle methods below use it without a null check.
     */
    private WebView webView;
    /**
     * The activity's android.R.id.content frame; full-screen custom views are added to it and
     * removed from it.
     */
    private FrameLayout customViewContainer;
    private MyWebChromeClient chromeClient;
    /**
     * Parsed from the "org_id" argument; stays 0 when the argument is empty and is set to 0 when
     * it is not a number, e.g. "12a".
     */
    long orgId;
    private AsyncImageView videoImage;
    private RelativeLayout videoLayout;
    ImageButton close;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the first back-key event, so a held key does not step back through several
        // pages; with no history left the key goes to the base class.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {// 如果按下的是回退键且历史记录里确实还有页面
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static OrganizationIntroductionFragment newInstance() {
        OrganizationIntroductionFragment fragment = new OrganizationIntroductionFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_organization_introduction, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // 15000 ms is an upper bound after which the progress dialog is dismissed even if the page
        // never reports 100% progress.
        handler.sendEmptyMessageDelayed(MSG_PROGRESS, 15000);

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initViews(View view) {
        // getArguments() must be non-null here, because this read is outside any try block, unlike
        // the later reads whose NullPointerException is caught.
        String or = getArguments().getString("org_id");
        if (StringUtils.isNotEmpty(or)) {
            try {
                long or1 = Long.parseLong(or);
                orgId = or1;
            } catch (NumberFormatException e) {
                orgId = 0;
            }
        }
        videoImage = view.findViewById(R.id.videoimage);
        videoLayout = view.findViewById(R.id.rl_video);
        RelativeLayout video_inner = view.findViewById(R.id.rl_video_inner);
        if (video_inner != null) {
            // Clears all margins of the inner video layout so the preview sits flush with its
            // container; the cast requires the parent to use margin-capable layout params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) video_inner.getLayoutParams();
            if (params != null) {
                params.setMargins(0, 0, 0, 0);
            }
        }
        close = view.findViewById(R.id.ib_close);
        try {
            String video = getArguments().getString("video");
            // A non-empty "video" argument is parsed as a JSON object. The preview and its play
            // click are bound first, and the whole layout is hidden again when
            // StringUtils.hasContent reports the object empty. Bad JSON or a missing view falls
            // into the catch below, which hides both the preview and the close button.
            if (StringUtils.isNotEmpty(video)) {
                JSONObject obj = new JSONObject(video);
                Video videoBean = new Video(obj);
                loadVideo(videoLayout, videoBean);
                close.setVisibility(View.GONE);
                if (!StringUtils.hasContent(obj)) {
                    videoLayout.setVisibility(View.GONE);
                }
            } else {
                // Without a video argument only the preview is hidden; the close button keeps the
                // visibility set in the layout.
                videoLayout.setVisibility(View.GONE);
            }
        } catch (JSONException | NullPointerException e) {
            close.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        progressDialog = new XnwProgressDialog(getContext(), "");
        webView = getActivity().findViewById(R.id.web_view);
        customViewContainer = getActivity().findViewById(android.R.id.content);
        // From API 21 a secure page may not load insecure resources; older releases keep the
        // WebView default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposes javaScriptInterface to page scripts as window.android; on API 17 and later only
        // its methods annotated @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(javaScriptInterface, "android");
        webView.setSaveEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);//设置此属性，可任意比例缩放。 大视图模式
        webSettings.setUseWideViewPort(true);//和setLoadWithOverviewMode方法一起使用，页面才能够自适应屏幕，流适应屏幕
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Every link is reloaded inside this WebView and true is returned, so navigation
                // stays here and the back-key history in onKeyDown covers it.
                view.clearView();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        chromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are not handled in the WebView; the URL goes to whatever app resolves
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        try {
            String introduce_url = getArguments().getString("introduce_url");
            if (StringUtils.isNotEmpty(introduce_url)) {
                String separator = introduce_url.contains("?") ? "&" : "?";
                String url = introduce_url + separator + PathUtil.getUrlParams();
                int wd = getResources().getDisplayMetrics().widthPixels;
                url += "&wd=" + wd;
                webView.loadUrl(url);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause so the WebView suspends its extra processing while the fragment is
        // not in front.
        webView.onPause();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the fragment's own teardown; the view cannot be used after
        // destroy().
        webView.destroy();
    }

    /**
     * Handles HTML5 full-screen requests: customView is non-null exactly while a custom view is
     * shown, and customViewCallback is the callback to notify when that view is hidden.
     */
    private class MyWebChromeClient extends WebChromeClient {
        MyWebChromeClient() {
            super();
        }

        private View customView;
        private CustomViewCallback customViewCallback;

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // 显示自定义的视图到Activity中（全屏或者说是横屏播放）
            super.onShowCustomView(view, callback);

            // Only one custom view is shown at a time: a second request while one is showing is
            // refused by telling its callback the view is already hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            customViewContainer.addView(customView);
            customViewCallback = callback;

            webView.setVisibility(View.GONE); // 切换视图的时候把之前的视图设置为GONE

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {

            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewContainer.addView(customView);
            customViewCallback = callback;

            // 切换视图的时候把之前的视图设置为GONE
            webView.setVisibility(View.GONE);

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }

        // 退出全屏后，需要清理视图，切换为初始视图
        @Override
        public void onHideCustomView() {
            // The WebView is made visible first, even when no custom view was shown.
            webView.setVisibility(View.VISIBLE);

            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);

            // 把自定义的视图从容器中移除
            customViewContainer.removeView(customView);

            // 回调视图的隐藏，使得下次能正常显示视图
            customViewCallback.onCustomViewHidden();

            // Cleared only after the callback is notified, so a later onShowCustomView passes the
            // customView != null check.
            customView = null;
            // 退出全屏的时候把Activity显示类型设置为竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Dismisses the dialog once loading reaches 100; intermediate progress values do
            // nothing.
            if (newProgress == 100) {
                if ( progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }


    /**
     * Static so it holds no implicit reference to the fragment; the WeakReference is checked on
     * each message, so a message arriving after the fragment is collected does nothing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OrganizationIntroductionFragment> fragmentRef;

        public MyHandler(OrganizationIntroductionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            OrganizationIntroductionFragment fragment = fragmentRef.get();
            switch (msg.what) {

                case MSG_PROGRESS:
                    if ( fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.dismiss();
                    }
                    break;


            }
        }
    }


    private final IJavaScriptDetail javaScriptInterface = new IJavaScriptDetail() {

        @Override
        @JavascriptInterface
        public void showimg(final int curr, String image) {
            // Every call is logged through RequestServerUtil before the arguments are checked,
            // with a null image logged as "null".
            RequestServerUtil.writeLog("/api/IJavaScr", "\r\n showimg " + curr + "," + (image != null ? image : "null"));
            // Opens the image viewer at index curr only for a non-negative index and a non-empty
            // image string; other calls do nothing beyond the log. The method is called on a
            // WebView thread, not the main thread.
            if (curr >= 0 && image != null && !"".equals(image)) {
                StartActivityUtils.openWebPageImages(getActivity(), image, curr);

            }
        }

    };

    private void loadVideo(RelativeLayout layout, Video video) {
        try {
            videoImage.setPicture(video.getPicId());
            // The Video is stored as the layout's tag before bindPlayClick, which receives only
            // the layout.
            layout.setTag(video);
            VideoPlayUtils.bindPlayClick(layout);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


}
