/*
 * Callbacks that LabelView and FilterLabelMgr use for expand toggles, opening and closing the
 * manager, clearing the filter and fetching labels.
 */
package com.drarotix.qun.view.label;

import com.drarotix.qun.datadefine.QunLabelData;

import java.util.List;

public
interface OnLabelViewListener {
    void onExpandToggle(boolean isExpanded);
    List<QunLabelData> getLabels();
    void onManagerClosed();
    void onManagerOpened();
    void onFilterCleared();
}
