/*
 * Shared helpers for the roster and seat-chart screens. The student check loads the current user's
 * member list for a class from the local member database. It stops at the first entry whose role
 * is 2 and can show an OK-only alert when no such entry is found. The launcher opens
 * SeatFormEditActivity for a result and passes the class id in a bundle.
 */
package com.drarotix.qun.activity.qun.seatform.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.seatform.SeatFormEditActivity;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 点名册、座位表：相关页面的重复序列
 */
public final class AttAndCrmCommUtil {

    /**
     * 该群是否至少添加了一个学生。（老师不算）
     *
     * @param ctx 上下文
     * @param qid 班级id
     * @return true：至少添加了一个学生，false：一个学生都没有
     */
    public static boolean hasStudents(Context ctx, String qid) {
        // Always passes true, so finding no student also shows the alert dialog; ctx must
        // therefore be able to host a dialog.
        return checkHasStudents(ctx, qid, true);
    }

    /**
     * 获取班级里的学生数量，并根据需要弹出提示框（注意，该方法中的context必须不能为空）
     *
     * @param ctx     上下文
     * @param qid     班级id
     * @param bNeed2B 是否需要在没有学生时弹出提示对话框
     * @return <code>true</code>：拥有学生，<code>false</code>：没有学生
     */
    public static boolean checkHasStudents(final Context ctx, String qid, final boolean bNeed2B) {
        boolean flag = false;
        // Long.valueOf throws NumberFormatException when qid is null or not a number, and nothing
        // here catches it.
        List<JSONObject> listST = DbQunMember.getMemberList(ctx, AppUtils.getLoginUid(),
                Long.valueOf(qid),
                null);
        if (T.isNonEmptyList(listST)) {
            for (int i = 0, len = listST.size(); i < len; i++) {
                JSONObject item = listST.get(i);
                if (T.isNonEmptyJsonObject(item)) {
                    // Only role 2 counts as a student; members with other roles are skipped, and
                    // empty entries are ignored.
                    boolean isStudent = item.optLong("role") == 2L;
                    if (isStudent) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        // The alert appears only when no student was found and bNeed2B is true; showing it does
        // not block, so the result is returned at once.
        if (!flag && bNeed2B) {
            new MyAlertDialog.Builder(ctx)
                    .setTitle(
                            R.string.account_cancel)
                    .setMessage(R.string.tip_no_students)
                    .setPositiveButton(R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
        return flag;
    }

    /**
     * 跳转到编辑座位页面
     *
     * @param ctx        上下文
     * @param listGroups 班组
     */
    public static void startSeatFormEdit(Context ctx, ArrayList listGroups,
                                         String qid) {
        // The activity is started only when T.isNonEmptyArrayList is false for listGroups, and it
        // is started with request code 10.
        if (!T.isNonEmptyArrayList(listGroups)) {
            Bundle bundle = new Bundle();
            bundle.putString("qid", qid);
            StartActivityUtils.startActivityForResultWithBundle(ctx, bundle, SeatFormEditActivity.class, 10);
        }
    }

}
