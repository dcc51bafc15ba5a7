/*
 * Handles selection on both label tab levels: it shows or clears the second level for the chosen
 * label, marks the view as changed and passes the label to onLabelChosen, which subclasses
 * implement. On unselect, the tab's text goes back to the label's own name. The LabelView is held
 * weakly, and each use checks it for null.
 */
package com.drarotix.qun.view.label;

import android.view.View;
import android.widget.PopupWindow;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunLabelData;

import java.lang.ref.WeakReference;
import java.util.List;

public
abstract class OnLabelTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public OnLabelTabSelectedListener(LabelView tabView) {
        this.viewRef = new WeakReference(tabView);
    }

    private PopupWindow popupWindow;
    private final WeakReference viewRef;

    /**
     * Only labels without a value mark the view as changed.
     */
    private void onTabDataSelected(QunLabelData tab) {
        LabelView headerBar = getLabelView();
        if (tab.hasValue() || headerBar == null) {
            return;
        }
        headerBar.markTabChanged();
    }

    public LabelView getLabelView() {
        return (LabelView) viewRef.get();
    }

    public abstract void onLabelChosen(QunLabelData data);

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View tabContent = tab.getCustomView();
        if (tabContent == null) {
            return;
        }
        // ParentTabLayout sets this "true" marker on the tab it selects in passing. That one
        // selection is ignored and the marker cleared, so the hop neither touches the second level
        // nor reaches onLabelChosen.
        if ("true".equals(tabContent.getTag(R.id.decode))) {
            tabContent.setTag(R.id.decode, "");
            return;
        }
        Object obj = tabContent.getTag();
        if (obj == null) {
            return;
        }

        QunLabelData tabData = (QunLabelData) tabContent.getTag();
        List children = tabData.children;
        LabelView labelView = getLabelView();
        if (labelView != null) {
            // A label with children shows them, and one with neither children nor a value clears
            // the second level. One with a value but no children leaves the second level as it is.
            if (children != null && children.size() > 0) {
                // 如果有子列表
                labelView.getLevelSecondTagsMgr().showTabs(children);
            } else if (!tabData.hasValue()) {
                // 非子列表情况，移除旧的
                labelView.getLevelSecondTagsMgr().clearTabs();
            }
        }
        onTabDataSelected(tabData);
        onLabelChosen(tabData);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        final int targetPos = tab.getPosition();
        LabelView labelView = getLabelView();
        if (labelView != null) {
            labelView.updateTabText(targetPos, -1);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                View anchor = tab.getCustomView();
                popupWindow.showAsDropDown(anchor);
            }
        }
    }
}
