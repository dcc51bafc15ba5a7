/*
 * Pins a weibo to the top of a channel on a background thread, or unpins it when cancel is true.
 * Both paths send the login uid, the post id and the channel id, and return the code that get
 * parses. The class is abstract, so callers must supply a subclass.
 */
package com.drarotix.qun.common.task;

import android.content.Context;

import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;


public abstract class WeiboTopSetTask extends CC.QueryTask {

    private final String weiboId;
    private final boolean cancel;
    private final String channelId;

    public WeiboTopSetTask(Context mContext, String tid, String channelId, boolean cancel) {
        super(mContext, null);
        this.weiboId = tid;
        this.channelId = channelId;
        this.cancel = cancel;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String jso = null;
        if (cancel) {
            jso = WeiBoData.bindWeiboChannel(Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/cancel_top_channel_weibo", weiboId, channelId);
        } else {
            jso = WeiBoData.bindWeiboChannel(Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/top_channel_weibo", weiboId, channelId);
        }
        return get(jso);
    }
}
