/*
 * Downloads a school background image once per user and stores it as
 * WallPaperStore.rootDir/<uid>/wp.png. saveWallpaper checks for that file on the caller's thread
 * and, if it is missing, queues a WallpaperTask on a single-thread executor; the task fetches the
 * image file through GlideUtils, copies it into place and records the school's name, URL and id
 * with WallPaperStore.
 */
package com.drarotix.qun.activity.portal.wallpaper;

import android.content.Context;
import android.util.Log;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.GlideUtils;
import com.drarotix.qun.utils.SdCacheUtils;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 学校背景图工具类
 */

public class SchoolWallpagerUtil {
    /**
     * One worker thread, so queued downloads run one after another, never in parallel.
     */
    ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory(getClass().getSimpleName()));
    private Context context;

    public SchoolWallpagerUtil(Context context) {
        this.context = context;
    }

    /**
     * 保存学校背景图
     *
     * @param url        网址
     * @param schoolName 学校命名
     * @param schoolId   学校id
     */
    public void saveWallpaper(final String url, final String schoolName, final long schoolId) {
        Log.i("SchoolWallpagerUtil", "--save");
        String filePath = WallPaperStore.rootDir + "/" + Xnw.getUid() + "/wp.png";
        boolean exists = new File(filePath).exists();
        Log.i("SchoolWallpagerUtil", "exists=" + exists);
        // An existing file skips the download entirely, even when the url or school passed in
        // differs.
        if (!exists) {
            Log.i("SchoolWallpagerUtil", "!exists");
            executor.execute(new WallpaperTask(url, schoolName, schoolId));
        }
    }

    /**
     * 学校壁纸下载任务
     */
    class WallpaperTask implements Runnable {
        String url;
        String name;
        long id;

        public WallpaperTask(String url, String name, long id) {
            this.url = url;
            this.name = name;
            this.id = id;
        }

        protected File loadFile() {
            // Blocks the executor thread, not the caller's, since only run() calls it.
            return GlideUtils.getCacheFileSync(context, url);
        }

        protected void onFileLoaded(Object resource) {
            // A null result leaves both the file and the saved info untouched.
            if (resource != null && resource instanceof File) {
                String dirPath = WallPaperStore.rootDir + "/" + Xnw.getUid();
                String fPath = dirPath + "/wp.png";
                WallPaperStore.makeDir(new File(dirPath));
                SdCacheUtils.copyFile(((File) resource).getAbsolutePath(), WallPaperStore.getTarget(fPath), true);
                WallPaperStore.saveInfo(name, url, id);
            }
        }

        @Override
        public void run() {
            onFileLoaded(loadFile());
        }
    }

}
