/*
 * Gathers static helpers used across the app: network and foreground checks, toasts and dialogs
 * that refuse to show while the app is in the background, first-run and version flags in the
 * "userguide" preferences, account lookups keyed by the uid from OnlineData, a blocking refresh of
 * the personal profile, and thin wrappers over the lava agent, CDN upload and download, and
 * logging. Most account getters go through getCurrentUid, so many methods near the end return the
 * same value under other names. UI helpers accept any thread but reach the UI thread only through
 * a non-finishing Activity.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.tencent.smtt.sdk.QbSdk;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.CdnUploadFile;
import com.drarotix.qun.LavaAgent;
import com.drarotix.qun.NsStatusSupplier;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.controller.CheckLastTime;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.cdn.CdnDownloadFile;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.lava;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Note 一些公用的函数
 * <p>
 */
public final class AppUtils {
    public static boolean isNetworkAvailable(Context context) {
        // Switches to the application context; a missing ConnectivityManager or no active network
        // both count as offline.
        context = context.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        }
        return false;
    }

    public static int getDrawableId(Context ctx, String name) {
        // Resolves by the full name "package:drawable/name"; getIdentifier returns 0 when no such
        // drawable exists.
        return ctx.getResources().getIdentifier(
                ctx.getPackageName() + ":drawable/" + name, null, null);
    }

    /**
     * Returns getMyAccountInfo for the current uid, which reads the cached icon URL through
     * CacheMyAccountInfo.getIconUrl; the cached "nickname" value is what getNickname returns.
     */
    public static String getCurrentNickname() {
        return AppUtils.getMyAccountInfo(
                Xnw.getInstance(),
                AppUtils.getCurrentUid()
        );
    }


    public static void showShortToastRes(Context ctx, int res) {
        showToastRes(ctx, res, false);
    }

    public static void showToastRes(final Context ctx, final int res,
                                    final boolean isLongShow) {
        // Nothing is shown while the app is in the background or without a context. Off the main
        // thread the toast is posted only through a non-finishing Activity, and any other context
        // drops it silently. The context itself never reaches ToastUtil.
        if (isAppBackground()) return;
        if(ctx==null)return;
        if (ValueUtil.isMainThread()) {
            toastRes(res, isLongShow);
        } else {
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(() -> toastRes(res, isLongShow));
                }
            }
        }
    }

    public static void showToast(final Context ctx, final String message,
                                 final boolean shortShow) {
        if (isAppBackground()) return;
        // Follows the same rules as showToastRes, and a null or empty message is also dropped.
        if (!ValueUtil.isNotEmpty(message)) return;
        if(ctx==null)return;

        if (ValueUtil.isMainThread()) {
            toastText(message, shortShow);
        } else {
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                if(!activity.isFinishing()){
                    activity.runOnUiThread(() -> toastText(message, shortShow));
                }
            }
        }
    }

    /**
     * Starts X5 core initialization through QbSdk.initX5Environment; the callback only logs when
     * the core finishes and whether the X5 view core was used.
     */
    public static void initX5(Context context) {
        //x5内核初始化cb
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5) {
                logInfo("AppUtils", "initX5 onViewInitFinished isX5=" + isX5);
            }

            @Override
            public void onCoreInitFinished() {
                logInfo("AppUtils", "initX5 onCoreInitFinished");
            }
        };

        //x5内核初始化接口
        QbSdk.initX5Environment(context, callback);
    }

    /** Clears the app's notifications (a lesson room in front makes them stale). */
    public static void clearNotification() {
        OsNotifyMgr.clearNotification(Xnw.getInstance());
    }

    public static boolean isAppBackground() {
        Xnw runningApp = Xnw.getInstance();
        Context context = runningApp.getApplicationContext();
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // A missing ActivityManager or process list counts as background, which also suppresses
        // the toasts and dialogs here.
        if (am == null) return true;
        //100 是在前台的可见状态
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) return true;
        String currentPackageName = runningApp.getPackageName();
        // Only the process named exactly as the package counts, so processes with a ":name" suffix
        // are skipped. It is foreground when its importance is IMPORTANCE_FOREGROUND or
        // IMPORTANCE_VISIBLE, and no matching process means background.
        for (ActivityManager.RunningAppProcessInfo info : runningApps) {
            if (info != null && runningApp.getPackageName().equals(info.processName)) {
                if (currentPackageName.equals(info.processName)) {
                    return !(info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || info.importance ==  ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                }
            }
        }

        return true;
    }

    public static boolean hasCachedAccount() {
        return ValueUtil.isNotEmpty(CacheMyAccountInfo.getMobile(Xnw.getInstance(), getCurrentUid()));
    }

    /**
     * isFirstRun and isVersionChanged both read the "version" key that saveCurrentVersion writes,
     * so they must run before it: afterwards isFirstRun is false, and isVersionChanged stays false
     * until the version code changes.
     */
    public static boolean isFirstRun(Context ctx) {
        final String prefFile = "userguide";
        SharedPreferences pref = ctx.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        return !pref.contains("version");
    }

    public static boolean isVersionChanged(Context ctx) {
        final String prefFile = "userguide";
        SharedPreferences pref = ctx.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        String lastVersion = pref.getString("version", "");
        // A missing key reads as an empty string, so a first run also counts as a version change.
        return !Xnw.getVersionCode().equals(lastVersion);
    }

    public static boolean isNotificationEnabled() {
        // Requires both the new-message reminder and the multi-notice setting; the second defaults
        // to true when unset.
        return SettingHelper.isNewMsgReminder(Xnw.getInstance())
                && SettingHelper.getNoticeMulti(Xnw.getInstance(), true);
    }

    public static boolean hasPassport() {
        return getCurrentUid() > 0 && ValueUtil.isNotEmpty(getPassport());
    }

    public static void logOemPush(String msg) {
        if (msg == null)
            return;
        // Null messages are skipped; each entry goes to the "oemPush" SD log on a new line and to
        // logcat as a warning.
        SdLogUtils.writeLog("oemPush", "\r\n " + msg);
        Log.w("oemPush", msg);
    }

    public static void saveCurrentVersion(Context ctx) {
        final String prefFile = "userguide";
        SharedPreferences pref = ctx.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("version", Xnw.getVersionCode());
        editor.apply();
    }

    public static void toastRes(int res, boolean isLongShow) {
        ToastUtil.showRes(res, isLongShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void toastText(String message, boolean shortShow) {
        ToastUtil.showText(message, shortShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void tryLogin() {
        OnlineData.getInstance().tryLogin(Xnw.getInstance());
    }

    public static void refreshPersonalInfo(boolean isNoUpdateOrSlowNet) {
        // Needs a logged-in uid and a background thread, because searchByUidKeyword below returns
        // the server response directly and it is parsed at once.
        if (getLoginUid() == 0 || ValueUtil.isMainThread()){
            return;
        }

        // The fetch is skipped only when a home id is cached, the personal data is not stale, the
        // mobile is null or non-empty, isNoUpdateOrSlowNet is false, and the last update is under
        // 24 hours (86400000 ms) old. An update 6 hours ago skips, and one 25 hours ago fetches.
        // getLastUpdateTime returns 0 without a cached account and nickname, which always falls
        // outside the window.
        if (getHomeId() > 0 && !CheckLastTime.isPersonalStale(Xnw.getInstance(), getLoginUid())) {
            // 如果有网络mobile是空字符说明还未从网络获取
            String strMobile = CacheMyAccountInfo.getMobile(Xnw.getInstance(), getCurrentUid());
            if ((strMobile == null || strMobile.length() > 0)
                    && !isNoUpdateOrSlowNet
                    && (System.currentTimeMillis() < (getLastUpdateTime() + 86400000L)))
                return;
        }
        String uid = Long.toString(getCurrentUid());
        String entry = "/v1/weibo/get_personal_info";

        String responseData = WeiBoData.searchByUidKeyword(uid, entry, "", uid);
        if (ValueUtil.isNotEmpty(responseData)) {
            try {
                JSONObject json = new JSONObject(responseData);
                if (CqObjectUtils.isErrcodeOk(json)) {
                    JSONObject dataObject = json.getJSONObject("user");
                    String loginLevel = CacheMyAccountInfo.getStringPref(
                            Xnw.getInstance(),
                            OnlineData.getCurrentGidFor(),
                            "xcion_level"
                    );
                    int loginGrowth = CacheMyAccountInfo.getIntPref(
                            Xnw.getInstance(),
                            OnlineData.getCurrentGidFor(),
                            "xcion_growth_value");
                    // Sets "xcoin_isshow_alert" when the server level string differs from the
                    // cached one and the growth value rose above a cached value greater than zero;
                    // a cached growth of 0 never sets it.
                    if (!dataObject.optString("level").equals(loginLevel)
                            && dataObject.optInt("growth_value") > loginGrowth && loginGrowth > 0) {
                        CacheMyAccountInfo.putBooleanPref(
                                Xnw.getInstance(),
                                OnlineData.getCurrentGidFor(),
                                "xcoin_isshow_alert",
                                true
                        );
                    }
                    // Saving and the role list refresh happen only on an OK errcode; a
                    // JSONException is printed and ends the refresh.
                    CacheMyAccountInfo.saveAccountInfo(Xnw.getInstance(), getCurrentUid(), dataObject);
                    QunsContentProvider.updateRoleList(Xnw.getInstance(), getCurrentUid());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static int uploadFile(String url, String logFileName) {
        logDebug("uploadFile",logFileName);
        return CdnUploadFile.getSharedInstance().startUpload(url, logFileName, -1);
    }

    public static int uploadImageFile(String imgPath, String url) {
        logDebug("uploadImageFile",imgPath);
        return CdnUploadFile.getSharedInstance().startImageUpload(imgPath, url);
    }

    public static int requestUserProfile(long uid) {
        // Sends the uid as 8 native-order bytes and the agent's passport as a NUL-terminated byte
        // string; the returned code is logged and passed back unchanged.
        int code = lava.request2Sc(35, 1, longToBytes(uid), getLavaKeyBytes());
        logInfo("Xnw",code + " Request " + uid + "'s UserProfile!");
        return code;
    }

    /**
     * Makes the same call as getCurrentUid, loading the uid from OnlineData.
     */
    public static long getLoginUid() {
        return OnlineData.getInstance().getGidWithLoad(Xnw.getInstance());
    }

    public static String getPassport() {
        return PassportData.getPassport(getLoginUid());
    }

    public static void logInfo(String tag,String msg){
        // Each log helper joins tag and message with one space and passes them to lava.log at a
        // fixed level per method.
        lava.log(10,tag+" "+msg);
    }
    public static void logError(String tag,String msg){
        lava.log(4,tag+" "+msg);
    }
    public static void logWarn(String tag,String msg){
        lava.log(12,tag+" "+msg);
    }

    public static void logDebug(String tag,String msg){
        lava.log(6,tag+" "+msg);
    }

    public static void retryLavaAgent() {
        String passport = AppUtils.getPassport();
        // Logs the agent in only when it holds no passport while the app has one, so calls after a
        // successful agent login do nothing.
        if (!ValueUtil.isNotEmpty(lava.getPassport()) && ValueUtil.isNotEmpty(passport)) {
            LavaAgent.login2(Xnw.getInstance(), AppUtils.getCurrentUid(), passport, "retry", 1);
        }
    }

    public static void showOkDialog(Context ctx, String message) {
        AppUtils.showDialog(ctx, message, ctx.getString(R.string.str_ok));
    }

    public static void showDialog(final Context ctx, final String message, final String okLabel) {
        if (isAppBackground()) return;
        if(ctx==null)return;
        // Off the main thread the method re-posts itself onto the UI thread, where the background
        // and context checks run again before the dialog is built. Any exception from building or
        // showing the dialog is swallowed, so the caller never sees it.
        if (ValueUtil.isMainThread()) {
            try {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(ctx);
                builder.setMessage(message);
                builder.setPositiveButton(okLabel, (dialog, which) -> dialog.dismiss());
                builder.create().show();
            } catch (Exception ignored) {
            }
        } else {
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                if(!activity.isFinishing()){
                    activity.runOnUiThread(() -> AppUtils.showDialog(ctx, message, okLabel));
                }
            }
        }
    }

    public static byte[] longToBytes(long x) {
        // Long.SIZE / 8 is 8 bytes, in the device's native order: on a little-endian device 1
        // becomes 01 00 00 00 00 00 00 00.
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / 8);
        buffer.order(ByteOrder.nativeOrder());
        buffer.putLong(x);
        return buffer.array();
    }

    public static byte[] getLavaKeyBytes() {
        String key = lava.getPassport();
        if (key == null)
            key = "";
        // One byte more than the key length holds the trailing zero, so "ab" yields 3 bytes;
        // getBytes uses the platform default charset, and a null passport is treated as empty.
        ByteBuffer buffer = ByteBuffer.allocate(key.length() + 1);
        buffer.put(key.getBytes());
        buffer.put((byte) 0);
        return buffer.array();
    }

    public static void ensureLavaReady() {
        // Retries the agent login only while NsStatusSupplier reports it is not enabled.
        if (!NsStatusSupplier.isEnabled()) {
            AppUtils.retryLavaAgent();
        }
    }

    public static int downloadFile(String strUri, String file) {
        return downloadFileTo(strUri, file, null);
    }

    public static int downloadFileTo(String strUri, String file, String method) {
        // A null URI returns -4001 and a null file -4002 before any download starts; otherwise the
        // code comes from CdnDownloadFile.
        if (strUri == null)
            return -4001;
        if (file == null)
            return -4002;
        return CdnDownloadFile.INSTANCE.downloadFile(strUri, file, method);
    }

    public static long getCacheExpireSeconds() {
        // 86400 s is one day on a good network, and 864000 s is ten days otherwise.
        return NetCheck.isNetworkGood() ? 86400 : 864000;
    }

    public static String getMyAccountInfo(Context activity, long uid) {
        // Returns the cached icon URL for the given uid.
        return CacheMyAccountInfo.getIconUrl(activity, uid);
    }

    public static long getLastUpdateTime() {
        // Returns 0 unless both the "account" and "nickname" preferences are non-empty for the
        // current uid; only then is "lastupdate" read.
        long lastTime = 0;
        String passport = CacheMyAccountInfo.getStringPref(Xnw.getInstance(), getCurrentUid(), "account");
        if (ValueUtil.isNotEmpty(passport)) {
            String name = CacheMyAccountInfo.getStringPref(Xnw.getInstance(), getCurrentUid(), "nickname");
            if (ValueUtil.isNotEmpty(name))
                lastTime = CacheMyAccountInfo.getLongPref(Xnw.getInstance(), getCurrentUid(), "lastupdate");
        }
        return lastTime;
    }

    public static String getDisplayName() {
        return DisplayNameUtil.getDisplayName(Xnw.getInstance(), getCurrentUid());
    }

    public static String getShortDisplayName() {
        return DisplayNameUtil.getShortDisplayName(Xnw.getInstance(), getCurrentUid());
    }

    public static long getCurrentUid() {
        return OnlineData.getInstance().getGidWithLoad(Xnw.getInstance());
    }

    public static String getCurrentUidString() {
        return String.valueOf(getCurrentUid());
    }

    public static long getHomeId() {
        // Reads the cached "myhome" preference for the current uid.
        return CacheMyAccountInfo.getLongPref(Xnw.getInstance(), getCurrentUid(), "myhome");
    }

    // the same under the names other files call it by

    public static long getCurrentUserId() {
        return getCurrentUid();
    }

    public static long getUserId() {
        return getCurrentUid();
    }

    public static long getUid() {
        return getCurrentUid();
    }

    public static long getGid() {
        return getCurrentUid();
    }

    public static long getOwnerId() {
        return getCurrentUid();
    }

    public static long getLoginUserId() {
        return getCurrentUid();
    }

    public static long getActiveUid() {
        return getCurrentUid();
    }

    public static long getPrefKey() {
        return getCurrentUid();
    }

    public static long getAccount() {
        return getCurrentUid();
    }

    public static String getToken() {
        return getPassport();
    }

    public static boolean isLoggedIn() {
        // hasPassport checks the same uid, so this comes down to a uid above zero and a non-empty
        // passport.
        return getLoginUid() > 0 && hasPassport();
    }

    public static Context getContext() {
        return Xnw.getInstance();
    }

    public static String getNickname() {
        // Reads the cached nickname directly, unlike getCurrentNickname.
        return CacheMyAccountInfo.getStringPref(Xnw.getInstance(), getCurrentUid(), "nickname");
    }

    public static String getUserIcon() {
        return CacheMyAccountInfo.getIconUrl(Xnw.getInstance(), getCurrentUid());
    }

    public static String getCurrentIcon() {
        return getUserIcon();
    }

    public static String getMyIcon() {
        return getUserIcon();
    }

    public static String getUserIcon(Context context, long uid) {
        return CacheMyAccountInfo.getIconUrl(context, uid);
    }

    /** The home group of the user is the system group of the account. */
    public static long getSystemQunId() {
        return getHomeId();
    }

    public static String getMainServerUrl() {
        return PathUtil.getApiHost();
    }

    public static boolean hasNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isInForeground() {
        return !isAppBackground();
    }

    public static void log(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void debugLog(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void showMessage(Context ctx, String message, boolean shortShow) {
        showToast(ctx, message, shortShow);
    }

    public static void showToastMessage(Context ctx, String message, boolean shortShow) {
        showToast(ctx, message, shortShow);
    }

    public static void showTextToast(Context ctx, String message, boolean shortShow) {
        showToast(ctx, message, shortShow);
    }

    public static void Toast(Context ctx, String message, boolean shortShow) {
        showToast(ctx, message, shortShow);
    }

    public static int uploadImage(String imgPath, String url) {
        return uploadImageFile(imgPath, url);
    }

    public static void startOrderDetail(Context context, String orderCode, boolean isPaid) {
        com.drarotix.qun.activity.classCenter.ClassCenterUtils.startOrderDetail(context, orderCode, null);
    }

    /** Logs in again when the network comes back. */
    public static void onNetworkConnected() {
        tryLogin();
    }

    /** The agent refused the session: log it out, so the next try logs in anew. */
    public static void resetSession() {
        // retryLavaAgent then logs in again only if, after clearSession, the agent holds no
        // passport while getPassport still returns one.
        Xnw.getInstance().clearSession();
        retryLavaAgent();
    }

    public static long getMyUserId() {
        return getCurrentUid();
    }

    public static long getMyUserIdLong() {
        return getCurrentUid();
    }

    public static long getMyUid() {
        return getCurrentUid();
    }

    public static long getMyQunId() {
        return getHomeId();
    }

    public static void toast(Context ctx, int res) {
        showToastRes(ctx, res, false);
    }

    public static void showAlert(Context ctx, int res, boolean isLong) {
        // Shows a resource toast, long when isLong is true, rather than a dialog.
        showToastRes(ctx, res, isLong);
    }

    /**
     * Whether a downloaded file is already complete: 1 when it exists and its md5 is the
     * checksum, else 0.
     */
    public static int checkFile(String path, String checksum) {
        // Reads the whole file into memory, and the md5 comparison ignores case, so upper- and
        // lower-case hex both match. Null arguments, a path that is not a regular file, or a read
        // error all give 0.
        if (path == null || checksum == null) {
            return 0;
        }
        java.io.File file = new java.io.File(path);
        if (!file.isFile()) {
            return 0;
        }
        try {
            byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
            return checksum.equalsIgnoreCase(lava.md5(data)) ? 1 : 0;
        } catch (java.io.IOException e) {
            return 0;
        }
    }
}
