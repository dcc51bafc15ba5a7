/*
 * Adds or removes the logged-in user's favorite on a weibo in the background, picking the endpoint
 * from type and returning the result code that get parses from the reply.
 */
package com.drarotix.qun.common.task;

import android.content.Context;

import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;


public class WeiboFavoriteSetTask extends CC.QueryTask {

    private final int type;
    private final String weiboId;

    /**
     * @param tid      微博id
     * @param type     + 0  收藏
     *                 + 1  取消收藏
     */
    public WeiboFavoriteSetTask(Context mContext, String tid, int type) {
        super(mContext);
        this.weiboId = tid;
        this.type = type;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String jso = null;
        // Only 0 goes to add_fav; any other value, not just 1, goes to delete_fav.
        if (type == 0) {
            jso = WeiBoData.unlikeWeibo(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/add_fav", weiboId);
        } else {
            jso = WeiBoData.deleteWeibo(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/delete_fav", weiboId);
        }
        return get(jso);
    }
}
