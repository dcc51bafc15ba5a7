/*
 * Keeps the chosen label list and sends it as the "channels" pair; setLabel and setLabels replace
 * the list, and getWriteQuns joins it through QunLabelUtil.
 */
package com.drarotix.qun.activity.weibo.model;

import androidx.core.util.Pair;

import com.drarotix.qun.activity.weibo.task.IApiWrite;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.QunLabelUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

public final class LabelsModel implements IApiWrite {

    private final List labels = new ArrayList();

    public void clearLabels() {
        getLabels().clear();
    }

    /**
     * Returns the live internal list, so any edit a caller makes changes what getWriteQuns sends.
     */
    public List getLabels() {
        return labels;
    }

    @Override
    public List getWriteQuns() {
        List quns = new ArrayList();
        String labelIds = QunLabelUtil.joinSelectedLabelIds(getLabels());
        // This pair is always added, even when no label is held.
        quns.add(new Pair("channels", labelIds));
        return quns;
    }

    public void setLabel(String labelId) {
        // Any earlier labels are dropped first; a labelId that fails T.isNotEmpty leaves the list
        // empty.
        labels.clear();
        if (T.isNotEmpty(labelId)) {
            QunLabelData labelData = new QunLabelData();
            labelData.channelId = labelId;
            labelData.id = labelId; // chosen, as the label list marks a pick: getWriteQuns sends it
            labelData.isExpanded = true;
            labels.add(labelData);
        }
    }

    public void setLabels(List labels) {
        this.labels.clear();
        if (T.isNonEmptyList(labels)) {
            // The elements are copied into the owned list, and the caller's list itself is not
            // kept.
            this.labels.addAll(labels);
        }
    }
}
