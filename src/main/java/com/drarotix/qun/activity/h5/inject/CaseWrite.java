/*
 * Turns the "case_write" page message into message 1012, carrying the "id" value as a boxed Long
 * that is read from the top level or from the nested params object.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

/**
 * js 调用跳转 案件笔记
 */
public class CaseWrite implements OnEventMethod {

    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("case_write")) {
            return Boolean.FALSE;
        }
        if (handler != null) {
            long qid = JsDelegate.getLong(json, "id");
            handler.obtainMessage(1012, qid).sendToTarget();
        }
        return Boolean.TRUE;
    }
}
