/*
 * A RelativeLayout that creates its own SearchBar as first child and reports typed text and
 * visibility changes to one OnSearchListener. Its background is a guide drawable while the text is
 * empty and transparent otherwise. Cancelling slides the view given to setMainView from -94 to 0
 * pixels and hides this layout as the slide starts. When the slide ends, it tells the listener the
 * search is no longer visible. setMainView must be called first; without it, cancel only drops the
 * stored keyword.
 */
package com.drarotix.qun.activity.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.SearchBar;

public final class SearchPullDownView extends RelativeLayout {

    private SearchBar searchBar;
    /**
     * Holds a single listener; setting another replaces it.
     */
    private OnSearchListener searchListener;
    private String keyword;
    private View mainView;

    public SearchPullDownView(Context context) {
        super(context);
        initSearchBar();
    }

    public SearchPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSearchBar();
    }

    public SearchPullDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSearchBar();
    }

    /**
     * Makes this layout visible and puts the stored keyword back in the bar, or empties the bar
     * when the keyword is null or empty.
     */
    private void restoreSearchState() {
        setVisibility(View.VISIBLE);
        if (ValueUtil.isNotEmpty(keyword)) {
            searchBar.setKey(keyword);
        } else {
            searchBar.clearKey();
        }
    }

    /**
     * Target comes first: toY 0 means closing, a negative toY means opening.
     */
    private TranslateAnimation createSlideAnimation(final float toY, final float fromY, final View v) {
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
                v.clearAnimation();
                // The listener receives true only when toY is negative, the opening direction.
                if (searchListener != null) {
                    searchListener.onSearchVisibilityChanged(toY < 0);
                }
                if (toY < 0) {
                    restoreSearchState();
                } else {
                    // Clears leftover text after closing, skipping the call when the bar is
                    // already empty.
                    if (ValueUtil.isNotEmpty(searchBar.getKeyString())) {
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
        // In the layout editor nothing is built, so searchBar stays null there.
        if (this.isInEditMode()) return;
        setBackgroundResource(R.drawable.bg_guide);
        searchBar = new SearchBar(this.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Index 0 places the bar before any children declared in XML.
        SearchPullDownView.this.addView(searchBar, 0, params);
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(String s) {
                setBackgroundResource(ValueUtil.isNotEmpty(s) ? R.color.transparent : R.drawable.bg_guide);
                if (searchListener != null) {
                    searchListener.onSearchTextChanged(s);
                }
            }
        });
        searchBar.setOnCancelListener(new SearchBar.OnCancelListener() {
            @Override
            public void cancel() {
                hideSearchView();
            }
        });
    }

    public void hideSearchView() {
        // Dropping the keyword means a later restore empties the bar.
        keyword = null;
        if (mainView != null) {
            TranslateAnimation slideAnimation = createSlideAnimation(0f, -94f, mainView);
            mainView.startAnimation(slideAnimation);
        }
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
    }

    public void setOnSearchListener(OnSearchListener l) {
        searchListener = l;
    }

    public interface OnSearchListener {

        void onSearchTextChanged(String keyword);

        void onSearchVisibilityChanged(boolean isVisible);

    }
}
