/*
 * Extends TabLayout so that a click on the already selected first-level tab selects it afresh, by
 * a quick hop through the tab before it. This happens only when the tab's label has children and
 * the linked second-level layout has a selection.
 */
package com.drarotix.qun.view.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunLabelData;

public final
class ParentTabLayout extends TabLayout {
    private TabLayout levelChildLayout;
    /**
     * A click on an unselected tab just selects it; a click on the selected tab goes to
     * handleTabClick.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override public void onClick(final View v) {
            Tab tab = (Tab) v.getTag();
            if (tab.isSelected()) {
                handleTabClick(ParentTabLayout.this, tab);
            } else {
                tab.select();
            }
        }
    };

    public ParentTabLayout(Context context) {
        super(context);
    }

    public ParentTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    static void handleTabClick(ParentTabLayout parentTabLayout, Tab tab) {
        parentTabLayout.selectPreviousLeaf(tab);
    }

    private void selectPreviousLeaf(Tab tab) {
        Object obj = tab.getCustomView().getTag();
        if (obj == null) {
            return;
        }
        if (obj instanceof QunLabelData) {
            QunLabelData tagData = (QunLabelData) obj;
            if (!tagData.hasChildren()) {
                return;
            }

            TabLayout targetTab = levelChildLayout;
            // Example: tab 2 clicked while selected marks tab 1 with "true" and selects tab 1,
            // which OnLabelTabSelectedListener ignores. It then selects tab 2 again, which runs
            // the full selection handling. The first tab, at position 0, has no tab before it and
            // is left alone.
            if (targetTab != null && targetTab.getSelectedTabPosition() >= 0) {
                int selectedPos = tab.getPosition();
                if (selectedPos > 0) {
                    Tab preFirst = getTabAt(selectedPos - 1);
                    View tabContent = preFirst.getCustomView();
                    if (tabContent != null) {
                        tabContent.setTag(R.id.decode, "true");
                    }
                    preFirst.select();
                    tab.select();
                }
            }
        }
    }

    public Tab addTabWithView(View tabContent) {
        Tab tab = newTab();
        tab.setCustomView(tabContent);
        // The click listener goes on the custom view's parent, the tab's own view, which carries
        // the tab as its tag so the listener can find it.
        if (tab.getCustomView() != null) {
            View tabView = (View) tab
                    .getCustomView()
                    .getParent();
            tabView.setTag(tab);
            tabView.setOnClickListener(tabClickListener);
        }
        return tab;
    }

    /**
     * Positions at or past the tab count are ignored.
     */
    public void selectTabAt(int position) {
        int count = getTabCount();
        if (count > 0 && position < count) {
            TabLayout.Tab tab = getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
    }

    public void setLevelChild(TabLayout secondLevelTabs) {
        levelChildLayout = secondLevelTabs;
    }
}
