/*
 * Shows the replay channel web page in a WebView and lets that page show or hide the host
 * activity's title bar through a callApp bridge. onViewCreated sets up the WebView, appends the
 * shared URL params, registers the bridge and loads the page, and onDestroyView tears the WebView
 * down. setTitleVisible posts its change to the WebView's message queue.
 */
package com.drarotix.qun.activity.live.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.drarotix.qun.view.XnwWebView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.JsBridgeForWebTitle;
import com.drarotix.qun.activity.WebTitleInterface;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.WebViewUtil;

public class ReplayChannelFragment extends BaseFragment implements JsBridgeForWebTitle {

    private XnwWebView webView;

    public static ReplayChannelFragment newInstance() {
        ReplayChannelFragment fragment = new ReplayChannelFragment();
        // This fragment reads no arguments; the bundle stays empty.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.webview);
        WebViewUtil.INSTANCE.setupWebView(webView, getContext(), null);

        String url = PathUtil.getWebHost() + "/h5/app/played.html";
        String params = PathUtil.getUrlParams();
        // A string built by concatenation is never null, so the params are always appended, after
        // '?' unless the host already holds one.
        url += url != null ? (url.contains("?") ? "&" : "?") + params : url;

        webView.addJavascriptInterface(new WebTitleInterface(this), "callApp");
        webView.loadUrl(url);
    }


    @Override
    public void setTitleVisible(final boolean show) {
        // Posting through webView requires onViewCreated to have run already.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // A detached fragment has no activity and the title view may be missing; the
                // resulting NullPointerException is caught and its stack trace printed.
                try {
                    getActivity().findViewById(R.id.csl_title).setVisibility(show ? View.VISIBLE : View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
