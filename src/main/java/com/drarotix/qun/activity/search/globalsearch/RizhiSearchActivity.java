/*
 * Search page for the subject "2", with result tabs. It reads optional launch settings and a
 * starting key from the "bundle" intent extra. After initPageEntity fills the entity,
 * setupSearchBar applies the hint and picks the starting view. A keyword that is already present
 * shows results (fragment 2) with the keyboard hidden; without one, the input view (fragment 1)
 * opens with the keyboard shown.
 */
package com.drarotix.qun.activity.search.globalsearch;

import android.os.Bundle;
import android.view.WindowManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.RizhiSearchActivityPageEntity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

public final class RizhiSearchActivity extends BaseSearchActivity<RizhiSearchActivityPageEntity> {

    @Override
    protected RizhiSearchActivityPageEntity getPageEntity() {
        if (pageEntity == null) {
            pageEntity = new RizhiSearchActivityPageEntity();
        }

        return (RizhiSearchActivityPageEntity) pageEntity;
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
        return 11;
    }

    private void initPageEntity() {
        pageEntity.searchInfo.clearOnStart = false;
        pageEntity.searchInfo.showResultTabs = true;
        pageEntity.searchInfo.resultStyle = 1;
        // A space separates the two strings in this hint.
        pageEntity.searchInfo.hint = getString(R.string.search_str) + " " + getString(R.string.journal);

        pageEntity.title = "2";

        // Absent extras leave the fixed defaults above in place.
        final Bundle data = getIntent().getBundleExtra("bundle");
        if (data != null) {
            final SearchKey key = pageEntity.searchInfo.getKey();
            key.copyFrom((SearchKey) data.getParcelable("data"));
            // Set after copyFrom so the incoming key cannot change the subject this page searches.
            key.subject = pageEntity.title;
            pageEntity.selected = data.getBoolean("showCancelButton", false);
            pageEntity.searchInfo.fromMainCourseCategory = data.getBoolean("fromMainCourseCategory", false);
            pageEntity.searchInfo.fromMainGlobalCategory = data.getBoolean("fromMainGlobalCategory", false);

            // The -1 default marks "page_type" as missing; only a supplied value replaces the
            // entity's pageType.
            final int pageType = data.getInt("page_type", -1);
            if (pageType != -1) {
                pageEntity.searchInfo.pageType = pageType;
            }
        }
    }

    @Override
    public void onSearchKeyClick(final SearchKey key) {
        // A click needs a non-null key whose text passes the emptiness check; otherwise the page
        // stays as it is.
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
        // A keyword passed in at launch goes straight to results with the keyboard hidden; with
        // none, the bar opens in mode 4 on the input fragment.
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
