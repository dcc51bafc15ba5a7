/*
 * Accepts "set_course_bar_visible" or "setCourseQunBarVisible" and posts the "visible" flag as
 * message 1008. The flag defaults to 1 when it is absent.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

public class SetCouseBarVisible implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (type.equals("set_course_bar_visible")
                || type.equals("setCourseQunBarVisible")) {
            if (handler != null) {
                int visible = JsDelegate.getIntOrDefault(json, "visible", 1);
                handler.obtainMessage(1008, visible).sendToTarget();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
