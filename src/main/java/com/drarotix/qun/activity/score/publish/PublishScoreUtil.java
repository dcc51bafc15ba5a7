/*
 * Static launchers that open the class picker or the score record screen for a result; the record
 * screen reads its group id from the long "qid" extra.
 */
package com.drarotix.qun.activity.score.publish;

import android.app.Activity;
import android.content.Intent;

public final class PublishScoreUtil {

    public static void startSelectClass(Activity act, int requestCode)
    {
        Intent intent = new Intent(act, SelectClassActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    public static void startRecordScore(Activity act, long qun_id, int requestCode)
    {
        Intent intent = new Intent(act, RecordScoreActivity.class);
        intent.putExtra("qid", qun_id);
        act.startActivityForResult(intent, requestCode);
    }
}
