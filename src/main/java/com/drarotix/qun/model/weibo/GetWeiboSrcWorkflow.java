/*
 * Fetches a post's editable source from the get_weibo API, caches the returned content and opens
 * the matching editor screen. execute builds the request from wid, an optional fwid and an
 * optional modification check, then enqueues it with mCallback and registers the call through
 * pushCall. The response is handled in onSuccessInUiThread, which reads "content" and routes on
 * its "type" through startWeiboEdit. startWeiboEdit is static, so callers that already hold the
 * JSON can open an editor directly.
 */
package com.drarotix.qun.model.weibo;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.WriteHomeworkActivity;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

/**
 * 获取微博源内容并打开编辑
 */
public final class GetWeiboSrcWorkflow extends ApiWorkflow {

    final String wid;
    final String fwid;
    private final boolean isCheckModify;

    /**
     * wid must be a decimal integer string, because onSuccessInUiThread passes it to
     * Integer.parseInt, which throws NumberFormatException on anything else.
     */
    public GetWeiboSrcWorkflow(BaseActivity activity, String wid, String fwid, boolean isCheckModify) {
        super("", false, activity);
        this.wid = wid;
        this.fwid = fwid;
        this.isCheckModify = isCheckModify;
    }

    /**
     * Type 14 goes to the homework editor. Any other type opens WriteWeiboActivity, passing the
     * value returned by BaseActivityUtils.storeObject under "jsontrid" instead of the JSON itself,
     * together with operation_type 1 and the type.
     */
    public static void startWeiboEdit(@NonNull Context context, @NonNull JSONObject json, int weiboType) {
        // 14: homework
        if (weiboType == 14) {
            WriteHomeworkActivity.launchFromJson(context, json);
        } else {
            Intent intent = new Intent(context, WriteWeiboActivity.class);
            intent.putExtra("jsontrid", BaseActivityUtils.storeObject(json));
            intent.putExtra("operation_type", 1);
            intent.putExtra("weibo_type", weiboType);
            context.startActivity(intent);
        }
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_weibo");
        builder.addString("get_weibo_src", "1");
        builder.addString("id", wid);
        // A null or empty fwid leaves the parameter out entirely rather than sending it blank.
        if (T.isNotEmpty(fwid)) {
            builder.addString("fwid", fwid);
        }
        // When the flag is false, check_modify is omitted rather than sent as "0".
        if (isCheckModify) {
            builder.addString("check_modify", "1");
        }
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }

    @Override
    protected void onSuccessInUiThread(@NonNull JSONObject json) {
        super.onSuccessInUiThread(json);

        JSONObject src = json.optJSONObject("content");
        // A missing or empty "content" object does nothing: nothing is cached and no editor opens.
        if (T.isNonEmptyJsonObject(src)) {
            // The cache key is wid parsed as an int, so wid "123" is stored under 123 with the
            // current time in milliseconds.
            ServerDataManager.getInstance().putWidEntry(Integer.parseInt(wid), src, System.currentTimeMillis());
            // optInt yields 0 when "type" is absent, and 0 routes to WriteWeiboActivity.
            startWeiboEdit(getLiveActivity(), src, src.optInt("type"));
        }
    }
}
