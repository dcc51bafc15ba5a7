/*
 * Runs the top-level search screen. It fills the page entity with fixed settings and a leading
 * category section, then sets up the search bar depending on whether a keyword is already present.
 * It also asks the server for hot words. The reply comes back through workflowListener and becomes
 * a second section placed right after the default one. resultsShown records that the results
 * fragment (2) is on screen, so a late reply does not switch the page back to fragment 1.
 */
package com.drarotix.qun.activity.search.globalsearch;

import android.os.Bundle;
import android.view.WindowManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.HostSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.TargetCategorySearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.MainGlobalSearchActivityPageEntity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorBean;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.BehaviorRoot;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import me.gujun.android.model.TagData;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MainGlobalSearchActivity extends BaseSearchActivity<MainGlobalSearchActivityPageEntity> {

    /**
     * Set true by onSearchKeyClick, and by setupSearchBar when a keyword exists; nothing shown
     * resets it.
     */
    private boolean resultsShown;

    /**
     * Both outcomes fall back to the pre-search view (fragment 1) unless results are already
     * shown; on success the hot-word section is built first, on the UI thread.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            forwardSearchResult(MainGlobalSearchActivity.this, json);
            if (!resultsShown) {
                showSearchFragment(1);
            }
        }

        @Override
        public void onFailedInUiThread(final JSONObject json, final int ret, final String msg) {
            if (!resultsShown) {
                showSearchFragment(1);
            }
        }
    };

    @Override
    protected MainGlobalSearchActivityPageEntity getPageEntity() {
        // Created on first call and reused afterwards; the cast narrows the inherited field to
        // this page's entity type.
        if (pageEntity == null) {
            pageEntity = new MainGlobalSearchActivityPageEntity();
        }

        return (MainGlobalSearchActivityPageEntity) pageEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_complex;
    }

    @Override
    protected void initPage() {
        // Order matters: setupSearchBar reads the hint that initPageEntity sets, and
        // requestHotWords sends the title it sets. The default section must also be in place
        // before the asynchronous reply inserts at index 1.
        initPageEntity();
        initView();
        setupSearchBar();
        requestHotWords();
    }

    private void initView() {
    }

    @Override
    public int getHistorySize() {
        return 1;
    }

    private void initPageEntity() {
        pageEntity.searchInfo.clearOnStart = false;
        pageEntity.searchInfo.showResultTabs = false;
        pageEntity.searchInfo.searchMode = 3;
        pageEntity.searchInfo.resultStyle = 1;
        pageEntity.searchInfo.hint = getString(R.string.search_str);

        // Sent unchanged by requestHotWords as the "type" field of the hot-word request.
        pageEntity.title = "6,5,7,3,1,2";
        pageEntity.selected = true;

        initCategories();
    }

    @Override
    public void onSearchKeyClick(final SearchKey key) {
        // Clicks with a null key, or with text that fails the emptiness check, are dropped.
        // resultsShown is set before fragment 2 is shown, so a hot-word reply arriving later keeps
        // the results in view. The behavior event is reported only for accepted clicks.
        if (key != null && T.isNotEmpty(key.text)) {
            super.onSearchKeyClick(key);
            searchBar.setMode(2);
            resultsShown = true;
            showSearchFragment(2);

            final BehaviorBean behaviorBean = new BehaviorBean("0", "250",
                    "0", "19", "0", "19");
            BehaviorReporter.INSTANCE.reportBean(this, behaviorBean);
        }
    }

    static void forwardSearchResult(final MainGlobalSearchActivity activity, final JSONObject json) {
        activity.addHotWordSection(json);
    }

    /**
     * Builds one section of four categories in fixed order (types 54, 52, 55, 101) and puts it at
     * index 0, ahead of the hot-word section inserted later at index 1.
     */
    @SuppressWarnings("unchecked")
    private void addDefaultCategories() {
        // 点评搜索
        final TargetCategorySearchData psd = new TargetCategorySearchData();
        psd.title = getString(R.string.point_content_search);

        final TargetCategorySearchData.Category pc1 = new TargetCategorySearchData.Category();
        pc1.type = 54;
        pc1.name = getString(R.string.XNW_ClassQunMsgImproveActivity_3);
        psd.categories.add(pc1);

        final TargetCategorySearchData.Category pc2 = new TargetCategorySearchData.Category();
        pc2.type = 52;
        pc2.name = getString(R.string.str_auto_0458);
        psd.categories.add(pc2);

        final TargetCategorySearchData.Category pc3 = new TargetCategorySearchData.Category();
        pc3.type = 55;
        pc3.name = getString(R.string.str_auto_0459);
        psd.categories.add(pc3);

        final TargetCategorySearchData.Category pc4 = new TargetCategorySearchData.Category();
        pc4.type = 101;
        pc4.name = getString(R.string.text_rizhi);
        psd.categories.add(pc4);

        pageEntity.searchInfo.categories.add(0, psd);
    }

    private void initCategories() {
        addDefaultCategories();
    }

    /**
     * Turns each entry of the reply's "word_list" array into a tag carrying a SearchKey. The
     * section is skipped unless the array, the built list and the category list all pass their
     * non-empty checks; the last check matters because a list insert at position 1 needs one
     * existing element.
     */
    @SuppressWarnings("unchecked")
    private void addHotWordSection(final JSONObject json) {
        final ArrayList keys = new ArrayList<>();
        final JSONArray children = SJ.getJSONArray(json, "word_list");
        if (T.isNonEmptyJsonArray(children)) {
            final int count = children.length();
            for (int i = 0; i < count; ++i) {
                final TagData data = new TagData();
                final JSONObject child = children.optJSONObject(i);
                data.b = SJ.getStringByKeys("", child, "word");

                final SearchKey key = new SearchKey();
                // The key takes the same word stored on the tag, so the tag and its key agree.
                key.text = data.b;

                // A non-positive type gives an empty subject: type 3 becomes "3", while the
                // fallback -1 becomes "".
                final int type = SJ.getIntByKeys(child, -1, "type");
                key.subject = (type > 0) ? String.valueOf(type) : "";
                key.index = 3;

                data.a(key);
                keys.add(data);
            }
            if (T.isNonEmptyArrayList(keys)) {
                final HostSearchData psd = new HostSearchData();
                psd.type = 5;
                psd.keyword = getString(R.string.host_search);
                psd.history.clear();
                psd.history.addAll(keys);

                if (T.isNonEmptyArrayList(pageEntity.searchInfo.categories)) {
                    pageEntity.searchInfo.categories.add(1, psd);
                }
            }
        }
    }

    private void requestHotWords() {
        // The reply reaches workflowListener, whose callbacks run on the UI thread.
        final ApiEnqueue.Builder req = new ApiEnqueue.Builder("/v1/search/get_hot_word_list");
        req.addString("type", pageEntity.title);
        ApiWorkflow.request(this, req, workflowListener, true);
    }

    private void setupSearchBar() {
        if (T.isNotEmpty(pageEntity.searchInfo.hint)) {
            searchBar.setHint(pageEntity.searchInfo.hint);
        }
        // With a keyword, the keyboard stays hidden and results show at once. Otherwise the bar
        // opens in mode 3 on fragment 1 with the keyboard raised.
        if (hasSearchKeyword()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            searchBar.setMode(2);
            searchBar.setKey(pageEntity.searchInfo.getKey().text);
            resultsShown = true;
            showSearchFragment(2);
        } else {
            searchBar.setMode(3);
            showSearchFragment(1);
            BaseActivityUtils.showSoftInput3(searchBar.getEditText());
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root pushed after super.onCreate is popped in onDestroy before super.onDestroy,
        // keeping pushes and pops paired for each activity instance.
        final BehaviorRoot root = new BehaviorRoot("0", "19");
        BehaviorReporter.INSTANCE.pushRoot(root);
    }

    @Override
    protected void onDestroy() {
        BehaviorReporter.INSTANCE.popRoot();

        super.onDestroy();
    }

}
