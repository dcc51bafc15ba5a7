/*
 * Binds a search panel laid out directly in a BaseActivity. It finds the bar, result list, result
 * area and main content by id and hides the keyword line. Each new keyword goes to an OnFilter,
 * and the result area is shown or hidden depending on whether the keyword is empty. showSearch and
 * hideSearch slide the main content by 94 pixels, showing the search container after opening and
 * hiding it as closing starts. The main content is used without a null check, so sliding needs
 * ll_main_content in the activity's layout.
 */
package com.drarotix.qun.activity.search;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.SearchBar;

public final class TopSearchBar {
    private SearchBar searchBar;
    private View searchContainer;

    public LinearLayout contentLayout;
    /**
     * Last keyword taken from the bar; setKeyword overwrites it without filtering or touching any
     * view.
     */
    protected String keyword;
    private TextView keywordView;
    private View mainContent;
    private OnFilter filter;

    /**
     * Set when showSearch or hideSearch is called, before the slide runs, so it gives the target
     * state during the animation.
     */
    private boolean searchShown;
    private ListView resultList;

    public TopSearchBar(BaseActivity activity) {
        initViews(activity, true);
    }

    /**
     * Target comes first: toY 0 means closing, a negative toY means opening.
     */
    private TranslateAnimation createSlideAnimation(final float toY, final float fromY, final View v) {
        TranslateAnimation rst = new TranslateAnimation(0, 0, fromY, toY);
        rst.setDuration(300L);
        rst.setStartOffset(100);
        rst.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (toY >= 0) {
                    searchContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
                // Opening ends by showing the container and emptying the bar.
                if (toY < 0) { searchContainer.setVisibility(View.VISIBLE); searchBar.clearKey(); }
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        return rst;
    }

    public interface OnFilter {
        void setFilter(String filter);
    }

    public ListView getListView() { return resultList; }

    /**
     * With listener false the bar keeps whatever listeners it already had; the constructor passes
     * true.
     */
    public void initViews(final BaseActivity activity, boolean listener) {
        searchBar = activity.findViewById(R.id.search_bar);
        resultList = activity.findViewById(R.id.lv_search_result);
        keywordView = activity.findViewById(R.id.tv_search_key);
        // Hidden unconditionally; this class never writes the keyword into it.
        keywordView.setVisibility(View.GONE);
        contentLayout = activity.findViewById(R.id.ll_search_content);
        mainContent = activity.findViewById(R.id.ll_main_content);
        searchContainer = activity.findViewById(R.id.ll_search);
        if (listener) {
            searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
                @Override
                public void onSearch(String s) {
                    // Repeated identical text is ignored; since keyword starts null, the first
                    // non-null text always goes through.
                    if (s.equals(keyword))
                        return;

                    setKeyword(s);
                    if (filter != null) {
                        filter.setFilter(keyword);
                    }
                    if (ValueUtil.isNotEmpty(keyword)) {
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            });
            searchBar.setOnCancelListener(new SearchBar.OnCancelListener() {
                @Override
                public void cancel() {
                    hideSearch();
                }
            });
        }
    }

    public boolean isSearchShown() {
        return searchShown;
    }

    public void hideSearch() {
        searchShown = false;
        // Slides from -94 to 0 pixels; the container hides as the slide begins.
        TranslateAnimation slideAnimation = createSlideAnimation(0f, -94f, mainContent);
        mainContent.startAnimation(slideAnimation);
    }

    public void showSearch() {
        searchShown = true;
        // Slides from 0 to -94 pixels; the container appears and the bar clears when the slide
        // ends.
        TranslateAnimation slideAnimation = createSlideAnimation(-94f, 0f, mainContent);
        mainContent.startAnimation(slideAnimation);
    }

    public void setKeyword(String key) { keyword = key; }

    public void setOnFilter(OnFilter filter) { this.filter = filter; }
}
