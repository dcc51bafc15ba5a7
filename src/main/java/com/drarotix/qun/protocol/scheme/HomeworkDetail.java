/*
 * Opens homework or test details for the /work/detail path. handle stores the activity and
 * requests the post with the wid query value; when the response arrives on the UI thread, the
 * listener reads its content object and opens the sender view for members who can manage the
 * group, otherwise the receiver view with the post id and ruid.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.WeiboViewHolderUtils;

import org.json.JSONObject;

/**
 * 跳转到作业/测验详情。
 * xnw://com.drarotix.xnw/work/detail?wid=(wid)
 */
public final class HomeworkDetail implements ISchemeItem {
    /**
     * Set before the request starts and read later by the listener, so a newer link handled by the
     * same instance changes where the result opens.
     */
    private Activity activity;
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            JSONObject content = SJ.getJSONObject(response, "content");
            final boolean isJiaochang = WeiboViewHolderUtils.isManageableQunMember(content);

            if (isJiaochang) {
                HomeworkUtils.openSendDetail(activity, SJ.getString(content, "id"), false, 0);

            } else if (!WeiboViewHolderUtils.isManageableQunMember(content)) {
                HomeworkUtils.openReceiveDetail(activity, SJ.getLong(content, "id"), SJ.getLong(content, "ruid"));
            }
        }
    };

    @Override
    public boolean handle(Activity activity, String uriString) {
        final Uri uri = Uri.parse(uriString);
        final String uriPath = uri.getPath();
        final String wid = uri.getQueryParameter("wid");

        if ("/work/detail".equals(uriPath)) {
            this.activity = activity;
            loadWeibo(wid);
            return true;
        }
        return false;
    }

    private void loadWeibo(String wid) {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_weibo");
        builder.addString("id", wid);
        ApiWorkflow.request(activity, builder, workflowListener, true);
    }
}
