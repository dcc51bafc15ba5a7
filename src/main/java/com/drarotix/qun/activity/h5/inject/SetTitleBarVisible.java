/*
 * Handles only "set_title_bar_visible" and posts the "visible" flag as message 1018. A request
 * without the flag posts 1, and the message is claimed even with no handler.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

public class SetTitleBarVisible implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("set_title_bar_visible")) {
            return Boolean.FALSE;
        }
        if (handler != null) {
            int visible = JsDelegate.getIntOrDefault(json, "visible", 1);
            handler.obtainMessage(1018, visible).sendToTarget();
        }
        return Boolean.TRUE;
    }
}
