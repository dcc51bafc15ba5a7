/*
 * Shows course search results in an H5 page inside a WebView and refines the search in place when
 * it can. setSearchKey records the key, builds listUrl from the site base URL plus the key's extra
 * path, and loads either at once or through a one-shot delayListener run from onStart.
 * searchByKeyword reuses an already loaded list page by calling its JavaScript search function
 * with a JSON object. Otherwise firstLoad builds the full URL with gid parameters, date, keyword,
 * grade and, when hosted by H5CourseSearchActivity, six report fields chosen by createSearchItem.
 * The BaseStatedFragment hooks are empty.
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
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.search.globalsearch.H5CourseSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.model.SearchCourseItem;
import com.drarotix.qun.activity.search.globalsearch.model.SearchInfo;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.H5CourseSearchActivityPageEntity;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.H5CourseSearchFragmentPageEntity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.behavior.BehaviorBean;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.XnwWebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 课程搜索组件，其是使用H5的url方式进行的页面加载
 */
public final class H5CourseSearchFragment extends BaseMySearchFragment {
    private TextView noNetworkView;
    private boolean loading;
    /**
     * pageEntity.loading means the fragment has started: false from onAttach and onCreate, true
     * from onStart.
     */
    private final H5CourseSearchFragmentPageEntity pageEntity = new H5CourseSearchFragmentPageEntity();
    private WebView webView;
    private OnDelayListener delayListener;

    public interface OnDelayListener {
        void run();
    }

    public void setDelayListener(final OnDelayListener listener) {
        delayListener = listener;
    }

    public void setSearchKey(final SearchKey searchKey) {
        if (searchKey != pageEntity.searchKey) {
            pageEntity.searchKey = searchKey;
        }
        // listUrl is replaced only when extra is non-empty; otherwise the previous value stays,
        // and while it is null firstLoad loads nothing.
        if (pageEntity.searchKey != null && ValueUtil.isNotEmpty(pageEntity.searchKey.extra)) {
            pageEntity.listUrl = SiteHelper.getWebBaseUrl() + pageEntity.searchKey.extra;
        }
        // Defers through delayListener until onStart if needed. A later key replaces a pending
        // one, and the run reads pageEntity.searchKey when it executes.
        loadWhenReady();
    }



    /**
     * 当前已加载搜索页面时通过Js交互执行搜索，否则重新加载页面
     */
    private void searchByKeyword() {
        boolean online = checkNetwork();
        if (online) {
            String tempUrl = webView.getUrl();
            // If the WebView already shows a page whose URL begins with listUrl, such as listUrl
            // followed by its query string, the page searches via JavaScript instead of reloading.
            if (tempUrl != null && tempUrl.startsWith(pageEntity.listUrl)) {
                try {
                    JSONStringer jsobject = new JSONStringer();
                    jsobject.object();
                    // Empty fields are left out of the object. For example, text "math" with an
                    // empty grade title produces search({"keyword":"math"}).
                    if (Macro.isNotEmptyString(pageEntity.searchKey.text)) {
                        jsobject.key("keyword").value(pageEntity.searchKey.text);
                    }
                    if (ValueUtil.isNotEmpty(pageEntity.searchKey.grade.title)) {
                        jsobject.key("grade").value(pageEntity.searchKey.grade.title);
                    }
                    jsobject.endObject();
                    String queryString = "search(" + jsobject + ")";
                    // Passing a null callback means the script's result is ignored. JSON or
                    // missing-method errors are swallowed, and nothing is loaded in their place.
                    webView.evaluateJavascript(queryString, null);
                } catch (NoSuchMethodError | JSONException e) {
                }
            } else {
                // Any other page, or none yet, gets a full load with the keyword and grade in the
                // URL.
                firstLoad();
            }
        }
    }

    private void loadWhenReady() {
        if (pageEntity.loading) {
            searchByKeyword();
        } else {
            setDelayListener(new OnDelayListener() {
                @Override
                public void run() {
                    searchByKeyword();
                    delayListener = null;
                }
            });
        }
    }

    /**
     * Builds the report item with its id set to courseName. The first matching case wins: total 1,
     * total 2, refreshing, finished, then offset 1 or 2. For example, total 3, not refreshing, not
     * finished and offset 2 gives the second offset bean, whose first field is courseName. With no
     * entity, or with an offset other than 1 or 2 after the earlier cases fail, behavior stays
     * null.
     */
    private SearchCourseItem createSearchItem(H5CourseSearchActivityPageEntity entity, String courseName) {
        SearchCourseItem searchCourseItem = new SearchCourseItem();
        searchCourseItem.setId(courseName);
        if (entity != null) {
            SearchInfo searchInfo = entity.searchInfo;
            if (searchInfo.total == 1) {
                searchCourseItem.behavior = new BehaviorBean("0", "22", "0", "250", "0", "19");
            } else if (searchInfo.total == 2) {
                searchCourseItem.behavior = new BehaviorBean("0", "22", "0", "250", "0", "21");
            } else if (searchInfo.refreshing) {
                searchCourseItem.behavior = new BehaviorBean("0", "22", "0", "19", "0", "19");
            } else if (searchInfo.finished) {
                searchCourseItem.behavior = new BehaviorBean("0", "22", "0", "21", "0", "21");
            } else {
                if (searchInfo.offset == 1) {
                    searchCourseItem.behavior = new BehaviorBean(courseName, "1", "0", "250", "0", "19");
                }
                if (searchInfo.offset == 2) {
                    searchCourseItem.behavior = new BehaviorBean(courseName, "1", "0", "250", "0", "21");
                }
            }
        }
        return searchCourseItem;
    }

    /**
     * 检查该设备是否有网络
     */
    private boolean checkNetwork() {
        final boolean online = NetStatus.isNetworkAvailable(getContext());
        // Hides or shows the no-network text on every check, so it reflects the latest state.
        noNetworkView.setVisibility(online ? View.GONE : View.VISIBLE);
        return online;
    }

    /**
     * 加载H5搜索页面
     */
    private void firstLoad() {
        // Locale.US yields an eight-digit ASCII year-month-day value, so the time parameter
        // changes once per day.
        final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
        if (pageEntity.listUrl != null) {
            String url = UrlWithGidUtils.appendGidParams(pageEntity.listUrl) + "&time=" + df.format(new Date());
            // Keyword and grade are appended URL-encoded; a null text or grade value shows up as the
            // literal "null".
            url = url + "&keyword=" + Uri.encode(pageEntity.searchKey.text) + "&grade=" + Uri.encode(pageEntity.searchKey.grade.title);
            //h5该界面的上报参数：xid,type,src_xid,src_type,root_xid,root_type这几个字段
            if (getContext() instanceof H5CourseSearchActivity) {
                H5CourseSearchActivity activity = (H5CourseSearchActivity) getContext();
                // This local pageEntity is the activity's entity and shadows the fragment field
                // until the end of the block.
                H5CourseSearchActivityPageEntity pageEntity = activity.getSearchPageEntity();

                // An empty courseName means the offset cases send an empty first field.
                SearchCourseItem data = createSearchItem(pageEntity, "");
                BehaviorBean behaviorBean = data.behavior;

                // Null when createSearchItem matched no case; the URL then carries no report
                // fields.
                if (behaviorBean != null) {
                    String xid = behaviorBean.getXid();
                    String type = behaviorBean.getType();
                    String srcXid = behaviorBean.getSrcXid();
                    String srcType = behaviorBean.getSrcType();
                    String rootXid = behaviorBean.getRootXid();
                    String rootType = behaviorBean.getRootType();
                    // These six values are appended without URL encoding, unlike keyword and
                    // grade.
                    url += "&xid=" + xid + "&type=" + type + "&src_xid=" + srcXid + "&src_type=" + srcType + "&root_xid="
                            + rootXid + "&root_type=" + rootType;
                }
            }
            webView.loadUrl(url);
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


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resets the started flag so that a key set before onStart is deferred.
        pageEntity.loading = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageEntity.loading = false;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_course_h5, container, false);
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
        // Marks the fragment as started, then runs the deferred search once; the listener clears
        // itself.
        pageEntity.loading = true;
        if (delayListener != null) {
            delayListener.run();
        }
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
                    // The dialog reacts only while the loading field is true. Reaching 100 clears
                    // it, which stops further dialog changes.
                    if (loading && getActivity() != null) {

                        // Casts the host to BaseActivity. A failed cast is caught below and only
                        // printed.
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
                    e.printStackTrace();
                }
            }
        });

        noNetworkView = view.findViewById(R.id.tv_no_network);
    }
}
