/*
 * Accepts "set_useful" or "setUsefulValue" and posts the "useful" value as message 1003. Unlike
 * the visibility handlers, its default is 0 rather than 1 when the value is missing.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

public class SetUseful implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (type.equals("set_useful")
                || type.equals("setUsefulValue")) {
            if (handler != null) {
                int useful = JsDelegate.getIntOrDefault(json, "useful", 0);
                handler.obtainMessage(1003, useful).sendToTarget();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
