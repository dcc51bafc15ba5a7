package com.drarotix.qun.activity.qun.curriculum.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.PathUtil;

/**
 * Workflow that requests the syllabus change log for one qun and schedule; both ids are given to
 * the constructor and sent as request parameters.
 */
public final class SyllabusChangeLog4QunTask extends ApiWorkflow {

    private String qunId,scheduleId;


    protected SyllabusChangeLog4QunTask(String qunId, String scheduleId) {
        super((String) null, false, (Activity) null);
        this.qunId = qunId;
        this.scheduleId = scheduleId;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/get_syllabus_change_log");

        builder.addParam("qid", qunId);
        builder.addParam("schedule_id", scheduleId);

        pushCall(ApiEnqueue.newCall(builder, mCallback));
    }


}
