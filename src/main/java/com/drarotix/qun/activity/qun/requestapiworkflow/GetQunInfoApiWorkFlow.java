/*
 * Runs the parent group-info request for one group id and relays its lifecycle to an optional
 * GetQunInfoListener. Each override first calls the parent implementation, then forwards to the
 * listener only when one was given. The pre-execute step maps to onStart and the UI-thread success
 * to onSuccess with the response. The background success maps to onError, and the UI-thread
 * failure to onUpdate with the failure JSON.
 */
package com.drarotix.qun.activity.qun.requestapiworkflow;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.activity.qun.listener.GetQunInfoListener;

import org.json.JSONObject;

public final class GetQunInfoApiWorkFlow extends GetQunInfoWorkflow {

    /**
     * May be null; every callback checks it before use.
     */
    private final GetQunInfoListener listener;

    public GetQunInfoApiWorkFlow(BaseActivity baseActivity, long qunId, GetQunInfoListener listener) {
        super(qunId, "", false, baseActivity);
        this.listener = listener;
    }

    @Override
    public void execute() {
        super.execute();
    }

    @Override
    protected void onFailedInUiThread(JSONObject json, int errCode, String msg) {
        super.onFailedInUiThread(json, errCode, msg);
        if (null != listener) {
            listener.onUpdate(json);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (null != listener) {
            listener.onStart();
        }
    }

    @Override
    protected void onSuccessInBackground(JSONObject json) {
        super.onSuccessInBackground(json);
        if (null != listener) {
            listener.onError();
        }
    }

    @Override
    protected void onSuccessInUiThread(JSONObject json) {
        super.onSuccessInUiThread(json);
        if (null != listener) {
            listener.onSuccess(json);
        }
    }
}
