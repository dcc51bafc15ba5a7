/*
 * Accepts "play_audio" or its alias "playAudio" and posts message 1023 with no payload. The
 * message is claimed even without a handler, so handlers registered later never see it.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

/**
 * H5 方法，播放音频
 */
public class PlayAudio implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (type.equals("play_audio")
                || type.equals("playAudio")) {
            if (handler != null) {
                handler.obtainMessage(1023, null).sendToTarget();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
