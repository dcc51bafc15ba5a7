/*
 * On "exam_answered" or "onQuestionAnswered", posts a JsExamAnswered event through EventBusUtils
 * with question_id, chat_id and is_right, then posts message 1020 with no payload.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import com.drarotix.qun.activity.h5.data.JsExamAnswered;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.json.JSONObject;

public class QuestionAnswered implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (type.equals("exam_answered")
                || type.equals("onQuestionAnswered")) {
            final int question_id = JsDelegate.getInt(json, "question_id");
            final int chat_id = JsDelegate.getInt(json, "chat_id");
            final int is_right = JsDelegate.getInt(json, "is_right");
            // The event is posted even when the handler is null, and any missing id or is_right
            // value reads as 0.
            EventBusUtils.post(new JsExamAnswered(question_id, chat_id, is_right));
            if (handler != null) {
                handler.obtainMessage(1020, null).sendToTarget();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
