/*
 * Fetches a qun's details by numeric id or by key and stores the returned "qun" object in the
 * content provider under the current gid. A numeric id above 0 takes precedence; otherwise a
 * non-empty key is used, and with neither no request is sent. Storing happens in the workflow's
 * background success hook, and `OnGetQunListener` subclasses run the same save from their own
 * background hook.
 */
package com.drarotix.qun.activity.qun;

import android.app.Activity;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

/**
 * 说明: 获取圈子详细信息
 */
public class GetQunInfoWorkflow extends ApiWorkflow {

    public abstract static class OnGetQunListener extends OnWorkflowListener {

        @Override
        public void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
            handleQunJson(json);
        }
    }

	private final long qunId;
    private final String qunKey;

    /**
     * Sets the id to 0, so `execute` requests by key.
     */
    public GetQunInfoWorkflow(String qunKey, Activity activity) {
        super(null, false, activity);
        this.qunId = 0;
        this.qunKey = qunKey;
    }

    /**
     * The key goes only to the base workflow, and the local key is null, so `execute` requests by
     * id alone and sends nothing when the id is 0 or less.
     */
    public GetQunInfoWorkflow(long qunId, String qunKey, boolean cacheFirst, Activity activity) {
        super(qunKey, cacheFirst, activity);
        this.qunId = qunId;
        this.qunKey = null;

    }

    /**
     * Like the cache-first constructor without caching, and with a listener whose background hook
     * can also save the qun.
     */
    public GetQunInfoWorkflow(long qunId, String qunKey,  Activity activity, OnGetQunListener listener) {
        super(qunKey, false, activity, listener);
        this.qunId = qunId;
        this.qunKey = null;
    }

    static void handleQunJson(JSONObject json) {
        saveQunInfo(json);
    }

    @Override
    public void execute() {
        super.execute();
        if (qunId > 0) {
            pushCall(ApiEnqueue.getQun(mCallback, Long.toString(qunId)));
        } else if (T.isNotEmpty(qunKey)) {
            pushCall(ApiEnqueue.getQun(mCallback, qunKey));
        }
    }

    @Override
    protected void onSuccessInBackground(JSONObject data) {
        super.onSuccessInBackground(data);
        saveQunInfo(data);
    }

    private static void saveQunInfo(JSONObject data) {
        JSONObject obj = data.optJSONObject("qun");
        long id = SJ.getLong(obj, "id");
        // The provider is written only when the "qun" object has a positive id.
        if (id > 0) {
            QunsContentProvider.setQunInfo(Xnw.getInstance(), OnlineData.getCurrentGidFor(), id, obj);
        }
    }
}
