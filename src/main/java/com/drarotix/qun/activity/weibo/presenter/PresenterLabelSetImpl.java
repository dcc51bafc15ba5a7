/*
 * Drives the label row of the write screen through an attachable view. It shows the titles of the
 * labels held in LabelsModel and clears them on delete. It opens the label picker for the first
 * selected qun and writes the picker's "selected_list" back into the model. As an observer of
 * WriteTargetModel it shows the row only for a single target and clears the labels on every target
 * change. An optional QunTagList, set through setLabels, can replace the write pairs built in
 * getWriteQuns.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.app.Activity;
import android.content.Intent;

import androidx.core.util.Pair;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.weibo.WeiboEditTargetsHelper;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;
import com.drarotix.qun.activity.weibo.model.LabelsModel;
import com.drarotix.qun.activity.weibo.model.QunTagList;
import com.drarotix.qun.activity.weibo.model.WriteTargetModel;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.utils.QunLabelUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 标签列表展示，标签点击响应，可判断是否要求填写标签
 */
public final class PresenterLabelSetImpl extends IContractWriteWeibo.PresenterLabelSet
        implements Observer, IContractWriteWeibo.IViewLabels.OnClickListener {
    private final Activity activity;
    private final LabelsModel labelsModel;
    private final WeiboEditTargetsHelper targetsHelper;

    private QunTagList tagList;

    public PresenterLabelSetImpl(Activity activity, LabelsModel labelsModel
            , WeiboEditTargetsHelper targetsHelper) {
        this.activity = activity;
        this.labelsModel = labelsModel;
        this.targetsHelper = targetsHelper;
        onViewAttached();
    }

    /**
     * Uses the first selected id as the qun to pick labels for, or 0 when nothing is selected;
     * startLabelActivity treats any value of 0 or less as no qun and opens nothing.
     */
    private long getSelectedId() {
        if (T.isNonEmptyArrayList(getSelectedList())) {
            return (Long) getSelectedList().get(0);
        }
        return 0;
    }

    public ArrayList getSelectedList() {
        return targetsHelper.getSelectedIds();
    }


    // an overload of BasePresenter.attachView(IViewBase) for the labels view
    public void attachView(IContractWriteWeibo.IViewLabels view) {
        // The listener and text are set after super.attachView so that getView() already returns
        // this view.
        super.attachView(view);
        getView().setClickListener(this);
        refreshLabelText();
    }


    @Override
    public void onViewAttached() {
    }

    /**
     * Does nothing until a view is attached, so label changes made before attachView show up only
     * when attachView calls this.
     */
    private void refreshLabelText() {
        if (getView() != null) {
            String labelText = QunLabelUtil.joinSelectedLabelTitles(labelsModel.getLabels());
            getView().setLabelText(labelText);
        }
    }

    @Override
    public void onDeleteClick() {
        labelsModel.clearLabels();
        refreshLabelText();
    }

    @Override
    public void onContentClick() {
        // Request code 101 marks a picker opened by the user; onLabelResult returns false for it.
        startLabelActivity(101);
    }

    public void startLabelActivity(int requestCode) {
        long qunId = getSelectedId();
        if (qunId <= 0) {
            return;
        }
        boolean isQunMgr = StartActivityUtils.isQunManager(activity, qunId);
        StartActivityUtils.openLabelMgrList(activity, requestCode, qunId, isQunMgr
                , (Serializable) labelsModel.getLabels(), "direct_sel_label");
    }

    @Override
    public boolean onLabelSelected(int requestCode) {
        return requestCode == 101
                || requestCode == 102;
    }

    private void handleSelectedList(Intent data) {
        // A null or empty result leaves the current labels in place, so labels are cleared only
        // through onDeleteClick.
        List list = (List) data.getSerializableExtra("selected_list");
        if (T.isNonEmptyList(list)) {
            labelsModel.setLabels(list);
        }
    }


    @Override
    public boolean onLabelResult(int requestCode, Intent data) {
        // The result is applied for any request code, but only 102 (the picker forced by
        // removeLabel) returns true; for example, code 101 updates the labels and returns false.
        onLabelIntent(data);
        return requestCode == 102;
    }

    @Override
    public boolean removeLabel(long qunId) {
        // Returns false, and opens the picker with code 102, only when the qun id is positive, the
        // qun wants a reminder, it has visible labels and none are chosen yet; for example, qunId
        // 0 returns true without any checks.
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
    public void setLabelName(String labelName) {
        labelsModel.setLabel(labelName);
    }

    @Override
    public void onLabelIntent(Intent data) {
        handleSelectedList(data);
        refreshLabelText();
    }

    @Override
    public List getWriteQuns() {
        List result = labelsModel.getWriteQuns();
        // With a tag list set and a first pair whose second value is not a non-empty string, the
        // whole list is replaced; for example, [("x", "")] becomes [("channels", joined tags)].
        if (tagList != null && !result.isEmpty()
                && !Macro.isNotEmptyString((String) ((Pair) result.get(0)).second)) {
            result.clear();
            result.add(new Pair("channels", tagList.joinTags()));
        }
        return result;
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof WriteTargetModel) {
            // getView() is called without a null check here, so a view must be attached before
            // WriteTargetModel notifies.
            getView().setVisibility(((WriteTargetModel) observable).isSingleTarget());
            onDeleteClick();
        }
    }

    @Override
    public void setLabels(QunTagList tags) {
        // Only stored; it takes effect the next time getWriteQuns runs.
        tagList = tags;
    }
}
