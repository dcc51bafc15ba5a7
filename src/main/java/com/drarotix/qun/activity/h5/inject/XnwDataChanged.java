package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

/**
 * Written from its callers (WebJsInterface registers it; WebJsHandler answers message 1019 with
 * H5Storage.fetchStorage, which reads the page's window.xnw data back): handles the page's
 * "xnw_data_changed" event by posting message 1019. The type name follows the other handlers'
 * snake_case naming; the tree names it nowhere.
 */
public class XnwDataChanged implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("xnw_data_changed")) {
            return Boolean.FALSE;
        }
        if (handler != null) {
            handler.obtainMessage(1019).sendToTarget();
        }
        return Boolean.TRUE;
    }
}
