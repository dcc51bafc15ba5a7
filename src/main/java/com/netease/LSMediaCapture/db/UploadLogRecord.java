/*
 * Holds one upload_log row; fields follow its column order.
 */
package com.netease.LSMediaCapture.db;

public class UploadLogRecord {
    public int id;
    public String sdkInfo;
    public String sdkLog;
    public int status;
    public String createTime;
}
