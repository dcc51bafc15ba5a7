/*
 * Handles the page message whose type is "ai_tlp" by posting message 1025 with no payload to the
 * handler. Separately, openAiStudy starts AiStudyActivity from the activity it is given.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.c2c.AiStudyActivity;

import org.json.JSONObject;

public class AiTlp implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("ai_tlp")) {
            return Boolean.FALSE;
        }
        if (handler != null) {
            handler.obtainMessage(1025, null).sendToTarget();
        }
        return Boolean.TRUE;
    }

    public static void openAiStudy(BaseActivity activity) {
        AiStudyActivity.start(activity);
    }
}
