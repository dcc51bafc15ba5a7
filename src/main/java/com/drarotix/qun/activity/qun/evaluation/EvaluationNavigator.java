package com.drarotix.qun.activity.qun.evaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.activity.qun.evaluation.report.EvaluationReportDetailsActivity;
import com.drarotix.qun.activity.qun.evaluation.table.EvaluationTableDetailsActivity;

/**
 * Openers of the evaluation report and table screens; each passes the caller's bundle on as the
 * extras.
 */
public final class EvaluationNavigator {

    /** An item of a report opens the item's material list, as on the newer report screen. */
    public static void openItemDetail(Context context, Bundle bundle) {
        EvaluationUtils.openMaterialList(context, bundle);
    }

    public static void openReportDetails(Context context, Bundle bundle) {
        start(context, EvaluationReportDetailsActivity.class, bundle);
    }

    public static void openTableDetails(Context context, Bundle bundle) {
        start(context, EvaluationTableDetailsActivity.class, bundle);
    }

    private static void start(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
