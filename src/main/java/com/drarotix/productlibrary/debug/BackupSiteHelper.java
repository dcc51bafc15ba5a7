/*
 * Keeps one process-wide timestamp tied to the API site in use: switching to a backup site resets
 * it to zero, switching to the default API stamps the current time, and any other site leaves it
 * unchanged. The single instance is created on first use.
 */
package com.drarotix.productlibrary.debug;

import java.util.concurrent.atomic.AtomicLong;

public final class BackupSiteHelper {
    private static BackupSiteHelper instance;

    private final AtomicLong lastBackupTime = new AtomicLong(0L);

    static BackupSiteHelper getInstance() {
        if (instance == null) {
            instance = new BackupSiteHelper();
        }
        return instance;
    }

    public static void updateBackupTime(String site) {
        // The backup check runs first, so a string matching both patterns clears the time.
        if (CurrentSite.isBackupSite(site)) {
            BackupSiteHelper.getInstance().lastBackupTime.set(0L);
        } else if (CurrentSite.containsDefaultApi(site)) {
            BackupSiteHelper.getInstance().lastBackupTime.set(System.currentTimeMillis());
        }
    }
}
