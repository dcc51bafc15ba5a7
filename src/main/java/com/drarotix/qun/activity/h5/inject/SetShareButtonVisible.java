/*
 * Accepts "set_share_button_visible" or "setShareVisible" and posts the "visible" flag as message
 * 1000, using 1 when it is absent. The message is claimed even when the handler is null.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

public class SetShareButtonVisible implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (type.equals("set_share_button_visible")
                || type.equals("setShareVisible")) {
            if (handler != null) {
                int visible = JsDelegate.getIntOrDefault(json, "visible", 1);
                handler.obtainMessage(1000, visible).sendToTarget();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
