/*
 * Writes player logs to a file through LogUtil and, when upload is turned on, sends that file to a
 * server together with a JSON of device and stream metadata. The constructor starts the log file,
 * fills the shared jsonObject with device info, and starts a background thread that resends files
 * recorded in the database by earlier sessions. setIsUploadLog(true) saves the current file and
 * metadata as a database row. uninit then uploads that file on a new thread and closes the
 * database helper. A successful upload deletes both the file and its row, so unsent rows remain
 * for the next construction.
 */
package com.netease.neliveplayer.util.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.netease.neliveplayer.a.LogUploader;
import com.netease.neliveplayer.b.LogDbHelper;
import com.netease.neliveplayer.b.LogRecord;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.storage.StorageUtil;
import com.netease.neliveplayer.util.sys.AndroidDeviceUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NELogUtils {
    private static final String TAG = "NELogUtils";
    //日志传到服务器
    public static String upLoadLog = "https://sdkstats.example/sdklog/uploadsdklog";
    private Context mContext;
    private String mLogPath;
    private int mLogLevel;
    String mCurrentLogFileName;
    /**
     * Row id of the current log's database record; -1 means no row was inserted, and sendSDKLog
     * then skips deleting a row.
     */
    int mCurrentLogSqlId = -1;
    private boolean isUploadLog;
    private DateFormat formatter_log = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.CHINA);
    /**
     * Metadata shared by the constructor, setPullUrl and uninit; it is stored as text in the
     * database row and sent as upload form fields.
     */
    JSONObject jsonObject = new JSONObject();
    LogDbHelper mDbHelper;

    public NELogUtils(Context context, int logLevel) {
        mLogLevel = logLevel;
        mLogPath = StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG);
        mContext = context;
        LogUtil.init(mLogPath, mLogLevel);
        mCurrentLogFileName = LogUtil.getLogFilePath();
        try {
            // The url field starts with a non-empty marker, so uninit's empty check passes even if
            // setPullUrl is never called.
            jsonObject.put("url", "no_pull_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, collectDeviceInfo(context));
        // Uploads left over from earlier runs start as soon as the object is built.
        upLoadPreLog();
    }

    public static final long K = 1024;
    public static final long M = K * K;

    /**
     * Fills jsonObject with the fields the server receives and returns a readable text block for
     * the log file; model, ABI and OS version go only into the text. Any exception stops the
     * filling and returns the text built so far.
     */
    private String collectDeviceInfo(Context ctx) {
        StringBuilder sb = new StringBuilder();
        try {
            jsonObject.put("type", 1);
            jsonObject.put("platform", 0);

            AndroidDeviceUtil util = new AndroidDeviceUtil(ctx);

            sb.append("create_time = " + formatter_log.format(new Date()) + "\n");
            jsonObject.put("create_time", System.currentTimeMillis());
            sb.append("vendor = " + Build.MANUFACTURER + "\n");
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            sb.append("model = " + Build.MODEL + "\n");
            sb.append("cpuABI = " + Build.CPU_ABI + "\n");
            sb.append("osVersion = " + Build.VERSION.RELEASE + "\n");
            String deviceID = util.getDeviceID();
            sb.append("device_id = " + deviceID + "\n");
            jsonObject.put("device_id", deviceID);
            String networkType = util.getNetWorkType();
            sb.append("network = " + networkType + "\n");
            jsonObject.put("network", networkType);
            String operator = util.getOperators();
            sb.append("isp = " + operator + "\n");
            // The operator can come back as the literal text "null"; such values are still logged
            // but left out of the JSON.
            if (operator != null && !"null".equals(operator)) {
                jsonObject.put("isp", operator);
            }
            sb.append("sdk_version = v1.2.9-and\n");
            jsonObject.put("sdk_version", "v1.2.9-and");
            sb.append("\r\n");
        } catch (Exception e) {
        }
        return sb.toString();
    }

    final void deleteSql(int id) {
        LogDbHelper mDbHelper = getDbHelper();
        mDbHelper.delete(id);
    }

    /**
     * Creates the helper on first use; uninit sets it back to null, so a later call creates and
     * inits a new one.
     */
    private LogDbHelper getDbHelper() {
        if (mDbHelper == null) {
            mDbHelper = new LogDbHelper();
            mDbHelper.init(mContext);
        }
        return mDbHelper;
    }

    private int getLastSqlId() {
        LogDbHelper mDbHelper = getDbHelper();
        return mDbHelper.getLastId();
    }


    private void insertSql(JSONObject job, String filePath) {
        LogRecord record = new LogRecord();
        record.content = job.toString();
        record.filePath = filePath;
        record.status = 0;
        record.createTime = job.optString("create_time");
        LogDbHelper mDbHelper = getDbHelper();
        mDbHelper.insert(record);
        // The id is read back with getLastId right after the insert, so it holds the newest id the
        // helper reports.
        mCurrentLogSqlId = getLastSqlId();
    }

    private List<LogRecord> selectSql() {
        LogDbHelper mDbHelper = getDbHelper();
        return mDbHelper.selectAll();
    }

    /**
     * Sends every JSON key as a string form field and the file under "sdkLog". The file and its
     * row are removed only when the upload succeeds; after a failure both stay for upLoadPreLog on
     * a later construction.
     */
    final void sendSDKLog(JSONObject job, String filePath, int sqlId) {
        String pathUrl = upLoadLog;
        Map<String, String> params = new HashMap<>();

        Iterator iter = job.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = job.opt(key).toString();
            params.put(key, value);
        }
        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("sdkLog", filePath);
        LogUploader logUploader = new LogUploader(pathUrl, params, fileParams);
        if (logUploader.upload()) {
            // When the uploaded file is the one in current use, LogUtil's level is raised to
            // Log.ASSERT, because that file is deleted next.
            if (filePath.equals(mCurrentLogFileName)) {
                LogUtil.setLevel(Log.ASSERT);
            }
            File file = new File(filePath);
            if (file.exists()) {
                boolean status = file.delete();
                LogUtil.d(TAG, "delete log file: " + status + "  " + filePath);
            }
            if (sqlId != -1) {
                deleteSql(sqlId);
            }
        }
    }

    private void upLoadPreLog() {
        // The rows are read on the calling thread; only the uploads run in the background.
        final List<LogRecord> list = selectSql();
        new Thread("sendSDKLogThread") {
            @Override
            public void run() {
                try {
                    for (LogRecord record : list) {
                        try {
                            JSONObject job = new JSONObject(record.content);
                            // Rows whose file no longer exists are dropped, since there is nothing
                            // left to send.
                            if (new File(record.filePath).exists()) {
                                sendSDKLog(job, record.filePath, record.id);
                            } else {
                                deleteSql(record.id);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    public void setIsUploadLog(boolean flag) {
        isUploadLog = flag;
        if (isUploadLog) {
            // Inserting the row here rather than in uninit lets a later upLoadPreLog recover the
            // current file if uninit never sends it.
            insertSql(jsonObject, mCurrentLogFileName);
        }
    }

    /**
     * The row keeps the JSON text from the time of insert, so a URL set after setIsUploadLog(true)
     * reaches only the upload done in uninit.
     */
    public void setPullUrl(String url) {
        try {
            jsonObject.put("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uninit() {
        if (isUploadLog) {
            new Thread("sendSDKLogThread") {
                @Override
                public void run() {
                    // An empty url skips the upload, but the helper is still closed.
                    if (!"".equals(jsonObject.optString("url"))) {
                        sendSDKLog(jsonObject, mCurrentLogFileName, mCurrentLogSqlId);
                    }

                    // Closing runs after the send on the same thread, because sendSDKLog may
                    // delete a row through the helper.
                    if (mDbHelper != null) {
                        mDbHelper.close();
                        mDbHelper = null;
                    }
                }
            }.start();
        } else {
            if (mDbHelper != null) {
                mDbHelper.close();
                mDbHelper = null;
            }
        }
    }

}
