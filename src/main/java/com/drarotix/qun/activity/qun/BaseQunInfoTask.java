package com.drarotix.qun.activity.qun;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import org.json.JSONObject;

/**
 * Asks the server for one group (/v1/weibo/get_qun) and keeps it whole, as GetQunInfoWorkflow does
 * (the family screens read the reader's children there); subclasses take the reply in the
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

    @Override
    protected void onSuccessInBackground(@NonNull JSONObject json) {
        super.onSuccessInBackground(json);
        // kept here in the background: the screen takes the reply once the write is done
        GetQunInfoWorkflow.handleQunJson(json);
    }
}
