/*
 * Tracks a single upload at a time: its type, local path, task id, start sequence and result url.
 * Each new*Task call overwrites every one of these fields and starts an upload through AppUtils or
 * CdnUploadFile. A later result is paired with the task through matchesTask, and setUrl stores the
 * url. stopTask stops the CDN upload through lava and then clears the fields, and the stopped flag
 * is kept apart from all of this.
 */
package com.drarotix.qun.controller.model;

import com.drarotix.qun.CdnUploadFile;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.log.LogWriteBlog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class UploadingProvider {

    // 消息发送
    private int taskId;
    private String path;
    private String url;

    public long getStartTime() {
        return startTime;
    }

    /**
     * The new*Task methods set 1 for file, 2 for image and rotate, 11 for video and 12 for audio;
     * clear leaves type as it is.
     */
    private @Type
    int type = 0;
    private long startTime;
    private boolean stopped;

    private static void log(String msg) {
        AutoSend.log("::UploadingProvider " + msg);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Resets the task id, start time and url and sets path to "", so a later newImageTask never
     * sees a repeated path; type and stopped are not reset.
     */
    public void clear() {
        log("clear");
        this.taskId = 0;
        this.path = "";
        this.startTime = 0;
        this.url = null;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }

    /**
     * For type 11 a matching task id is enough, and for other types the stored path must also
     * start with the given path. For example, a stored "/a.jpg_d" matches a query for "/a.jpg".
     */
    public boolean matchesTask(int trid, String path) {
        if (getTaskId() == trid && type == 11) {
            return true;
        }

        return (taskId == trid && this.path != null && this.path.startsWith(path));
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean newAudioTask(long seq, String path) {
        this.type = 12;
        this.startTime = seq;
        this.url = null;
        this.path = path;
        this.taskId = AppUtils.uploadFile("audio", path);
        log("newAudioTask setTrid(" + taskId + ")");
        // A positive task id counts as a started upload; newFileTask, newRotateTask and
        // newVideoTask return no such result.
        return (taskId > 0);
    }

    public void newFileTask(long seq, String path) {
        this.type = 1;
        this.startTime = seq;
        this.url = null;
        this.path = path;
        this.taskId = AppUtils.uploadFile("", path);
        log("newFileTask setTrid(" + taskId + ")");
    }

    public boolean newImageTask(long seq, XImageData image) {
        this.type = 2;
        this.startTime = seq;
        this.url = null;
        // When the image path equals the one already held, the method returns false without
        // uploading, but type, startTime and url have already been overwritten.
        if (image.getPath().equals(this.path)) {
            return false;
        }
        this.path = image.getPath();
        String uploadParams = "thumb=860x470&thumb1=290x150";
        if (0 != image.getDisplayDegree()) {
            uploadParams += "&thumb2=30000x30000&angle=" + image.getDisplayDegree();
            // Only the stored path gets the "_d" suffix, and the upload still uses
            // image.getPath(). For example, "/a.jpg" at 90 degrees is stored as "/a.jpg_d" and
            // sent with "...&thumb2=30000x30000&angle=90".
            path += "_d";
        }
        LogWriteBlog.logText("AutoSend.newImageTask path=" + image.getPath() + " param=" + uploadParams);
        this.taskId = AppUtils.uploadImageFile(image.getPath(), uploadParams);
        log("newImageTask setTrid(" + taskId + ")");
        return taskId > 0;
    }

    public void newRotateTask(long seq, int degree, String path) {
        this.type = 2;
        this.startTime = seq;
        this.url = null;
        this.path = path;
        String param = "thumb=860x470&thumb1=290x150&thumb2=30000x30000&angle=" + degree;
        this.taskId = CdnUploadFile.getSharedInstance()
                .createFileTask(this.path, param);
        log("newRotateTask setTrid(" + taskId + ")");
    }

    public void newVideoTask(long seq, String path) {
        this.type = 11;
        this.startTime = seq;
        this.url = null;
        this.path = path;
        this.taskId = AppUtils.uploadFile("video", path);
        log("newVideoTask setTrid(" + taskId + ")");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void stopTask() {
        log("stopTask");
        // With no positive task id, nothing is stopped and the fields are not cleared.
        if (getTaskId() > 0) {
            lava.stopCdnsFile(getTaskId());
            clear();
        }
    }
}
