/*
 * Deletes a weibo on a background thread by sending the logged-in uid and the post id to the
 * delete endpoint, then turns the reply into a result code with get.
 */
package com.drarotix.qun.common.task;

import android.content.Context;

import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;


public class DeleteWeiBoTask extends CC.QueryTask {

    private final String weiboId;
    private final boolean flag = false;

    public DeleteWeiBoTask(Context context, String weiboId) {
        super(context);
        this.weiboId = weiboId;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String weiboId = Long.toString(AppUtils.getLoginUid());
        String jso = WeiBoData.shareWeibo(weiboId, "/v1/weibo/delete_weibo", this.weiboId,
                flag);
        int code = get(jso);
        if (code == 0) {
            // Only a zero code announces the deletion, and the post id must parse as a long here
            // or parseLong throws.
            EventBusUtils.post(new WeiboFlag(5, Long.parseLong(this.weiboId), ""));
        }
        return code;
    }
}
