/*
 * OkHttp callback for calls whose reply Xson turns into the owning call's model type, which is
 * then delivered to the call's BaseOnApiModelListener. onResponse reads the JSON through
 * extractJsonBody and parses it into response. It handles the special codes (1 cache fallback, 307
 * and 308 server redirect, -202 report, -10 re-login), then runs the listener's background hooks
 * on the callback thread and its UI hooks through the live Activity's runOnUiThread. Failures and
 * local errors become a synthetic reply from buildErrorResponse, so listeners get the same model
 * shape. A redirect re-enqueues this same object, so response and retryCount carry over to the
 * retried call.
 */
package com.drarotix.qun.engine.net;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.drarotix.productlibrary.net.model.ApiResponse;
import com.drarotix.productlibrary.net.model.BaseModelCallback;
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.engine.net.cache.ICacheApi;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.engine.online.SyncLoginUtils;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PerformanceUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.xson.Xson;
import com.drarotix.qun.version.UpgradeManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class ApiModelCallback extends BaseModelCallback {

    /**
     * Read from resources once when the class loads; used for the locally built -202, -203 and
     * -204 replies.
     */
    private static final String defaultErrorMsg = Xnw.getInstance().getString(R.string.XNW_ModifyUserPhoneActivity_7);
    /**
     * Redirects made by retryWithServer for this call and its retries together.
     */
    private int retryCount;
    /**
     * Last parsed or synthetic reply; the UI runnables read it after onResponse or onException set
     * it.
     */
    private ApiResponse response;

    public ApiModelCallback(final ApiCall call) {
        super(call);
    }

    /**
     * Returns whether or not the given response object should be cached. It should be cached if
     * {@link ApiResponse#getErrcode()} returns normal and locally cache over network is allowed.
     *
     * @return whether or not to cache the response object
     */
    private boolean shouldCacheResponse() {
        if (response.getErrcode() != 0 || !(baseCall.getParams() instanceof ApiEnqueue.Builder)) {
            return false;
        }
        ApiEnqueue.Builder builder = (ApiEnqueue.Builder) baseCall.getParams();
        return builder.isTempCacheEnabled() || builder.isDbCacheEnabled();
    }

    /**
     * API地址后缀为/list时返回其位置，否则返回0，用于拼接日志
     */
    public static int findListSuffixIndex(String path) {
        // For api/list the last slash is at 3 and the rest is list, so 3 is returned; /list gives
        // 0 because a slash at position 0 does not count.
        int listSuffixIndex = path.lastIndexOf("/");
        if (listSuffixIndex > 0 && "list".equalsIgnoreCase(path.substring(listSuffixIndex + 1))) {
            return listSuffixIndex;
        }
        return 0;
    }

    /**
     * The cache key is the URL's last path segment for the current user, so a path ending in
     * get_list reads d_get_list.txt; returns an empty string when nothing is cached.
     */
    private String readCachedResponse(final HttpUrl url) {
        final List<String> paths = url.pathSegments();
        if (T.isNonEmptyList(paths)) {
            final String cacheKey = paths.get(paths.size() - 1);
            final long myUid = AppUtils.getCurrentUid();
            final String fileName = String.format(Locale.getDefault(), "d_%s.txt", cacheKey);
            final String string = CacheData.readCache(myUid, fileName);
            if (T.isNotEmpty(string)) {
                return string;
            }
        }
        return "";
    }

    /**
     * Returns the UI's Activity only while it exists and is not finishing; null skips every
     * UI-thread notification.
     */
    private Activity getLiveActivity() {
        if (null != baseCall.getUi()) {
            Activity activity = baseCall.getUi().getActivity();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * URL-decoded UTF-8 text of the request body for error reports; null for a null body or any
     * exception.
     */
    private static String bodyToString(final RequestBody requestBody) {
        if (null == requestBody) {
            return null;
        }
        try {
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            final BufferedInputStream inputStream = new BufferedInputStream(buffer.inputStream());
            StringBuilder builder = new StringBuilder();
            byte[] bytes = new byte[1024];
            int n = 0;
            while ((n = inputStream.read(bytes)) > 0) {
                builder.append(new String(Arrays.copyOf(bytes, n), StandardCharsets.UTF_8));
            }
            String result = URLDecoder.decode(builder.toString(), StandardCharsets.UTF_8.name());
            inputStream.close();
            return result;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With temp cache on, the reply's msg is shown before onSuccess; otherwise only onSuccess
     * runs.
     */
    private void notifySuccess(boolean byCache, final BaseOnApiModelListener listener) {
        if (byCache) {
            baseCall.getUi().showMessage(response.getMsg());
        }
        listener.onSuccess(response);
    }

    /**
     * A missing UI only skips the toast; the listener's error callbacks still run with the
     * synthetic reply.
     */
    private void notifyFailureOnUi(final BaseOnApiModelListener listener) {
        try {
            baseCall.getUi().showToast(this.response.getMsg());
        } catch (NullPointerException e) {

        }
        listener.onErrorCode(this.response, this.response.getErrcode());
        listener.onErrorMessage(this.response, this.response.getErrcode(), this.response.getMsg());
    }

    private void notifySuccessOnUi(final BaseOnApiModelListener listener, String json) {
        baseCall.getUi().showMessage(response.getMsg());
        listener.onSuccess(response);

    }

    /**
     * Shows msg, then reports the code and the message to the listener, all on the UI thread.
     */
    private void notifyErrorOnUi(final BaseOnApiModelListener listener) {
        baseCall.getUi().showToast(this.response.getMsg());
        listener.onErrorCode(this.response, this.response.getErrcode());
        listener.onErrorMessage(this.response, this.response.getErrcode(), this.response.getMsg());
    }

    /**
     * Writes only when AppLife logging is on and both arguments are non-null. The JSON is cut to
     * its first 4096 characters while the header still shows the full length, and a trailing /list
     * becomes -list, so api/list is logged as api-list.
     */
    public static void logResponse(String apiUrl, String json) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        if (apiUrl == null || json == null) {
            return;
        }
        final int length = json.length();
        if (length > 4 * 1024) {
            json = json.substring(0, 4 * 1024);
        }
        int index = findListSuffixIndex(apiUrl);
        if (index > 0) {
            apiUrl = apiUrl.substring(0, index) + "-" + apiUrl.substring(index + 1);
        }
        AppLife.logApi(apiUrl);
        SdLogUtils.logWithTime(apiUrl);
        final String message = "" + ">>>  [" + length + "] " + "\r\n" + json + "\r\n";
        SdLogUtils.writeLog(apiUrl, message + "\r\n");
    }

    /**
     * Builds {"errcode":n,"msg":m} and deserializes it into the call's model type, so local errors
     * reach listeners in the same shape as server replies; returns null when serializing or Xson
     * fails.
     */
    private ApiResponse buildErrorResponse(int errcodeInt, String msg) {
        JSONStringer stringer;
        try {
            stringer = new JSONStringer();
            stringer.object();
            stringer.key("errcode").value(errcodeInt);
            stringer.key("msg").value(msg);
            stringer.endObject();
            return (ApiResponse) new Xson().fromJsonType(stringer.toString(), getModelType());
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     */
    private void onException(Call call, IOException e) {
        final String errorMsg = null == e ? "ApiModelCallback onException " : "ApiModelCallback onException " + e.getLocalizedMessage();
        CrashReport.postCatchedException(new IllegalStateException(errorMsg));

        // When tryBackupSite returns true for a real exception, nothing else happens here; a null
        // exception, as sent by onResponse, always goes on to build the error reply.
        if (tryBackupSite(call, e) && null != e) {
            return;
        }
        // The UI may be null; the NullPointerException is caught so the failure still reaches the
        // listener.
        try {
            baseCall.getUi().dismissDialog();
        } catch (NullPointerException npe) {

        }
        if (call != null) {
            final HttpUrl url = call.request().url();
            if (null != e) {
                logResponse(url.toString(), e.getLocalizedMessage());
            }
        }
        // Choice of code: online with a passport gives -220, online without one -200, offline
        // -201.
        if (NetCheck.isConnected()) {
            if (Macro.isNotEmpty(PassportData.getPassport(OnlineData.getCurrentGidFor()))) {
                this.response = buildErrorResponse(-220, Xnw.getInstance().getString(R.string.net_status_tip));
            } else {
                this.response = buildErrorResponse(-200, Xnw.getInstance().getString(R.string.XNW_BaseAsyncFindMainSrvActivity_1));
            }
        } else {
            this.response = buildErrorResponse(-201, Xnw.getInstance().getString(R.string.XNW_BaseAsyncFindMainSrvActivity_2));
        }
        final BaseOnApiModelListener listener = baseCall.getModelListener();
        if (null != listener) {
            final String message = this.response.getErrcode() + " ApiModelCallback#onFailure() " + listener;
            logResponse("apiError", message);

            // The background hook runs on the calling thread before the UI hooks are posted.
            listener.onFailedInBackground(this.response, this.response.getErrcode());
            final Activity activity = getLiveActivity();
            if (null != activity) {
                activity.runOnUiThread(() -> notifyFailureOnUi(listener));
            }
        }
    }

    /**
     * Sets response and returns no status, so callers read response.getErrcode() afterwards. Empty
     * text becomes -203, text without { becomes -204, and text Xson cannot turn into an object
     * becomes -202; -9999 also flags an upgrade.
     */
    private void parseResponse(String json) {
        if (!Macro.isNotEmpty(json)) {
            this.response = buildErrorResponse(-203, defaultErrorMsg);
            return;
        } else if (json.indexOf('{') < 0) {
            this.response = buildErrorResponse(-204, defaultErrorMsg);
            return;
        }
        try {
            final Xson xson = new Xson();
            this.response = (ApiResponse) xson.fromJsonType(json, getModelType());
        } catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (null == this.response) {
            this.response = buildErrorResponse(-202, defaultErrorMsg);
        }
        if (null != this.response && this.response.getErrcode() == -9999) {
            UpgradeManager.getInstance().setNeedUpgrade(true);
        }
    }

    /**
     * Returns the reply as JSON whenever it names a server.api address, whether or not a retry was
     * sent, and null when the text is not JSON or has no address; the 308 branch needs that JSON
     * to apply server settings.
     */
    private JSONObject retryWithServer(Response response, String json) {
        JSONObject responseJson;
        try {
            responseJson = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        final JSONObject server = responseJson.optJSONObject("server");
        String address = SJ.getString(server, "api");
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        // Resets after int overflow so the counter stays non-negative.
        if (++retryCount < 0) {
            retryCount = 0;
        }
        final String url = response.request().url().toString();
        // Fourth and later redirects are logged and not sent.
        if (retryCount > 3) {
            final String message = " tempRequest: ttl= " + retryCount;
            logResponse(url, message);
            return responseJson;
        }

        // Keeps only the original path: https scheme, host from the reply, no query string.
        String tempUrl = "https://" + address + Uri.parse(url).getPath();
        RequestBody body = response.request().body();

        if (body instanceof FormBody) {
            ApiEnqueue.logRequest(tempUrl, (FormBody) body);
        }
        Request request;
        try {
            request = new Request.Builder().url(tempUrl).post(body).build();
            // Same callback instance, so the retried response re-enters onResponse with the
            // current retryCount.
            ApiEnqueue.getHttpClient().newCall(request).enqueue(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // An address the builder rejects reports a failure to the listener through onException
            // with a null call.
            onException(null, new IOException(e.getMessage()));
        }
        return responseJson;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onException(call, e);
    }

    @Override
    public void onResponse(Call call, final Response response) {
        // Any loading dialog is dismissed first; a null UI is tolerated.
        try {
            baseCall.getUi().dismissDialog();
        } catch (NullPointerException npe) {

        }
        if (Xnw.isTestEnv()) {
            PerformanceUtils.logStageMark(response.request().url().toString(), 202);
        }

        final BaseOnApiModelListener listener = baseCall.getModelListener();
        // Without a listener the reply is neither parsed nor logged.
        if (null != listener) {
            final String json = extractJsonBody(response);
            parseResponse(json);
            final int errId = this.response.getErrcode();
            if (errId == 1) {// 本地缓存对应的request
                // The cached copy replaces response only when one exists; its own errcode then
                // decides the outcome.
                final String string = readCachedResponse(response.request().url());
                if (T.isNotEmpty(string)) {
                    parseResponse(string);
                }
            } else if (errId == 307) {
                // underLimit is taken before retryWithServer increments the counter: from 2 it
                // becomes 3 and the retry is sent, so this returns; from 3 it becomes 4, nothing
                // is sent, and the 307 reply goes on to the listener as an error.
                final boolean underLimit = retryCount < 3;
                // When a retry is sent, 307 returns at once: the retried call reuses this callback
                // and notifies the listener itself.
                if (retryWithServer(response, json) != null && underLimit) {
                    return;
                }
            } else if (errId == 308) {
                // Server settings are applied whenever the reply names a server address, even when
                // the retry limit stops the resend.
                final boolean underLimit = retryCount < 3;
                final JSONObject responseJson = retryWithServer(response, json);
                if (responseJson != null) {
                    OnlineData.getInstance().applyServerConfig(responseJson);
                    if (underLimit) {
                        return;
                    }
                }
            } else if (this.response.getErrcode() == -202) {
                // -202: the reply could not be mapped, so the URL, decoded request body and raw
                // JSON are reported.
                RequestServerUtil.reportError(response.request().url().toString(),
                        bodyToString(response.request().body()), json);
            } else if (this.response.getErrcode() == -10) {
                // -10: returns without notifying the listener when the passport is not expired or
                // when waitForLogin returns 0; other results fall through, and the -10 reply
                // reaches the listener.
                String url = response.request().url().toString();
                AppUtils.logError("passport", url + " " + "api -10  \r\n");
                if (!PassportData.isApiExpired(OnlineData.getCurrentGidFor())) {
                    return;
                }
                String passport = PassportData.getPassport(OnlineData.getCurrentGidFor());
                int ret = SyncLoginUtils.waitForLogin(Xnw.getInstance(), passport);
                if (ret == 0) {
                    if (!T.isNotEmpty(AppUtils.getPassport())) {// 空就是没有后台同步成功
                        AppUtils.logError("passport", url + " " + "=null  \r\n");
                    }
                    return;
                }
            }

            if (null == this.response) {
                // onException with a null exception skips the backup-site check and builds a local
                // error reply.
                onException(call, null);
                return;
            }

            if (0 == this.response.getErrcode()) {
                // Only on success do the background hooks get the raw JSON first, then the parsed
                // model.
                listener.onJsonReceived(json);//  把原始的json数据返回到页面
                listener.onReceived(this.response);
            }

            final Activity activity = getLiveActivity();
            if (null != activity) {
                if (0 == this.response.getErrcode()) {
                    activity.runOnUiThread(() -> notifySuccessOnUi(listener, json));
                    // The reply is saved only while an Activity is live, the params implement
                    // ICacheApi and shouldCacheResponse allows it.
                    if (baseCall.getParams() instanceof ICacheApi
                            && shouldCacheResponse()) {
                        ((ICacheApi) baseCall.getParams()).saveCache(json);
                    }
                } else {
                    activity.runOnUiThread(() -> notifyErrorOnUi(listener));
                }
            }

            if (RequestServerUtil.isLogEnabled()) {
                logResponse(response.request().url().toString(), json);
            }
        }
    }

    /**
     * Delivers a cached JSON string through the same parsing and returns false without touching
     * the UI when there is no listener or the cached errcode is not 0. Params must be an
     * ApiEnqueue.Builder here. The result is whether temp cache is enabled, which also decides
     * whether the reply's msg is shown.
     */
    boolean handleCachedResult(String json) {
        final BaseOnApiModelListener listener = baseCall.getModelListener();
        if ((null == listener)) {
            return false;
        }
        parseResponse(json);
        if (response.getErrcode() != 0) {
            return false;
        }

        try {
            baseCall.getUi().dismissDialog();
        } catch (NullPointerException npe) {

        }
        listener.onReceived(this.response);

        boolean byCache = ((ApiEnqueue.Builder) baseCall.getParams()).isTempCacheEnabled();
        final Activity activity = getLiveActivity();
        if (null != activity) {
            activity.runOnUiThread(() -> notifySuccess(byCache, listener));
        }
        return byCache;
    }
}
