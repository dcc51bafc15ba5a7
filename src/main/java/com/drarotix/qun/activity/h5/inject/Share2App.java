package com.drarotix.qun.activity.h5.inject;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

import org.json.JSONObject;

/**
 * Written from its callers (WebJsInterface registers it, WebJsHandler calls share on message
 * 1024): handles the page's "share2app" event by posting message 1024 with the event JSON; the
 * handler's owner then calls share, which hands the page's title and url to the system share
 * chooser.
 */
public class Share2App implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("share2app")) {
            return Boolean.FALSE;
        }
        if (handler != null) {
            handler.obtainMessage(1024, json).sendToTarget();
        }
        return Boolean.TRUE;
    }

    /**
     * Target of message 1024.
     */
    public static void share(BaseActivity activity, JSONObject json) {
        String title = JsDelegate.getString(json, "title");
        String url = JsDelegate.getString(json, "url");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + " " + url);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }
}
