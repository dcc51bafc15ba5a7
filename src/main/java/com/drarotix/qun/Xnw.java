package com.drarotix.qun;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.HttpProxyCacheServer;
import com.drarotix.lavaagent.LavaNative;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.iface.ISingleActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.PathUtil;

import java.io.File;
import java.util.List;

/**
 * The application (the manifest names it). It keeps the open activities, the storage folders
 * and the state of the logged-in user, and gives the whole app its context.
 */
public class Xnw extends lava {
    /** The guide is shown once per version: its flag is stored under the version code. */
    public static final String GUIDE_KEY = String.valueOf(BuildConfig.VERSION_CODE);
    public static final String USER_GUIDE_KEY = GUIDE_KEY;
    public static final String KEY_USER_GUIDE = GUIDE_KEY;
    public static final String GUIDE_SHOWN_KEY = GUIDE_KEY;

    public static String getUserGuideKey() {
        return GUIDE_KEY;
    }

    public static final String version = String.valueOf(BuildConfig.VERSION_CODE);
    public static final String versionInfo = BuildConfig.VERSION_NAME + "(" + BuildConfig.VERSION_CODE + ")";

    /** OEM build type: 200 needs a Huawei device, 300 OPPO push; 0 is the common build. */
    public static int oemType = 0;

    private static Xnw instance;
    private static boolean exiting;
    private static HttpProxyCacheServer proxyCacheServer;

    public LavaData lavaData;
    public Uri launchUri;
    /** The splash screen was shown in this run. */
    public boolean splashShown;
    /** A post being written was saved as a draft. */
    public boolean hasDraft;
    /** What is being shared into a chat, and whether the chat closes once it is sent. */
    public Object shareData;
    public Object shareExtra;
    public boolean finishAfterShare;

    private final long startTime = System.currentTimeMillis();
    private long lastActiveTime;
    private long pushTime;
    private String dataPath;
    private Thread lavaThread;
    private boolean siteChanged;
    private boolean needRefresh;

    public Xnw() {
        instance = this;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        lavaData = lavadata;
        initStoragePaths();
    }

    @Override
    public void onTerminate() {
        exiting = true;
        super.onTerminate();
    }

    // the instance and its contexts

    public static Xnw getInstance() {
        return instance;
    }

    public static Xnw getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : this;
    }

    // the logged-in user

    public static long getLoginUid() {
        return AppUtils.getLoginUid();
    }

    public static long getCurrentUserId() {
        return AppUtils.getCurrentUid();
    }

    public static long currentUid() {
        return AppUtils.getCurrentUid();
    }

    public static long currentUserId() {
        return AppUtils.getCurrentUid();
    }

    public static long getLoginId() {
        return AppUtils.getCurrentUid();
    }

    public static long login() {
        return AppUtils.getCurrentUid();
    }

    public static long getOnlineUid() {
        return AppUtils.getCurrentUid();
    }

    public static long getOnlineId() {
        return AppUtils.getCurrentUid();
    }

    public static long getCurrentGid() {
        return AppUtils.getCurrentUid();
    }

    public long getMyUid() {
        return AppUtils.getCurrentUid();
    }

    public long getAccountUid() {
        return AppUtils.getCurrentUid();
    }

    public long getAccountGid() {
        return AppUtils.getCurrentUid();
    }

    public long getAccount() {
        return AppUtils.getCurrentUid();
    }

    /** Starts the crash reporter (Bugly; its app id comes from the manifest). */
    public void initCrashReport() {
        com.tencent.bugly.crashreport.CrashReport.initCrashReport(this);
    }

    public long getCurrentAccount() {
        return AppUtils.getCurrentUid();
    }

    /** The key under which the account's login preferences are saved. */
    public static long getCurrentPrefKey() {
        return AppUtils.getCurrentUid();
    }

    public long getPrefKey() {
        return AppUtils.getCurrentUid();
    }

    public static String getPassport() {
        return AppUtils.getPassport();
    }

    public static boolean isLoggedIn(Context context) {
        return AppUtils.getLoginUid() > 0 && AppUtils.hasPassport();
    }

    public static boolean isReady(Context context) {
        return isLoggedIn(context);
    }

    public boolean isLoggedIn() {
        return isLoggedIn(this);
    }

    public boolean isLogin() {
        return isLoggedIn(this);
    }

    public boolean isOnline() {
        return isLoggedIn(this) && AppUtils.isNetworkAvailable(this);
    }

    public String getNickname() {
        return CacheMyAccountInfo.getNick(this, AppUtils.getCurrentUid());
    }

    public String getUserName() {
        return getNickname();
    }

    public String getIconUrl() {
        return CacheMyAccountInfo.getIconUrl(this, AppUtils.getCurrentUid());
    }

    public String getIcon() {
        return getIconUrl();
    }

    public String getUserNumber() {
        return CacheMyAccountInfo.getAccount(this, AppUtils.getCurrentUid());
    }

    public long getHomeQunId() {
        return AppUtils.getHomeId();
    }

    public long getUserQunId() {
        return AppUtils.getHomeId();
    }

    public long getGroupQunId() {
        return AppUtils.getHomeId();
    }

    public boolean isMobileBound() {
        return !CacheMyAccountInfo.isMobileEmpty(this, AppUtils.getCurrentUid());
    }

    public static String getUserIconUrl(Context context, long uid) {
        return CacheMyAccountInfo.getIconUrl(context, uid);
    }

    public static String getHeadIconUrl(Context context, long uid) {
        return CacheMyAccountInfo.getIconUrl(context, uid);
    }

    /** Logs in with an account and a password. */
    public void login(String account, String password) {
        OnlineData.getInstance().login(account, password, PathUtil.getCurrentSiteBean());
    }

    public static OnlineData getLoginManager() {
        return OnlineData.getInstance();
    }

    /** Logs the current account out: its agent session and the sign-in that the next start reads. */
    public void logout() {
        clearSession();
        OnlineData.getInstance().logout();
    }

    public void onLoginSuccess() {
        checkLavaThread();
        initStoragePaths();
    }

    public void onLogout() {
        logout();
    }

    /** Ends the agent session of the account. */
    public void clearSession() {
        long uid = AppUtils.getLoginUid();
        if (uid > 0) {
            lava.logout(Long.toString(uid));
        }
    }

    /** Forgets the account on this device: the agent session and the saved passport. */
    public void clearCurrentAccount() {
        logout();
        OnlineData.getInstance().logout();
    }

    public void setUserInfoChanged(boolean changed) {
        setInfoChanged(changed);
    }

    public void setUserInfoUpdated(boolean changed) {
        setInfoChanged(changed);
    }

    public void setModifyUserInfo(boolean changed) {
        setInfoChanged(changed);
    }

    public void setAccountChanged(boolean changed) {
        setInfoChanged(changed);
    }

    public void setMobileVerified(boolean changed) {
        setInfoChanged(changed);
    }

    public void setSiteChanged(boolean changed) {
        siteChanged = changed;
    }

    public boolean isSiteChanged() {
        return siteChanged;
    }

    public void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    // the agent connection

    /** Starts, once, the thread that hands the agent's callback messages to the main thread. */
    public synchronized void checkLavaThread() {
        if (lavaThread == null || !lavaThread.isAlive()) {
            lavaThread = new Thread(new LavaAgntCBThread(new Handler(Looper.getMainLooper())), "lava-cb");
            lavaThread.setDaemon(true);
            lavaThread.start();
        }
    }

    public static String getPushId() {
        return LavaNative.getPassport().isEmpty() ? "" : String.valueOf(LavaNative.getGid());
    }

    // the app's version and build

    public static String getVersionCode() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public static String getVersion() {
        return getVersionCode();
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getVersionInfo() {
        return versionInfo;
    }

    public static boolean isTestEnv() {
        return PathUtil.isTestEnvironment();
    }

    /** Channel id; "0" is the app store build. */
    public static String getCid() {
        return "0";
    }

    public static String getChannel() {
        return BuildConfig.BUILD_TYPE;
    }

    public static int getOemId() {
        return oemType;
    }

    public static String getProduct() {
        return BuildConfig.APPLICATION_ID;
    }

    public static String getProductCid() {
        return getCid();
    }

    public static String getMainServer() {
        return PathUtil.getCurrentSiteBean().getApi();
    }

    public static boolean canSearchServer(Context context) {
        return context != null && AppUtils.isNetworkAvailable(context);
    }

    public static boolean isNetAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    // toasts under their other names

    public static void toast(Context context, CharSequence text, boolean isLong) {
        showToast(context, text, isLong);
    }

    public static void showToastRes(Context context, int res, boolean isLong) {
        showToast(context, res, isLong);
    }

    public static void showResMessage(Context context, int res, boolean isLong) {
        showToast(context, res, isLong);
    }

    public static void showShortToast(Context context, int res) {
        showToast(context, res, false);
    }

    public static void showTipText(Context context, CharSequence text, boolean isLong) {
        showToast(context, text, isLong);
    }

    public static void showToastText(Context context, CharSequence text, boolean isLong) {
        showToast(context, text, isLong);
    }

    public static void showToastMessage(Context context, CharSequence text, boolean isLong) {
        showToast(context, text, isLong);
    }

    public static void showMessageToast(Context context, CharSequence text, boolean isLong) {
        showToast(context, text, isLong);
    }

    public static void logDebug(String tag, String msg) {
        Logd(tag, msg);
    }

    // app state

    /** Closes every screen and ends the app (the user refused a forced upgrade). */
    public void exit() {
        exiting = true;
        finishAllActivity();
    }

    public static boolean isExiting() {
        return exiting;
    }

    public static boolean isExit() {
        return exiting;
    }

    public static boolean isForeground() {
        return !AppUtils.isAppBackground();
    }

    public static boolean isAppActive() {
        return !AppUtils.isAppBackground();
    }

    public static boolean isAppBackground() {
        return AppUtils.isAppBackground();
    }

    /** After a self-update the app reopens only when it was in use before. */
    public static boolean shouldStartAfterInstall() {
        return instance != null && instance.getCurrentActivity() != null;
    }

    public boolean isUpgradeDisabled() {
        return oemType != 0;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long time) {
        pushTime = time;
    }

    /** Run once the user has accepted the privacy agreement. */
    public void initAfterAgree() {
        initStoragePaths();
        updateLavaLogConfig();
        checkLavaThread();
    }

    // the open activities

    @Override
    public void addActivity(Activity activity) {
        super.addActivity(activity);
        lastActiveTime = System.currentTimeMillis();
    }

    /** The open activities, oldest first. */
    public List<Activity> getActivitySet() {
        return getActivities();
    }

    /** A forced upgrade: asks the user on the screen in front. */
    public void onForceUpgrade() {
        UpgradeManager.getOrCreate().promptUpgrade(getCurrentActivity());
    }

    public void pushActivity(Activity activity) {
        addActivity(activity);
    }

    public void popActivity(Activity activity) {
        removeActivity(activity);
    }

    public BaseActivity getTopBaseActivity() {
        List<Activity> list = getActivities();
        for (int k = list.size() - 1; k >= 0; k--) {
            if (list.get(k) instanceof BaseActivity) {
                return (BaseActivity) list.get(k);
            }
        }
        return null;
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    /** A new push token (Firebase), handed to the push connection like the HMS token. */
    public void updatePushToken(String token) {
        if (token != null && !token.isEmpty()) {
            EmPushManager.setPushToken(this, LavaData.stringToBytes(token));
        }
    }

    /** Whether an open activity is still alive (not finishing). */
    public boolean hasLiveActivity() {
        for (Activity activity : getActivities()) {
            if (!activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMainActivity() {
        return getMainActivity() != null;
    }

    /** Whether an open activity belongs to this group (see ISingleActivity). */
    public boolean hasActivityOf(int group) {
        for (Activity activity : getActivities()) {
            if (activity instanceof ISingleActivity
                    && ((ISingleActivity) activity).getGroup() == group) {
                return true;
            }
        }
        return false;
    }

    public void removeActivityByTag(String tag) {
        for (Activity activity : getActivities()) {
            if (activity.getClass().getName().equals(tag)
                    || activity.getClass().getSimpleName().equals(tag)) {
                activity.finish();
                removeActivity(activity);
            }
        }
    }

    public void clearActivities() {
        finishAllActivity();
    }

    public void exitAllActivities() {
        finishAllActivity();
    }

    public void finishAll() {
        finishAllActivity();
    }

    // storage folders

    public void initStoragePaths() {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        dataPath = dir.getAbsolutePath();
        new File(dataPath).mkdirs();
        PathUtil.initEnvironment();
    }

    /** Applies the log switch that PathUtil keeps as a marker file. */
    public void updateLavaLogConfig() {
        LavaNative.setAutoLogin(1);
    }

    public String getDataPath() {
        if (dataPath == null) {
            initStoragePaths();
        }
        return dataPath;
    }

    public String getAppDataPath() {
        return getDataPath();
    }

    public String getAppDataDir() {
        return getDataPath();
    }

    public String getStoragePath() {
        return getDataPath();
    }

    public String getRootPath() {
        return getDataPath();
    }

    public String getStorageDir() {
        return getDataPath();
    }

    public String getAppDir() {
        return getDataPath();
    }

    public String getDownloadDir() {
        String dir = getDataPath() + "/download";
        new File(dir).mkdirs();
        return dir;
    }

    /** The folder of the logged-in user's data. */
    public String getUserData() {
        String dir = getDataPath() + "/" + AppUtils.getCurrentUid();
        new File(dir).mkdirs();
        return dir;
    }

    public String getBaseUrl() {
        return PathUtil.getCurrentSiteBean().getWeb();
    }

    public static synchronized HttpProxyCacheServer getProxyCacheServer() {
        if (proxyCacheServer == null) {
            proxyCacheServer = new HttpProxyCacheServer(instance);
        }
        return proxyCacheServer;
    }

    // downloads

    /** Starts a CDN download of fileId into path; returns its id, or a value below 1 on failure. */
    public static int addDownload(String path, String fileId) {
        return downloadFile(path, fileId, false);
    }

    public static int download(String path, String url) {
        return AppUtils.downloadFile(url, path);
    }

    public static void startOrderDetail(Activity activity, String orderCode, boolean isPaid) {
        ClassCenterUtils.startOrderDetail(activity, orderCode, null);
    }

    public static void showOrderDetail(Activity activity, String orderCode, boolean isPaid) {
        startOrderDetail(activity, orderCode, isPaid);
    }
}
