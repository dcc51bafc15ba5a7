/*
 * Runs the main course search page. initPage sets the search info and a default category group,
 * then the bar either shows results for a given keyword or opens the input page. After that it
 * asks the server for hot words. The response adds hot words as a category and shows fragment 1
 * unless resultsShown is set, which every switch to fragment 2 sets first, so a late reply never
 * replaces results. A behavior root is pushed in onCreate and popped in onDestroy around the click
 * reports.
 */
package com.drarotix.qun.activity.search.globalsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.ISearchParent;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.HostSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.TargetCategorySearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.BaseSearchActivityPageEntity;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.MainCourseSearchActivityPageEntity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorBean;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.BehaviorRoot;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;

import me.gujun.android.model.TagData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程搜索
 */
public final class MainCourseSearchActivity extends BaseSearchActivity<MainCourseSearchActivityPageEntity> implements ISearchParent {

    /**
     * Set whenever fragment 2 is shown. The hot word reply checks it before falling back to
     * fragment 1.
     */
    private boolean resultsShown;

    /**
     * Either outcome shows the mode 1 page unless results are already shown; on success, hot
     * words are parsed first, on the UI thread, so the page can include them.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            parseHotWords(json);
            if (!resultsShown) {
                showSearchFragment(1);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String msg) {
            if (!resultsShown) {
                showSearchFragment(1);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_complex;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popRoot in onDestroy, which pops before super.onDestroy so the root stays
        // balanced for the activity's life.
        BehaviorReporter.INSTANCE.pushRoot(new BehaviorRoot("0","21"));
    }

    @Override
    protected void onDestroy() {
        BehaviorReporter.INSTANCE.popRoot();
        super.onDestroy();
    }


    private void initView() {

    }



    /**
     * 初始化参数
     */
    private void initParams() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if(bundle!=null){
            pageEntity.source = bundle.getString("from", "");
        }

        pageEntity.searchInfo.showHistory = false;
        pageEntity.searchInfo.showKeyboard = false;
        pageEntity.searchInfo.categoryType = 3;
        pageEntity.searchInfo.searchMode = 1;
        pageEntity.searchInfo.hint = getString(R.string.search_str);
        // This value is sent as the "type" parameter of the hot word request.
        pageEntity.title = "6,5";
        pageEntity.selected = true;

        loadCategories();
    }


    /**
     * Inserts at index 0 one group holding two categories, types 50 and 51. Hot words are placed
     * after this group.
     */
    private void addDefaultCategories() {
        TargetCategorySearchData item = new TargetCategorySearchData();
        item.title = getString(R.string.point_content_search);
        TargetCategorySearchData.Category itemCategory = new TargetCategorySearchData.Category();
        itemCategory.type = 50;
        itemCategory.name =  getString(R.string.org_course);
        item.categories.add(itemCategory);
        itemCategory = new TargetCategorySearchData.Category();
        itemCategory.type = 51;
        itemCategory.name =  getString(R.string.course_publisher);
        item.categories.add(itemCategory);
        pageEntity.searchInfo.categories.add(0, item);
    }

    private void loadCategories() {
        addDefaultCategories();
    }

    private void parseHotWords(JSONObject json) {
        ArrayList<TagData<SearchKey>> hotWords = new ArrayList<>();
        JSONArray array = SJ.getJSONArray(json, "word_list");
        // Each entry becomes a tag and key: "word" defaults to "" and "type" defaults to -1. Only
        // a positive type becomes the subject, so type 7 gives "7", while 0 or a missing type
        // gives "".
        if (com.drarotix.qun.utils.T.isNonEmptyJsonArray(array)) {
            int cnt = array.length();
            for (int i = 0; i < cnt; i++) {
                TagData<SearchKey> tag = new TagData<>();
                JSONObject itemJson = array.optJSONObject(i);
                tag.b = SJ.getStringByKeys("", itemJson, "word");

                SearchKey key = new SearchKey();
                key.text = tag.b;
                int type = SJ.getIntByKeys(itemJson, -1,"type");
                key.subject = (type > 0 ? String.valueOf(type) : "");
                key.index = 3;
                tag.a(key);
                hotWords.add(tag);
            }
            if (com.drarotix.qun.utils.T.isNonEmptyArrayList(hotWords)) {
                HostSearchData hostItem = new HostSearchData();
                hostItem.type = 5;
                hostItem.keyword = getString(R.string.host_search);
                hostItem.history.clear();
                hostItem.history.addAll(hotWords);
                // The hot group goes to index 1 only when categories is non-empty. With the
                // default group present, [default] becomes [default, hot]. An empty word_list adds
                // nothing.
                if (com.drarotix.qun.utils.T.isNonEmptyArrayList(pageEntity.searchInfo.categories)) {
                    pageEntity.searchInfo.categories.add(1, hostItem);
                }
            }
        }
    }

    private void requestHotWords() {
        // The response is handled by workflowListener; both success and failure end in
        // showSearchFragment(1) unless results are already shown.
        ApiEnqueue.Builder api = new ApiEnqueue.Builder("/v1/search/get_hot_word_list");
        api.addString("type", pageEntity.title);
        ApiWorkflow.request(this, api, workflowListener, true);
    }


    private void setupSearchBar() {
        if (com.drarotix.qun.utils.T.isNotEmpty(pageEntity.searchInfo.hint)) {
            searchBar.setHint(pageEntity.searchInfo.hint);
        }

        searchBar.setBackHidden(true);



        // With a keyword, the page opens straight on results and sets resultsShown so the hot word
        // reply leaves them. Otherwise it opens bar mode 4 with fragment 1 and the keyboard.
        if (hasSearchKeyword()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            searchBar.setMode(2);
            searchBar.setKey(pageEntity.searchInfo.getKey().text);
            resultsShown = true;
            showSearchFragment(2);
        } else {
            searchBar.setMode(4);
            showSearchFragment(1);
            BaseActivityUtils.showSoftInput3(searchBar.getEditText());
        }

    }




    @Override
    public int getHistorySize() {
        return 2;
    }



    @Override
    public void onSearchKeyClick(SearchKey data) {
        if (data != null && com.drarotix.qun.utils.T.isNotEmpty(data.text)) {
            super.onSearchKeyClick(data);
            searchBar.setMode(2);
            // This is set before showSearchFragment(2), so a hot word reply arriving later keeps
            // the results.
            resultsShown = true;
            showSearchFragment(2);

            BehaviorReporter.INSTANCE.reportBean(this, new BehaviorBean("0", "250", "0", "21", "0", "21"));
        }
    }

    @Override
    protected MainCourseSearchActivityPageEntity getPageEntity() {
        if (pageEntity == null) {
            pageEntity = new MainCourseSearchActivityPageEntity();
        }
        return pageEntity;
    }

    /**
     * Supplies the same entity as getPageEntity, typed as the base entity for ISearchParent
     * callers.
     */
    @Override
    public BaseSearchActivityPageEntity getActivityPageEntity() {
        return pageEntity;
    }

    @Override
    protected void initPage() {
        // requestHotWords runs last, after addDefaultCategories has filled index 0 and the bar has
        // set resultsShown.
        initParams();
        initView();
        setupSearchBar();
        requestHotWords();
    }
}
