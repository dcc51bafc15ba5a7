/*
 * Fills and clears the second-level TabLayout with a label's children, and shows or hides it
 * together with its divider line. Tabs are built from label_tab_item with the label as the view
 * tag, which is the tag OnLabelTabSelectedListener reads when a tab is selected.
 */
package com.drarotix.qun.view.label;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunLabelData;

import java.util.List;

public final
class LevelSecondTagsMgr {
    private final TabLayout tabLayout;
    private final Context context;
    /**
     * Divider line whose visibility follows the tab layout.
     */
    private final View view;

    LevelSecondTagsMgr(Context context, TabLayout tabLayout, View view) {
        this.tabLayout = tabLayout;
        this.context = context;
        this.view = view;
    }

    private void addTab(QunLabelData data) {
        View tabContent = View.inflate(context, R.layout.label_tab_item, null);
        TextView labelNameUI = tabContent.findViewById(R.id.tv_label_name);
        ImageView moreIcon = tabContent.findViewById(R.id.iv_label_more);
        labelNameUI.setText(data.getName());
        moreIcon.setVisibility(View.GONE);

        tabContent.setTag(data);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(tabContent);

        // A label without a value is selected here; the add below passes false, so adding the tab
        // does not itself change the selection.
        if (!data.hasValue()) {
            tab.select();
        }
        // add without selecting it
        tabLayout.addTab(tab, false);
    }

    /**
     * The layout is empty after this runs, so setTabs builds every tab from scratch.
     */
    private void ensureTabCount(int size) {
        // pre-fill the layout with tabs up to the given count, then clear them all
        TabLayout.Tab tab = tabLayout.newTab();
        for (int i = tabLayout.getTabCount(); i < size; i++) {
            tabLayout.addTab(tabLayout.newTab(), false);
        }
        tabLayout.addTab(tab, true);
        tabLayout.removeAllTabs();
    }

    /**
     * A null list empties the layout. Otherwise tabs with getNavHide set are skipped, and an
     * exception from any label is logged, keeping the tabs added before it.
     */
    private void setTabs(List<QunLabelData> tabs) {
        if (tabs == null) {
            tabLayout.removeAllTabs();
            return;
        }
        ensureTabCount(tabs.size());
        try {
            for (int i = 0; i < tabs.size(); i++) {
                QunLabelData data = tabs.get(i);
                if (!data.getNavHide()) {
                    addTab(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the tabs and hides them together with their line; showTabs does the reverse.
     */
    public void clearTabs() {
        setTabs(null);
        tabLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    void setTabSelectedListener(OnLabelTabSelectedListener tabSelectedListener) {
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
    }

    public void showTabs(List<QunLabelData> data) {
        setTabs(data);
        tabLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }
}
