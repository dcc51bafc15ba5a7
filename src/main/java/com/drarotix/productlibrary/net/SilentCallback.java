/*
 * Handles a reply without UI: it parses the body for errcode and reports to the call's request
 * listener through onParsed and onCodeError, in an order that depends on the outcome. Failures are
 * logged with their URL and reported as code -1001 once a backup-site retry is ruled out.
 */
package com.drarotix.productlibrary.net;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.productlibrary.utils.SdLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class SilentCallback extends BaseCallback {
    /**
     * Becomes -202 at the start of each parse and 0 only for a reply with errcode 0.
     */
    private int errorCode;

    public SilentCallback(SilentCall call) {
        super(call);
    }

    private static void logResponse(String url, String payload) {
        if (url == null || payload == null) {
            return;
        }
        int len = payload.length();
        if (len > 4096) {
            payload = payload.substring(0, 4096);
        }
        SdLogUtils.logWithTime(url);
        SdLogUtils.writeLog(url, ">>>  [" + len + "] \r\n" + payload + "\r\n\r\n");
    }

    /**
     * Empty or brace-less input returns false and sets errorCode to -202.
     */
    private boolean parseSuccess(String response) {
        errorCode = -202;
        if (!Macro.isNotEmptyString(response)) {
            return false;
        }
        if (response.indexOf('{') < 0) {
            return false;
        }
        // On a parse exception the code stays -202 and responseJson keeps its earlier value;
        // {"ok":1} also gives -202 and false.
        try {
            this.responseJson = new JSONObject(response);
            errorCode = responseJson.optInt("errcode", -202);
        } catch (NullPointerException | JSONException ex) {
            ex.printStackTrace();
        }
        return errorCode == 0;
    }

    protected String getUrlBody(HttpUrl httpUrl) {
        return "";
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (tryBackupSite(call, e)) {
            return;
        }
        // Without a Call, as when the URL failed to build, the BaseCall's own URL is logged.
        String url = (call != null) ? call.request().url().toString() : this.call.getParams().getUrl();
        String info = e != null ? e.getLocalizedMessage() : "onFailure e=null";
        logResponse(url, info);
        BaseOnApiRequestListener requestListener = this.call.getRequestListener();
        if (requestListener != null) {
            // responseJson may be null here, since no body has been parsed on this path.
            requestListener.onCodeError(responseJson, -1001);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        final BaseOnApiRequestListener requestListener = this.call.getRequestListener();
        // Without a live listener, the response is closed and its body is never read.
        if (requestListener == null) {
            response.close();
            return;
        }
        String body = readResponseBody(response);
        // On success the listener gets onParsed and then onCodeError with 0, so onCodeError also
        // fires for success.
        if (parseSuccess(body)) {
            requestListener.onParsed(responseJson);
            requestListener.onCodeError(responseJson, errorCode);
            return;
        }
        // errcode 1 tries getUrlBody; only a successful second parse ends with onParsed alone, and
        // the default "" skips it.
        if (errorCode == 1) {
            String urlBody = getUrlBody(response.request().url());
            if (Macro.isNotEmptyString(urlBody)) {
                if (parseSuccess(urlBody)) {
                    requestListener.onParsed(responseJson);
                    return;
                }
            }
            // Error paths call onCodeError before onParsed, the reverse of the success order.
            requestListener.onCodeError(responseJson, errorCode);
            requestListener.onParsed(responseJson);
        } else {
            requestListener.onCodeError(responseJson, errorCode);
            requestListener.onParsed(responseJson);
        }
    }
}
