/*
 * Appends debug text and timing lines to files under a directory set with setLogDir, kept with an
 * enabled flag in one instance created on first use. writeLog and its aliases d, write, log and
 * logWithTime write under logDir/log and run only while that folder exists. logStage, logStageMark
 * and logDuration append comma-separated lines to logDir/perform.txt and run only after
 * setEnabled(true). Exceptions during writes are caught and dropped.
 */
package com.drarotix.productlibrary.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用于记录日志。
 */
public class SdLogUtils {
    /**
     * Stage codes turned into labels by describeCode: 1xx for activity steps, 2xx for API calls.
     */
    public static final int STAGE_ACTIVITY_START = 101;
    public static final int STAGE_SMART_SHOW_UI  = 102;

    public static final int STAGE_API_START = 201;
    public static final int STAGE_API_END   = 202;

    private static SdLogUtils   instance;
    private        boolean      enabled = false;
    private        String       logDir;

    /**
     * Any code other than the four constants gives an empty label, e.g. 201 gives "api start" and
     * 999 gives "".
     */
    private static String describeCode(int stage) {
        String label = "";
        switch (stage) {
            case STAGE_ACTIVITY_START:
                label = "activity start";
                break;
            case STAGE_SMART_SHOW_UI:
                label = "activity show UI";
                break;

            case STAGE_API_START:
                label = "api start";
                break;
            case STAGE_API_END:
                label = "api end";
                break;
        }
        return label;
    }

    private static SdLogUtils getInstance() {
        if (instance == null) {
            instance = new SdLogUtils();
        }
        return instance;
    }

    public static boolean isLogEnabled() {
        // Logging is on only when logDir is non-empty and its log subfolder exists, e.g. logDir
        // "/sdcard/app" needs "/sdcard/app/log".
        return Macro.isNotEmptyString(getInstance().logDir) && new File(getInstance().logDir + "/log").exists();
    }

    /** Writes data to the log file named fileName, as writeLog does. */
    public static void d(String fileName, String data) {
        writeLog(fileName, data);
    }

    public static void write(String fileName, String data) {
        writeLog(fileName, data);
    }

    public static void log(String fileName, String data) {
        writeLog(fileName, data);
    }

    public static void writeLog(String fileName, String data) {
        FileOutputStream fos = null;
        try {
            if (isLogEnabled()) {
                String rootPath = getInstance().logDir;
                // Null or empty data is written as "(null)".
                data = Macro.isNotEmptyString(data) ? data : "(null)";
                // A name with a slash keeps only its last part and goes under log/api, e.g.
                // "user/login" becomes logDir/log/api/login.txt, which needs that api folder to
                // exist; "main" becomes logDir/log/main.txt.
                int pos = fileName.lastIndexOf("/");
                String timeUrl;
                if (pos < 0) {
                    timeUrl = rootPath + "/log/" + fileName + ".txt";
                } else {
                    timeUrl = rootPath + "/log/api/" + fileName.substring(pos + 1) + ".txt";
                }
                File file = new File (timeUrl);
                if ( !file.exists()){
                    file.createNewFile();
                }
                fos = new FileOutputStream(file,true);
                // The search starts at the slash, or at 0 with no slash, so a line break and
                // timestamp are added unless the file part holds '_': "main" gets one,
                // "user/get_info" does not.
                if (-1 == fileName.indexOf('_',pos)){
                    fos.write(("\r\n" + new SimpleDateFormat("MM-dd HH:mm:ss ",Locale.US).format(new Date(System.currentTimeMillis()))).getBytes());
                }
                int totalLen = data.length();
                // Text goes out in 256-char pieces: 600 chars are written as 0–256, 256–512 and
                // 512–600, and up to 256 chars go out in one write.
                for (int i= 0;;i += 256) {
                    final int endIndex = i + 256;
                    if (endIndex >= totalLen) {
                        fos.write(data.substring(i).getBytes());
                        break;
                    } else {
                        fos.write(data.substring(i, endIndex).getBytes());
                    }
                }
                fos.close();
            }
        }
        catch (Exception e){
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * logStage and logStageMark write the same line: the stage, a delta of 0 and the code's label.
     */
    public static void logStage(String stage, int code) {
        String traceDesc = describeCode(code);
        writePerformLine(stage, 0L, traceDesc);
    }

    public static void logStageMark(String stage, int code) {
        String traceDesc = describeCode(code);
        writePerformLine(stage, 0L, traceDesc);
    }

    public static void logDuration(String stage, long delta) {
        // A positive delta is tagged "diff", zero or negative "v0".
        String traceDesc = delta > 0 ? "diff" : "v0";
        writePerformLine(stage,delta,traceDesc);
    }

    public static void logWithTime(String actionTag) {
        String traceDesc = new SimpleDateFormat("MM-dd HH:mm:ss ",Locale.US).format(new Date(System.currentTimeMillis()));
        // The timestamp is part of the data; because actionTag also names the file, a tag without
        // '_' gets writeLog's own timestamp line before it as well.
        writeLog(actionTag,traceDesc + actionTag + " ");
    }

    /**
     * Affects only the perform.txt lines; writeLog ignores this flag.
     */
    public static void setEnabled(boolean enabled) {
        getInstance().enabled = enabled;
    }

    public static void setLogDir(String logDir) {
        getInstance().logDir = logDir;
    }

    private static void writePerformLine(String stage, long delta, String traceDesc) {
        FileOutputStream fos = null;
        try {
            if(getInstance().enabled) {
                // E.g. logDuration("load", 120) appends "load,120,diff,<current millis>,<process
                // id>" followed by CRLF.
                String formatted = String.format(
                        Locale.getDefault(),
                        "%s,%d,%s,%d,%d\r\n",
                        stage,
                        delta,
                        traceDesc,
                        System.currentTimeMillis(),
                        android.os.Process.myPid());
                // perform.txt sits directly in logDir, not in its log subfolder, and is created
                // when missing.
                String traceFilePath = getInstance().logDir + "/perform.txt";
                File file = new File ( traceFilePath );
                if ( !file.exists()){
                    file.createNewFile();
                }
                fos = new FileOutputStream(file,true);
                int len = formatted.length();
                for (int i = 0;;i += 256) {
                    final int endIndex = i + 256;
                    if (endIndex >= len) {
                        fos.write(formatted.substring(i).getBytes());
                        break;
                    } else {
                        fos.write( formatted.substring(i,endIndex).getBytes());
                    }
                }
                fos.close();
            }
        }
        catch (Exception e){
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
