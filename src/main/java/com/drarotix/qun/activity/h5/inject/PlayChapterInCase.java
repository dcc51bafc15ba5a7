/*
 * Forwards the whole "play_chapter_in_case" message object as message 1013, leaving all field
 * reading to the handler's receiver.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

public class PlayChapterInCase implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("play_chapter_in_case")) {
            return Boolean.FALSE;
        }
        if (handler != null) {
            handler.obtainMessage(1013, json).sendToTarget();
        }
        return Boolean.TRUE;
    }
}
