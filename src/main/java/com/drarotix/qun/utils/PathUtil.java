/*
 * Keeps the app's data folder, the selected API site and its developer switches in one singleton.
 * getInstance creates the single PathUtil, sets its data folder from the application object and
 * loads the stored site, so every static helper that needs the folder or the site goes through it
 * first. Most switches are marker files: a feature is on when a named file exists in the data
 * folder or in its testenv subfolder, and setDevFlag and setLabFlag create or delete two of them.
 * Site checks compare SiteHelper's API base URL with CurrentSite's list, and buildApiUrl joins a
 * request path onto the chosen host.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.drarotix.productlibrary.debug.CurrentSite;
import com.drarotix.productlibrary.debug.DebugEnv;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.datadefine.SiteBean;
import com.drarotix.qun.engine.online.SiteHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public final class PathUtil extends DebugEnv {
    /**
     * Set lazily by getInstance; every other static member reaches it only through getInstance.
     */
    private static PathUtil instance;

    /**
     * Same folder that findTestEnvValue scans and that most testenv marker files sit in.
     */
    public static File testEnvDir() {
        return new File(getInstance().getDataDir() + "/testenv");
    }

    /**
     * Version string taken from the name of a testenv file ending in ".ver", or null when there is
     * none.
     */
    public static String getTestVersion() {
        return findTestEnvValue("ver");
    }

    /**
     * True only when the current API base URL equals the second entry of CurrentSite.apiSites;
     * isSiteTwo does the same with the third entry.
     */
    public static boolean isSiteOne() {
        return CurrentSite.apiSites[1].equals(getSiteHost());
    }

    /**
     * Plain substring test, so the base host anywhere in the URL counts; a null URL gives false.
     */
    public static boolean isFromBaseHost(String url) {
        return url != null
                && url.contains(getBaseHost());
    }

    /**
     * Fixed base host used by isFromBaseHost, buildDebugUrl and buildApiUrl.
     */
    private static String getBaseHost() {
        return "http://b.site.example";
    }

    public static boolean isSiteTwo() {
        return CurrentSite.apiSites[2].equals(getSiteHost());
    }

    public static boolean hasChangeSiteFlag() {
        return new File(getInstance().getDataDir() + "/changesite").exists();
    }

    /**
     * Both conditions are needed: a debuggable package, and either a Genymotion emulator or the
     * "dev" marker file managed by setDevFlag.
     */
    public static boolean isDeveloperBuild() {
        return isDebuggableApp()
                && isGenymotionOrDevFlag();
    }

    /**
     * Reads FLAG_DEBUGGABLE from the package's ApplicationInfo; any exception, such as one from a
     * null context, is printed and yields false.
     */
    public static boolean isAppDebuggable(final Context context) {
        boolean ret = false;
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            ret = 0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean isDebuggableApp() {
        return isAppDebuggable(Xnw.getInstance());
    }

    /**
     * The manufacturer check short-circuits, so the marker file is only looked up on other
     * devices.
     */
    public static boolean isGenymotionOrDevFlag() {
        if ("Genymotion".equals(Build.MANUFACTURER)) {
            return true;
        } else {
            return new File(getInstance().getDataDir() + "/dev").exists();
        }
    }

    public static boolean hasCustomPort() {
        final String url = getSiteHost();
        final Uri uri = Uri.parse(url);
        final int port = uri.getPort();
        return port >= 8080;
    }

    public static boolean hasRecordSourceFlag() {
        return new File(getInstance().getDataDir() + "/recsrc").exists();
    }

    /**
     * Returns true when the file testenv/msgoldgif is absent and false when it exists.
     */
    public static boolean isMsgGifDisabled() {
        return !new File(getInstance().getDataDir() + "/testenv/msgoldgif").exists();
    }

    public static boolean isHttpUrl(final String url) {
        return Macro.isNotEmptyString(url)
                && (url.startsWith("http://")
                || url.startsWith("https://"));
    }

    /**
     * Any one condition is enough: the API base is neither the production nor the default site,
     * carries a port of 8080 or more, or is apiSites[1] or apiSites[2].
     */
    public static boolean isTestEnvironment() {
        return !isCurrentSite()
                || hasCustomPort()
                || isSiteOne()
                || isSiteTwo();
    }

    /**
     * Needs both Xnw.isTestEnv() and the "lab" marker file written by setLabFlag.
     */
    public static boolean isLabEnabled() {
        if (!Xnw.isTestEnv()) {
            return false;
        }
        return new File(getInstance().getDataDir() + "/lab").exists();
    }

    /**
     * Matches either by CurrentSite.containsDefaultApi or by exact equality with the production
     * site's API URL.
     */
    public static boolean isCurrentSiteUrl(final String url) {
        return CurrentSite.containsDefaultApi(url)
                || SiteBean.Companion.productionSite().getApiUrl().equals(url);
    }

    /**
     * Looks for testenv/catch in the data folder first, then falls back to xnwdata/testenv/catch
     * under the external storage root.
     */
    public static boolean hasCatchFlag() {
        boolean ret = new File(getInstance().getDataDir() + "/testenv/catch").exists();
        if (!ret) {
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (T.isNotEmpty(rootDir)) {
                final String path = rootDir + "/xnwdata/testenv/catch";
                ret = new File(path).exists();
            }
        }
        return ret;
    }

    public static boolean hasVideoFlag() {
        return new File(getInstance().getDataDir() + "/testenv/video").exists();
    }

    public static boolean isForceUpload() {
        return new File(getInstance().getDataDir() + "/testenv/upload").exists();
    }

    /**
     * Compares only the first two dot-separated numbers of the app version with majorMin. For
     * "5.3.1" against "5.2" the majors tie and 3 >= 2 gives true; "4.9" against "5.0" fails at the
     * major step. A parse failure, or a part that is needed but missing (version "5" against
     * "5.0"), lands in the catch and returns true.
     */
    public static boolean isVersionAtLeast(String majorMin) {
        try {
            String versionName = Xnw.getVersionName();
            String[] ver1 = versionName.split("\\.");
            String[] ver2 = majorMin.split("\\.");
            if (Integer.parseInt(ver1[0]) >= Integer.parseInt(ver2[0])) {
                return Integer.parseInt(ver1[0]) > Integer.parseInt(ver2[0])
                        || Integer.parseInt(ver1[1]) >= Integer.parseInt(ver2[1]);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    public static boolean isCurrentSite() {
        return isCurrentSiteUrl(getSiteHost());
    }

    public static boolean hasTestEnvDir() {
        return testEnvDir().exists();
    }

    public static boolean hasProgress1Flag() {
        return new File(getInstance().getDataDir() + "/testenv/progress1").exists();
    }

    /**
     * On the production site any host containing "site.example" matches. Elsewhere the URL's host
     * and the web base host match when either ends with the other, so "m.x.org" and "x.org" match.
     * A URL without a host gives false.
     */
    public static boolean isSameSiteHost(String url) {
        boolean ret = false;
        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        if (isCurrentSite()) {
            ret = host != null
                    && host.contains("site.example");
        } else {
            final Uri uritmp = Uri.parse(SiteHelper.getWebBaseUrl());
            final String host2 = uritmp.getHost();
            ret = host != null
                    && host2 != null
                    && (host.endsWith(host2)
                    || host2.endsWith(host));
        }
        return ret;
    }

    /**
     * Calls the inherited loadSite and then reads the stored site. When a site is stored, its
     * index in apiSites is only logged and nothing is selected. When none is stored, apiSites[0]
     * is selected, because index is still 0 on that path.
     */
    public static void loadCurrentSite() {
        final PathUtil myApp = getInstance();
        myApp.loadSite();
        final String currentSite = getInstance().getCurrentSite().getSite();

        int index = 0;
        if (T.isNotEmpty(currentSite)) {
            for (int i = 0; i < CurrentSite.apiSites.length; ++i) {
                if (currentSite.equals(CurrentSite.apiSites[i])) {
                    index = i;
                    break;
                }
            }
            CurrentSite.logSite("PathUtil#loadSite : " + index);
            return;
        }

        CurrentSite.logSite("PathUtil#loadSite : null");
        PathUtil.applySite2(CurrentSite.apiSites[index]);
    }

    public static String getHtmlEditUrl() {
        return SiteHelper.getWebBaseUrl() + "/app/htmledit/index.php";
    }

    /**
     * The same path goes to this instance and to Constants. getInstance calls this right after
     * creating the instance.
     */
    public static void initEnvironment() {
        final String dataDir = Xnw.getInstance().getDataPath();
        getInstance().setDataDir(dataDir);
        Constants.initDataDir(dataDir);
    }

    private static void applySite2(final String baseUrl) {
        getInstance().selectSite(baseUrl);
    }

    /**
     * Creates or deletes the "dev" marker read by isGenymotionOrDevFlag. An IOException from
     * creating the file is swallowed and the method returns normally.
     */
    public static void setDevFlag(final boolean yes) {
        String path = getInstance().getDataDir() + "/dev";
        File file = new File(path);
        try {
            if (yes) {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Same pattern as setDevFlag, for the "lab" marker read by isLabEnabled.
     */
    public static void setLabFlag(final boolean yes) {
        String path = getInstance().getDataDir() + "/lab";
        File file = new File(path);
        try {
            if (yes) {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
        }
    }

    public static String getMdBlogUrl() {
        return SiteHelper.getWebBaseUrl() + "/m/mdblog.php";
    }

    /**
     * Debuggable builds keep the plain base host; all other builds pass it through
     * CurrentSite.toHttps before the suffix is appended.
     */
    private static String buildDebugUrl(final String suffix) {
        if (isDebuggableApp()) {
            return getBaseHost() + suffix;
        } else {
            return CurrentSite.toHttps(getBaseHost()) + suffix;
        }

    }

    private static String getSiteUrl() {
        return getSiteHost();
    }

    /**
     * Every host getter in this class resolves to SiteHelper's API base URL, read again on each
     * call.
     */
    private static String getSiteHost() {
        return SiteHelper.getApiBaseUrl();
    }

    /**
     * Selects CurrentSite's default API and then clears old cache folders through SdCacheUtils.
     */
    public static void resetSite() {
        CurrentSite.logSite("PathUtil#loadSite : null");
        PathUtil.applySite2(CurrentSite.getDefaultApi());
        SdCacheUtils.clearOldCacheDirs();
    }

    /**
     * 以http开头且baseUrl为false时原样返回，
     * 否则取从"/v"起的路径，拼接到对应的域名之后
     */
    public static String buildApiUrl(final String suffix, boolean baseUrl) {
        // An absolute URL with baseUrl false returns here, so below this point an "https:" prefix
        // can only appear together with baseUrl true.
        if (suffix.startsWith("http") && !baseUrl) {
            return suffix;
        }
        // 正式服和debug服调用同一个路径
        boolean startWithHttps = suffix.startsWith("https:");
        String sfx = suffix;
        // Everything before the first "/v" is dropped when the match is not at the start, so
        // "api/v2/list" becomes "/v2/list". A suffix that starts with "/v", or has no "/v", is
        // kept whole.
        int i = suffix.indexOf("/v");
        if (i > 0) {
            sfx = suffix.substring(i);
        }
        if (startWithHttps || PathUtil.isTestEnvironment()) {
            // buildDebugUrl gives the debug base only, and sfx is added after it.
            return (baseUrl ? buildDebugUrl("") : getSiteUrl()) + sfx;
        } else {
            // Production with baseUrl true uses getBaseHost as is, while the branch above goes
            // through buildDebugUrl, which converts the host with toHttps for builds that are not
            // debuggable.
            return (baseUrl ? getBaseHost() : getSiteHost()) + sfx;
        }
    }

    public static PathUtil getInstance() {
        if (instance == null) {
            // Assigned before initEnvironment and loadCurrentSite run, because both call
            // getInstance again; if it were set afterwards, that call would see null and recurse
            // without end.
            instance = new PathUtil();
            PathUtil.initEnvironment();
            loadCurrentSite();
        }
        return instance;
    }

    /**
     * Lists testenv for names ending in "." plus the suffix, takes the first entry File.list
     * returns (an order that is not defined) and cuts the last four characters, so "5.3.ver" gives
     * "5.3". It returns null when the folder is missing, nothing matches, or the listing fails.
     */
    public static String findTestEnvValue(String suffix) {
        File dir = new File(getInstance().getDataDir() + "/testenv");
        if (!dir.exists()) {
            return null;
        }

        FilenameFilter filter = (dir1, name) -> (name != null && name.endsWith("." + suffix));
        String[] files = dir.list(filter);
        if (files != null && files.length > 0) {
            String str = files[0];
            return str.substring(0, str.length() - 4);
        }
        return null;
    }

    /**
     * Parses the site returned by the inherited getSite into a SiteBean.
     */
    public static SiteBean getCurrentSiteBean() {
        return SiteBean.parse(getInstance().getSite());
    }

    /**
     * When the stored folder is empty, initEnvironment runs again and the refreshed value is
     * returned, so callers still get a path if it was not set before.
     */
    @Override
    public String getDataDir() {
        String ret = super.getDataDir();
        if (!ret.isEmpty()) {
            return ret;
        }
        PathUtil.initEnvironment();
        return super.getDataDir();
    }

    /**
     * Each setting is a file named after it in the data folder; reading returns its first line,
     * and writeSetting below writes the value through FileContentUtils.writeFile.
     */
    @Override
    public String readSetting(final String name) {
        return FileContentUtils.readFirstLine(getDataDir() + File.separator + name);
    }

    @Override
    public void writeSetting(final String name, final String value) {
        FileContentUtils.writeFile(getDataDir() + File.separator + name, value);
    }

    // the same under the names other files call it by

    /** The domain that the app's own web pages and links are under. */
    public static final String domain = "portal.example";

    public static String getApiHost() {
        return getSiteHost();
    }

    public static String getBaseUrl() {
        return getSiteHost();
    }

    public static String getServerAddress() {
        return getSiteHost();
    }

    public static String getServerUrl() {
        return getSiteHost();
    }

    public static String getApiBase() {
        return getSiteHost();
    }

    public static String getApiUrl() {
        return getSiteHost();
    }

    public static String _getSite() {
        return getSiteHost();
    }

    public static String getWebHost() {
        return SiteHelper.getWebBaseUrl();
    }

    public static String MDBLOG_URL() {
        return getMdBlogUrl();
    }

    public static String getBlogPageUrl() {
        return getMdBlogUrl();
    }

    public static String getLongWeiboUrl() {
        return getMdBlogUrl();
    }

    /** "gid=..&passport=..", what the app's web pages need to know the user. */
    public static String getUrlParams() {
        // The uid goes in as it is; only the passport is URI-encoded.
        long gid = AppUtils.getCurrentUid();
        return "gid=" + gid + "&passport=" + android.net.Uri.encode(AppUtils.getPassport());
    }

    public static String getCommonParams() {
        return getUrlParams();
    }

    public static boolean isDebugMode() {
        return isDeveloperBuild();
    }

    public static boolean isDevVer() {
        return isDeveloperBuild();
    }

    public static boolean isDebug() {
        return isDebuggableApp();
    }

    public static boolean isTestMode() {
        return isTestEnvironment();
    }

    public static boolean isTestEnv() {
        return isTestEnvironment();
    }

    public static boolean isLab() {
        return isLabEnabled();
    }

    public static boolean isUrl(final String url) {
        return isHttpUrl(url);
    }

    public static boolean isValidPath(final String url) {
        return isHttpUrl(url);
    }

    /** Reads the data folder and site again (after the screen setup changed). */
    public static void refresh() {
        // Only the data folder is set again here; the selected site is not reloaded.
        initEnvironment();
    }

    /** The data folder, where the marker files, logs and test settings live. */
    public String getRootPath() {
        // Goes through getDataDir, so an empty folder triggers initEnvironment first.
        return getDataDir();
    }

    public static File getTestEnvFile() {
        return testEnvDir();
    }

    public String getString(final String name) {
        return readSetting(name);
    }

    public void putString(final String name, final String value) {
        writeSetting(name, value);
    }

    public static SiteBean getSiteBean() {
        return getCurrentSiteBean();
    }

    /**
     * Same check as isDebuggableApp, applied to the context passed in.
     */
    public static boolean isDevMode(Context context) {
        return isAppDebuggable(context);
    }

    public String getSdRootDir() {
        return getDataDir();
    }

    /** With the marker file "checkupdate", the update check runs at every start, not once a day. */
    public static boolean alwaysCheckUpdate() {
        return new File(getInstance().getDataDir() + "/checkupdate").exists();
    }

    /** With the marker file "testenv/install", the install-permission dialog is always shown. */
    public static boolean isInstallDialogForced() {
        return new File(getInstance().getDataDir() + "/testenv/install").exists();
    }

    /** With the marker file "testenv/noloading", the loading dialog is not shown (test mode only). */
    public static boolean isLoadingDisabled() {
        return new File(getInstance().getDataDir() + "/testenv/noloading").exists();
    }

    /** With the marker file "testenv/crashreport", the live room starts the crash reporter. */
    public static boolean isCrashReportEnabled() {
        return new File(getInstance().getDataDir() + "/testenv/crashreport").exists();
    }

    /** With the marker file "testenv/guide", the guides show whatever the user's data is. */
    public static boolean isGuideEnv() {
        return new File(getInstance().getDataDir() + "/testenv/guide").exists();
    }

    /** With the marker file "testenv/jsverify", the web pages are asked to run their verify script. */
    public static boolean isJsVerifyEnabled() {
        return new File(getInstance().getDataDir() + "/testenv/jsverify").exists();
    }

    /** With the marker file "testenv/cdn", pictures are fetched only through the CDN path. */
    public static boolean isCdnMode() {
        return new File(getInstance().getDataDir() + "/testenv/cdn").exists();
    }

    /** With the marker file "noquitalert", leaving the app asks nothing. */
    public static boolean isQuitAlertDisabled() {
        return new File(getInstance().getDataDir() + "/noquitalert").exists();
    }
}
