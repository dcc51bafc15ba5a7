/*
 * Provides static helpers that open homework detail screens. openReceiveDetail, openSendDetail and
 * openSubmittedDetail each drop a tap that BaseActivityUtils reports as too fast.
 * openHomeworkDetail picks between the send and receive views by qun permission.
 */
package com.drarotix.qun.activity.homework;

import android.content.Context;

import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunSrcUtil;

public final class HomeworkUtils {
    /**
     * A context implementing Enable2Detail can block detail screens; any other context is allowed.
     */
    private static boolean canOperate(Context context) {
        if (context instanceof Enable2Detail) {
            return ((Enable2Detail) context).isDetailEnabled();
        }
        return true;
    }


    public static void openHomeworkDetail(Context context, long ruid, long weibo_id, long qid) {
        // A qid of 0 or below skips the permission lookup and opens the receive view.
        if (qid <= 0) {
            openReceiveDetail(context, ruid, weibo_id);
            return;
        }
        if (QunSrcUtil.getPermission(context, qid).canSendWork) {
            // weibo_id is not passed on this path; the send view gets the ruid as text, false and
            // position 0.
            openSendDetail(context, String.valueOf(ruid), false, 0);
        } else {
            openReceiveDetail(context, ruid, weibo_id);
        }
    }


    public static void openReceiveDetail(Context context, long ruid, long weibo_id) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        if (ruid > 0 && canOperate(context)) {
            // A ruid of 0 or below opens nothing, and a weibo_id of 0 or below is sent as "0".
            HomeWorkDetailReceiveActivity.start(context, String.valueOf(ruid), weibo_id <= 0 ? "0" : String.valueOf(weibo_id));
        }

    }

    public static void openSendDetail(Context context, String ruid, boolean isTabActivity, int position) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        if (canOperate(context)) {
            HomeWorkDetailSendActivity.start(context, ruid, isTabActivity, position);
        }
    }

    public static void openSubmittedDetail(Context context, long qid, long summitUid, long ralaionId) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        // Unlike the other openers, this one does not consult canOperate.
        SubmittedDetailActivity.start(context, qid, summitUid, ralaionId);
    }
}
