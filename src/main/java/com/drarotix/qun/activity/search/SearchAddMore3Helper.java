/*
 * Drives a search bar: a click either opens Search3TabActivity with the trimmed query, runs the
 * cancel animation, or clears the field. The slide animation built by createHideAnimation also
 * toggles the content view, the soft keyboard and the field text, choosing by the sign of its end
 * offset. The keyword and filterListener fields are shared state that KeywordWatcher reads and
 * writes.
 */
package com.drarotix.qun.activity.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.threesearch.Search3TabActivity;
import com.drarotix.qun.common.CommonListener;

public final class SearchAddMore3Helper implements View.OnClickListener {
    private View searchBar;
    Context context;
    private View contentView;
    public EditText searchEditText;
    public TextView tipView;
    public LinearLayout tipLayout;
    /**
     * May be null, so callers check it before passing on a new keyword.
     */
    OnFilter filterListener;
    protected String keyword;
    private InputMethodManager inputMethodManager;

    /**
     * The first float is the start Y offset and the second the end offset, in pixels. An end
     * offset of zero or more hides the content view and keyboard when the slide starts, and
     * empties the field when it ends. A negative end offset reveals the content, focuses the field
     * and opens the keyboard once the slide ends.
     */
    private TranslateAnimation createHideAnimation(final float to,
                                                   final float from, final View target) {
        TranslateAnimation hideAnimation = new TranslateAnimation(0, 0, to, from);
        hideAnimation.setDuration(300);
        hideAnimation.setStartOffset(100);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (from >= 0) {
                    contentView.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.clearAnimation();
                if (from < 0) {
                    contentView.setVisibility(View.VISIBLE);
                    searchEditText.requestFocus();
                    inputMethodManager.showSoftInput(searchEditText, 0);
                } else {
                    searchEditText.setText("");
                }

            }
        });

        return hideAnimation;
    }

    public void clearSearch() {
        // Slides the bar from 94 pixels above into place; because the end offset is 0, the hide
        // branch of the listener runs.
        searchBar.startAnimation(createHideAnimation(-94, 0, searchBar));
        searchEditText.setText("");
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tv_search_key:
                    Intent intent = new Intent(context,
                            Search3TabActivity.class);
                    // The text is trimmed, so a query of only spaces arrives as an empty string.
                    intent.putExtra("searchContent", searchEditText.getText().toString().trim());
                    context.startActivity(intent);
                    break;
                case R.id.tv_search_cancle:
                    clearSearch();
                    break;

                case R.id.btn_qun_close:
                    searchEditText.setText("");
                    break;
            }
        } catch (CommonListener.TooFastException e) {
            e.printStackTrace();
        }
    }

    public interface OnFilter {
        void setFilter(String str);
    }
}
