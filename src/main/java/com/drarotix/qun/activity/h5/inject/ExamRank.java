/*
 * Handles "exam_ranking" by packing five values from the message into a RankByStudentActivity
 * ExamInput and posting it as message 1016. The values are qid, course_id, chapter_id, exam_id and
 * paper_id.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import com.drarotix.qun.activity.live.RankByStudentActivity;
import com.drarotix.qun.utils.PathH5Util;

import org.json.JSONObject;

public final class ExamRank implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("exam_ranking")) {
            return Boolean.FALSE;
        }

        long mid = JsDelegate.getLong(json, "mid");
        long qid = JsDelegate.getLong(json, "qid");
        long cid = JsDelegate.getLong(json, "course_id");
        long did = JsDelegate.getLong(json, "chapter_id");
        long id = JsDelegate.getLong(json, "class_qid");
        int preview = JsDelegate.getInt(json, "preview");
        long suid = JsDelegate.getLong(json, "suid");
        String url = PathH5Util.getLiveExerciseClassUrl(mid, qid, cid, did, id, preview, suid);
        if (handler != null) {
            // The names shift here: the message's "qid" becomes the exam id, "exam_id" becomes
            // studentExamTimeId and "paper_id" becomes studentPublishId. The ExamInput constructor
            // takes these five values by position, so their order must match.
            long exam_id = JsDelegate.getLong(json, "qid");
            long course_id = JsDelegate.getLong(json, "course_id");
            long chapter_id = JsDelegate.getLong(json, "chapter_id");
            long studentExamTimeId = JsDelegate.getLong(json, "exam_id");
            long studentPublishId = JsDelegate.getLong(json, "paper_id");

            RankByStudentActivity.Companion.ExamInput input =
                    new RankByStudentActivity.Companion.ExamInput(exam_id, course_id, chapter_id, studentExamTimeId, studentPublishId);

            handler.obtainMessage(1016, input).sendToTarget();
        }
        return Boolean.TRUE;
    }
}
