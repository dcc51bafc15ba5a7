/*
 * Launches the evaluation screens from a Context. Each method first returns without doing anything
 * when BaseActivityUtils reports a too-fast tap. Four methods copy the caller's Bundle entries
 * straight into the intent extras. openCrmList and openAttendanceRecordList instead build their
 * own Bundle with qid, qun_name, item, is_old and disable_detail, and attach it whole under the
 * key "bundle". Each receiving screen must read the extras in the layout its launcher used.
 */
package com.drarotix.qun.activity.qun.evaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.activity.qun.attendance.AttendanceRecordListActivity;
import com.drarotix.qun.activity.qun.classroom.CrmListActivity;
import com.drarotix.qun.activity.qun.evaluation.homework.HomeworkListActivity;
import com.drarotix.qun.activity.qun.evaluation.material.MaterialListEvaluationActivity;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.table.TableDetailsActivity;
import com.drarotix.qun.activity.qun.evaluation.table.TableListActivity;
import com.drarotix.qun.utils.BaseActivityUtils;

public final class EvaluationUtils {
    public static void openHomeworkList(Context context , Bundle bundle) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, HomeworkListActivity.class);
        // putExtras copies the bundle's entries flat, so HomeworkListActivity reads keys such as
        // qid and item directly from getExtras().
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public static void openMaterialList(Context context , Bundle bundle) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, MaterialListEvaluationActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openCrmList(Context context , String qid , String qunName , EvaluationItem item , boolean is_old) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, CrmListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("qid", qid);
        mBundle.putString("qun_name", qunName);
        mBundle.putParcelable("item", item);
        mBundle.putBoolean("disable_detail", true);
        // These values sit nested under "bundle" rather than flat, so the receiver has to fetch
        // that Bundle with getBundleExtra("bundle") before reading any key.
        intent.putExtra("bundle", mBundle);
        mBundle.putBoolean("is_old", is_old);
        context.startActivity(intent);
    }

    public static void openAttendanceRecordList(Context context , String qid , String qunName , EvaluationItem item , boolean is_old) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, AttendanceRecordListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("qid", qid);
        mBundle.putString("qun_name", qunName);
        mBundle.putParcelable("item", item);
        // Same keys and values as openCrmList; only the target activity differs.
        mBundle.putBoolean("is_old", is_old);
        mBundle.putBoolean("disable_detail", true);
        intent.putExtra("bundle", mBundle);
        context.startActivity(intent);
    }

    public static void openTableList(Context context , Bundle bundle) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, TableListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public static void openTableDetails(Context context , Bundle bundle) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, TableDetailsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
