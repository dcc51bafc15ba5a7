/*
 * Handles the "feedback" page message by posting message 1026 with no payload. The static
 * openFeedback opens a chat through JumpPersonChatUtil.openXnwAssistantChat from the given
 * activity.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;

import org.json.JSONObject;

public class Feedback implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("feedback")) {
            return Boolean.FALSE;
        }
        if (handler != null) {
            handler.obtainMessage(1026, null).sendToTarget();
        }
        return Boolean.TRUE;
    }

    public static void openFeedback(BaseActivity activity) {
        JumpPersonChatUtil.openXnwAssistantChat(activity);
    }
}
