/*
 * OkHttp callback that parses a JSON API reply into errcode, errorMsg and responseJson, passes
 * successful text to onDataParsed, and shows toasts through a softly held Activity. onResponse
 * reads and cleans the body and parses it. It then handles special codes: 307 and 308 re-send the
 * same POST, using this very callback, to a server named in the reply; 1 falls back to a per-user
 * cached file; -202 is reported; -10 may wait for a re-login. onFailure goes through onException,
 * which sets an error message and may call onRetry instead of showing anything; otherwise it posts
 * toast work to the Activity's UI thread. Each parse overwrites the fields, so a retried call
 * replaces the earlier state, while retryCount keeps counting across retries.
 */
package com.drarotix.qun.engine.net;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.engine.online.SyncLoginUtils;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.PerformanceUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.version.UpgradeManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api业务网络数据回调接口,
 * 将Api业务网络部分的数据处理、页面Ui操作分开处理；
 * 精简 Activity  Fragment的简洁性
 */
public abstract class ApiCallback implements Callback {

    /**
     * Result of the last parseResponse or onException; 0 means success, and locally set negatives
     * are -203 for an empty body, -204 for text without JSON, -202 for unparsable text and -300
     * for no call or no network.
     */
    protected int errcode;
    protected JSONObject responseJson = new JSONObject();
    protected String errorMsg = "";
    /**
     * Not final because onException clears it for cancelled calls, so no toast follows them.
     */
    private boolean showToast;
    private final boolean showNetTip;
    /**
     * Counts server redirects made by retryWithServer across the retried calls, since each retry
     * enqueues this same object.
     */
    private int retryCount;
    /**
     * Soft reference, so a pending request does not by itself keep the Activity alive; null when
     * no Activity was given.
     */
    private final SoftReference activityRef;

    public ApiCallback(boolean showToast, boolean showNetTip, Activity activity) {
        this.showToast = showToast;
        this.showNetTip = showNetTip;
        activityRef = activity != null ? new SoftReference(activity) : null;
    }

    private Activity getActivity() {
        return activityRef == null ? null : (Activity) activityRef.get();
    }

    /**
     * Hook for subclasses, called on the OkHttp callback thread only after parseResponse returned
     * true (errcode 0), with the text that was parsed, either the body or its cached copy; a
     * NullPointerException thrown from it is caught by the caller.
     */
    protected void onDataParsed(String json) {

    }

    /**
     * Called by onException in place of any UI handling when a failed current-site request may
     * retry because ApiEnqueue.isCacheFresh() is false.
     */
    public abstract void onRetry();

    /**
     * Looks up a cached reply by the URL's last path segment for the current user; a path ending
     * in get_list reads d_get_list.txt. Returns an empty string when nothing is cached.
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
     * Renders a request body as URL-decoded UTF-8 text for error reports; returns null for a null
     * body or when writing or decoding throws.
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
            int n;
            while ((n = inputStream.read(bytes)) > 0) {
                builder.append(new String(Arrays.copyOf(bytes, n), StandardCharsets.UTF_8));
            }
            // Form bodies are URL-encoded, so decoding turns a field such as a+b back into a b.
            String result = URLDecoder.decode(builder.toString(), StandardCharsets.UTF_8.name());
            inputStream.close();
            return result;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onException(call, e);
    }

    public void onException(Call call, IOException e) {
        // Every failure is posted to Bugly as a caught exception before anything else happens.
        final String errorMsg = null == e ? "ApiCallback onException " : "ApiCallback onException " + e.getLocalizedMessage();
        CrashReport.postCatchedException(new IllegalStateException(errorMsg));

        PerformanceUtils.logStageMark("api error", 202);
        // 提示没网
        final String msg = Xnw.getInstance().getString(NetCheck.isConnected() ? R.string.XNW_RequestServerUtil_1 : R.string.XNW_RequestServerUtil_2);
        // Resets errcode and errorMsg from a local message so the branches below start from a
        // known state; the errcode left depends on that string's content.
        parseResponse(msg);

        // 取消的Request不再提示
        if (e != null && "Canceled".equals(e.getMessage())) {
            showToast = false;
        } else if (call == null || !NetCheck.isConnected()) {
            this.errcode = -300;
            final int strId = NetCheck.isConnected() ? R.string.XNW_BaseAsyncFindMainSrvActivity_1 : R.string.XNW_BaseAsyncFindMainSrvActivity_2;
            this.errorMsg = T.getStringById(strId);
            this.responseJson = new JSONObject();
            try {
                this.responseJson.put("errcode", errcode);
                this.responseJson.put("msg", this.errorMsg);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else if (call.isCanceled()) {
            showToast = false;
        } else if (call.request().url().port() < 4096) {
            final HttpUrl url = call.request().url();
            final String api = url.toString();
            if (null != e) {
                logResponse(api, e.getLocalizedMessage());
            }
            logResponse(api, this.errorMsg);
            // For the current site with ApiEnqueue.isCacheFresh() false, the cache time is renewed
            // and onRetry replaces the normal error handling; returning here skips the toast.
            if (PathUtil.isCurrentSiteUrl(api) && !ApiEnqueue.isCacheFresh()) {
                ApiEnqueue.updateCacheTime();
                onRetry();
                return;
            }
            // Other base-host failures clear the cache time instead.
            if (PathUtil.isFromBaseHost(api)) {
                ApiEnqueue.clearCacheTime();
            }
        }
        // All UI work is skipped when no live Activity is held.
        final Activity activity = getLiveActivity2();
        if (null != activity && !activity.isFinishing()) {
            final String log = this.errcode + " " + "ApiCallback#onFailure() " + activity;
            logResponse("apiError", log);

            activity.runOnUiThread(() -> handleFailureOnUi(activity));
        }
    }

    /**
     * Runs on the UI thread and re-checks isFinishing, since the Activity may have closed after
     * the post. Both toasts depend on showToast; the first is marked as coming from the server,
     * and subclasses may override showErrorToast.
     */
    private void handleFailureOnUi(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        showErrorToast();

        if (showToast && !AppUtils.isAppBackground()) {
            showToast(errorMsg, false);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (Xnw.isTestEnv()) {
            PerformanceUtils.logStageMark(response.request().url().toString(), 202);
        }
        // readBody does not return null here: it yields the cleaned body, a cached copy, a
        // fallback message or an empty string.
        String json = readBody(response);

        if (parseResponse(json)) {
            try {
                onDataParsed(json);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (errcode == 307) {
            if (retryWithServer(response, responseJson)) {
                return;
            }
        } else if (errcode == 308) {
            final boolean sent = retryWithServer(response, responseJson);
            OnlineData.getInstance().applyServerConfig(responseJson);
            if (sent) {
                return;
            }
        } else if (errcode == 1) {
            String string = readCachedResponse(response.request().url());
            if (T.isNotEmpty(string) && parseResponse(string)) {
                try {
                    onDataParsed(string);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else if (errcode == -202) {
            RequestServerUtil.reportError(response.request().url().toString(),
                    bodyToString(response.request().body()), json);
        } else if (errcode == -10) {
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

        // The Activity is read straight from the soft reference; the posted runnable checks
        // isFinishing again.
        if (activityRef != null) {
            final Activity activity = (Activity) activityRef.get();
            if (null != activity && !activity.isFinishing()) {
                activity.runOnUiThread(() -> handleResultOnUi(activity));
            }
        }
        if (SdLogUtils.isLogEnabled()) {
            logResponse(response.request().url().toString(), json);
        }
    }

    /**
     * On success (errcode 0) only the optional network tip can appear; every other code goes to
     * showErrorToast.
     */
    private void handleResultOnUi(Activity activity) {
        try {
            if (activity.isFinishing()) {
                return;
            }
            if (errcode == 0) {
                showNetErrorToast();
            } else {
                showErrorToast();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Activity only while it is still referenced and not finishing.
     */
    public Activity getLiveActivity2() {
        final Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            return null;
        } else {
            return activity;
        }
    }

    protected void showErrorToast() {
        if (showToast && !AppUtils.isAppBackground()) {
            showToast(errorMsg, true);
        }
    }

    /**
     * Shown only when the constructor enabled showNetTip, errorMsg is non-empty, the code runs on
     * the main thread and the app is in the foreground.
     */
    protected void showNetErrorToast() {
        if (showNetTip && T.isNotEmpty(errorMsg) && T.isMainThread() && !AppUtils.isAppBackground()) {
            showToast(errorMsg, false);
        }
    }

    /**
     * On the main thread this shows errorMsg, or the generic network tip when it is empty, using
     * type 1 for server messages and 0 otherwise. From other threads it re-posts itself to the
     * live Activity and drops the toast when there is none.
     */
    private void showToast(String errorMsg, boolean fromServer) {
        if (!AppUtils.isAppBackground()) {
            if (T.isMainThread()) {
                if (Macro.isNotEmpty(errorMsg)) {
                    ToastUtil.show(errorMsg, fromServer ? 1 : 0);
                } else {
                    ToastUtil.showById(R.string.net_status_tip, fromServer ? 1 : 0);
                }
            } else {
                Activity activity = getLiveActivity2();
                if (null != activity) {
                    activity.runOnUiThread(() -> showToastOnUi(errorMsg, fromServer));
                }
            }
        }
    }

    /**
     * Runs on the UI thread and drops the toast if the Activity finished in the meantime.
     */
    private void showToastOnUi(String errorMsg, boolean fromServer) {
        if (getLiveActivity2() != null) {
            showToast(errorMsg, fromServer);
        }
    }

    private static void logResponse(String request, String server) {
        ApiModelCallback.logResponse(request, server);
    }

    /**
     * Keeps the text from the first { that is followed by optional whitespace and a quote; for
     * <br/>{"errcode":0} the match is at 5, so the five-character prefix is reported with the
     * request and dropped. string() consumes the body, so this is its only read. Without a match
     * the cached reply or a fallback message is used, and an IOException yields an empty string,
     * which parseResponse turns into -203.
     */
    private String readBody(Response response) {
        try {
            String responseText = response.body().string();
            // 去掉JSON之前多余的内容并上报
            final Pattern pattern = Pattern.compile("\\{\\s*\\\"");
            final Matcher matcher = pattern.matcher(responseText);
            if (matcher.find()) {
                final int position = matcher.start();
                if (position > 0) {
                    final String error = responseText.substring(0, position);
                    final String requestBody = bodyToString(response.request().body());
                    RequestServerUtil.reportError(response.request().url().toString(), requestBody, error);
                    responseText = responseText.substring(position);
                }
                return responseText;
            } else {
                String responseStr = readCachedResponse(response.request().url());
                if (T.isNotEmpty(responseStr)) {
                    return responseStr;
                }
                return Xnw.getInstance().getResources().getString(R.string.XNW_RequestServerUtil_1);
            }
        } catch (final IOException e) {
            return "";
        }
    }

    /**
     * Classifies the text and fills errcode, errorMsg and responseJson, returning true only for
     * errcode 0. Text containing { starts at -202 with a default message, so JSON that fails to
     * parse or lacks errcode stays at -202, and a missing msg keeps the default. -9999 also flags
     * the app as needing an upgrade.
     */
    private boolean parseResponse(String text) {
        if (!Macro.isNotEmpty(text)) {
            this.errcode = -203;
            this.errorMsg = "Error(203): response empty.";
            return false;
        } else if (text.indexOf('{') < 0) {
            this.errcode = -204;
            this.errorMsg = "Error(204): " + text;
            return false;
        } else {
            this.errcode = -202;
            this.errorMsg = T.getStringById(R.string.XNW_ModifyUserPhoneActivity_7);
        }

        try {
            this.responseJson = new JSONObject(text);
            this.errcode = SJ.getInt(this.responseJson, "errcode", -202);
            this.errorMsg = SJ.getStringByKeys(this.responseJson, "msg", this.errorMsg);
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        if (this.errcode == -9999) {
            UpgradeManager.getInstance().setNeedUpgrade(true);
        }
        return 0 == this.errcode;
    }

    /** Returns true when the retry is sent, which then reports to this callback itself. */
    private boolean retryWithServer(Response response, JSONObject json) {
        // With no server.api address in the reply there is nothing to retry, and the caller goes
        // on to show the error.
        final JSONObject server = json.optJSONObject("server");
        String address = SJ.getString(server, "api");
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // Resets after int overflow so the counter stays non-negative.
        if (++retryCount < 0) {
            retryCount = 0;
        }
        final String url = response.request().url().toString();
        // Counts 1 to 3 send a retry; a fourth redirect in a row is only logged and refused, so at
        // most three retries go out.
        if (retryCount > 3) {
            final String message = " tempRequest: ttl= " + retryCount;
            logResponse(url, message);
            return false;
        }

        // Only the path of the original URL is kept: the scheme becomes https, the host comes from
        // the reply, and the query string is not carried over.
        String tempUrl = "https://" + address + Uri.parse(url).getPath();
        RequestBody body = response.request().body();

        if (body instanceof FormBody) {
            ApiEnqueue.logRequest(tempUrl, (FormBody) body);
        }
        Request request;
        try {
            request = new Request.Builder().url(tempUrl).post(body).build();
            // Enqueues this same callback, so the retried response re-enters onResponse and shares
            // errcode, responseJson and retryCount.
            ApiEnqueue.getHttpClient().newCall(request).enqueue(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onException(null, new IOException(e.getMessage()));
        }
        return true;
    }
}
