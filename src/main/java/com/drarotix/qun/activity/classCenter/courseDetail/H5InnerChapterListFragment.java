/*
 * Shows a course's chapter list as a web page inside a WebView and links the page and the app both
 * ways. onViewCreated sets up the view, and each onResume either asks an already loaded page
 * whether its data is present, reloading it when not, or loads the page afresh. The page calls
 * back through the "callApp" object when a chapter is picked, and the host calls
 * notifyPlayingChapter to tell the page which chapter is playing. courseId and chapterId come from
 * the bundle that newInstance builds, and onDestroyView tears the WebView down.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.live.ChapterSwitcher;
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment;
import com.drarotix.qun.activity.live.widget.FinishAlertDialog;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.XnwWebView;

public class H5InnerChapterListFragment extends BaseFragment implements ILiveSubFragment {

    private XnwWebView webView;

    @SuppressLint("JavascriptInterface")
    private void loadPage() {
        // For courseId "12" and chapterId "34" the path ends in
        // "/m/12/chapter?chapterId=34&app_play=1"; everything after "#" is the route the page
        // reads.
        String url = PathUtil.getWebHost() + "/h5v2/#/course/detail/m/" + courseId + "/chapter?chapterId=" + chapterId + "&app_play=1";
        String params = PathUtil.getUrlParams();
        // The URL built above already holds "?", so the shared parameters are always joined with
        // "&".
        url += (url.contains("?") ? "&" : "?") + params;
        // The current time in milliseconds makes each URL distinct, so a cached copy is not
        // served.
        url += "&nocache=" + System.currentTimeMillis();
        webView.loadUrl(url);
        // Exposes a PopPage object to the page's scripts as window.callApp, whose pop_page the
        // page calls.
        webView.addJavascriptInterface(new PopPage(), "callApp");
        Log.d("H5InnerChapterList", "onResume " + url);
    }

    private void reloadOrLoadPage() {
        String url = webView.getUrl();
        // Only a page from the app's own web host is checked in place; a blank view or any other
        // URL gets a full load.
        if (url != null && url.contains(PathUtil.getWebHost())) {
            WebViewUtil.INSTANCE.checkJsLoadPageData(webView, h5Callback);
        } else {
            loadPage();
        }
    }

    public void notifyPlayingChapter(String chapterId) {
        // The chapter id is inserted as is, so "34" gives chapter:34; the guard makes the call do
        // nothing on a page that defines no callH5.
        String jsStr = "javascript:if(window.callH5){window.callH5({type:'playing',chapter:%s})}";
        String format = String.format(jsStr, chapterId);
        try {
            // evaluateJavascript exists from KitKat on; older versions run the javascript: URL
            // through loadUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.d("==js==", format);
                webView.evaluateJavascript(format, null);
            } else {
                webView.loadUrl(format);
            }
        } catch (final NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives whether the loaded page still holds its data; only a false result forces a reload.
     */
    private final WebViewUtil.H5Callback h5Callback = new WebViewUtil.H5Callback() {

        @Override
        public void onResult(boolean isExists) {
            log2sd("H5Callback return: " + isExists);
            if (isExists) {
                return;
            }
            webView.reload();
        }
    };

    private String courseId;
    private String chapterId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is expected to be non-null; newInstance always sets both keys.
        courseId = getArguments().getString("courseId");
        chapterId = getArguments().getString("chapterId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FinishAlertDialog.log(" H5 Fragment onDestroy ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WebViewUtil.destroyWebView(webView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, after onViewCreated has set webView.
        reloadOrLoadPage();
        Log.d("H5InnerChapterList", "onResume ");
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fragment_webview holds an XnwWebView.
        webView = view.findViewById(R.id.webview);
        WebViewUtil.setupWebView(webView, getContext(), null);
    }

    public static H5InnerChapterListFragment newInstance(String courseId, String chapterId) {

        H5InnerChapterListFragment fragment = new H5InnerChapterListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("chapterId", chapterId);
        fragment.setArguments(bundle);
        return fragment;
    }

    interface IPopPage {
        @JavascriptInterface
        void pop_page(String page);
    }

    class PopPage implements IPopPage {
        @Override
        @JavascriptInterface
        public void pop_page(final String page) {
            FinishAlertDialog.log("PopPage " + page);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    ChapterSwitcher.INSTANCE.recordCommand(page, activity);
                }
            });
        }
    }
}
