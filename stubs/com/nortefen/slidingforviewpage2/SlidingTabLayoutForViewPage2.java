// Stand-in for the private slidingforviewpage2 library's SlidingTabLayoutForViewPage2 (com.nortefen,
// not served): a row of title tabs bound to a ViewPager2. Clicking a tab selects its page and tells
// the listener; a page change selects its tab. The caller's pager keeps its own adapter.
package com.nortefen.slidingforviewpage2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.nortefen.slidingforviewpage2.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlidingTabLayoutForViewPage2 extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final List<String> titles = new ArrayList<>();
    private ViewPager2 viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private boolean tabSpaceEqual;
    private float textSelectSize = 16f;
    private int textSelectColor = Color.parseColor("#333333");
    private int textUnselectColor = Color.parseColor("#999999");
    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            updateTabSelection();
        }
    };

    public SlidingTabLayoutForViewPage2(Context context) {
        this(context, null);
    }

    public SlidingTabLayoutForViewPage2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayoutForViewPage2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Binds the tabs to the pager, one tab per title. */
    public void u(FragmentActivity activity, ViewPager2 viewPager, String[] titles, ArrayList<? extends Fragment> fragments) {
        bind(viewPager, titles);
    }

    /** Binds the tabs to the pager, one tab per title. */
    public void setViewPager(Fragment fragment, ViewPager2 viewPager, String[] titles, ArrayList<? extends Fragment> fragments) {
        bind(viewPager, titles);
    }

    /** Binds the tabs to the pager, one tab per title. */
    public void setViewPager(FragmentActivity activity, ViewPager2 viewPager, String[] titles, ArrayList<? extends Fragment> fragments) {
        bind(viewPager, titles);
    }

    private void bind(ViewPager2 pager, String[] newTitles) {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        viewPager = pager;
        if (pager != null) {
            pager.registerOnPageChangeCallback(pageCallback);
            currentTab = pager.getCurrentItem();
        }
        titles.clear();
        if (newTitles != null) {
            titles.addAll(Arrays.asList(newTitles));
        }
        p();
    }

    /** Tabs without a pager. */
    public void setTabs(ArrayList<String> newTitles) {
        titles.clear();
        titles.addAll(newTitles);
    }

    /** Replaces the titles of the tabs. */
    public void A(String[] newTitles) {
        titles.clear();
        titles.addAll(Arrays.asList(newTitles));
        p();
    }

    /** Rebuilds the tab views from the titles. */
    public void p() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            int padding = tabSpaceEqual ? 0 : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            title.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            title.setSingleLine(true);
            // equal tabs share the room left over their titles (their spacing), so a title is never wrapped or cut
            LinearLayout.LayoutParams lp = tabSpaceEqual
                    ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        updateTabSelection();
    }

    private void onTabClick(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    public void notifyDataSetChanged() {
        p();
    }

    /** The title view of the tab at the position. */
    public TextView n(int position) {
        return (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        updateTabSelection();
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        p();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabSelection();
    }

    public float getTextSelectSize() {
        return textSelectSize;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = n(i);
            boolean selected = i == currentTab;
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSelectSize);
            title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
