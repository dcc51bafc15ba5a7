/*
 * Drives the label list screen in manage or select mode. start() must run first: initEntity builds
 * the entity from the launch Intent that every mode check reads, then the view is set up and
 * loadQun requests the qun. The load listener refills entity.labelList off the UI thread and then
 * calls refreshList on it. Removals go through requestRemoveLabel, whose shared removeListener
 * carries the label as its tag into the success callback. The add action opens tag management,
 * submits the selection through ClassifyTask, or returns selectedList to the caller as the
 * activity result.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.qunlabelmgr.LabelSelectListActivity;
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.contract.LabelMgrListActivityContract;
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.model.QunLabelMgrListActivityEntity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BeanCloneUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.QunLabelUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class QunLabelMgrListActivityPresenter
        implements LabelMgrListActivityContract.IQunLabelMgrListActivityPresenter<QunLabelData> {
    private final LabelMgrListActivityContract.IQunLabelMgrListActivityView view;
    /**
     * Null until initEntity runs, so isSelectMode and isManageMode depend on start() having been
     * called.
     */
    public QunLabelMgrListActivityEntity entity;
    private final OnWorkflowListener qunLoadListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(JSONObject json) {
            // The list is cleared before parsing so a reload replaces it rather than appending to
            // it. Select mode uses filterLabels and the other modes use parseLabels. If the parsed
            // list fails T.isNonEmptyArrayList, labelList stays empty.
            entity.labelList.clear();
            JSONObject qunJson = json.optJSONObject("qun");
            ArrayList labelList;
            if (isSelectMode()) {
                labelList = QunLabelMgr.filterLabels(qunJson);
            } else {
                labelList = QunLabelMgr.parseLabels(qunJson);
            }
            if (T.isNonEmptyArrayList(labelList)) {
                entity.labelList.addAll(labelList);
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            view.refreshList();
        }
    };

    public QunLabelMgrListActivityPresenter(LabelMgrListActivityContract.IQunLabelMgrListActivityView view) {
        this.view = view;
    }

    public QunLabelMgrListActivityEntity getEntity() {
        return entity;
    }

    @Override
    public void onAddClick() {
        if (isManageMode()) {
            StartActivityUtils.openQunTagMgr(view.getActivity(), entity.qun);
        } else if (isSelectMode()) {
            if (entity.weiboId > 0) {
                new ClassifyTask(entity.weiboId, entity.qid, view.getActivity(),
                        view.getActivity().getResources().getString(R.string.server_proc)).execute();
            } else {
                // Each selected label is marked isExpanded before the list goes into the result
                // under "selected_list". The activity finishes even when selectedList is null,
                // with no result set here.
                List selectedList = entity.selectedList;
                if (selectedList != null) {
                    int size = selectedList.size();
                    for (int i = 0; i < size; i++) {
                        ((QunLabelData) selectedList.get(i)).isExpanded = true;
                    }
                    view.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("selected_list", (Serializable) selectedList));
                }
                view.getActivity().finish();
            }
        }
    }

    /**
     * mode is 2 for select and 1 for manage, as set in initEntity.
     */
    @Override
    public boolean isSelectMode() {
        return 2 == entity.mode;
    }

    public boolean isManageMode() {
        return 1 == entity.mode;
    }

    @Override
    public void removeLabel(QunLabelData labelData) {
        requestRemoveLabel(entity, labelData);
    }

    @Override
    public void removeChannelLabel(QunLabelData labelData) {
        requestRemoveLabel(entity, labelData);
    }

    @Override
    public void editLabel(QunLabelData labelData) {
        ArrayList<QunLabelData> labelDatas = null;
        boolean mutualOptional = false;
        try {
            QunLabelData copy = (QunLabelData) BeanCloneUtil.deepCopy(labelData); // 做深度copy
            if (T.isNonEmptyArrayList(copy.children)) {
                copy.children.add(0, copy);
                labelDatas = copy.children;
            } else {
                labelDatas = new ArrayList<>();
                labelDatas.add(copy);
            }
            mutualOptional = copy.getActivityFlag();
        } catch (RuntimeException e) {
            e.printStackTrace();
            mutualOptional = false;
        }
        StartActivityUtils.openLabelSelectList(view.getActivity(), entity.qid,
                labelData.channelId, labelData.uuid, labelDatas, 2, LabelSelectListActivity.MODE_ADD, mutualOptional);
    }

    @Override
    public void requestRemoveLabel(QunLabelMgrListActivityEntity entity, QunLabelData labelData) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/remove_layout_channel");
        builder.addString("qid", entity.qid);
        if (labelData.hasValue()) {
            builder.addString("parent_id", labelData.extra);
        }
        if (T.isNotEmpty(labelData.channelId)) {
            builder.addString("channel_id", labelData.channelId);
        }
        // The label travels to the success callback as the listener's tag, since that callback
        // receives only the JSON reply.
        removeListener.setTag(labelData);
        ApiWorkflow.request(view.getActivity(), builder, removeListener, true);
    }

    /**
     * On success, the label read back from the tag is removed from the adapter, and a manager
     * refresh is sent with qid parsed as a long.
     */
    private final OnWorkflowListener removeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            Object object = getTag();
            if (object instanceof QunLabelData) {
                QunLabelData labelData = (QunLabelData) object;
                view.getAdapter().removeItem(labelData);
                QunLabelMgr.sendManagerRefresh(view.getActivity(), Long.valueOf(entity.qid));
            }
        }
    };

    @Override
    public void loadQun() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_qun");
        builder.addString("qid", entity.qid);
        ApiWorkflow.request(view.getActivity(), builder, qunLoadListener, true);
    }

    @Override
    public void selectChildLabels(int mode) {
        ArrayList<QunLabelData> labelDatas = null;
        try {
            // 标签deepCopy
            if (T.isNonEmptyArrayList(entity.labelList)) {
                labelDatas = (ArrayList<QunLabelData>) BeanCloneUtil.deepCopy(entity.labelList);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        StartActivityUtils.openLabelSelectList(view.getActivity(), entity.qid, "", "", labelDatas,
                3, mode, false);
    }

    /**
     * Reads everything from the Bundle stored under "bundle". is_mgr_mode true gives mode 1, and
     * false or missing gives mode 2. Only select mode loads weiboid (default -1), ismaster,
     * selected_list and limit (default 5); only manage mode loads qun.
     */
    public void initEntity(Intent intent) {
        entity = new QunLabelMgrListActivityEntity();
        Bundle bundle = intent.getBundleExtra("bundle");
        entity.qid = bundle.getString("qid");
        entity.mode = bundle.getBoolean("is_mgr_mode", false) ? 1 : 2;
        if (isSelectMode()) {
            entity.weiboId = bundle.getLong("weiboid", -1);
            entity.isMaster = bundle.getBoolean("ismaster", false);
            List selectedList = (List) bundle.getSerializable("selected_list");
            // An empty or missing incoming list is replaced by a new ArrayList, so selectLabel has
            // a list to add to in select mode.
            if (T.isNonEmptyList(selectedList)) {
                entity.selectedList = selectedList;
            } else {
                entity.selectedList = new ArrayList();
            }
            entity.limit = bundle.getInt("limit", 5);
        } else if (isManageMode()) {
            entity.qun = bundle.getString("qun");
        }
    }

    @Override
    public void start() {
        initEntity(view.getIntent());
        view.initView();
        if (isSelectMode()) {
            view.showSelectUi();
        }
        this.loadQun();
    }

    /**
     * Submits the selected label ids for weiboId and qid. On error code 0 it sets the result,
     * broadcasts ACTION_WEIBO_CHANNEL_CHANGED with errcode 0 and finishes the activity.
     */
    private final class ClassifyTask extends CC.QueryTask {
        private final String weiboIdStr;
        private final String qid;
        private final String labelIds;

        public ClassifyTask(long weiBoId, String qid, Context context, String text) {
            super(context, text, true);
            this.weiboIdStr = Long.toString(weiBoId);
            this.qid = qid;
            // Marks every selected label isExpanded and joins their ids once, at construction, so
            // the ids sent are the ones selected when the task was created.
            List list = entity.selectedList;
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ((QunLabelData) iterator.next()).isExpanded = true;
            }
            this.labelIds = QunLabelUtil.joinSelectedLabelIds(list);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String ret = WeiBoData.bindWeiboQunChannel(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/add_or_remove_channel", weiboIdStr, qid, labelIds);
            return get(ret);
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            super.onPostExecute(errCode);
            // Any other error code leaves the activity open. setResultAndFinish only sets the
            // result through returnSelectedList, and the finish call follows it here.
            if (errCode == 0) {
                setResultAndFinish(QunLabelMgrListActivityPresenter.this);
                mContext.sendBroadcast(new Intent(Constants.ACTION_WEIBO_CHANNEL_CHANGED).putExtra("errcode", 0));
                view.getActivity().finish();
            }
        }
    }

    private static void setResultAndFinish(QunLabelMgrListActivityPresenter presenter) {
        presenter.returnSelectedList();
    }

    /**
     * Sets RESULT_OK with selectedList under "selected_list" after marking each label isExpanded,
     * or RESULT_OK with no data when the list is null.
     */
    private void returnSelectedList() {
        List selectedList = entity.selectedList;
        if (selectedList != null) {
            int size = selectedList.size();
            for (int i = 0; i < size; i++) {
                ((QunLabelData) selectedList.get(i)).isExpanded = true;
            }
            view.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("selected_list", (Serializable) selectedList));
        } else {
            view.getActivity().setResult(Activity.RESULT_OK);
        }
    }
}
