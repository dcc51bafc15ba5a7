package com.drarotix.qun.activity.qun;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

/**
 * Asks the server for one group (/v1/weibo/get_qun); subclasses take the reply in the
 * {@link ApiWorkflow} callbacks.
 */
public abstract class BaseQunInfoTask extends ApiWorkflow {
    protected final long qunId;

    public BaseQunInfoTask(long qunId, String showText, boolean shouldShowTips, Activity activity) {
        super(showText, shouldShowTips, activity);
        this.qunId = qunId;
    }

    @Override
    public void execute() {
        super.execute();
        pushCall(ApiEnqueue.getQun(mCallback, String.valueOf(qunId)));
    }
}
