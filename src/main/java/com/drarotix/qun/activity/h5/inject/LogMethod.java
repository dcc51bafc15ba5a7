/*
 * Logs any message it receives and always returns true, so it claims every message it is offered.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import com.drarotix.qun.utils.WebViewUtil;

import org.json.JSONObject;

public class LogMethod implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        WebViewUtil.logDebug("LogMethod " + json);
        return Boolean.TRUE;
    }
}
