package com.drarotix.qun.activity.search.globalsearch;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.H5CoursePublisherSearchFragment;
import com.drarotix.qun.activity.search.globalsearch.model.CloseAllSearchPageFlag;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.H5CoursePublisherSearchActivityPageEntity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.view.SearchBarWithBack;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

/**
 * H5 search of course publishers (view type 51 of ActivityStartUtil.startByType and the scheme's org
 * search), the twin of H5CourseSearchActivity: the same start bundle ("h5" page target,
 * "data" key) and results in H5CoursePublisherSearchFragment; publishers have no grade filter.
 */
public final class H5CoursePublisherSearchActivity extends BaseSearchActivity<H5CoursePublisherSearchActivityPageEntity> {
    /** Set once the first search has run (cancel then goes back to the results). */
    private boolean searchStarted;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_complex;
    }

    private void initView() {
        searchBar.setOnCancelListener(new SearchBarWithBack.OnCancelListener() {
            @Override
            public void cancel() {
                // As in the course search: back to the results once a search ran, else close all.
                if (searchStarted) {
                    searchBar.setMode(2);
                    pageEntity.searchInfo.searchMode = 2;
                    setH5FragmentVisible(true);
                } else {
                    EventBusUtils.post(new CloseAllSearchPageFlag());
                    BaseActivityUtils.hideSoftInput(searchBar.getEditText());
                    finish();
                }
            }
        });
    }

    private void initParams() {
        pageEntity.searchInfo.showHistory = false;
        pageEntity.searchInfo.showKeyboard = false;
        pageEntity.searchInfo.searchMode = 1;
        pageEntity.searchInfo.hint = getString(R.string.search_str) + getString(R.string.course_publisher);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            SearchKey key = pageEntity.searchInfo.getKey();
            key.extra = bundle.getString("h5");
            key.copyFrom(bundle.getParcelable("data"));
            pageEntity.selected = bundle.getBoolean("showCancelButton", false);
            pageEntity.searchInfo.fromMainCourseCategory = bundle.getBoolean("fromMainCourseCategory", false);
            pageEntity.searchInfo.fromMainGlobalCategory = bundle.getBoolean("fromMainGlobalCategory", false);
            int pageType = bundle.getInt("page_type", -1);
            if (pageType != -1) {
                pageEntity.searchInfo.pageType = pageType;
            }
        }
    }

    private void setH5FragmentVisible(boolean updateKeyList) {
        searchStarted = true;

        pageEntity.searchInfo.searchMode = 2;
        searchBar.setMode(5);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        H5CoursePublisherSearchFragment searchFragment = null;
        Fragment fragment = fm.findFragmentByTag("h5_search_fragment");
        if (fragment instanceof H5CoursePublisherSearchFragment) {
            searchFragment = (H5CoursePublisherSearchFragment) fragment;
        }
        if (searchFragment == null) {
            searchFragment = new H5CoursePublisherSearchFragment();
            transaction.add(R.id.fl_fragment, searchFragment, "h5_search_fragment");
        }

        showFragment(transaction, searchFragment);
        if (updateKeyList) {
            searchFragment.setSearchKey(pageEntity.searchInfo.getKey());
        }
        transaction.commit();
    }

    @Override
    public void onSearchKeyClick(SearchKey data) {
        if (data != null && com.drarotix.qun.utils.T.isNotEmpty(data.text)) {
            super.onSearchKeyClick(data);
            setH5FragmentVisible(true);
        }
    }

    @Override
    public int getHistorySize() {
        return 15;
    }

    @Override
    protected H5CoursePublisherSearchActivityPageEntity getPageEntity() {
        if (pageEntity == null) {
            pageEntity = new H5CoursePublisherSearchActivityPageEntity();
        }
        return pageEntity;
    }

    @Override
    protected void initPage() {
        initParams();
        initView();
        if (com.drarotix.qun.utils.T.isNotEmpty(pageEntity.searchInfo.hint)) {
            searchBar.setHint(pageEntity.searchInfo.hint);
        }
        if (!hasSearchKeyword() && !hasSearchScope()) {
            searchBar.setMode(4);
            showSearchFragment(1);
            BaseActivityUtils.showSoftInput3(searchBar.getEditText());
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            searchBar.setKey(pageEntity.searchInfo.getKey().text);
            setH5FragmentVisible(true);
        }
    }
}
