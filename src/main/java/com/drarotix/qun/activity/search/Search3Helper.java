/*
 * Drives a search panel found inside a given root view. It wires the SearchBar so each new keyword
 * goes to an OnFilter and shows or hides the result area. It also slides the activity's main
 * content to open or close the panel. The main content comes only from an IMainSubViewContainer
 * activity; without one, showSearch and hideSearch just flip the shown flag. Tapping the keyword
 * line passes the bar's text to a separate three-tab search screen. An OnFilter may be set at any
 * time; until then searches still update the views.
 */
package com.drarotix.qun.activity.search;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.main.IMainSubViewContainer;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.SearchBar;

public final class Search3Helper {
    private final Activity activity;
    private final int requestCode;
    private View searchView;

    private LinearLayout contentLayout;
    private TextView keywordView;
    private String keyword;
    private View mainContent;
    /**
     * When true, the first child of the main content is shown while the panel closes and hidden
     * once the panel has opened.
     */
    private final boolean hideMainOnSearch;

    private OnFilter filter;
    private ListView resultList;
    /**
     * Set when showSearch or hideSearch is called, before the slide runs, so it reports the target
     * state during the 400 ms animation (100 ms delay plus 300 ms).
     */
    private boolean searchShown;
    private View noneView;
    private SearchBar searchBar;


    public Search3Helper(Activity activity, View top, int requestCode, boolean isHideMainOnSearch) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.hideMainOnSearch = isHideMainOnSearch;
        if (activity instanceof IMainSubViewContainer){
            mainContent = ((IMainSubViewContainer)activity).getSubViewContainer().get(R.id.ll_main_content,null);
            Log.d("Search3Helper","ll_main_content "+mainContent.toString());
        }
        // Passes true, so a non-empty keyword is written into the keyword line rather than hiding
        // that line.
        initViews(top, true);
    }

    public ListView getListView() {
        return resultList;
    }

    public boolean isSearchShown() {
        return searchShown;
    }

    /** The search bar (null when the layout has none); a host that must know of a cancel sets its listener. */
    public SearchBar getSearchBar() {
        return searchBar;
    }

    /**
     * Builds a vertical slide of v from fromY to toY pixels; the target comes first, and toY 0
     * means closing while a negative toY means opening.
     */
    private TranslateAnimation createSlideAnimation(final float toY, final float fromY, final View v) {
        TranslateAnimation result = new TranslateAnimation(0, 0, fromY, toY);
        result.setDuration(300);
        result.setStartOffset(100);
        result.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Closing: the panel and the main-content child swap as the slide starts, so the
                // content is already visible while it moves from -94 back to 0.
                if (toY >= 0) {
                    searchView.setVisibility(View.GONE);
                    if(hideMainOnSearch && mainContent instanceof ViewGroup){
                        ((ViewGroup)mainContent).getChildAt(0).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
                // Opening: the panel appears only after the slide ends, and the bar starts empty.
                if (toY < 0) {
                    searchView.setVisibility(View.VISIBLE);
                    searchBar.clearKey();
                    if(hideMainOnSearch && mainContent instanceof ViewGroup){
                        ((ViewGroup)mainContent).getChildAt(0).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return result;
    }

    private void setupSearchBarListeners(boolean displayKeyword) {
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(String s) {
                // Unchanged text is ignored, so repeated callbacks with the same string do not
                // refilter; the first non-null text always passes because keyword starts null.
                if (s.equals(keyword)) return ;
                setKeyword(s);
                if (filter != null) {
                    filter.setFilter(keyword);
                }
                // For example, if search_str were "Search" and the keyword "tea", the line would
                // read "Search: tea"; an empty keyword hides the whole result area instead.
                if (ValueUtil.isNotEmpty(keyword)) {
                    if (displayKeyword) {
                        String searchStr = activity.getResources().getString(R.string.search_str);
                        String searchInfo = searchStr + ": " + keyword;
                        keywordView.setText(searchInfo);
                    } else {
                        keywordView.setVisibility(View.GONE);
                    }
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

    private void initViews(View top, boolean list) {
        resultList = top.findViewById(R.id.lv_search_result);
        noneView = top.findViewById(R.id.tv_search_none);
        // Runs right after the list and empty view are looked up, because setEmptyViewEnabled
        // returns early when either is missing.
        setEmptyViewEnabled(true);
        keywordView = top.findViewById(R.id.tv_search_key);
        contentLayout = top.findViewById(R.id.ll_search_content);
        searchView = top.findViewById(R.id.ll_search);
        if (keywordView != null) {
            keywordView.setOnClickListener(this::onSearchClick);
        }
        searchBar = top.findViewById(R.id.search_bar);
        // A layout without a search bar gets no listeners, so typing and cancel do nothing here.
        if (searchBar != null) {
            setupSearchBarListeners(list);
        }
    }

    /**
     * Opens the three-tab search screen with the current key; requestCode picks its tab.
     */
    private void onSearchClick(View v) {
        // Reads the bar's current text at click time rather than the stored keyword.
        String key = searchBar.getKeyString();
        StartActivityUtils.openSearch3Tab(activity, key, requestCode);
    }

    private void setKeyword(String key) {
        keyword = key;
    }

    /**
     * Slides the main content from -94 back to 0 pixels; the panel hides as the slide starts.
     */
    public void hideSearch() {
        searchShown = false;
        if (mainContent != null) {
            TranslateAnimation slideAnimation = createSlideAnimation(0f, -94f, mainContent);
            mainContent.startAnimation(slideAnimation);
        }
    }

    /**
     * Slides the main content from 0 up to -94 pixels; the panel appears and the bar is cleared
     * when the slide ends.
     */
    public void showSearch() {
        searchShown = true;
        if (mainContent != null) {
            TranslateAnimation slideAnimation = createSlideAnimation(-94f, 0f, mainContent);
            mainContent.startAnimation(slideAnimation);
        }
    }

    public interface OnFilter {

        void setFilter(String filter);

    }

    public void setOnFilter(OnFilter filter) {
        this.filter = filter;
    }

    /**
     * Enabling needs both the list and the none view; disabling needs only the list and removes
     * any empty view from it.
     */
    public void setEmptyViewEnabled(boolean enable) {
        if (enable) {
            if (noneView == null || resultList == null) return;
            resultList.setEmptyView(noneView);
        } else {
            if (resultList != null) {
                resultList.setEmptyView(null);
            }
        }
    }
}
