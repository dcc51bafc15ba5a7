/*
 * Starts the remark screen with a record's evaluation, the group id and the subject id, and asks
 * for a result under the given request code.
 */
package com.drarotix.qun.activity.qun.classroom.utils;

import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.qun.classroom.model.EvaluateData;
import com.drarotix.qun.activity.qun.evaluation.remark.ReMarkActivity;
import com.drarotix.qun.utils.StartActivityUtils;

public final class StartActivityUtil {

    /**
     * CrmSeatFormMgr passes request code 3 and the page's current subject id as subjectTid.
     */
    public static void startReMarkActivity(Context context,
                                           long qid,
                                           String subjectTid,
                                           EvaluateData data,
                                           int requestCode) {
        Intent intent = new Intent(context, ReMarkActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("qid", qid);
        intent.putExtra("subject_tid", subjectTid);
        StartActivityUtils.startActivityForResultIfAllowed(context, intent, requestCode);
    }
}
