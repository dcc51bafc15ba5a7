/*
 * Shows a course's chapter list as a web page inside a WebView. newInstance stores the course id
 * in the arguments, onCreate reads it back, and onViewCreated sets up the WebView. Each onResume
 * either asks an already loaded page of the web host to check its data or loads the chapter URL
 * afresh. The WebView is torn down in onDestroyView.
 */
package com.drarotix.qun.activity.live.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.drarotix.qun.view.XnwWebView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.WebViewUtil;

public class H5ChapterListFragment extends BaseFragment {

    private XnwWebView webView;
    private String courseId;

    public static H5ChapterListFragment newInstance(String courseID) {
        H5ChapterListFragment fragment = new H5ChapterListFragment();
        Bundle args = new Bundle();
        args.putString("courseid", courseID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, which holds when the fragment was made by newInstance.
        courseId = getArguments().getString("courseid");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WebViewUtil.INSTANCE.destroyWebView(webView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so webView is already set when refreshOrLoad reads
        // it.
        refreshOrLoad();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.webview);
        WebViewUtil.INSTANCE.setupWebView(webView, getContext(), null);
    }

    // Reuses the loaded page when it is still from our host, otherwise loads it anew
    private void refreshOrLoad() {
        String url = webView.getUrl();
        // A null URL, as on the first resume, or a page from another host falls through to a fresh
        // load.
        if (url != null && url.contains(PathUtil.getWebHost())) {
            WebViewUtil.INSTANCE.checkJsLoadPageData(webView, h5Callback);
        } else {
            loadChapterUrl();
        }
    }

    private final WebViewUtil.H5Callback h5Callback = new WebViewUtil.H5Callback() {
        @Override
        public void onResult(boolean visible) {
            log2sd("H5Callback return: " + visible);
            if (visible) {
            } else {
                // When the page reports its content not visible, the WebView reloads the current
                // page; a visible result leaves the page as it is.
                webView.reload();
            }
        }
    };

    private void loadChapterUrl() {
        // For course id 42 this gives the web host followed by /h5v2/#/course/detail/m/42/chapter.
        String url = PathUtil.getWebHost() + "/h5v2/#/course/detail/m/" + courseId + "/chapter";
        String params = PathUtil.getUrlParams();
        // Joins the shared params with '&' if the URL already holds a '?', otherwise with '?'.
        url += (url.contains("?") ? "&" : "?") + params;
        // A millisecond timestamp makes every load's URL unique; it can follow '&' because params
        // were appended just before.
        url += "&nocache=" + System.currentTimeMillis();
        webView.loadUrl(url);
        Log.d("H5ChapterListFragment", "onResume " + url);
    }
}
