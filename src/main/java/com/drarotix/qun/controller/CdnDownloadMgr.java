package com.drarotix.qun.controller;

import com.drarotix.qun.db.DbCdnDownload;
import com.drarotix.qun.utils.T;

/**
 * Keeps the CDN download list (DbCdnDownload) in step with the downloader: a finished file leaves
 * the list, a failed one stays in it as paused so that it can be resumed.
 */
public final class CdnDownloadMgr {

    private CdnDownloadMgr() {
    }

    public static void onCompleted(int trid, String path, String fileId) {
        if (T.isNotEmpty(fileId)) {
            DbCdnDownload.delete(fileId);
        }
    }

    public static void onError(String fileId, int errorCode) {
        if (T.isNotEmpty(fileId)) {
            DbCdnDownload.pause(fileId);
        }
    }

    public static void updateCompleted(int trid, String path, String fileId) {
        onCompleted(trid, path, fileId);
    }

    public static void updateError(String fileId, int errorCode) {
        onError(fileId, errorCode);
    }
}
