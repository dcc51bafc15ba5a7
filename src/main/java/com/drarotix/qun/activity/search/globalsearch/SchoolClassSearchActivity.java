/*
 * Search page for the subject "7", hinting that a school or class name be typed, with result tabs.
 * initPageEntity applies the fixed settings, then any launch values from the "bundle" intent
 * extra. setupSearchBar then chooses between going straight to results (fragment 2) and showing
 * the input view (fragment 1) with the keyboard open. Clicking a key with text moves the page to
 * results.
 */
package com.drarotix.qun.activity.search.globalsearch;

import android.os.Bundle;
import android.view.WindowManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.SchoolClassSearchActivityPageEntity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

public final class SchoolClassSearchActivity extends BaseSearchActivity<SchoolClassSearchActivityPageEntity> {

    @Override
    protected SchoolClassSearchActivityPageEntity getPageEntity() {
        if (pageEntity == null) {
            pageEntity = new SchoolClassSearchActivityPageEntity();
        }

        return (SchoolClassSearchActivityPageEntity) pageEntity;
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
        return 18;
    }

    private void initPageEntity() {
        pageEntity.searchInfo.clearOnStart = false;
        pageEntity.searchInfo.showResultTabs = true;
        pageEntity.searchInfo.resultStyle = 1;
        pageEntity.searchInfo.hint = getString(R.string.tip_input_school_or_class);

        pageEntity.title = "7";

        // When the extra is missing, only the fixed settings above apply.
        final Bundle data = getIntent().getBundleExtra("bundle");
        if (data != null) {
            final SearchKey key = pageEntity.searchInfo.getKey();
            key.copyFrom((SearchKey) data.getParcelable("data"));
            // Forces the copied key into this page's subject, "7", whatever subject it arrived
            // with.
            key.subject = pageEntity.title;
            pageEntity.selected = data.getBoolean("showCancelButton", false);
            pageEntity.searchInfo.fromMainCourseCategory = data.getBoolean("fromMainCourseCategory", false);
            pageEntity.searchInfo.fromMainGlobalCategory = data.getBoolean("fromMainGlobalCategory", false);

            // page_type defaults to -1 when absent, and that value is never stored, so the entity
            // keeps its own pageType.
            final int pageType = data.getInt("page_type", -1);
            if (pageType != -1) {
                pageEntity.searchInfo.pageType = pageType;
            }
        }
    }

    @Override
    public void onSearchKeyClick(final SearchKey key) {
        // Empty or null keys are ignored, so the view does not switch to results without a search
        // term.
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
        // An initial keyword hides the keyboard and opens results; without one, mode 4 and
        // fragment 1 are used and the keyboard is raised.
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
