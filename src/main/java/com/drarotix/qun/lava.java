package com.drarotix.qun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.drarotix.lavaagent.LavaNative;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.GifEmotionManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.NearerManager;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.DisplayNameUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The oldest generation's application class. Its static members (ids, toasts, logs, md5, network
 * checks) serve the whole app; what the native library did (the persistent agent connection, CDN
 * transfers, the voice codec) is handed on to {@link LavaNative}.
 */
public abstract class lava extends LocationApplication {
    public static final String VERSIONNAME = BuildConfig.VERSION_NAME;
    public static final String versionName = BuildConfig.VERSION_NAME;

    private static final int PAGE_SIZE = 20;
    private static final String TAG = "lava";

    static lava sApp;

    // the oldest screens reach these through the application
    public ChatListManager mChatListManager;
    public FriendsManager mFriendsManager;
    public HomeDataManager mHomeDataManager;
    public NearerManager mNearerManager;
    public GifEmotionManager mGifEmotionManager;
    public UserSelector mUserSelector;
    public ServerDataManager mServerDataManger;
    public LavaData lavadata;
    /** The link the app was started with, and what was shared into it. */
    public Uri mStartParam;
    public Uri mStartParamForWebShare;
    public String mStartStrForWebShare;
    public boolean isFromRiZhi;
    public boolean mRecover;
    public int mVersionForce;
    public Dialog mApkUpdateDlg;

    private boolean mainActivityShown;
    private boolean infoChanged;

    private final List<Activity> activities = new ArrayList<>();
    private final Map<Integer, Map<String, Object>> fileTrids = new HashMap<>();

    protected lava() {
        sApp = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mChatListManager = ChatListManager.getInstance();
        mFriendsManager = FriendsManager.getInstance();
        mHomeDataManager = HomeDataManager.getInstance();
        mNearerManager = new NearerManager();
        mGifEmotionManager = GifEmotionManager.getInstance();
        mUserSelector = UserSelector.getInstance();
        mServerDataManger = ServerDataManager.getInstance();
        lavadata = new LavaData();
    }

    public static lava getApp() {
        return sApp;
    }

    public static lava getInstance() {
        return sApp;
    }

    // ids of the logged-in user

    public static long GetMyGid() {
        return AppUtils.getCurrentUid();
    }

    public long getMyGid() {
        return AppUtils.getCurrentUid();
    }

    public static long getGid() {
        return AppUtils.getCurrentUid();
    }

    public static long getUid() {
        return AppUtils.getCurrentUid();
    }

    public static long getCurrentUid() {
        return AppUtils.getCurrentUid();
    }

    /** The passport that web requests send. */
    public static String GetPassport() {
        return AppUtils.getPassport();
    }

    /** The passport that the agent connection is logged in with. */
    public static String getPassport() {
        return LavaNative.getPassport();
    }

    public static String lavaAgntGetPassport() {
        return LavaNative.getPassport();
    }

    public static String LavaAgntGetPassport() {
        return LavaNative.getPassport();
    }

    public static boolean isLoggedIn(Context context) {
        return AppUtils.getLoginUid() > 0 && AppUtils.hasPassport();
    }

    public static String getDisplayName(Context context, long uid) {
        return DisplayNameUtil.getDisplayName(context, uid);
    }

    public static String getDisplayIcon(Context context, long uid) {
        return CacheMyAccountInfo.getIconUrl(context, uid);
    }

    public static String getUserIcon(Context context, long uid) {
        return CacheMyAccountInfo.getIconUrl(context, uid);
    }

    public static int list_PAGE_SIZE() {
        return PAGE_SIZE;
    }

    // toasts

    public static void showToast(Context context, int res, boolean isLong) {
        AppUtils.showToastRes(context, res, isLong);
    }

    public static void showToast(Context context, CharSequence text, boolean isLong) {
        AppUtils.showToast(context, text == null ? null : text.toString(), isLong);
    }

    public static void showToast(Context context, int res) {
        showToast(context, res, false);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, false);
    }

    public static void hint(Context context, int res, boolean isLong) {
        showToast(context, res, isLong);
    }

    public static void hint(Context context, CharSequence text, boolean isLong) {
        showToast(context, text, isLong);
    }

    public static void showTip(Context context, int res, boolean isLong) {
        showToast(context, res, isLong);
    }

    public static void showTip(Context context, CharSequence text, boolean isLong) {
        showToast(context, text, isLong);
    }

    public static void showMessage(Context context, int res, boolean isLong) {
        showToast(context, res, isLong);
    }

    public static void showMessage(Context context, CharSequence text, boolean isLong) {
        showToast(context, text, isLong);
    }

    // logs

    /** Levels as the agent numbered them: 4 error, 6 debug, 10 info, 12 warning. */
    public static void log(int level, String msg) {
        switch (level) {
            case 4:
                Log.e(TAG, msg);
                break;
            case 6:
                Log.d(TAG, msg);
                break;
            case 12:
                Log.w(TAG, msg);
                break;
            default:
                Log.i(TAG, msg);
                break;
        }
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void Logw(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void Logv(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    // network and state

    public static boolean getNetwork(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static boolean isNetConnected(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static boolean isAppOnForeground() {
        return !AppUtils.isAppBackground();
    }

    public static boolean isX86Cpu() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0].startsWith("x86");
    }

    // plain helpers

    public static String md5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(data);
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String LavaAgntMD5(byte[] data) {
        return md5(data);
    }

    /** A size in bytes as text: B, K, M or G with one decimal. */
    public static String sizeDisp(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fG", size / (1024.0 * 1024 * 1024));
    }

    /** The bytes up to the first NUL, read as UTF-8. */
    public static String byteArrayToString(byte[] data) {
        if (data == null) {
            return "";
        }
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.UTF_8);
    }

    /** Server times come in seconds; anything larger is taken as milliseconds. */
    public static String timeFormat(long time) {
        long millis = time < 100000000000L ? time * 1000L : time;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String timeFormatForQun(long time) {
        long millis = time < 100000000000L ? time * 1000L : time;
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    // the agent connection (native library, see LavaNative)

    public static int loginPsp(String gid, String passport, String version, int from, int force) {
        return LavaNative.loginPsp(gid, passport, version, from, force);
    }

    public static int logout(String gid) {
        return LavaNative.logout(gid);
    }

    public static int clientInfo(String deviceId, String model, String osName, String osVersion,
                                 String appVersion, String extra1, String extra2) {
        return LavaNative.clientInfo(deviceId, model, osName, osVersion, appVersion, extra1, extra2);
    }

    public static void setAutoLogin(int value) {
        LavaNative.setAutoLogin(value);
    }

    public static int notify2Ns(int type, int subType, byte[] packet, byte[] token) {
        return LavaNative.notify2Ns(type, subType, packet, token);
    }

    public static int request2Sc(int cmd, int subCmd, byte[] body, byte[] key) {
        return LavaNative.request2Sc(cmd, subCmd, body, key);
    }

    /** The next callback message of the agent; blocks until there is one. */
    public static byte[] nextMessage() {
        return LavaNative.nextMessage();
    }

    public static int getAgentId(long uid) {
        return LavaNative.getAgentId(uid);
    }

    public static int LavaAgntSendNotifyData(int agentId, byte[] data, int type) {
        return LavaNative.sendNotifyData(agentId, data, type);
    }

    public static int LavaAgntReportLog(String type, String scene, int code, String host, String extra, String url) {
        return LavaNative.reportLog(type, scene, code, host, extra, url);
    }

    public static int reportLog(String type, String scene, int code, String host, String extra, String url) {
        return LavaNative.reportLog(type, scene, code, host, extra, url);
    }

    // CDN transfers (native library, see LavaNative)

    public static int CdnsMakeFile(String fileId, String param) {
        return LavaNative.startTransfer("make", fileId, param);
    }

    public static int CdnsUploadFile(String token, String path) {
        return LavaNative.startTransfer("upload", path, token);
    }

    public static int CdnsUploadFileEx(String token, String path, int rotate) {
        return LavaNative.startTransfer("uploadex", path, token + "&angle=" + rotate);
    }

    public static int CdnsUploadImageFile(String path, String format) {
        return LavaNative.startTransfer("image", path, format);
    }

    public static int uploadFile(String type, String path) {
        return LavaNative.startTransfer("upload", path, type);
    }

    public static int uploadImageFile(String path, String param) {
        return LavaNative.startTransfer("image", path, param);
    }

    public static int downloadFile(String localPath, String fileId, boolean isThumb) {
        return LavaNative.startTransfer("download", fileId, localPath);
    }

    public static int logVoiceFile(String localPath, String fileId, boolean isVoice) {
        return LavaNative.startTransfer("download", fileId, localPath);
    }

    public static int stopCdnsFile(int trid) {
        return LavaNative.stopTransfer(trid);
    }

    /** Remembers what a download id is for, so its result can be matched later. */
    public static void fileTridAdd(int trid, Map<String, Object> file) {
        if (sApp != null) {
            synchronized (sApp.fileTrids) {
                sApp.fileTrids.put(trid, file);
            }
        }
    }

    // voice codec (native library, see LavaNative)

    public static int g7231CodStart(String wavPath, String outPath) {
        return LavaNative.codecStart(wavPath, outPath);
    }

    public static int g7231CodAddBuff(byte[] data, int length) {
        return LavaNative.codecAddBuffer(data, length);
    }

    public static int g7231CodPause(int state) {
        return LavaNative.codecPause(state);
    }

    public static int g7231CodEnd(int state) {
        return LavaNative.codecEnd(state);
    }

    public static byte[] g7231decfile(String path, String wavPath, byte[] header) {
        return LavaNative.codecDecodeFile(path, wavPath, header);
    }

    // the open activities, oldest first

    public void addActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    public void activityRegister(Activity activity) {
        addActivity(activity);
    }

    public void activityRemove(Activity activity) {
        removeActivity(activity);
    }

    public Activity getCurrentActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    protected List<Activity> getActivities() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    public void finishAllActivity() {
        for (Activity activity : getActivities()) {
            activity.finish();
        }
        synchronized (activities) {
            activities.clear();
        }
    }

    // the state of the user, as the oldest screens ask for it

    public static long getAccountId() {
        return AppUtils.getCurrentUid();
    }

    public static long getLoginUid() {
        return AppUtils.getLoginUid();
    }

    public long getMyHomeId() {
        return AppUtils.getHomeId();
    }

    /** The id of the user's own diary group ("dqid" of the account, kept as "mydiary"). */
    public long getMyDiaryId() {
        return CacheMyAccountInfo.getLongPref(this, AppUtils.getCurrentUid(), "mydiary");
    }

    public String getIconUrl() {
        return CacheMyAccountInfo.getIconUrl(this, AppUtils.getCurrentUid());
    }

    public boolean isBindMobile() {
        return !CacheMyAccountInfo.isMobileEmpty(this, AppUtils.getCurrentUid());
    }

    /** Logged in and online. */
    public boolean isWorking() {
        return isLoggedIn(this) && AppUtils.isNetworkAvailable(this);
    }

    /** Fetches the user's profile in the background; force fetches even a fresh one. */
    public void updateUserInfo(final boolean force) {
        new Thread(() -> AppUtils.refreshPersonalInfo(force), "user-info").start();
    }

    public void setInfoChanged(boolean changed) {
        infoChanged = changed;
    }

    public boolean isInfoChanged() {
        return infoChanged;
    }

    public void mainActivityShow(boolean shown) {
        mainActivityShown = shown;
    }

    public boolean isMainActivityShown() {
        return mainActivityShown;
    }

    public Activity getMainActivity() {
        for (Activity activity : getActivities()) {
            if (activity.getClass().getName().endsWith(".MainActivity")) {
                return activity;
            }
        }
        return null;
    }

    public boolean isHasMainActivity() {
        return getMainActivity() != null;
    }
}
