/*
 * Accepts four type spellings for showing or hiding the bottom bar and posts the "visible" flag
 * (default 1) as message 1010. applyBottomBarVisible then shows or hides the view
 * R.id.frame_bottom according to that flag.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.ViewVisibility;

import org.json.JSONObject;

public final class SetBottomBarVisible implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        final String type = JsDelegate.getType(json);
        switch (type) {
            case "setHomeBottomBarVisible":
            case "set_home_bottom_bar_visible":
            case "set_bottom_visible":
            case "set_bottom_bar_visible":
                if (handler != null) {
                    int visible = JsDelegate.getIntOrDefault(json, "visible", 1);
                    handler.obtainMessage(1010, visible).sendToTarget();
                }
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    }

    public static void applyBottomBarVisible(BaseActivity act, Message msg) {
        Object obj = msg.obj;
        // Only an Integer payload is applied. Any nonzero value shows the bar, so 2 counts as
        // visible, and 0 hides it; if the view is not found, nothing happens.
        if (obj instanceof Integer) {
            boolean visible = ((Integer) obj) != 0;
            View view = act.findViewById(R.id.frame_bottom);
            if (view != null) {
                ViewVisibility.setVisible(view, visible);
            }
        }
    }
}
