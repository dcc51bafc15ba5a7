/*
 * Download progress record. isCompleted is true only when error and status are 0 and progress is
 * exactly 100.
 */
package com.drarotix.qun.pojo;

public final class DownloadingFlag {
    public String fileName;
    public int progress;
    public String fileId;
    public int trid;
    public int status;
    public int error;


    public boolean isCompleted() {
        return error == 0 && status == 0 && progress == 100;
    }
}
