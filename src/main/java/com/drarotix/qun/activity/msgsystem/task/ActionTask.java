/*
 * Sends one of four message-system actions, chosen by an int type, each to its own endpoint.
 * execute() picks the path and first parameter from the type, then adds the item id and either an
 * "action" value or, for type 6, "method" plus target fields. On success in the UI thread, the
 * adapter listener, when present, refreshes. A type outside 11, 7, 4 and 6 builds nothing, so no
 * request is sent and no callback fires.
 */
package com.drarotix.qun.activity.msgsystem.task;

import android.app.Activity;

import com.drarotix.qun.adapter.FilteredRecyclerAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import org.json.JSONObject;

public final class ActionTask extends ApiWorkflow {

    /**
     * Selects the endpoint and parameter layout in execute(); only 11, 7, 4 and 6 produce a
     * request.
     */
    private final int type;
    private final String qid;
    private final String nid;
    private final String action;
    private final String targetQid;
    private final String isAddTarget;
    private final FilteredRecyclerAdapter.OnAdapterListener listener;

    public ActionTask(Activity activity, FilteredRecyclerAdapter.OnAdapterListener listener, int type,
                      String qid, String nid, String action) {
        super(null, true, activity);
        this.type = type;
        this.qid = qid;
        this.nid = nid;
        this.action = action;
        // This constructor leaves both target fields null, so type 11 (which sends targetQid as
        // "uid") and type 6 would send null for those parameters.
        this.targetQid = null;
        this.isAddTarget = null;
        this.listener = listener;
    }

    public ActionTask(Activity activity, FilteredRecyclerAdapter.OnAdapterListener listener, int type,
                      String qid, String nid, String action,
                      String targetQid, String isAddTarget) {
        super(null, true, activity);
        this.type = type;
        this.qid = qid;
        this.nid = nid;
        this.action = action;
        this.targetQid = targetQid;
        this.isAddTarget = isAddTarget;
        this.listener = listener;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = null;
        // Type 11 sends targetQid under the name "uid", not qid; types 7, 4 and 6 send qid. For
        // example, type 7 with action "agree" posts to action_qun_attach with qid, nid and
        // action=agree.
        switch (type) {
            case 11:
                builder = new ApiEnqueue.Builder("/v1/weibo/action_friend_request");
                builder.addString("uid", targetQid);
                break;
            case 7:
                builder = new ApiEnqueue.Builder("/v1/weibo/action_qun_attach");
                builder.addString("qid", qid);
                break;
            case 4:
                builder = new ApiEnqueue.Builder("/v1/weibo/action_qun_independent");
                builder.addString("qid", qid);
                break;
            case 6:
                builder = new ApiEnqueue.Builder("/v1/weibo/action_qun_relation");
                builder.addString("qid", qid);
                break;
            // Leaving builder null here is what makes the null check below skip the call.
            default:
                break;
        }
        if (null != builder) {
            builder.addString("nid", nid);
            // Type 6 carries the same action string under the key "method" and adds target_qid and
            // is_add_target; every other type sends it under "action".
            if (type == 6) {
                builder.addString("method", action).addString("target_qid", targetQid)
                        .addString("is_add_target", isAddTarget);
            } else {
                builder.addString("action", action);
            }
            pushCall(ApiEnqueue.enqueueRequest(builder, this.mCallback));
        }
    }

    @Override
    protected void onSuccessInUiThread(JSONObject json) {
        super.onSuccessInUiThread(json);
        if (null != listener) {
            listener.onRefresh();
        }
    }
}
