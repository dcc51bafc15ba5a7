/*
 * Accepts "play_video" or "playVideo" and posts message 1004 with no payload. It returns true
 * whether or not a handler is present.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

public class PlayVideo implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (type.equals("play_video")
                || type.equals("playVideo")) {
            if (handler != null) {
                handler.obtainMessage(1004, null).sendToTarget();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
