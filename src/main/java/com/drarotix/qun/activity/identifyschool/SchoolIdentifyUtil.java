/*
 * Opens InfoUploadActivity for a group, passing qunId as "id" and isCreate as "is_org".
 */
package com.drarotix.qun.activity.identifyschool;

import android.content.Context;
import android.content.Intent;

public final class SchoolIdentifyUtil {

    public static void openInfoUpload(Context context,String qunId,boolean isCreate) {
        context.startActivity(new Intent(context, InfoUploadActivity.class)
                .putExtra("id", qunId).putExtra("is_org", isCreate));
    }

}
