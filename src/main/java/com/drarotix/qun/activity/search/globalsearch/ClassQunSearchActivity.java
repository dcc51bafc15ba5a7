package com.drarotix.qun.activity.search.globalsearch;

import android.os.Bundle;
import android.view.WindowManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.ClassQunSearchActivityPageEntity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

/**
 * Class group search page (view type 53 of ActivityStartUtil.startByType), the twin of the school
 * page: the two share the hint and type "7"; unlike the school page it stays open
 * after a child screen returns.
 */
public final class ClassQunSearchActivity extends BaseSearchActivity<ClassQunSearchActivityPageEntity> {

    @Override
    protected ClassQunSearchActivityPageEntity getPageEntity() {
        if (pageEntity == null) {
            pageEntity = new ClassQunSearchActivityPageEntity();
        }

        return (ClassQunSearchActivityPageEntity) pageEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_complex;
    }

    @Override
    protected void initPage() {
        initPageEntity();
        setupSearchBar();
    }

    @Override
    public int getHistorySize() {
        // History size for this page; each search page uses its own value.
        return 16;
    }

    private void initPageEntity() {
        pageEntity.searchInfo.clearOnStart = false;
        pageEntity.searchInfo.showResultTabs = true;
        pageEntity.searchInfo.resultStyle = 1;
        pageEntity.searchInfo.hint = getString(R.string.tip_input_school_or_class);

        pageEntity.title = "7";

        final Bundle data = getIntent().getBundleExtra("bundle");
        if (data != null) {
            final SearchKey key = pageEntity.searchInfo.getKey();
            key.copyFrom((SearchKey) data.getParcelable("data"));
            // The subject is forced to this page's type after copying the passed key.
            key.subject = pageEntity.title;
            pageEntity.selected = data.getBoolean("showCancelButton", false);
            pageEntity.searchInfo.fromMainCourseCategory = data.getBoolean("fromMainCourseCategory", false);
            pageEntity.searchInfo.fromMainGlobalCategory = data.getBoolean("fromMainGlobalCategory", false);

            final int pageType = data.getInt("page_type", -1);
            // -1 means absent, so only a real page type overrides the default.
            if (pageType != -1) {
                pageEntity.searchInfo.pageType = pageType;
            }
        }
    }

    @Override
    public void onSearchKeyClick(final SearchKey key) {
        if (key != null && T.isNotEmpty(key.text)) {
            super.onSearchKeyClick(key);
            searchBar.setMode(2);
            showSearchFragment(2);

        }
    }

    private void setupSearchBar() {
        if (T.isNotEmpty(pageEntity.searchInfo.hint)) {
            searchBar.setHint(pageEntity.searchInfo.hint);
        }
        // With a passed keyword the page opens on results and keeps the keyboard hidden.
        if (hasSearchKeyword()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            searchBar.setMode(2);
            searchBar.setKey(pageEntity.searchInfo.getKey().text);
            showSearchFragment(2);
        } else {
            searchBar.setMode(4);
            showSearchFragment(1);
            BaseActivityUtils.showSoftInput3(searchBar.getEditText());
        }
    }
}
