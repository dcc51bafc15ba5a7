/*
 * Shows a live channel calendar page in a WebView for a chosen date and lets that page toggle the
 * host activity's title bar. newInstance stores an optional date string. onViewCreated sets up the
 * WebView, builds the URL from the date, falling back to today as yyyyMMdd, registers a bridge
 * named callApp and loads the page. The page calls setTitleVisible through that bridge, which
 * posts the change through a handler. The WebView is destroyed in onDestroyView.
 */
package com.drarotix.qun.activity.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.drarotix.qun.utils.CollectionUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WebViewUtil;

import java.text.MessageFormat;

public class LiveChannelFragment extends BaseFragment implements JsBridgeForWebTitle {

    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * fragment, and posted work runs there.
     */
    private Handler handler = new Handler();
    private XnwWebView webView;

    public static LiveChannelFragment newInstance(String date) {
        LiveChannelFragment fragment = new LiveChannelFragment();
        Bundle args = new Bundle();

        args.putString("date", date);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setTitleVisible(final boolean show) {
        // The post itself rarely fails; an exception inside run is not caught here, so run
        // checks itself whether the fragment is still attached.
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time the post runs; with no activity the
                    // change is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().findViewById(R.id.csl_title).setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } catch (Exception e) {
        }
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

        String date = TimeUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        // A null or empty date argument keeps today's date.
        if (CollectionUtils.isNotEmpty(getArguments().getString("date"))) {
            date = getArguments().getString("date");
        }
        // For a date string d the URL becomes the web host plus /h5/app/live.html?date=d; both
        // arguments are strings, so MessageFormat applies no number formatting.
        String url = MessageFormat.format("{0}{1}", PathUtil.getWebHost() + "/h5/app/live.html?date=", date);
        String params = PathUtil.getUrlParams();
        // The URL already contains '?date=', so the params are joined with '&'.
        url += (url.contains("?") ? "&" : "?") + params;
        // The fragment marker goes last, after every query param, so the page reads #calendar as
        // its fragment rather than as part of a query value.
        url += "#calendar";

        // Remote debugging of WebView content needs KitKat or later, and a debuggable build.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && PathUtil.isAppDebuggable(getContext())) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Registered before loadUrl so the page can call callApp from its first scripts.
        webView.addJavascriptInterface(new WebTitleInterface(this), "callApp");
        webView.loadUrl(url);
    }
}
