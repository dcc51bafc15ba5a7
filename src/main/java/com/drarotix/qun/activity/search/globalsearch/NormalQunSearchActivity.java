/*
 * Search page for a single subject, "3", with result tabs. It seeds its search key from the
 * "bundle" intent extra when one is given. initPage fills the entity before setupSearchBar reads
 * its hint and keyword. That keyword decides between showing results (fragment 2) at once and
 * showing the input view (fragment 1) with the keyboard raised. Later key clicks switch the page
 * to results.
 */
package com.drarotix.qun.activity.search.globalsearch;

import android.os.Bundle;
import android.view.WindowManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.NormalQunSearchActivityPageEntity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

public final class NormalQunSearchActivity extends BaseSearchActivity<NormalQunSearchActivityPageEntity> {

    @Override
    protected NormalQunSearchActivityPageEntity getPageEntity() {
        if (pageEntity == null) {
            pageEntity = new NormalQunSearchActivityPageEntity();
        }

        return (NormalQunSearchActivityPageEntity) pageEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_complex;
    }

    @Override
    protected void initPage() {
        initPageEntity();
        initView();
        setupSearchBar();
    }

    private void initView() {
    }

    @Override
    public int getHistorySize() {
        return 12;
    }

    private void initPageEntity() {
        pageEntity.searchInfo.clearOnStart = false;
        pageEntity.searchInfo.showResultTabs = true;
        pageEntity.searchInfo.resultStyle = 1;
        // Both strings are joined with no separator between them.
        pageEntity.searchInfo.hint = getString(R.string.search_str) + getString(R.string.normal_qun);

        pageEntity.title = "3";

        // Without the "bundle" extra, every field keeps the fixed values set above.
        final Bundle data = getIntent().getBundleExtra("bundle");
        if (data != null) {
            final SearchKey key = pageEntity.searchInfo.getKey();
            key.copyFrom((SearchKey) data.getParcelable("data"));
            // Overwritten after the copy, so searches stay in this page's subject whatever the
            // passed key held.
            key.subject = pageEntity.title;
            pageEntity.selected = data.getBoolean("showCancelButton", false);
            pageEntity.searchInfo.fromMainCourseCategory = data.getBoolean("fromMainCourseCategory", false);
            pageEntity.searchInfo.fromMainGlobalCategory = data.getBoolean("fromMainGlobalCategory", false);

            // -1 stands for an absent "page_type" and leaves the entity's pageType as it was; any
            // other value, such as 0, replaces it.
            final int pageType = data.getInt("page_type", -1);
            if (pageType != -1) {
                pageEntity.searchInfo.pageType = pageType;
            }
        }
    }

    @Override
    public void onSearchKeyClick(final SearchKey key) {
        // Null keys and keys whose text fails the emptiness check are ignored. Accepted keys go
        // through the base handler first, then the bar and fragment switch to results.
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
        // No keyword means mode 4 on fragment 1, with the keyboard raised so the user can type at
        // once.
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
