/*
 * Sends a footprint request for one weibo item and its owner in the background, as a
 * CC.AsyncQueryTask subclass. The static addFootprint reads the cached item's type and builds and
 * executes a task only when that type is neither 3 nor 2. doInBackground builds the request from
 * the login uid, the endpoint path, weiboId and ownerId, and returns the int result of the
 * inherited get.
 */
package com.drarotix.qun.controller;

import android.content.Context;

import com.drarotix.qun.common.CC;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.WeiboViewHolderUtils;

/**
 * 添加微讨论分享"足迹"
 */
public final class addWeiboFootprint extends CC.AsyncQueryTask {

    private final long  ownerId;
    private final long  weiboId;

    public addWeiboFootprint(Context context, long weiboId, long ownerId) {
        // The parent gets an empty string and false, and the context is also kept in this class's
        // own field.
        super(context, "", false);
        this.context = context;
        this.ownerId = ownerId;
        this.weiboId = weiboId;
    }

    /**
     * 设置微讨论分享"足迹"
     * @param weiboId
     */
    public static void addFootprint(Context context, long weiboId, long ownerId) {
        int type = WeiboViewHolderUtils.getWeiboType(
                ServerDataManager.getInstance().getCachedWidObject(weiboId));
        if (type != 3
                && type != 2) {
            addWeiboFootprint task = new addWeiboFootprint(context, weiboId, ownerId);
            task.execute();
        }
    }

    protected Context context;


    @Override
    protected Integer doInBackground(Void... p) {
        final int ret = get(WeiBoData.forwardWeiboWid(
                Long.toString(AppUtils.getLoginUid()), "/v1/weibo/add_weibo_footprint",
                weiboId, ownerId));
        return Integer.valueOf(ret);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // mDlg may be null, so it is dismissed only when present.
        if (null != mDlg) {
            mDlg.dismiss();
        }
    }
}
