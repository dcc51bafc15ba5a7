/*
 * Handler contract: returning true claims the message and stops dispatch.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import org.json.JSONObject;

public interface OnEventMethod {
    Boolean handle(JSONObject json, Handler handler);
}
