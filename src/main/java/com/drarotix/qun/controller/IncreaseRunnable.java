/*
 * Base for background sync tasks. It holds the uid being synced, a first-sync flag, the
 * application context and the last parsed server reply with its error code and message. Subclasses
 * pass each raw reply to parseResponse and treat a non-zero result as failure. OnSyncListListener
 * defines progress, completion and failure callbacks.
 */
package com.drarotix.qun.controller;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IncreaseRunnable implements Runnable {
    public static interface OnSyncListListener {
        public void onProgress(int progress, int total);

        public void onCompleted();

        public void onFailed(int errCode, String errMsg);
    }

    protected long uid;
    protected boolean firstSync;
    protected int errorCode;
    protected String errorMsg;
    protected JSONObject response;
    protected Context context;

    public IncreaseRunnable(long uid) {
        this.uid = uid;
        this.firstSync = false;
        this.context = Xnw.getInstance().getApplicationContext();
    }

    private static String getErrorMessage(Context context, JSONObject temp) {
        if (temp == null) {
            return context != null ? context.getResources().getString(R.string.err_server_return_1) : "";
        } else {
            return temp.optString("msg");
        }
    }

    /**
     * All three fields are reset before parsing, so a failed reply never leaves an older response
     * in place. Empty text, invalid JSON or a missing errcode returns -6543. Example:
     * {"errcode":0} returns 0 with an empty errorMsg.
     */
    protected int parseResponse(String jason) {
        errorCode = -6543;
        errorMsg = null;
        response = null;
        try {
            if (T.isNotEmpty(jason)) {
                errorMsg = "";
                response = new JSONObject(jason);
                errorCode = response.optInt("errcode", -6543);
                errorMsg = getErrorMessage(context, response);
            }
        } catch (NullPointerException ignored) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }
}
