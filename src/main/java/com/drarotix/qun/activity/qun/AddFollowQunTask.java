/*
 * Joins a qun for the logged-in user as a background query task, and on success refreshes the chat
 * list and home data while still on the worker thread. The server error code flows from
 * doInBackground to onPostExecute. On code 0 onPostExecute can open the joined qun by name, and on
 * 0 or 10 it sets an OK result carrying join_qun_flag=1 and finishes the hosting activity.
 * Whenever the result is 0 or 10, the context passed in must be an Activity, since it is cast
 * there.
 */
package com.drarotix.qun.activity.qun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.StartActivityUtils;

public final class AddFollowQunTask extends CommonTasks.QueryTask {

    private final String qunParam;
    private final String remark;
    private final boolean openAfterJoin;

    /**
     * This public form always opens the qun after a successful join.
     */
    public AddFollowQunTask(Context context, String param, String remark) {
        super(context, "", true);
        qunParam = param;
        this.remark = remark;
        openAfterJoin = true;
    }

    /**
     * This package-private form lets callers join without opening the qun afterwards.
     */
    AddFollowQunTask(Context context, String param, String remark,
                     boolean openAfterJoin) {
        super(context, "", true);
        qunParam = param;
        this.remark = remark;
        this.openAfterJoin = openAfterJoin;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        final String uid = Long.toString(AppUtils.getLoginUid());
        // A null remark is replaced by an empty string before the request is built.
        String re = remark != null ? remark : "";
        int nErr = get(WeiBoData.setSendMessage(uid, "/v1/weibo/add_follow_qun", qunParam,
                re));
        // Refreshing runs only after a zero error code, so a failed join leaves the chat list and
        // home data as they were.
        if (nErr == 0) {
            ChatListManager.refreshChatList(mContext, AppUtils.getLoginUid());
            HomeDataManager.syncHomeData(mContext, AppUtils.getLoginUid());
        }
        return nErr;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        int errCode = result.intValue();

        // 0 is success, 10 also closes the page
        if (errCode == 10 || errCode == 0) {
            if (errCode == 0) {
                if (openAfterJoin) {
                    // Resets the timer first. The qun is then opened from the top activity rather
                    // than from mContext, because mContext is finished a few lines later.
                    BaseActivityUtils.resetTooFastTimer();
                    StartActivityUtils.enterQunByName(
                            Xnw.getInstance().getTopBaseActivity(),
                            qunParam);
                }
            }
            ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtra("join_qun_flag", 1));
            ((Activity) mContext).finish();
        }
    }

}
