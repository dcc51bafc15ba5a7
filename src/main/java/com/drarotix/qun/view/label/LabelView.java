/*
 * Composes the label header: a ParentTabLayout of first-level labels, a second-level TabLayout run
 * by LevelSecondTagsMgr, a tag-manager bar and the multi-select filter bar of FilterLabelMgr.
 * setData fills the first level, and the OnLabelTabSelectedListener given to
 * setOnTabSelectedListener drives both levels. Clicking the option icon flips the expanded flag
 * and reports it through OnLabelViewListener, while setExpanded applies the matching visibility.
 * Clicking the manager text loads the listener's labels into the filter bar and shows that bar in
 * place of the tab bar.
 */
package com.drarotix.qun.view.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.T;

import java.util.List;

import org.json.JSONObject;

public final
class LabelView extends RelativeLayout implements View.OnClickListener {
    private final Context context;

    private ParentTabLayout tabLayout;
    private TabLayout levelSecondTabLayout;
    private LevelSecondTagsMgr levelSecondTagsMgr;
    private FilterLabelMgr filterLabelMgr;
    private View levelTwoLine;
    private RelativeLayout tagManagerBar;
    private TextView managerView;
    private ImageView optionView;
    private RelativeLayout tabBar;
    private OnLabelViewListener optionListener;
    private boolean expanded;
    /**
     * Set by markTabChanged, which OnLabelTabSelectedListener calls when a tab without a value is
     * selected.
     */
    public boolean tabChanged;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Tags the tab view with its label. When the label has children, it also stores the child list
     * under the more icon's id and shows the down arrow.
     */
    private void addTab(QunLabelData data, int index) {
        View tabContent = View.inflate(context, R.layout.label_tab_item, null);
        TextView labelNameUI = tabContent.findViewById(R.id.tv_label_name);
        ImageView moreIcon = tabContent.findViewById(R.id.iv_label_more);
        labelNameUI.setText(data.getDisplayName());

        moreIcon.setVisibility(View.GONE);

        tabContent.setTag(data);
        TabLayout.Tab combo = tabLayout.addTabWithView(tabContent);

        List<?> children = data.children;
        if (children != null && children.size() > 0) {
            moreIcon.setImageResource(R.drawable.label_down_normal);
            moreIcon.setVisibility(View.VISIBLE);
            tabContent.setTag(R.id.iv_label_more, children);
        }
        // Inserting at index shifts any tab already there to index + 1, which is then removed, so
        // the call replaces that slot. setData starts empty and appends in order, so there the
        // count equals index + 1 and nothing is removed.
        tabLayout.addTab(combo, index);
        if (tabLayout.getTabCount() > index + 1) {
            TabLayout.Tab next = tabLayout.getTabAt(index + 1);
            if (next != null) {
                tabLayout.removeTab(next);
            }
        }
    }

    /**
     * Inflating into this must come first, because FilterLabelMgr finds its multi-select views
     * under this view. setLevelChild lets ParentTabLayout check the second level when a selected
     * tab is clicked again.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.label_tab_view, this);
        tabLayout = view.findViewById(R.id.tl_tag_views);
        tabBar = view.findViewById(R.id.rl_tab_bar);
        filterLabelMgr = new FilterLabelMgr(this.context, this, tabBar);
        levelSecondTabLayout = view.findViewById(R.id.tl_level_second_tag_views);
        levelTwoLine = view.findViewById(R.id.v_level_two_line);
        tabLayout.setLevelChild(levelSecondTabLayout);
        levelSecondTagsMgr = new LevelSecondTagsMgr(this.context, levelSecondTabLayout, levelTwoLine);
        tagManagerBar = view.findViewById(R.id.rl_tag_manager_bar);

        managerView = view.findViewById(R.id.tv_label_manager);
        managerView.setOnClickListener(this);

        optionView = view.findViewById(R.id.iv_option);
        view.findViewById(R.id.rl_option).setOnClickListener(this);
        optionView.setOnClickListener(this);

        expanded = false;
    }

    /**
     * Clears the flag that dispatchSelection sets; isFilterConfirmed reports that flag.
     */
    public void resetFilter(){
        if(filterLabelMgr != null){
            filterLabelMgr.selectionConfirmed = false;
        }
    }

    public boolean isFilterConfirmed(){
        return filterLabelMgr != null && filterLabelMgr.selectionConfirmed ;
    }

    /**
     * Expanded hides both second-level views, shows the manager bar and makes the first level
     * INVISIBLE, which keeps its space. Collapsed shows the second level and its line only when
     * expandedTagArr has a non-empty child list.
     */
    public void setExpanded(QunLabelData expandedTagArr, boolean isExpanded) {
        if (!isExpanded) {
            optionView.setImageResource(R.drawable.img_expand_normal);
            tagManagerBar.setVisibility(View.GONE);
            levelSecondTabLayout.setVisibility((expandedTagArr != null && T.isNonEmptyArrayList(expandedTagArr.children)) ? View.VISIBLE : View.GONE);
            levelTwoLine.setVisibility((expandedTagArr != null && T.isNonEmptyArrayList(expandedTagArr.children)) ? View.VISIBLE : View.GONE);
        } else {
            levelSecondTabLayout.setVisibility(View.GONE);
            levelTwoLine.setVisibility(View.GONE);
            optionView.setImageResource(R.drawable.img_expand_select);
            tagManagerBar.setVisibility(View.VISIBLE);
        }
        tabLayout.setVisibility(isExpanded ? INVISIBLE : View.VISIBLE);
        expanded = isExpanded;
    }

    public void selectFirstTab() {
        if (tabLayout.getTabCount() > 0) {
            TabLayout.Tab first = tabLayout.getTabAt(0);
            if (first != null) {
                first.select();
            }
        }
    }

    /**
     * An index of -1 shows the tab label's own display name; any other index shows the name of the
     * child at that index, which must lie within the child list.
     */
    public void updateTabText(int tabPos, int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabPos);
        if (tab != null) {
            View tabContent = tab.getCustomView();
            if (tabContent != null) {
                TextView labelNameUI = tabContent.findViewById(R.id.tv_label_name);
                QunLabelData tagArr = (QunLabelData) tabContent.getTag();
                if (index != -1) {
                    labelNameUI.setText(tagArr.children.get(index).getDisplayName());
                } else {
                    labelNameUI.setText(tagArr.getDisplayName());
                }
            }
        }
    }

    public TabLayout getLevelFirstTabLayout() {
        return tabLayout;
    }

    public LevelSecondTagsMgr getLevelSecondTagsMgr() {
        return levelSecondTagsMgr;
    }

    public void setFilterData(JSONObject channelListJson) {
        filterLabelMgr.updateLabels(channelListJson);
    }

    public void markTabChanged() {
        tabChanged = true;
    }

    public boolean isTabChanged() {
        return tabChanged;
    }

    /**
     * The option click only flips the flag and tells the listener, and only when a listener is
     * set; the view's look changes only through a later setExpanded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_option:
            case R.id.rl_option: {
                if (optionListener != null) {
                    expanded = !expanded;
                    optionListener.onExpandToggle(expanded);
                }
            }
            break;
            case R.id.tv_label_manager: {
                if (optionListener != null) {
                    List<QunLabelData> latest = optionListener.getLabels();
                    if (T.isNonEmptyList(latest)) {
                        // A single label that is already expanded is dispatched at once, so the
                        // listener hears onFilter with it and the selection counts as confirmed.
                        if (latest.size() == 1 && latest.get(0).isExpanded) {
                            filterLabelMgr.getLabelList().clear();
                            // addAll copies references, so toggling a row in the bar changes the
                            // listener's own QunLabelData objects.
                            filterLabelMgr.getLabelList().addAll(latest);

                            filterLabelMgr.adapter.dispatchSelection();
                        } else {
                            filterLabelMgr.getLabelList().clear();
                            filterLabelMgr.getLabelList().addAll(latest);
                            // A leading entry with an empty channelId is dropped. Example: [all
                            // (no id), a, b] becomes [a, b].
                            if (T.isNonEmptyList(filterLabelMgr.getLabelList()) && !T.isNotEmpty(filterLabelMgr.getLabelList().get(0).channelId)) {
                                filterLabelMgr.getLabelList().remove(0);
                            }
                        }
                    }
                    // The adapter is notified of the list change here.
                    filterLabelMgr.adapter.notifyDataSetChanged();
                    tabLayout.setVisibility(VISIBLE);
                    // On each such click, the listener hears onManagerClosed and then
                    // onManagerOpened.
                    optionListener.onManagerClosed();
                }
                if (optionListener != null) {
                    optionListener.onManagerOpened();
                }
                // hideOtherViews
                tabBar.setVisibility(View.GONE);
                filterLabelMgr.multiSelectLayout.setVisibility(View.VISIBLE);
                levelSecondTabLayout.setVisibility(View.GONE);
                levelTwoLine.setVisibility(View.GONE);
            }
            break;
            default: {
            }
        }
    }

    /**
     * Tabs with getNavHide set are skipped, and index counts only the shown tabs, so tab positions
     * have no gaps. A null list leaves no tabs.
     */
    public void setData(List<QunLabelData> labels) {
        tabLayout.removeAllTabs();
        if (labels == null) {
            return;
        }

        int index = 0;
        for (int i = 0; i < labels.size(); i++) {
            QunLabelData data = labels.get(i);
            if (!data.getNavHide()) {
                addTab(data, index);
                index++;
            }
        }
        tabLayout.scrollTo(0, 0);
    }

    public void setOnMultiFilterListener(FilterLevelOneLabelAdapter.OnMultiFilterListener onMultiFilterListener) {
        filterLabelMgr.setMultiFilterListener(onMultiFilterListener);
    }

    /**
     * The filter manager gets the same listener, so its reset can report onExpandToggle(false) and
     * onFilterCleared.
     */
    public void setOnOptionClickListener(OnLabelViewListener onLabelViewListener) {
        optionListener = onLabelViewListener;
        if (filterLabelMgr != null) {
            filterLabelMgr.setLabelViewListener(onLabelViewListener);
        }
    }

    /**
     * One listener instance serves both tab levels.
     */
    public void setOnTabSelectedListener(OnLabelTabSelectedListener onTabSelectedListener) {
        tabLayout.setOnTabSelectedListener(onTabSelectedListener);
        getLevelSecondTagsMgr().setTabSelectedListener(onTabSelectedListener);
    }

    public void setSelectTargetTab(int pos) {
        tabLayout.selectTabAt(pos);
    }

    public void setTagMgrVisibility(int visibility) {
        if (managerView != null) {
            managerView.setVisibility(visibility);
        }
    }
}
