/*
 * A RelativeLayout with its own SearchBar as first child that slides a separately set main view to
 * open or close a search overlay. It broadcasts text and visibility changes to every registered
 * OnSearchListener, in registration order. showSearchView stores a keyword and slides the main
 * view from 0 to -94 pixels; when the slide ends, this layout becomes visible with that keyword in
 * the bar. hideSearchView, or the bar's cancel, slides back, hides this layout at the start and
 * empties the bar at the end.
 */
package com.drarotix.qun.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.view.SearchBar;

import java.util.ArrayList;

public final class SearchRecyclerView extends RelativeLayout {

    private SearchBar searchBar;
    /**
     * Listeners in registration order; each instance is added at most once and none is removed
     * here.
     */
    private final ArrayList<OnSearchListener> listeners = new ArrayList<>();
    private String keyword;
    private View mainView;

    public SearchRecyclerView(Context context) {
        super(context);
        initSearchBar();
    }

    public SearchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSearchBar();
    }

    public SearchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSearchBar();
    }

    /** After the slide, when the new search state is restored. */
    private void restoreSearchState() {
        setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(keyword)) {
            searchBar.clearKey();
        } else {
            searchBar.setKey(keyword);
        }
    }

    /**
     * Start offset comes first and target second; toY 0 means closing, a negative toY means
     * opening.
     */
    private TranslateAnimation createSlideAnimation(final float fromY, final float toY, final View view) {
        TranslateAnimation result = new TranslateAnimation(0, 0, fromY, toY);
        result.setDuration(300);
        result.setStartOffset(100);
        result.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (toY >= 0) {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                // Every listener receives true after showSearchView's slide and false after
                // hideSearchView's.
                if (!listeners.isEmpty()) {
                    for (OnSearchListener listener : listeners) {
                        listener.onSearchVisibilityChanged(toY < 0);
                    }
                }
                if (toY < 0) {
                    restoreSearchState();
                } else {
                    // Clears leftover text after closing, skipping the call when the bar is
                    // already empty.
                    if (!TextUtils.isEmpty(searchBar.getKeyString())) {
                        searchBar.setKey("");
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return result;
    }

    private void initSearchBar() {
        if (this.isInEditMode()) return;
        setBackgroundResource(R.drawable.bg_guide);
        searchBar = new SearchBar(this.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        SearchRecyclerView.this.addView(searchBar, 0, params);
        searchBar.setOnSearchListener(this::dispatchSearchText);
        searchBar.setOnCancelListener(this::hideSearchView);
    }

    private void dispatchSearchText(String text) {
        // For example, "a" makes the background transparent, while "" or null restores the guide
        // drawable.
        setBackgroundResource(!TextUtils.isEmpty(text) ? R.color.transparent : R.drawable.bg_guide);
        if (!listeners.isEmpty()) {
            for (OnSearchListener listener : listeners) {
                listener.onSearchTextChanged(text);
            }
        }
    }

    /**
     * Duplicates are found by reference, so adding the same instance twice keeps one entry while
     * two distinct equal objects are both kept.
     */
    public void addSearchListener(OnSearchListener listener) {
        if (!listeners.isEmpty()) {
            for (OnSearchListener ls: listeners) {
                if (ls == listener) return;
            }
        }
        listeners.add(listener);
    }

    public SearchBar getSearchBar() {
        return searchBar;
    }

    public boolean isSearchShown() {
        // isShown is false while this layout or any ancestor is not visible. It therefore reads
        // false during the opening slide, because VISIBLE is set only when that slide ends. It is
        // also false from the start of the closing slide.
        return isShown();
    }

    public void hideSearchView() {
        keyword = null;
        if (mainView != null) {
            TranslateAnimation slideAnimation = createSlideAnimation(-94f, 0f, mainView);
            mainView.startAnimation(slideAnimation);
        }
    }

    public void showSearchView(String keyword) {
        // Stored so restoreSearchState can write it into the bar when the slide ends; null or
        // empty leaves the bar cleared.
        this.keyword = keyword;
        if (mainView != null) {
            TranslateAnimation slideAnimation = createSlideAnimation(0f, -94f, mainView);
            mainView.startAnimation(slideAnimation);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setIntercept(final boolean intercept){
        // Returning true consumes every touch on this layout before its own touch handling; false
        // lets touches through. Each call replaces the previous touch listener.
        setOnTouchListener((v, event) -> intercept);
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
    }

    public interface OnSearchListener {

        void onSearchTextChanged(String keyword);

        void onSearchVisibilityChanged(boolean isVisible);

    }
}
