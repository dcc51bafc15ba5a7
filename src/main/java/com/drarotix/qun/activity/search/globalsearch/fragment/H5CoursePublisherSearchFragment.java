/*
 * Shows publisher search results by loading an H5 page into a WebView. setSearchKey stores the key
 * in the page entity. It loads at once if the fragment has reached onStart; otherwise it leaves a
 * one-shot delayListener that onStart runs. A load first checks connectivity and shows or hides
 * the no-network text. Only when online does it build a URL from pageEntity.listUrl with gid
 * parameters, a date and the encoded keyword. The BaseStatedFragment hooks are empty, so no state
 * is written to the arguments. A WebChromeClient shows or dismisses the activity's load dialog
 * from page progress while the loading field is true.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.productlibrary.net.NetStatus;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.H5PublisherSearchFragmentPageEntity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.XnwWebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 发布者搜索组件，其是使用H5的url方式进行的页面加载
 */
public final class H5CoursePublisherSearchFragment extends BaseMySearchFragment {
    private TextView noNetworkView;
    private boolean loading;
    /**
     * Here pageEntity.loading means the fragment has started. It is reset to false in onAttach and
     * onCreate and set to true in onStart.
     */
    private final H5PublisherSearchFragmentPageEntity pageEntity = new H5PublisherSearchFragmentPageEntity();
    private WebView webView;
    private OnDelayListener delayListener;

    public interface OnDelayListener {
        void run();
    }

    public void setDelayListener(final OnDelayListener listener) {
        delayListener = listener;
    }

    public void setSearchKey(final SearchKey searchKey) {
        pageEntity.searchKey = searchKey;
        // May be called before the views exist; loadWhenReady then defers the work.
        loadWhenReady();
    }

    private void loadIfOnline() {
        final boolean online = checkNetwork();

        if (online) {
            firstLoad();
        }
    }

    private void loadWhenReady() {
        // Once started, the views set up in onViewCreated exist, so checkNetwork and loadUrl can
        // use them.
        if (pageEntity.loading) {
            loadIfOnline();
        } else {
            // A later setSearchKey replaces this listener. The pending run reads
            // pageEntity.searchKey when it executes, so only the latest key is loaded.
            setDelayListener(new OnDelayListener() {
                @Override
                public void run() {
                    loadIfOnline();
                    // Clears itself so that later onStart calls do not reload.
                    delayListener = null;
                }
            });
        }
    }

    /**
     * 检查该设备是否有网络
     */
    private boolean checkNetwork() {
        final boolean online = NetStatus.isNetworkAvailable(getContext());
        // Toggles the no-network text on every check, so it disappears again once the network
        // returns.
        noNetworkView.setVisibility(online ? View.GONE : View.VISIBLE);
        return online;
    }

    /**
     * 加载H5搜索页面
     */
    private void firstLoad() {
        // Locale.US keeps the eight-digit year-month-day value in ASCII digits, so the time
        // parameter changes only once per day.
        final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Without a listUrl, nothing is loaded, even when online.
        if (pageEntity.listUrl != null) {
            String url=UrlWithGidUtils.appendGidParams(pageEntity.listUrl)+"&time="+df.format(new Date());
            // The keyword is URL encoded before it is appended; searchKey must be non-null
            // here.
            url=url+"&keyword="+Uri.encode(pageEntity.searchKey.text);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resets the started flag so that a key set before onStart is deferred.
        this.pageEntity.loading = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pageEntity.loading = false;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_course_publisher_h5, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        final View view = v;
        initView(view);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Marks the fragment as started, then runs any load that setSearchKey deferred.
        pageEntity.loading = true;

        if (delayListener != null) {
            delayListener.run();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void restoreState(Bundle data) {

    }

    @Override
    protected void writeState(Bundle data) {

    }

    /**
     * 初始化相关的控件view逻辑
     */
    private void initView(View view) {
        noNetworkView = view.findViewById(R.id.tv_no_network);
        webView = view.findViewById(R.id.web_view);
        XnwWebViewClient xnwWebViewClient = new XnwWebViewClient(view.getContext(), null);
        xnwWebViewClient.setKeepInApp(true);
        webView.setWebViewClient(xnwWebViewClient);
        WebViewUtil.applyCacheSettings(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // Progress drives the dialog only while the loading field is true. Reaching
                    // 100 clears it, so later progress events leave the dialog alone.
                    if (loading && getActivity() != null) {

                        // Casts the host to BaseActivity. A failed cast is caught below, along
                        // with any other exception.
                        XnwProgressDialog dlg = ((BaseActivity) getActivity()).getLoadDialog("");

                        if (newProgress == 100) {
                            loading = false;
                            if (dlg != null && dlg.isShowing()) {
                                    dlg.dismiss();
                            }
                        } else {
                            if (dlg != null && !dlg.isShowing()) {
                                dlg.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // The exception is only printed, so a progress callback never propagates a
                    // failure into the WebView.
                    e.printStackTrace();
                }


            }
        });

        noNetworkView = view.findViewById(R.id.tv_no_network);
    }
}
