/*
 * Shared base for OkHttp callbacks bound to a BaseCall. It cuts a reply body down to its JSON
 * part, retries the request after a delay when the server answers errcode -10, and on a network
 * failure while connected records the URL with BackupSiteHelper and retries when
 * CurrentSite.containsDefaultApi accepts it. Subclasses call retryIfNeeded and tryBackupSite first
 * and stop when they return true.
 */
package com.drarotix.productlibrary.net;

import com.drarotix.productlibrary.debug.BackupSiteHelper;
import com.drarotix.productlibrary.debug.CurrentSite;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCallback implements Callback {
    /**
     * Matches '{', optional whitespace and a double quote: the start of a JSON object with a
     * string key.
     */
    public static final Pattern JSON_START_PATTERN;
    protected final BaseCall call;
    protected JSONObject responseJson;

    public BaseCallback(BaseCall call) {
        this.call = call;
    }

    private void retryCall(BaseCall call) {
        // The subclass decides the retry; null means none.
        BaseCall newCall = call.getRetryCall();
        if (newCall != null) {
            newCall.execute();
        }
    }

    protected boolean retryIfNeeded(BaseCall call, Response response) {
        try {
            String body = readResponseBody(response);
            this.responseJson = new JSONObject(body);
            int errcode = responseJson.optInt("errcode", -1);
            // Only -10 retries; e.g. {"errcode":-10} with a delay of 500 sleeps 500 ms on the
            // callback thread and then re-executes.
            if (-10 == errcode) {
                long sleepTime = call.getRetryDelay();
                if (sleepTime > 0) {
                    Thread.sleep(sleepTime);
                    retryCall(call);
                    return true;
                }
            }
        } catch (NullPointerException | JSONException ex) {
            ex.printStackTrace();
        } catch (InterruptedException ex) {
            // An interrupt ends the wait without a retry, and the reply is then processed
            // normally.
            ex.printStackTrace();
        }
        return false;
    }

    protected boolean tryBackupSite(Call call, IOException e) {
        if (call == null) {
            return false;
        }
        if (this.call.getUi() == null) {
            return false;
        }
        // Offline failures are never retried; only a connected device records the URL and may
        // retry.
        boolean connect = NetStatus.isConnected(this.call.getUi().getActivity());
        if (connect) {
            String url = call.request().url().toString();
            BackupSiteHelper.updateBackupTime(url);
            if (CurrentSite.containsDefaultApi(url)) {
                retryCall(this.call);
                return true;
            }
        }
        return false;
    }

    protected String readResponseBody(Response response) {
        try {
            String body = response.body().string();
            // Leading text is dropped, e.g. "xx{\"a\":1}" becomes "{\"a\":1}"; no match, an I/O
            // error or a null body gives "".
            Matcher matcher = JSON_START_PATTERN.matcher(body);
            if (matcher.find()) {
                int start = matcher.start();
                if (start > 0) {
                    body = body.substring(start);
                }
                return body;
            }
        } catch (NullPointerException | IOException ex) {
        }
        return "";
    }

    static {
        JSON_START_PATTERN = Pattern.compile("\\{\\s*\\\"");
    }
}
