package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

/**
 * Written from its callers (WebJsInterface registers it; WebJsHandler runs message 1017's String as
 * a scheme url through XnwWebViewClient.handleSchemeUrl): handles the page's "xnw_scheme" event by
 * posting message 1017 with the event's "url" (read directly or from "params"). The type and key
 * names follow the other handlers' snake_case naming; the tree names them nowhere.
 */
public class XnwScheme implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("xnw_scheme")) {
            return Boolean.FALSE;
        }
        String url = JsDelegate.getString(json, "url");
        if (handler != null && url.length() > 0) {
            handler.obtainMessage(1017, url).sendToTarget();
        }
        return Boolean.TRUE;
    }
}
