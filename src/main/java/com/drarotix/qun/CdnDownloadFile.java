/*
 * Wraps the FileDownloader library to fetch a file by its file id into a given local path and to
 * report its state. downloadFile builds a download URL from the file id and the target file's
 * name, starts a task with the one shared listener and returns the task id. That listener sorts
 * every callback: tasks that UpgradeManager recognises as upgrade downloads drive the upgrade
 * notification and result. All other tasks update CdnDownloadMgr and are sent out as an
 * ACTION_CDN_DOWNLOAD broadcast. init, guarded by a flag, sets up the library with an OkHttp3
 * connection and configures the shared queue set.
 */
package com.drarotix.qun;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.dreamtobe.filedownloader.OkHttp3Connection;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.controller.CdnDownloadMgr;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;

class CdnDownloadFile {
    /**
     * Returns 0 when either argument is empty, otherwise the task id used for later callbacks and
     * stopDownload.
     */
    int downloadFile(String fileName, String fileId) {
		if (!T.isNotEmpty(fileName) || !T.isNotEmpty(fileId)) {
			return 0;
		}
		// Takes the last path segment together with its leading slash, e.g. "/sd/a/b.pdf" gives
		// "/b.pdf", which is then appended after the file id in the URL.
		int start = fileName.lastIndexOf('/');
		String name = fileName.substring(start);
        // The URL carries the file id; the error and completed callbacks later recover that id
        // from task.getUrl() through getFileIdFromUrl.
        String sf = "http://cdn.example/down/f:" + fileId + name + ".down";

        // Every task shares the static listener, so callbacks for all files arrive in one place
        // and are told apart by task id.
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(sf).setPath(fileName).setListener(listener);
		task.start();
		log(" downloadFile: " + getTaskId(task) + " at " + fileName);
		return getTaskId(task);
	}

    /**
     * paused and pending both forward to progress, so each of these state changes also produces a
     * percentage update.
     */
    private static final  FileDownloadListener listener = new FileDownloadListener() {
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            log(" paused:" + soFarBytes + " at " + task.getTargetFilePath());
            progress(task, soFarBytes, totalBytes);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            log(" pending:" + soFarBytes + " at " + task.getTargetFilePath());
            progress(task, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            log(" progress:" + soFarBytes + " at " + task.getTargetFilePath());
            // An unknown or zero total is skipped, which also avoids a division by zero.
            if (totalBytes <= 0) {
                return;
            }
            // Multiplying as a long keeps large files from overflowing, since 30,000,000 bytes
            // times 100 exceeds the int range; e.g. 512 of 2048 bytes gives 51,200 / 2048 = 25.
            int progress = (int) ((long) soFarBytes * 100 / totalBytes);
            log(" progress:" + progress + " at " + task.getTargetFilePath());
            // Upgrade tasks update only the system notification; other tasks broadcast error 0,
            // type 1 and the percent as subtype.
            if(UpgradeManager.getInstance().isUpgradeTask(getTaskId(task))) {
                UpgradeManager.log("trid=" + getTaskId(task) + " " + progress+"%");
                OsNotifyMgr.showUpgradeProgress(progress);
            }else {
                // 广播进度
                broadcastProgress(task, 0, 1, progress);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            log(" warn: at " + task.getTargetFilePath());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            log(" error:" + task.getEx().getLocalizedMessage() + " at " + task.getTargetFilePath());
            if(UpgradeManager.getInstance().isUpgradeTask(getTaskId(task))) {
                UpgradeManager.log("trid=" + getTaskId(task) + " error:" + task.getEx().getLocalizedMessage());
                // -99 marks a failed download, both as the upgrade result and for CdnDownloadMgr
                // and the broadcast.
                completeUpgrade(-99);
            }else {
                // 广播失败状态
                CdnDownloadMgr.updateError(CqObjectUtils.getFileIdFromUrl(task.getUrl()), -99);
                broadcastProgress(task, -99, 0, 0);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            log(" completed at " + task.getTargetFilePath());
            if(UpgradeManager.getInstance().isUpgradeTask(getTaskId(task))) {
                UpgradeManager.log("trid=" + getTaskId(task) + " completed");
                completeUpgrade(0);
            } else {
                String fileid = CqObjectUtils.getFileIdFromUrl(task.getUrl());

                // 广播下载完成状态
                CdnDownloadMgr.updateCompleted(getTaskId(task), task.getTargetFilePath(), fileid);
                // Completion is broadcast as error 0, type 0, subtype 100, after CdnDownloadMgr
                // has recorded the local path and the file id.
                broadcastProgress(task, 0, 0, 100);
            }
        }
    };

    static void log(String message) {
        writeLog(message);
    }

    static void completeUpgrade(int error) {
        applyUpgradeResult(error);
    }

    /**
     * Cancels the upgrade notification first on every path. Error 0 clears the stored result, and
     * error 1 returns without calling onDownloadFinished. Any other code is stored as the result
     * before onDownloadFinished runs.
     */
    private static void applyUpgradeResult(int error) {
        OsNotifyMgr.cancelUpgradeNotify();
        if(error == 0) {
            UpgradeManager.getInstance().setResult(null);
        }else if (error == 1){
            return;
        }else {
            UpgradeManager.getInstance().setResult(error);
        }
        UpgradeManager.getInstance().onDownloadFinished();
    }

    private static int getTaskId(BaseDownloadTask task) {
		if (task == null) {
			return 0;
		}
        // The library's own id, which may be negative, so that stopDownload pauses this task.
        return task.getId();
	}

    /**
     * Receivers of ACTION_CDN_DOWNLOAD read trid, error, type, subtype, fileName and fileid. In
     * the calls here, type 1 carries a percent, type 0 with subtype 100 means completion, and
     * error -99 means failure.
     */
    private static void broadcastProgress(BaseDownloadTask task,
                                          int error, int type, int subtype)
    {
        Intent intent = new Intent(Constants.ACTION_CDN_DOWNLOAD);
        intent.putExtra("trid", getTaskId(task));
        intent.putExtra("error", error);
        intent.putExtra("type", type);
        intent.putExtra("subtype", subtype);
        intent.putExtra("fileName",task.getTargetFilePath());
        intent.putExtra("fileid", CqObjectUtils.getFileIdFromUrl(task.getUrl()));

        Xnw.getAppContext().sendBroadcast(intent);
    }

	/**
	 * Makes init do its setup only on the first call; later calls return at once.
	 */
	private static boolean initialized;

    /**
     * Built with the shared listener; init turns off its per-progress callbacks and sets three
     * automatic retries.
     */
    final private static FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
	public static void init(Context context) {
		if (initialized) {
			return;
		}
		initialized = true;
		FileDownloader.setup(context);
        // Downloads created after this use OkHttp3 for their connections.
        CustomComponentHolder.getImpl().setInitCustomMaker(new DownloadMgrInitialParams.InitCustomMaker().connectionCreator(new OkHttp3Connection.Creator()));


        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(3);
	}

	/**
	 * trId must be a value returned by downloadFile, which is the library's own task id.
	 */
	void stopDownload(int trId) {
        FileDownloader.getImpl().pause(trId);
		log(" stopDownloadFile: " + trId);
	}

    /**
     * Each message goes both to logcat and, prefixed with CRLF, to SdLogUtils under the same tag.
     */
    private static void writeLog(String message) {
        android.util.Log.d("CdnDownload", message);
        SdLogUtils.writeLog("CdnDownload", "\r\n" + message);
    }
}
