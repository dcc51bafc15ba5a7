/*
 * Posts a group audit decision to /v1/weibo/action_qun_audit with the group id, item id, applicant
 * uid and method. The request is built in execute() and handed to pushCall with the inherited
 * callback. On success in the UI thread, an "access" method also re-syncs the logged-in user's
 * home data and chat list. In every case the adapter listener, when present, is then told to
 * refresh.
 */
package com.drarotix.qun.activity.msgsystem.task;

import android.app.Activity;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.adapter.FilteredRecyclerAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;

import org.json.JSONObject;

public final class ActionQunAuditTask extends ApiWorkflow {

    private final String qid;
    private final String nid;
    private final String method;
    private final String uid;
    private final FilteredRecyclerAdapter.OnAdapterListener listener;

    public ActionQunAuditTask(Activity activity, FilteredRecyclerAdapter.OnAdapterListener listener,
                              String qid, String nid, String uid, String method) {
        super(null, true, activity);
        this.qid = qid;
        this.nid = nid;
        this.uid = uid;
        this.method = method;
        this.listener = listener;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/action_qun_audit");
        builder.addString("qid", qid).addString("nid", nid).addString("uid", uid)
                .addString("method", method);
        pushCall(ApiEnqueue.enqueueRequest(builder, this.mCallback));
    }

    @Override
    protected void onSuccessInUiThread(JSONObject json) {
        super.onSuccessInUiThread(json);
        // Only the exact string "access" triggers the home and chat-list sync, with the
        // application instance and the login uid; any other method, such as a refusal, skips it
        // and only refreshes the list.
        if ("access".equals(method)) {
            HomeDataManager.syncHomeData(Xnw.getInstance(), AppUtils.getLoginUid());
            ChatListManager.refreshChatList(Xnw.getInstance(), AppUtils.getLoginUid());
        }
        // Runs after any sync calls, so the list refresh is requested last.
        if (null != listener) {
            listener.onRefresh();
        }
    }
}
