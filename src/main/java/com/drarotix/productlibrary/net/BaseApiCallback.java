/*
 * Turns an API reply into errorCode, errorMessage and responseJson2 and decides on toasts.
 * onResponse lets BaseCallback retry on errcode -10, then parses the body, runs onSuccess on
 * errcode 0 and posts showSuccessMessage or showErrorMessage to the UI thread; subclasses override
 * these hooks to notify listeners. onFailure first tries the backup site, then fills the same
 * fields from string resources or a local offline JSON object. The three fields hold the last
 * result handled and are read by the hooks.
 */
package com.drarotix.productlibrary.net;

import android.app.Activity;
import android.widget.Toast;

import com.drarotix.productlibrary.R;
import com.drarotix.productlibrary.thread.ThreadUtils;
import com.drarotix.productlibrary.utils.AppUtils;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.productlibrary.utils.SdLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApiCallback extends BaseCallback {
    private boolean showSuccessToast;
    private boolean showErrorToast;
    /**
     * 0 is success; local codes are -202 unparsable or no errcode, -203 empty body, -204 no brace,
     * -300 offline.
     */
    protected int errorCode;
    protected String errorMessage;
    protected JSONObject responseJson2;

    protected BaseApiCallback() {
        super(null);
    }

    private Activity getCurrentActivity() {
        return call.getUi().getActivity();
    }

    private String getResourceString(int id) {
        // An empty string stands in when there is no activity to read resources from.
        String str = "";
        if (getCurrentActivity() != null) {
            str = getCurrentActivity().getResources().getString(id);
        }
        return str;
    }

    private static void logResponse(String url, String payload) {
        if (url == null || payload == null) {
            return;
        }
        // len is taken before truncation, so a 10000-char body logs "[10000]" followed by its
        // first 4096 chars.
        int len = payload.length();
        if (len > 4096) {
            payload = payload.substring(0, 4096);
        }
        SdLogUtils.logWithTime(url);
        SdLogUtils.writeLog(url, ">>>  [" + len + "] \r\n" + payload + "\r\n\r\n");
    }

    protected String getUrlBody(HttpUrl httpUrl) {
        // Hook for a second body to parse when errcode is 1; the empty default makes onResponse
        // skip it.
        return "";
    }

    private boolean parseResponse(String body) {
        if (!Macro.isNotEmptyString(body)) {
            errorCode = -203;
            errorMessage = "Error(203): response empty.";
            return false;
        }
        if (body.indexOf('{') < 0) {
            errorCode = -204;
            errorMessage = "Error(204): " + body;
            return false;
        }
        // -202 and the no-JSON text are set first, so a parse exception leaves them in place.
        errorCode = -202;
        errorMessage = getResourceString(R.string.pcl_api_no_json);
        try {
            this.responseJson2 = new JSONObject(body);
            // Missing keys keep those defaults; e.g. {"errcode":0,"msg":"ok"} gives 0 and "ok" and
            // returns true.
            errorCode = responseJson2.optInt("errcode", -202);
            errorMessage = responseJson2.optString("msg", errorMessage);
        } catch (NullPointerException | JSONException ex) {
            ex.printStackTrace();
        }
        return errorCode == 0;
    }

    public Activity getActiveActivity() {
        Activity activity = getCurrentActivity();
        // A finishing activity counts as absent, so no toast or UI work targets it.
        return (activity == null || activity.isFinishing()) ? null : activity;
    }

    protected void showSuccessMessage() {
        // A toast needs the flag, the main thread, an activity and the app in the foreground;
        // success toasts are short.
        if (showSuccessToast) {
            if (ThreadUtils.isMainThread() && getCurrentActivity() != null) {
                if (!AppUtils.isAppInBackground(getCurrentActivity().getApplication())) {
                    showToast(this.errorMessage, false);
                }
            }
        }
    }

    protected void showErrorMessage() {
        // Same gate as showSuccessMessage, but the error toast uses LENGTH_LONG.
        if (showErrorToast) {
            if (ThreadUtils.isMainThread() && getCurrentActivity() != null) {
                if (!AppUtils.isAppInBackground(getCurrentActivity().getApplication())) {
                    showToast(this.errorMessage, true);
                }
            }
        }
    }

    private void showToast(final String message, final boolean isLong) {
        Activity activity = getActiveActivity();
        if (activity != null && !AppUtils.isAppInBackground(activity.getApplication())) {
            // Rechecked inside the runnable, since the activity may finish before it runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActiveActivity() != null) {
                        Toast.makeText(getActiveActivity(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Runs on the OkHttp callback thread after errcode 0 is parsed, not on the UI thread.
     */
    protected void onSuccess() {}

    @Override
    public void onFailure(Call call, IOException e) {
        // A retry against the default site replaces this failure entirely.
        if (tryBackupSite(call, e)) {
            return;
        }
        SdLogUtils.logStageMark("api error", 202);

        // A canceled call, by message or by isCanceled, turns the error toast off.
        if ((e != null) && ("Canceled".equals(e.getMessage()))) {
            this.showErrorToast = false;
        } else if ((call != null) && (NetStatus.isConnected(getCurrentActivity()))) {
            if (call.isCanceled()) {
                this.showErrorToast = false;
            } else if (call.request().url().port() < 4096) {
                String url = call.request().url().toString();
                parseResponse(getResourceString(NetStatus.isConnected(getCurrentActivity()) ? R.string.pcl_api_failed : R.string.pcl_api_disconnect));
                logResponse(url, errorMessage);
            }
        } else {
            // Offline or no call: a local object copies the errcode/msg shape, so listeners see
            // the same fields as for a server reply.
            this.errorCode = -300;
            this.errorMessage = getResourceString(NetStatus.isConnected(getCurrentActivity()) ? R.string.pcl_offline_logining : R.string.pcl_offline_disconnect);
            this.responseJson2 = new JSONObject();
            try {
                this.responseJson2.put("errcode", this.errorCode);
                this.responseJson2.put("msg", this.errorMessage);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Reporting moves to the UI thread, where the main-thread check inside showErrorMessage
        // passes.
        final Activity activity = getActiveActivity();
        if ((activity != null) && (!activity.isFinishing())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        showErrorMessage();
                        if (showErrorToast && !AppUtils.isAppInBackground(activity.getApplication())) {
                            showToast(errorMessage, false);
                        }
                    }
                }
            });
        }
    }
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // On errcode -10 with a positive retry delay, a new call has started and this reply is not
        // processed further.
        if (retryIfNeeded((BaseCall) call, response)) {
            return;
        }

        // The body is cut to start at the first '{"'; with no match it is "" and parsing yields
        // -203.
        String body = readResponseBody(response);
        if (parseResponse(body)) {
            try {
                onSuccess();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (errorCode == 1) {
            String urlBody = getUrlBody(response.request().url());
            if (Macro.isNotEmptyString(urlBody)) {
                parseResponse(urlBody);
            }
        } else if (errorCode == -202) {
            logResponse("/api/202", response.request().url().toString() + "\r\n" + response.body().string());
        }
        final Activity activity = getCurrentActivity();
        if ((activity != null) && (!activity.isFinishing())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!activity.isFinishing()) {
                            if (errorCode == 0) {
                                showSuccessMessage();
                            } else {
                                showErrorMessage();
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Full replies are logged only when logging is on, cut to 4096 chars.
        if (SdLogUtils.isLogEnabled()) {
            logResponse(response.request().url().toString(), body);
        }
    }
}
