/*
 * Accepts "set_fav_button_status" or "setFavValue" and posts message 1006 with the int stored
 * directly under the key "params". For example, {"type":"setFavValue","params":0} posts 0.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

public class SetFavButtonStatus implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (type.equals("set_fav_button_status")
                || type.equals("setFavValue")) {
            if (handler != null) {
                int visible = JsDelegate.getIntOrDefault(json, "params", 1);
                handler.obtainMessage(1006, visible).sendToTarget();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
