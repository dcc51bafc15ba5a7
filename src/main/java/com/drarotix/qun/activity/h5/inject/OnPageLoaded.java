/*
 * Treats "page_loaded" and "loaded" as the same event and posts message 1009 with no payload. It
 * still claims the message when no handler is set.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

public class OnPageLoaded implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (type.equals("page_loaded") || type.equals("loaded")) {
            if (handler != null) {
                handler.obtainMessage(1009, null).sendToTarget();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
