/*
 * Sends form POSTs to the API server and returns the response body as a string, with localized
 * fallback messages when the network or the request fails. request checks its arguments and calls
 * doRequest. doRequest adds common parameters, posts through HttpQueryUtils and drops anything
 * before the first '{'. It then reads the errcode near the start of the JSON, which can set a
 * forced upgrade or trigger a re-login and a retry with the new passport. Once initLogDir has set
 * logDir, each step is appended to per-endpoint text files through writeLog. The class also
 * downloads files through a temp-file-then-rename step and posts malformed responses to an applog
 * endpoint.
 */
package com.drarotix.qun.utils;

import android.util.Log;
import android.util.Pair;

import com.drarotix.productlibrary.net.HttpQueryUtils;
import com.drarotix.qun.LanguageSettings;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.engine.online.SyncLoginUtils;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.pojo.StringPair;
import com.drarotix.qun.version.UpgradeManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class RequestServerUtil {
    /**
     * URL suffixes that isWeiboUrl compares against the end of the built request URL.
     */
    private static final String[] weiboApiPaths = {"/v1/weibo/get_weibo", "/v1/weibo/get_user"};

    /**
     * Resolved once, when the class loads; getErrorMessage chooses among these three.
     */
    private static final String failureMessage = ValueUtil.getString(R.string.XNW_RequestServerUtil_1);
    private static final String offlineMessage = ValueUtil.getString(R.string.XNW_RequestServerUtil_2);
    private static final String retryMessage = ValueUtil.getString(R.string.XNW_RequestServerUtil_3);

    /**
     * Shared switch for all API logging: while null, writeLog does nothing. Only initLogDir sets
     * it, and only when the directory already exists.
     */
    public static String logDir;


    /**
     * Runs after the caller's pairs are copied, so a name the caller also supplied is sent twice.
     * cid is skipped when it is "0" and oemid when it is zero. lang is added only for language
     * codes 1 to 3; any other code sends no lang.
     */
    private static void addCommonParams(ArrayList<Pair<String, String> > al){
        al.add(new Pair<>("src", Integer.toString(16)));
        al.add(new Pair<>("ver", Xnw.getVersionCode()));
        if (!"0".equals(Xnw.getCid())) {
            al.add(new Pair<>("_prd_cid", Xnw.getCid()));
        }

        if (Xnw.getOemId() != 0) {
            al.add(new Pair<>("oemid", String.valueOf(Xnw.getOemId())));
        }

        switch (LanguageSettings.getInstance().getLanguageCode()) {
            case 1:
                al.add(new Pair<>("lang", "en"));
                break;
            case 2:
                al.add(new Pair<>("lang", "cn"));
                break;
            case 3:
                al.add(new Pair<>("lang", "tw"));
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the plain files in appDir/log/api and leaves subdirectories. If the directory is
     * missing, listFiles returns null and the resulting NullPointerException is caught, so the
     * call does nothing.
     */
    public static void clearApiLogs(String appDir) {
        try {
            String logDir = appDir + "/log/api";
            File file = new File(logDir);
            File[] files = file.listFiles();
            // Walks the array from its last index down to 0.
            for (int i = files.length; --i >= 0;) {
                file = files[i];
                if (file.isFile()) {
                    file.delete();
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Installs the platform HttpResponseCache through reflection, with a 10 MB limit in
     * appDir/httpcache/http. Where the class or method is absent, the exception or
     * NoClassDefFoundError is swallowed and no cache is installed.
     */
    private static void installHttpCache(final String appDir) {
        try {
            String cacheDir = appDir + "/httpcache";
            File httpCacheDir = new File(cacheDir, "http");
            long httpCacheSize = 10 * 1024 * 1024;
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
        } catch (NoClassDefFoundError e) {
        }
    }

    /**
     * Never returns null. An empty url or a null nvps gives "" without any network call, and an
     * empty result from doRequest is also turned into "".
     */
    public static String request(String url, List<? extends StringPair> nvps) {
        String result = null;
        if (ValueUtil.isNotEmpty(url) && nvps != null) {
            result = doRequest(url, nvps);
            if (!ValueUtil.isNotEmpty(result)) {
                result = "";
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Returns the value of the first pair named "passport", or "" when nvps is null, empty or has
     * no such pair. doRequest passes it to SyncLoginUtils as the passport that failed.
     */
    private static String getPassport(List<? extends StringPair> nvps) {
        if (nvps != null && !nvps.isEmpty()) {
            for (StringPair p : nvps) {
                if ("passport".equals(p.getName())) {
                    return p.getValue();
                }
            }
        }
        return "";
    }

    /**
     * The log directory is not created here, so logging stays off unless appDir/log/api already
     * exists when this runs. The HTTP cache is installed either way.
     */
    public static void initLogDir(String appDir) {
        installHttpCache(appDir);
        final String logdir = appDir + "/log/api";
        if (new File(logdir).exists()) {
                    logDir = logdir;
                }
    }

    /**
     * True only when NetCheck reports a connection and the URL ends with one of the weiboApiPaths
     * entries.
     */
    private static boolean isWeiboUrl(String connUrl) {
        if (NetCheck.isConnected()) {
            if (connUrl != null) {
                for (String uri : weiboApiPaths) {
                    if (connUrl.endsWith(uri)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isLogEnabled() {
        return logDir != null;
    }

    /**
     * Appends result to a file named after the URL's last path segment, e.g.
     * ".../v1/weibo/get_user" goes to get_user.txt. An empty result is written as "(null)", and a
     * URL with no '/' writes nothing. All exceptions are swallowed, so logging never fails a
     * caller.
     */
    public static void writeLog(String connUrl, String result) {
        try {
            if (logDir != null) {
                if (!ValueUtil.isNotEmpty(result)) {
                    result = "(null)";
                }
                int idx = connUrl.lastIndexOf("/");
                if (idx >= 0) {
                    String fileName = logDir + "/" + connUrl.substring(idx + 1) + ".txt";
                    File logFile = new File(fileName);
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                    FileOutputStream fs = new FileOutputStream(logFile, true);
                    try {

                    // A new timestamped line starts an entry only when the last segment has no
                    // underscore: "login" gets one, "get_user" does not.
                    if (-1 == connUrl.indexOf('_', idx)) {
                        final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
                        final String line = "\r\n" + dateFormat.format(new Date(System.currentTimeMillis()));
                        fs.write(line.getBytes());
                    }

                    // Writes in 256-character chunks; a 600-character result is written as 0–256,
                    // 256–512, then 512–600.
                    int st = 0;
                    int endi = result.length();
                    while (st < endi) {
                        int ed = st + 256;
                        if (ed >= endi) {
                            fs.write(result.substring(st).getBytes());
                            break;
                        }
                        fs.write(result.substring(st, ed).getBytes());
                        st = ed;
                    }
                    } finally {
                        fs.close();
                    }

                    // In debuggable builds, results that contain "&src=16" or "errcode" are also
                    // echoed to logcat.
                    if (PathUtil.isDebuggableApp()) {
                        if (result.contains("&src=16") || result.contains("errcode")) {
                            Log.i("  API  ", "  ");
                            Log.i("  API  ", "  " + connUrl);
                            // Line breaks become spaces, so each logcat line holds only the text
                            // chosen below.
                            while (result.contains("\r\n")) {
                                result = result.replaceAll("\r\n", " ");
                            }
                            int st = 0;
                            int endi = result.length();
                            // only the head of the text goes to logcat, in lines broken after ',' or '&'
                            int limitPos = 480;
                            // Each line runs to the next ',' at or after st+80, else to the next
                            // '&', else is cut at exactly 80. Only the start of a line is bounded
                            // by 480, so the last line may run past it. Any text left over is
                            // marked with "......".
                            int lineLen = 80;
                            int len = Math.min(endi, limitPos);
                            while (st < len) {
                                int ed =  st + lineLen;
                                if (ed >= endi) {
                                    Log.i("  API  ", "    " + result.substring(st));
                                    Log.i("  API  ", "    ");
                                    st = endi;
                                    break;
                                }
                                ed = result.indexOf(',', ed);
                                if (ed < 0) {
                                    ed = result.indexOf('&', st + lineLen);
                                }
                                if (ed < 0) {
                                    ed = st + lineLen;
                                }
                                Log.i("  API  ", "    " + result.substring(st, ed));
                                st = ed;
                            }
                            if (st < endi) {
                                Log.i("  API  ", "    ......");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Writes the timestamped URL, then msg, then CRLF, so every entry made through here ends with
     * a line break.
     */
    private static void logWithHeader(String url, String msg) {
        logTimestamp(url);
        writeLog(url, msg);
        writeLog(url, "\r\n");
    }
    /**
     * Goes to the same per-endpoint file as the entry it prefixes, because the URL picks the file.
     */
    public static void logTimestamp(String connUrl) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss ",Locale.US);
        final String theDate = dateFormat.format(new Date(System.currentTimeMillis()));
        writeLog(connUrl, theDate + connUrl + " ");
    }
    /**
     * Also sends msg to AppUtils.logError under the "api" tag, whether or not file logging is on.
     */
    private static void logApi(String url, String msg) {
        logWithHeader(url, msg);
        AppUtils.logError("api", ">>>> " + msg);
    }

    /**
     * Returns the response text starting at its first '{', or a localized error message; it does
     * not return an empty string. With no network it returns getErrorMessage(0) before building
     * the URL.
     */
    private static String doRequest(final String connUrl, List<? extends StringPair> nvps) {
        logWithHeader(connUrl, " before NetCheck");
        if (!NetCheck.isNetworkAvailable()) return getErrorMessage(0);
        String result = null;
        // The flag passed to buildApiUrl is true only when ApiEnqueue's cache time is fresh and
        // the API base URL is the current site.
        final String url = PathUtil.buildApiUrl(connUrl, ApiEnqueue.isCacheFresh() && PathUtil.isCurrentSiteUrl(SiteHelper.getApiBaseUrl()));
        final long  beginTm = System.currentTimeMillis();
        boolean override = isWeiboUrl(url);
        String nvpStr = "";
        // Stays 0 until a response stream is obtained and then becomes 2. When connected,
        // getErrorMessage maps 0 to retryMessage and 2 to failureMessage.
        int errorType = 0;
        InputStream input = null;
        InputStreamReader reader = null;
        final ArrayList<Pair<String, String>> al = new ArrayList<>();
        try {
            String nameTs = "ts";
            // Pairs with null values are left out of both the form and nvpStr. nvpStr holds only
            // the caller's pairs and is used in error reports.
            for (final StringPair nvp : nvps) {
                String v = nvp.getValue();
                if (v != null) {
                    nvpStr += nvp.getName() + "=" + v + "&";
                    al.add(new Pair<>(nvp.getName(), v));
                }

                if (!override && nameTs.equals(nvp.getName())) {
                    override = true;
                }
            }
            addCommonParams(al);
            // Logs the full form, common parameters included, under a fresh timestamp.
            if (logDir != null) {
                logTimestamp(url);
                String nvp = "";
                for (final Pair<String, String> p : al) {
                    nvp += p.first + "=" + p.second + "&";
                }
                writeLog(url, nvp);
            }
            PerformanceUtils.logStageMark(url, 201);
            input = HttpQueryUtils.postForm(url, al);
            PerformanceUtils.logStageMark(url, 202);
            // With no stream, a current-site URL whose cache time is not fresh updates the cache
            // time and calls doRequest again; ApiEnqueue.isCacheFresh decides whether that call
            // may retry once more. Otherwise the cache time is cleared and failureMessage is
            // returned.
            if (input == null) {
                if (PathUtil.isCurrentSiteUrl(url) && !ApiEnqueue.isCacheFresh()) {
                    ApiEnqueue.updateCacheTime();
                    return doRequest(connUrl, nvps);
                }
                ApiEnqueue.clearCacheTime();
                logApi(url, " getResponseCode: fail " + url);
                result = failureMessage;
                return result;
            } else {
                errorType = 2;
                long costMs = System.currentTimeMillis() - beginTm;
                // Calls that take more than 5 seconds are reported through AppUtils.logError.
                if (costMs > 5000) {
                    AppUtils.logError("Http.query", url + " " + costMs);
                }

                reader = new InputStreamReader(input, StandardCharsets.UTF_8);

                final char[] chars = new char[1024];
                int readCt = 0;
                int ct = 0;
                final StringBuilder builder = new StringBuilder();
                // The size guard counts characters in ct. Past 1M it aborts with a built errcode
                // 998 only when the stored limit is above 1M and ct has reached it; otherwise the
                // limit is raised to ct and reading goes on. With a stored limit of 1.5M, a 2M
                // response stops at the read that reaches 1.5M. With a limit at or below 1M
                // nothing stops, and the final count is stored afterward, so the next oversized
                // response can be cut.
                final int maxParseLength = SharedDevHelper.getMaxParseLength(Xnw.getInstance());
                boolean isU0Pre = true;
                boolean isStrart = false;
                while ((readCt = reader.read(chars)) > 0) {
                    ct += readCt;
                    if (ct > 1024 * 1024) {
                        if (maxParseLength > 1024 * 1024 && ct >= maxParseLength) {
                            logApi(url, "return " + (ct/1024) + "K > 1M " + url);
                            result = "{\"errcode\":998,\"msg\":\"return too large.\"}";
                            return result;
                        } else {
                            SharedDevHelper.setMaxParseLength(Xnw.getInstance(), ct);
                        }
                    }
                    // Text before the first '{' is dropped. isU0Pre stays true only while that
                    // prefix is all spaces. If a chunk read before the start holds a non-space
                    // prefix, that whole chunk goes to reportError. If '{' never appears, builder
                    // stays empty and an error message is returned.
                    int s = 0;
                    if (!isStrart) {
                        for (; s < readCt; s++) {
                            if (chars[s] == '{') {
                                isStrart = true;
                                break;
                            }
                            if (chars[s] != ' ') {
                                isU0Pre = false;
                            }
                        }
                        if (s > 0 && !isU0Pre) {
                            reportError(url, nvpStr, new StringBuffer().append(chars, 0, readCt).toString());
                        }
                    }
                    // For the chunk holding '{', text is kept from s on; later chunks keep s at 0
                    // and are appended whole.
                    if (isStrart) {
                        builder.append(chars, s, readCt - s);
                    }
                }
                result = builder.toString();
                // Responses over 256 characters are preceded by a separator in the log.
                if (builder.length() > 256) {
                    writeLog(url, "\r\n\r\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\r\n");
                }
                logWithHeader(url, result);
                SharedDevHelper.setMaxParseLength(Xnw.getInstance(), ct);
            }
        } catch (Exception e) {
            logApi(url, " 394 exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ex) {
                logApi(url, " 411 exception " + ex.getMessage());
                ex.printStackTrace();
            }
        }
        if (ValueUtil.isNotEmpty(result)) {
            try {
                // check errcode in the head of the response
                String sub = result.length() > 64 ? result.substring(0, 64) : result;
                JSONObject js = null;
                // "-9999" anywhere in the first 64 characters makes the whole result parse as
                // JSON; an errcode of exactly -9999 sets the forced-upgrade flag. A parse error is
                // caught below, and the result is returned unchanged.
                if (sub.contains("-9999")) {
                    js = new JSONObject(result);
                    int version = js.getInt("errcode");
                    if (version == -9999) {
                        UpgradeManager.getInstance().setForceUpgrade(true);
                    }
                } else if (sub.contains("\"errcode\":-10") || sub.contains("\"errcode\":\"-10\"")) {
                    AppUtils.logError("passport", url + "\r\n" + sub);
                    if (PassportData.isApiExpired(OnlineData.getCurrentGidFor())) {
                        if (0 == SyncLoginUtils.waitForLogin(Xnw.getInstance(), getPassport(nvps))) {
                            final String pp = AppUtils.getPassport();
                            if (ValueUtil.isNotEmpty(pp)) {
                                boolean isOv = false;
                                // nvps must be modifiable here, because remove and add are called
                                // on it. The first passport pair decides: if it already equals the
                                // new passport, no retry is made; otherwise it is removed (if
                                // present) and the new one is appended.
                                int i = 0, len = nvps.size();
                                for (; i < len; ++i) {
                                    StringPair p = nvps.get(i);
                                    if ("passport".equals(p.getName())) {
                                        if (pp.equals(p.getValue())) {
                                            isOv = true;
                                            break;
                                        }
                                        nvps.remove(i);
                                        break;
                                    }
                                }
                                if (!isOv) {
                                    ((List<StringPair>) nvps).add(new BasicStringPair("passport", pp));
                                    // The retry's result is returned directly, skipping the checks
                                    // below for this call.
                                    return doRequest(url, nvps);
                                }
                                AppUtils.logError("passport", url + " ===  \r\n");
                            } else {
                                AppUtils.logError("passport", url + " =null  \r\n");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logApi(url, " 445 exception " + e.getMessage());
                e.printStackTrace();
            }
        }


        // An empty result, including one that came from an exception, becomes the message picked
        // by errorType.
        if (!ValueUtil.isNotEmpty(result)) {
            result = getErrorMessage(errorType);
        }

        return result;
    }

    /**
     * Returns false for an empty URL or path; otherwise returns saveFileFromNet's result.
     */
    public static boolean downloadFileIfValid(String urlStr, String lPath) {
        if (!ValueUtil.isNotEmpty(urlStr) || !ValueUtil.isNotEmpty(lPath)) {
            return false;
        }
        return saveFileFromNet(urlStr, lPath);
    }

    /**
     * Downloads into a "sav" temp file beside the destination, so an existing file is replaced
     * only after the whole body is read. The old file is first renamed to a "del" temp and then
     * deleted.
     */
    private static boolean saveFileFromNet(String urlStr, String sPath) {
        if (ValueUtil.isNotEmpty(urlStr) && ValueUtil.isNotEmpty(sPath)) {
            logWithHeader("/api/cdn-dl", "RequestServerUtil:realSaveFileFromNet " + urlStr);
            File destination = new File(sPath);
            try {
                File dir = destination.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File tmp = File.createTempFile("sav", null, dir);
                InputStream input = HttpQueryUtils.getStream(urlStr);
                if (input == null) {
                    return false;
                }
                try {
                    FileOutputStream output = new FileOutputStream(tmp);
                    try {
                    byte[] buffer = new byte[1024];
                    int c;
                    while ((c= input.read(buffer)) != -1) {
                        output.write(buffer, 0, c);
                    }
                    } finally {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    tmp.delete();
                    return false;
                } finally {
                    input.close();
                }
                if (destination.exists()) {
                    File oldFile = File.createTempFile("del", null, dir);
                    destination.renameTo(oldFile);
                    oldFile.delete();
                }
                // A failed move returns false and removes the temp file.
                if (!tmp.renameTo(destination)) {
                    tmp.delete();
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                logWithHeader("/api/cdn-dl", "210L " + e.getLocalizedMessage() + " <<" + urlStr);
                if (destination.exists()) {
                    destination.delete();
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Posts to the applog endpoint. api is the failing URL without its first seven characters,
     * URL-encoded; content is nvpStr, a blank line, then the raw response. Exceptions are printed
     * and not rethrown.
     */
    public static void reportError(String url, String nvpStr, String result) {
        try {
            logWithHeader(url, "error header : " + result);
            String mode = URLEncoder.encode(url.substring(7), "utf-8");
            url = SiteHelper.getApiBaseUrl() + "/v1/weibo/applog";
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setUseCaches(false);                   // 不允许使用缓存
            conn.setDefaultUseCaches(false);
            conn.addRequestProperty("Accept-Encoding", "gzip");

            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Contet-Type", "application/x-www-form-urlencoded");
            conn.connect();

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("api=" + mode + "&");
            out.writeBytes("content=" + URLEncoder.encode(nvpStr + "\r\n\r\n" + result, "utf-8"));
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return;
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Offline always gives offlineMessage whatever the type. When connected, a type below 1 gives
     * retryMessage and anything else gives failureMessage.
     */
    private static String getErrorMessage(int type) {
        String msg;
        if (!NetCheck.isConnected()) {
            msg = offlineMessage;
        } else if (type < 1) {
            msg = retryMessage;
        } else {
            msg = failureMessage;
        }
        return msg;
    }


    /**
     * Returns null for a null list and skips null entries. Values become strings through toString,
     * so a pair whose second is null throws NullPointerException.
     */
    public static ArrayList<StringPair> toBasicPairs(List<androidx.core.util.Pair<String, Object>> values) {
        if (values == null) {
            return null;
        }
        ArrayList<StringPair> nvps = new ArrayList<>();
        for (androidx.core.util.Pair<String, Object> v : values) {
            if(v == null)continue;
            nvps.add(new BasicStringPair(v.first, v.second.toString()));
        }
        return nvps;
    }

    /**
     * name is used as the URL, so its last '/' segment picks the log file; a name with no '/'
     * writes nothing.
     */
    public static void sendLog(String name, String text) {
        writeLog(name, text);
    }

    /**
     * Same behaviour as sendLog: forwards name and text straight to writeLog.
     */
    public static void log(String name, String text) {
        writeLog(name, text);
    }
}
