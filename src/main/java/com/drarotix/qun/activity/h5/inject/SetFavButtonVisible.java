/*
 * Accepts "set_fav_button_visible" or "showFavButton" and posts the "visible" flag as message
 * 1005, using 1 when the page omits it. The message is claimed even without a handler.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

public class SetFavButtonVisible implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (type.equals("set_fav_button_visible")
                || type.equals("showFavButton")) {
            if (handler != null) {
                int visible = JsDelegate.getIntOrDefault(json, "visible", 1);
                handler.obtainMessage(1005, visible).sendToTarget();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
