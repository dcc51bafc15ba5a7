/*
 * Handles "class_answer" by reading seven identifiers from the message, checking the top level
 * first and then params. It builds a live-exercise page URL from them with PathH5Util and posts
 * that URL string as message 1015.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import com.drarotix.qun.utils.PathH5Util;

import org.json.JSONObject;

public final class ClassAnswer implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("class_answer")) {
            return Boolean.FALSE;
        }

        long mid = JsDelegate.getLong(json, "mid");
        long qid = JsDelegate.getLong(json, "qid");
        long cid = JsDelegate.getLong(json, "course_id");
        long did = JsDelegate.getLong(json, "chapter_id");
        long id = JsDelegate.getLong(json, "class_qid");
        int preview = JsDelegate.getInt(json, "preview");
        long suid = JsDelegate.getLong(json, "suid");
        // The URL is built even when the handler is null, but it is only sent when a handler
        // exists.
        String url = PathH5Util.getLiveExerciseClassUrl(mid, qid, cid, did, id, preview, suid);
        if (handler != null) {
            handler.obtainMessage(1015, url).sendToTarget();
        }
        return Boolean.TRUE;
    }
}
