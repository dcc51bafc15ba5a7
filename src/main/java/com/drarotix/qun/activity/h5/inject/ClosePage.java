/*
 * Accepts "close_page" or "popCurrentPage", reads how many pages to close from "count" (default 1)
 * and posts that number as message 1007. closeToLevel then performs the close for that count.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.protocol.Quit2Stack;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.json.JSONObject;

public class ClosePage implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (type.equals("close_page")
                || type.equals("popCurrentPage")) {
            int level = JsDelegate.getIntOrDefault(json, "count", 1);
            if (handler != null) {
                handler.obtainMessage(1007, level).sendToTarget();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    // 关闭到某一个层级
    public static void closeToLevel(BaseActivity activity, int level) {
        // Only counts above 1 post a Quit2Stack event. For a count of 3 the event carries 3 and
        // this activity also finishes; a count of 1 or less just finishes this activity.
        if (level > 1) {
            EventBusUtils.post(Quit2Stack.newInstance(activity, level));
        }
        activity.finish();
    }
}
