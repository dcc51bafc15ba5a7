/*
 * Pairs the view and presenter interfaces of the label list screen. The presenter reaches the
 * launch Intent and host Activity through the view, keeps screen state in a
 * QunLabelMgrListActivityEntity, and asks the view to refreshList or showSelectUi. The row view
 * holder calls back into the presenter for mode checks, selection state, editing and removal.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.mvp.contract;

import android.app.Activity;
import android.content.Intent;

import com.drarotix.qun.activity.qun.qunlabelmgr.adapter.LabelMgrListAdapter;
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.model.QunLabelMgrListActivityEntity;
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter.IBasePresenter;
import com.drarotix.qun.datadefine.QunLabelData;

/**
 * MVP协议
 */
public final class LabelMgrListActivityContract {

    public interface IQunLabelMgrListActivityView extends IBaseView<IQunLabelMgrListActivityPresenter> {
        void initView();

        void refreshList();

        void showSelectUi();

        LabelMgrListAdapter getAdapter();

        Intent getIntent();

        Activity getActivity();
    }

    public interface IQunLabelMgrListActivityPresenter<T1 extends QunLabelData> extends IBasePresenter {
        boolean isManageMode();

        boolean isSelectMode();

        void loadQun();

        void requestRemoveLabel(QunLabelMgrListActivityEntity entity, QunLabelData labelData);

        void removeChannelLabel(QunLabelData labelData);

        void onAddClick();

        void editLabel(QunLabelData labelData);

        void removeLabel(QunLabelData labelData);

        void selectChildLabels(int mode);

        QunLabelMgrListActivityEntity getEntity();
    }
}
