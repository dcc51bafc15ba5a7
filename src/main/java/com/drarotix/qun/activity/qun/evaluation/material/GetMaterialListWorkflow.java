/*
 * Fetches one page of evaluation materials for the activity that creates it and hands the result
 * back to that activity. The constructor fixes the page, the filters and whether the request is a
 * load-more; in report mode it forces the subject filter to 0 and the status filter to 1. execute
 * picks one of two API calls by report mode, each asking for 20 items. Both UI-thread callbacks
 * fetch the live activity again and return quietly if it is gone, then call finishLoading on
 * failure or showResult on success.
 */
package com.drarotix.qun.activity.qun.evaluation.material;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import org.json.JSONObject;

class GetMaterialListWorkflow extends ApiWorkflow {

    private final int page;
    private final boolean isLoadMore;
    private final long subjectId;
    private final long statusFilter;

    GetMaterialListWorkflow(int page, long subjectId, long statusFilter, MaterialListEvaluationActivity activity) {
        super(null, false, activity);
        // Page 1 means a refresh that replaces the list, and any higher page appends to it, so
        // page 3 gives isLoadMore true.
        isLoadMore = page > 1;
        this.page = page;
        this.subjectId = activity.isFromReport() ? 0 : subjectId;
        this.statusFilter = activity.isFromReport() ? 1 : statusFilter;
    }

    @Override
    public void execute() {
        super.execute();

        MaterialListEvaluationActivity activity = (MaterialListEvaluationActivity) getLiveActivity();
        if (null == activity) {
            return;
        }
        if (activity.isFromReport()) {
            // The report request sends the child id in place of the subject and status filters.
            pushCall(ApiEnqueue.getEvaluationMaterialListByUser(mCallback,
                    String.valueOf(activity.qunId),
                    activity.evaluationItem.getId(),
                    activity.childId,
                    String.valueOf(page),
                    "20"));
        } else {
            pushCall(ApiEnqueue.getEvaluationMaterialList(mCallback,
                    String.valueOf(activity.qunId),
                    activity.evaluationItem.getId(),
                    String.valueOf(subjectId),
                    String.valueOf(statusFilter),
                    String.valueOf(page),
                    "20"));
        }
    }

    @Override
    protected void onFailedInUiThread(JSONObject json, int retcode, String errmsg) {
        super.onFailedInUiThread(json, retcode, errmsg);

        MaterialListEvaluationActivity activity = (MaterialListEvaluationActivity) getLiveActivity();
        if (null == activity) {
            return;
        }

        activity.finishLoading(isLoadMore);
    }

    @Override
    protected void onSuccessInUiThread(final JSONObject json) {
        super.onSuccessInUiThread(json);

        MaterialListEvaluationActivity activity = (MaterialListEvaluationActivity) getLiveActivity();
        if (null == activity) {
            return;
        }

        // The result is cached only when both filters are 0; in report mode statusFilter is 1, so
        // report results are never cached.
        activity.showResult(isLoadMore, page, subjectId == 0 && statusFilter == 0, json);
    }
}
