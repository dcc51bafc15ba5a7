/*
 * User search screen built on BaseSearchActivity, which supplies pageEntity, searchBar and the
 * search fragments. initPage first sets default search settings, then overlays values from the
 * intent's "bundle" extra. setupSearchMode then picks the starting state: with a keyword it opens
 * results with the keyboard hidden, and without one it opens the input state with the keyboard
 * shown. A clicked key with text switches to results.
 */
package com.drarotix.qun.activity.search.globalsearch;

import android.os.Bundle;
import android.view.WindowManager;

import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.UserSearchActivityPageEntity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

/**
 * Description : 用户搜索
 */

public final class UserSearchActivity extends BaseSearchActivity<UserSearchActivityPageEntity> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_complex;
    }

    @Override
    protected void initPage() {
        readIntentExtras();
        setupSearchMode();
    }

    @Override
    public int getHistorySize() {
        return 10;
    }


    /**
     * Defaults are set before the bundle is read so that they apply when no bundle is passed.
     */
    private void readIntentExtras() {
        pageEntity.searchInfo.enabled = false;
        pageEntity.searchInfo.visible = true;
        pageEntity.searchInfo.mode = 1;
        pageEntity.searchInfo.hint = getString(R.string.search_str) + " " + getString(R.string.str_auto_0459);
        pageEntity.title = "1";
        final Bundle argsBundle = getIntent().getBundleExtra("bundle");
        if (null != argsBundle) {
            final SearchKey searchKey = pageEntity.searchInfo.getKey();
            final SearchKey tempKey = argsBundle.getParcelable("data");
            searchKey.copyFrom(tempKey);
            // Set after copyFrom so the copied subject is always replaced by the title "1".
            searchKey.subject = pageEntity.title;
            pageEntity.selected = argsBundle.getBoolean("showCancelButton", false);
            pageEntity.searchInfo.fromMainCourseCategory = argsBundle.getBoolean("fromMainCourseCategory", false);
            pageEntity.searchInfo.fromMainGlobalCategory = argsBundle.getBoolean("fromMainGlobalCategory", false);
            // -1 marks the key as absent and leaves pageType at its existing value.
            final int pageType = argsBundle.getInt("page_type", -1);
            if (pageType != -1)
                pageEntity.searchInfo.pageType = pageType;
        }
    }

    private void setupSearchMode() {
        if (ValueUtil.isNotEmpty(pageEntity.searchInfo.hint)) {
            searchBar.setHint(pageEntity.searchInfo.hint);
        }
        final boolean hasSearchText = hasSearchKeyword();

        if (hasSearchText) {
            // keyword given: keep the soft keyboard hidden and show results
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            searchBar.setMode(2);
            searchBar.setKey(pageEntity.searchInfo.getKey().text);
            showSearchFragment(2);
        } else {
            searchBar.setMode(4);
            showSearchFragment(1);
            // show soft input
            final EditText editText = searchBar.getEditText();
            BaseActivityUtils.showSoftInput3(editText);
        }
    }

    @Override
    public void onSearchKeyClick(final SearchKey searchKey) {
        // Null keys and keys with empty text are ignored, leaving the bar and fragment as they
        // were.
        if (searchKey != null && ValueUtil.isNotEmpty(searchKey.text)) {
            super.onSearchKeyClick(searchKey);
            searchBar.setMode(2);
            showSearchFragment(2);

        }
    }

    @Override
    protected UserSearchActivityPageEntity getPageEntity() {
        // Created on the first call while still null, so later calls return the same instance.
        if (pageEntity == null) {
            pageEntity = new UserSearchActivityPageEntity();
        }
        return pageEntity;
    }

}
