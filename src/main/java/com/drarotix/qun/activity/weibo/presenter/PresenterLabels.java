/*
 * Presents the label row through a view that is fixed at construction. It shows the labels in
 * LabelsModel, clears them on delete and opens the label picker for the first selected qun. It
 * applies the picker's "selected_list" to the model and pushes the whole model back to the view
 * after every change. hasQun can force the picker when the qun asks for a label that is still
 * missing.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.app.Activity;
import android.content.Intent;

import com.drarotix.qun.activity.weibo.WeiboEditTargetsHelper;
import com.drarotix.qun.activity.weibo.iView.IViewLabels;
import com.drarotix.qun.activity.weibo.model.LabelsModel;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表展示，标签点击响应，可判断是否要求填写标签
 */
public final class PresenterLabels implements IPresenterLabels, IViewLabels.OnClickListener {
    private final Activity activity;
    private final LabelsModel labelsModel;
    private final IViewLabels view;
    private final WeiboEditTargetsHelper targetsHelper;

    public PresenterLabels(Activity activity, LabelsModel labelsModel, IViewLabels view
            , WeiboEditTargetsHelper targetsHelper) {
        this.activity = activity;
        this.labelsModel = labelsModel;
        this.view = view;
        this.targetsHelper = targetsHelper;
        // Binding here means the view shows the model and sends clicks to this presenter as soon
        // as it is built.
        bindView();
    }

    /**
     * Takes the first selected id, or 0 when the selection is empty; startLabelActivity then does
     * nothing for 0.
     */
    private long getSelectedId() {
        if (T.isNonEmptyArrayList(getSelectedList())) {
            return (Long) getSelectedList().get(0);
        }
        return 0;
    }

    private ArrayList getSelectedList() {
        return targetsHelper.getSelectedIds();
    }


    private void bindView() {
        view.setLabel(labelsModel);
        view.setClickListener(this);
    }

    @Override
    public void onDeleteClick() {
        labelsModel.clearLabels();
        view.setLabel(labelsModel);
    }

    @Override
    public void onContentClick() {
        startLabelActivity(101);
    }

    private void startLabelActivity(int requestCode) {
        long qunId = getSelectedId();
        if (qunId <= 0) {
            return;
        }
        boolean isQunMgr = StartActivityUtils.isQunManager(activity, qunId);
        StartActivityUtils.openLabelMgrList(activity, requestCode, qunId, isQunMgr
                , (Serializable) labelsModel.getLabels(), "direct_sel_label");
    }

    @Override
    public boolean acceptsRequestCode(int requestCode) {
        return requestCode == 101
                || requestCode == 102;
    }

    private void handleSelectedList(Intent data) {
        // A null or empty list keeps the current labels.
        List list = (List) data.getSerializableExtra("selected_list");
        if (T.isNonEmptyList(list)) {
            labelsModel.setLabels(list);
        }
    }


    @Override
    public boolean handleActivityResult(int requestCode, Intent data) {
        // The data is applied whatever the code; true means the result came from the picker that
        // hasQun forced with 102.
        onNewIntent(data);
        return requestCode == 102;
    }

    @Override
    public boolean hasQun(long qunId) {
        // Returns false and opens the picker with 102 when a positive qun id needs a reminder, has
        // visible labels and no labels are chosen; otherwise it returns true.
        boolean hasQun = true;
        if (qunId > 0) {
            QunLabelMgr labelMgr = new QunLabelMgr(qunId);
            boolean needRemind = labelMgr.needRemind()
                    && T.isNonEmptyList(labelMgr.getVisibleLabels());

            if (!T.isNonEmptyList(labelsModel.getLabels()) && needRemind) {
                startLabelActivity(102);
                hasQun = false;
            }
        }
        return hasQun;
    }

    @Override
    public void setLabel(String labelName) {
        labelsModel.setLabel(labelName);
    }

    @Override
    public void onNewIntent(Intent data) {
        handleSelectedList(data);
        view.setLabel(labelsModel);
    }

    @Override
    public List getWriteQuns() {
        // Returns the model's pairs as they are, with no tag substitution.
        return labelsModel.getWriteQuns();
    }
}
