/*
 * Opens a notice for the /notify/detail path: handle requests the post with the wid query value
 * from the get_weibo API with get_weibo_src=1, and the listener opens the send view with the
 * response's content object once it arrives on the UI thread. A response without a content object
 * is only logged.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转到通知详情。
 * xnw://com.drarotix.xnw/notify/detail?wid=(wid)
 */
public final class NotifyDetail implements ISchemeItem {
    /**
     * Set before loadNotify runs; the shared listener reads it when the response arrives.
     */
    private Activity activity;
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            try {
                StartActivityUtils.openWeiboSend(activity, response.getJSONObject("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean handle(Activity activity, String uriString) {
        final Uri uri = Uri.parse(uriString);
        final String uriPath = uri.getPath();
        final String wid = uri.getQueryParameter("wid");

        if ("/notify/detail".equals(uriPath)) {
            this.activity = activity;
            loadNotify(wid);
            return true;
        }

        return false;
    }

    private void loadNotify(String wid) {
        // This builder gets the full URL, built from the site's API base plus the get_weibo path.
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_weibo");
        builder.addString("get_weibo_src", "1");
        builder.addString("id", wid);
        ApiWorkflow.request(activity, builder, workflowListener, true);
    }
}
