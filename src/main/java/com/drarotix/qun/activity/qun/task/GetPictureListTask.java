/*
 * Builds and queues a request for a list of pictures in a qun channel. The constructor stores the
 * query values and sets pictureId as the listener's tag. execute then builds the request: qid and
 * old_count are always added, channel_id only when it is non-null, and fwid and picid only when
 * they are positive. The call is then queued through ApiEnqueue and handed to pushCall.
 */
package com.drarotix.qun.activity.qun.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

/**
 * 获取群聊图片列表
 */
public final class GetPictureListTask extends ApiWorkflow {
    private final long qunId;
    private final long forwardId;
    private final long pictureId;
    private final int oldCount;
    private final String channelId;

    public GetPictureListTask(Activity activity, OnWorkflowListener listener, long qunId, String channelId,
                              long forwardId, long pictureId, int count) {
        super("", false, activity, listener);
        this.qunId = qunId;
        this.channelId = channelId;
        this.forwardId = forwardId;
        this.pictureId = pictureId;
        this.oldCount = count;
        // The listener is dereferenced here, so a null listener fails at construction.
        listener.setTag(pictureId);
    }

    @Override
    public void execute() {
        super.execute();
        final ApiEnqueue.Builder bd = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_channel_pic_list");
        bd.addLong("qid", qunId);
        if(null != channelId){
            bd.addString("channel_id", channelId);
        }
        // A zero or negative id counts as absent; for example forwardId 0 leaves fwid out of the
        // request entirely.
        if (forwardId > 0) {
            bd.addLong("fwid", forwardId);
        }
        if (pictureId > 0) {
            bd.addLong("picid", pictureId);
        }
        bd.addInt("old_count",oldCount);
        pushCall(ApiEnqueue.enqueueRequest(bd, mCallback));
    }

}
