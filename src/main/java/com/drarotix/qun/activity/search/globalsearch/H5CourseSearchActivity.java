/*
 * Runs a course search page that swaps one container, R.id.fl_fragment, between a grade list
 * fragment and an H5 course search fragment, each found by tag or created and added once. initPage
 * fills the search info and key from the intent, wires the search bar listeners, then picks the
 * opening state from the keyword and search scope. Picking a grade through gradeListInteract
 * writes its title and subtitle into the shared search key before the H5 fragment is shown.
 * searchStarted is set by setH5FragmentVisible, and it decides whether cancel returns to results
 * or closes the page.
 */
package com.drarotix.qun.activity.search.globalsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.GradeListFragment;
import com.drarotix.qun.activity.search.globalsearch.fragment.H5CourseSearchFragment;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IGradeListPopWindowInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.utils.GradeDataMgr;
import com.drarotix.qun.activity.search.globalsearch.model.CloseAllSearchPageFlag;
import com.drarotix.qun.activity.search.globalsearch.model.GradeItemData;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.GradeSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.H5CourseSearchActivityPageEntity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.SearchBarWithBack;

import me.gujun.android.model.TagData;

/**
 * H5 课程搜索
 */
public final class H5CourseSearchActivity extends BaseSearchActivity<H5CourseSearchActivityPageEntity> {
    /** Set once the first search has run (cancel then goes back to the results). */
    private boolean searchStarted;

    /**
     * Created in initView. applyInitialState calls requestGradeList on it, so initView must run
     * first.
     */
    private GradeDataMgr gradeDataMgr;

    /**
     * Set on the grade list fragment every time showGradeList runs. It reads grades from
     * pageEntity.items and, when a grade is picked, updates the bar, the key's grade and the H5
     * fragment.
     */
    private final IGradeListPopWindowInteract gradeListInteract = new IGradeListPopWindowInteract() {

        @Override
        public GradeItemData getGradeItem(int index) {

            // The cast assumes every entry of pageEntity.items is a GradeItemData, with index
            // below getGradeCount().
            return (GradeItemData) pageEntity.items.get(index);
        }

        /**
         * 选中标签
         */
        @Override
        public void onTagSelected(TagData tag) {
            // c is cleared on the previously stored tag before the new tag takes its place, so
            // only the latest pick has c set. The stored tag is null on the first pick.
            if (pageEntity.tagData != null) {
                pageEntity.tagData.c = false; // 还原上一次的选中状态
            }

            // 设置选中栏目
            pageEntity.tagData = tag;
            pageEntity.tagData.c = true;

            searchBar.setGrade(tag.b);

            // 给搜索时作为参数
            pageEntity.tagData = tag;

            // Only a GradeSearchData payload changes the key's grade title and subtitle. Other
            // payloads leave it as it was.
            if (tag.a instanceof GradeSearchData) {
                GradeSearchData item = (GradeSearchData) tag.a;
                pageEntity.searchInfo.getKey().grade.subtitle = item.subtitle;
                pageEntity.searchInfo.getKey().grade.title = item.title;
            }

            searchBar.setArrowUpDownImageResource(R.drawable.img_arrow_to_down);
            // This evaluates as (key present && text accepted) || hasSearchScope(). With empty
            // text, the key is still handed to the fragment when a scope exists; otherwise the
            // fragment is only shown.
            boolean search = (pageEntity.searchInfo.getKey() != null && com.drarotix.qun.utils.T.isNotEmpty(pageEntity.searchInfo.getKey().text) || hasSearchScope());
            setH5FragmentVisible(search);
        }

        @Override
        public int getGradeCount() {
            return pageEntity.items.size();
        }

        @Override
        public void onDismiss() {
            searchBar.setArrowUpDownImageResource(R.drawable.img_arrow_to_down);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_complex;
    }


    private void initView() {
        gradeDataMgr = new GradeDataMgr(this, pageEntity);
        // The button toggles. From the grade list it returns to the H5 fragment without pushing
        // the key; from anything else it opens the list with the arrow up.
        searchBar.setOnSelectGradeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof GradeListFragment) {
                    searchBar.setArrowUpDownImageResource(R.drawable.img_arrow_to_down);
                    setH5FragmentVisible(false);
                } else {
                    searchBar.setArrowUpDownImageResource(R.drawable.img_arrow_to_up);
                    showGradeList();
                }
            }
        });

        searchBar.setOnCancelListener(new SearchBarWithBack.OnCancelListener() {
            @Override
            public void cancel() {
                // Once a search has been shown, cancel goes back to the results. Before that it
                // broadcasts CloseAllSearchPageFlag, hides the keyboard and finishes.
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


        searchBar.setAddTextChangedListenerDelegate(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)  {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)  {

            }

            @Override
            public void afterTextChanged(Editable s)  {
                // Emptying the field clears the stored key text. Later grade picks then push the
                // key only when hasSearchScope() holds.
                if (!com.drarotix.qun.utils.T.isNotEmpty(s.toString())) {
                    SearchKey key = pageEntity.searchInfo.getKey();
                    if(key!=null) {
                        key.clearText();
                    }
                }
            }
        });
    }



    /**
     * 初始化参数
     */
    private void initParams() {
        pageEntity.searchInfo.showHistory = false;
        pageEntity.searchInfo.showKeyboard = false;
        pageEntity.searchInfo.searchMode = 1;
        pageEntity.searchInfo.hint = getString(R.string.search_str) + getString(R.string.org_course);

        pageEntity.searchInfo.searchType = "6";

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // getKey() must return an existing key here, since its fields are written directly.
            // subject and the grade default are applied after copyFrom, so they win over what the
            // parcel carried.
            SearchKey key = pageEntity.searchInfo.getKey();
            key.extra = bundle.getString("h5");
            key.copyFrom(bundle.getParcelable("data"));
            key.subject = pageEntity.title;

            if (!com.drarotix.qun.utils.T.isNotEmpty(key.grade.subtitle)) {
                key.grade.subtitle = getString(R.string.all_grade);
            }

            pageEntity.selected = bundle.getBoolean("showCancelButton", false);

            pageEntity.searchInfo.fromMainCourseCategory = bundle.getBoolean("fromMainCourseCategory", false);
            pageEntity.searchInfo.fromMainGlobalCategory = bundle.getBoolean("fromMainGlobalCategory", false);
            // -1 stands for an absent extra and keeps the existing pageType.
            int pageType = bundle.getInt("page_type", -1);
            if (pageType != -1) {
                pageEntity.searchInfo.pageType = pageType;
            }
        }
    }


    /**
     * Reuses the fragment tagged grade_list_fragment or adds one. Its interact is set and its list
     * is refreshed on every call, so a reused fragment shows the current grades. commit() runs
     * last, after showFragment has used the same transaction.
     */
    private void showGradeList() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        GradeListFragment gradeListFragment;
        Fragment fragment = fm.findFragmentByTag("grade_list_fragment");
        if (fragment instanceof GradeListFragment) {
            gradeListFragment = (GradeListFragment) fragment;
        } else {
            gradeListFragment = null;
        }

        if (gradeListFragment == null) {
            gradeListFragment = new GradeListFragment();
            transaction.add(R.id.fl_fragment, gradeListFragment, "grade_list_fragment");
        }

        showFragment(transaction, gradeListFragment);

        gradeListFragment.setPopInteract(gradeListInteract);
        gradeListFragment.refreshList();

        transaction.commit();
    }


    /**
     * Marks the search as started, sets searchMode 2 and bar mode 5, and shows the single H5
     * fragment. When updateKeyList is true the current key is handed over; when false, as from the
     * grade toggle, the fragment is only brought forward.
     */
    private void setH5FragmentVisible(boolean updateKeyList) {
        searchStarted = true;

        pageEntity.searchInfo.searchMode = 2;
        searchBar.setMode(5);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        H5CourseSearchFragment h5CourseSearchFragment;
        Fragment fragment = fm.findFragmentByTag("h5_search_fragment");
        if (fragment instanceof H5CourseSearchFragment) {
            h5CourseSearchFragment = (H5CourseSearchFragment) fragment;
        } else {
            h5CourseSearchFragment = null;
        }

        if (h5CourseSearchFragment == null) {
            h5CourseSearchFragment = new H5CourseSearchFragment();
            transaction.add(R.id.fl_fragment, h5CourseSearchFragment, "h5_search_fragment");
        }

        showFragment(transaction, h5CourseSearchFragment);
        if (updateKeyList) {
            h5CourseSearchFragment.setSearchKey(pageEntity.searchInfo.getKey());
        }
        transaction.commit();
    }

    @Override
    public void onSearchKeyClick(SearchKey data) {
        // Keys that fail the text check are ignored. Otherwise the base handling runs before the
        // H5 fragment receives the key.
        if (data != null && com.drarotix.qun.utils.T.isNotEmpty(data.text)) {
            super.onSearchKeyClick(data);
            setH5FragmentVisible(true);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public int getHistorySize() {
        return 15;
    }

    public H5CourseSearchActivityPageEntity getSearchPageEntity() {
        return getPageEntity();
    }

    @Override
    protected H5CourseSearchActivityPageEntity getPageEntity() {
        if (pageEntity == null) {
            pageEntity = new H5CourseSearchActivityPageEntity();
        }
        return pageEntity;
    }

    @Override
    protected void initPage() {
        // The order matters because applyInitialState reads the key set by initParams and the
        // gradeDataMgr created by initView.
        initParams();
        initView();
        applyInitialState();
    }

    private void applyInitialState() {
        if (com.drarotix.qun.utils.T.isNotEmpty(pageEntity.searchInfo.hint)) {
            searchBar.setHint(pageEntity.searchInfo.hint);
        }
        // With neither a keyword nor a scope, the page opens in bar mode 4 with fragment 1 and the
        // keyboard shown. Otherwise the keyboard stays hidden, the bar shows the key text and the
        // H5 fragment gets the key.
        if (!hasSearchKeyword() && !hasSearchScope()) {
            searchBar.setMode(4);
            showSearchFragment(1);
            BaseActivityUtils.showSoftInput3(searchBar.getEditText());

        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            searchBar.setKey(pageEntity.searchInfo.getKey().text);
            setH5FragmentVisible(true);
        }

        // Grades are requested in both branches.
        gradeDataMgr.requestGradeList();
    }
}
