/*
 * Base OkHttp callback tied to the MccCall that created it; subclasses handle replies with two
 * helpers. switchToBackupSite, when the device is online, records a backup time for the failed URL
 * and, if that URL belongs to the default API, runs the call's backup call. extractJson reads the
 * body and cuts off any text in front of the first JSON object.
 */
package com.drarotix.productlibrary.net;

import androidx.annotation.NonNull;

import com.drarotix.productlibrary.debug.BackupSiteHelper;
import com.drarotix.productlibrary.debug.CurrentSite;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class MccCallback implements Callback {

    protected final MccCall call;
    protected JSONObject json;

    public MccCallback(MccCall call) {
        this.call = call;
    }

    private void retryBackupCall(MccCall call) {
        final MccCall backCall = call.getBackupCall();
        if (backCall != null) {
            backCall.execute();
        }
    }

    /**
     * Returns true only when a backup call was started. It returns false when the call is null,
     * there is no request UI, the device is offline, or the URL is not the default API. In that
     * last case the backup time is still recorded.
     */
    protected boolean switchToBackupSite(Call call, IOException e) {
        if (call != null && this.call.getRequestUi() != null
                && NetStatus.isConnected(this.call.getRequestUi().getContext())) {
            final String currentSite = call.request().url().toString();
            BackupSiteHelper.updateBackupTime(currentSite);
            if (CurrentSite.containsDefaultApi(currentSite)) {
                retryBackupCall(this.call);
                return true;
            }
        }
        return false;
    }

    @NonNull
    protected String extractJson(Response response) {
        String s = "";
        try {
            // This reads the body stream, so extractJson can be used only once per response.
            s = response.body().string();
            // Drop anything in front of the first JSON object
            final Pattern p = Pattern.compile("\\{\\s*\\\"");
            final Matcher matcher = p.matcher(s);
            if (matcher.find()) {
                final int index = matcher.start();
                if (index > 0) {
                    s = s.substring(index);
                }
                return s;
            }
        } catch (NullPointerException | IOException ignore) {
        }
        // Returns an empty string when the body is missing or unreadable, or when no object start
        // is found.
        return "";
    }
}
