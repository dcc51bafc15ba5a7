/*
 * Posts an invite decision to /v1/weibo/action_invite, sending the group id, item id and method as
 * string parameters. The request is built in execute() and handed to pushCall together with the
 * inherited callback. When the server reports success, the UI-thread hook asks the adapter
 * listener to refresh its list.
 */
package com.drarotix.qun.activity.msgsystem.task;

import android.app.Activity;

import com.drarotix.qun.adapter.FilteredRecyclerAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import org.json.JSONObject;

public final class ActionInviteTask extends ApiWorkflow {

    private final String qid;
    private final String nid;
    private final String method;
    private final FilteredRecyclerAdapter.OnAdapterListener listener;

    public ActionInviteTask(Activity activity, FilteredRecyclerAdapter.OnAdapterListener listener,
                            String qid, String nid, String method) {
        super(null, true, activity);
        this.qid = qid;
        this.nid = nid;
        this.method = method;
        this.listener = listener;
    }

    @Override
    public void execute() {
        // The base setup runs before the request is built, so it comes first for every request
        // this task sends.
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/action_invite");
        builder.addString("qid", qid).addString("nid", nid).addString("method", method);
        pushCall(ApiEnqueue.enqueueRequest(builder, this.mCallback));
    }

    @Override
    protected void onSuccessInUiThread(JSONObject json) {
        super.onSuccessInUiThread(json);
        // The listener is optional; a null listener means the call still goes out but nothing is
        // refreshed afterwards.
        if (null != listener) {
            listener.onRefresh();
        }
    }
}
