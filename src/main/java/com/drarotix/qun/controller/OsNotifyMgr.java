/*
 * Posts, updates and cancels the app's system notifications, and sets the launcher badge count. A
 * lazily built singleton keeps one NotificationManager and one download-progress notification, and
 * the static entry points all reach them through getInstance. The download notification is built
 * once, then changed in place and reposted under id 5 as progress arrives. Message notifications
 * pass through quiet-hours and reminder settings before ShowNotification.show receives them. Badge
 * changes go to updateBadge, which records the count and picks a launcher-specific broadcast,
 * provider call or notification from Build.MANUFACTURER. The section at the end maps the other
 * names callers use onto these same operations.
 */
package com.drarotix.qun.controller;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.drarotix.qun.EmPushManager;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.ad.TooFastUtil;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.set.SetActivity;
import com.drarotix.qun.activity.startup.SplashActivity;
import com.drarotix.qun.datadefine.NotifyData;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.engine.push.ShowNotification;
import com.drarotix.qun.push.EmPusher;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Locale;

public final class OsNotifyMgr {

    /**
     * One slot per reminder kind 11 to 14; resetLastShown indexes it with whatType - 11.
     */
    private final long[] lastShownTimes = {0, 0, 0, 0};
    /**
     * Created on first use by getInstance, which also runs initDownloadNotification on it, so
     * notificationManager and notification are set before any instance method runs.
     */
    private static OsNotifyMgr instance;
    /**
     * Component name that every launcher badge request addresses, so the badge attaches to the
     * splash entry point.
     */
    private static final String splashActivityName = SplashActivity.class.getName();
    private final TooFastUtil tooFastUtil = new TooFastUtil();
    private NotificationManager notificationManager;
    /**
     * Shared download-progress notification; showDownloadStartNotification and setDownloadProgress
     * change its contentView in place and post it again under id 5, replacing the one already
     * shown.
     */
    private Notification notification;
    private NotifyData pendingNotifyData;
    /**
     * Last count that updateBadge accepted; it lets a repeat of the same positive count be
     * skipped.
     */
    private int badgeCount;

    private static void setSonyBadge(Context context, int count) {
        // At 0 the launcher is told to hide the badge rather than show a zero.
        final boolean showMessage = count != 0;

        Intent intent = new Intent();
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", showMessage);
        intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", splashActivityName);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", count);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 目前只有MiUi实现
     */
    private static void setXiaomiBadge(Context context, int count) {
        // Set only in the catch block, so finally can tell that no notification should be posted.
        boolean failed = false;
        Notification notification = null;
        NotificationManager localNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            String str = "";
            // Only a positive count gets a title; a zero or negative count leaves the title empty
            // and is forced to 0, so the finally block cancels instead of posting.
            if (count > 0) {
                str = T.getStringById(R.string.XNW_QunHome5Activity_1) + count +
                        T.getStringById(R.string.XNW_OsNotifyMgr_6);
            } else {
                count = 0;
            }

            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getDownloadChannelId(context));
            builder.setContentTitle(str);
            builder.setTicker(str);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.cqicon);
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            builder.setContentIntent(resultPendingIntent);

            // 通过反射给小米通知加上数字
            notification = builder.build();
            // getDeclaredField throws when the Notification class has no such field; control then
            // goes to the catch block and the broadcast is used instead.
            Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            // When the field exists but holds null, no count is attached, yet failed stays false
            // and the notification is still posted or cancelled.
            if (extraNotification != null) {
                extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class)
                        .invoke(extraNotification, count);
            }
        } catch (Exception e) {
            // 反射失败时改用广播设置角标
            failed = true;
            // Broadcast fallback that carries the same count, with the component written as
            // "package/activity".
            Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            intent.putExtra("android.intent.extra.update_application_component_name",
                    context.getPackageName() + "/" + splashActivityName);
            intent.putExtra("android.intent.extra.update_application_message_text", count);
            context.sendBroadcast(intent);
        } finally {
            // Posting happens only when reflection did not fail. A positive count shows the
            // notification under id 101717, and 0 cancels that id, which is how the badge is
            // cleared.
            if (localNotificationManager != null && notification != null && !failed) {
                if (count > 0) {
                    localNotificationManager.notify(101717, notification);
                } else {
                    localNotificationManager.cancel(101717);
                }
            }
        }
    }

    /**
     * Cancels id 3, the id showUpdateNotification posts under; calling it also creates the
     * singleton if none exists yet.
     */
    public static void cancelUpdateNotification() {
        OsNotifyMgr mgr = getInstance();
        if (mgr.notificationManager == null) {
            return;
        }
        mgr.notificationManager.cancel(3);
    }

    /**
     * Channel id "<package>.download". The download, update and badge notifications all use it,
     * and initDownloadNotification creates it on Android 8.0 and above.
     */
    private static String getDownloadChannelId(Context context) {
        final String packageName = context.getApplicationContext().getPackageName();
        return packageName + ".download";
    }

    /**
     * Cancels the message id 2 and the reminder ids 11 to 14, but not the update (3) or download
     * (5) notifications. It then resets the badge to 0 and writes a "cancelAll" log line.
     */
    private void cancelAllNotifications() {
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(2);
        notificationManager.cancel(11);
        notificationManager.cancel(12);
        notificationManager.cancel(13);
        notificationManager.cancel(14);
        setBadgeCount(Xnw.getInstance(), 0);
        logPushNotify("cancelAll");
    }

    /**
     * Cancels id 2, the same number showMessageNotification passes as what.
     */
    public static void cancelQunNotification() {
        OsNotifyMgr mgr = getInstance();
        if (mgr.notificationManager == null) {
            return;
        }
        mgr.notificationManager.cancel(2);
    }

    public static void cancelAll() {
        getInstance().cancelAllNotifications();
    }

    public static void showNotificationPermissionIfNeeded(Context context) {
        checkNotificationEnabled(context, true);
    }

    /**
     * Returns the current enabled state at once; the prompt dialog, shown only when showPrompt is
     * true and notifications are off, opens the app's settings only after the user confirms.
     */
    public static boolean checkNotificationEnabled(Context context, boolean showPrompt) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        boolean isEnabled = notificationManager.areNotificationsEnabled();
        if (showPrompt && !isEnabled) {
            new MyAlertDialog.Builder(context)
                    .setMessage(R.string.str_allow_app_notification)
                    .setPositiveButton(R.string.str_ok, (dialog, which) -> {
                        dialog.dismiss();
                        openNotificationSettings(context);
                    })
                    .create()
                    .show();
        }
        return isEnabled;
    }

    /**
     * whatType must be 11 to 14; 11 maps to index 0 and 14 to index 3, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void resetLastShown(int whatType) {
        OsNotifyMgr mgr = getInstance();
        mgr.lastShownTimes[whatType - 11] = 0;
    }

    public static void startDownloadNotification(Xnw app, String fileName) {
        OsNotifyMgr mgr = getInstance();
        mgr.showDownloadStartNotification(app, fileName);
    }

    public static void cancelDownloadProgress() {
        OsNotifyMgr mgr = getInstance();
        if (mgr.notificationManager == null) {
            return;
        }
        mgr.notificationManager.cancel(5);
    }

    public static void updateDownloadProgress(int percent) {
        OsNotifyMgr mgr = getInstance();
        mgr.setDownloadProgress(percent);
    }

    /**
     * Resets the shared notification to 0% with the file name in its title, then posts it under id
     * 5. The tap target is MainActivity when a user id is present and SplashActivity otherwise.
     */
    private void showDownloadStartNotification(Xnw app, String fileName) {
        notification.contentView.setTextViewText(R.id.title_text, T.getStringById(R.string.XNW_OsNotifyMgr_1) + fileName);
        notification.contentView.setProgressBar(R.id.pro, 100, 0, false);
        notification.contentView.setTextViewText(R.id.pro_text, "0%");
        Intent resultIntent;
        if (AppUtils.getCurrentUid() > 0) {
            resultIntent = new Intent(app, MainActivity.class);
        } else {
            resultIntent = new Intent(app, SplashActivity.class);
        }
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.setAction(Intent.ACTION_VIEW);
        notification.contentIntent = PendingIntent.getActivity(app, 0, resultIntent, Intent.FILL_IN_ACTION | PendingIntent.FLAG_IMMUTABLE);
        notificationManager.notify(5, notification);
    }

    /**
     * Drops percentages outside 0 to 100 and calls for which tooFastUtil.isTooFast() is true. For
     * 42, the bar is set to 42 of 100, the label reads "42%", and the notification is reposted
     * under id 5.
     */
    private void setDownloadProgress(int percent) {
        if (percent < 0 || percent > 100 || tooFastUtil.isTooFast()) {
            return;
        }
        notification.contentView.setProgressBar(R.id.pro, 100, percent, false);
        notification.contentView.setTextViewText(R.id.pro_text, percent + "%");
        notificationManager.notify(5, notification);
    }


    /**
     * Returns without posting on empty text, when the notification service is missing, in quiet
     * hours, or when new-message reminders are off, checked in that order. Only then is the text
     * chosen and handed on.
     */
    private void showMessageNotification(Context context, String msg, NotifyData notifyData, int what) {
        if (!T.isNotEmpty(msg) || notificationManager == null) {
            return;
        }
        if (SettingHelper.isInQuietHours(context)) {
            return;
        }

        if (!SettingHelper.isNewMsgReminder(context)) {//如果接受了新消息提醒
            return;
        }
        // When push reminders are on and push is open, the message is replaced by one fixed
        // reminder text. Otherwise it is replaced by a no-detail text when message details are
        // off, and it is kept as given only when details are on.
        if (isPushReminderEnabled() && EmPushManager.isPushOpened()) {
            msg = context.getResources().getString(R.string.message_reminder);//有推送时改用统一的提醒文案
        } else if (!SettingHelper.isMsgDetail(context)) {
            msg = context.getResources().getString(R.string.msg_no_detail_reminder);
        }
        Bundle bundle = new Bundle();
        // The bundle stays empty when notifyData is null, so ShowNotification receives no "data"
        // entry.
        if (notifyData != null) {
            bundle.putSerializable("data", notifyData);
        }
        ShowNotification.show(context, what, msg, bundle);
    }


    public static void notifyMessage(Xnw app, String msg, NotifyData notifyData) {
        OsNotifyMgr mgr = getInstance();
        mgr.showMessageNotification(app, msg, notifyData, 2);
        logPushNotify(msg);
    }

    public static void notifyUpdate(Application app) {
        OsNotifyMgr mgr = getInstance();
        mgr.showUpdateNotification(app);
    }

    /**
     * Posts the "update found" notification under id 3; tapping it opens SetActivity. An
     * IllegalArgumentException from building or posting is printed and the notification is
     * skipped.
     */
    @SuppressWarnings("deprecation")
    private void showUpdateNotification(Application app) {
        if (notificationManager == null) {
            return;
        }
        try {
            String title = app.getString(R.string.app_name);
            String body = app.getString(R.string.update_find);
            Intent resultIntent = new Intent(app, SetActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(app, 0,
                    resultIntent, PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(app, getDownloadChannelId(app))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.cqicon)
                    .setContentIntent(contentIntent)
                    .build();
            // Assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone, so a tap
            // dismisses it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(3, notification);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the singleton on first call and initialises it against the application instance;
     * later calls return the same object.
     */
    private static OsNotifyMgr getInstance() {
        if (instance == null) {
            instance = new OsNotifyMgr();
            instance.initDownloadNotification(Xnw.getInstance());
        }
        return instance;
    }

    /**
     * From Android 8.0 on it opens the app's details settings page by package URI. Earlier
     * versions use the notification-settings action with package and uid extras.
     */
    private static void openNotificationSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI));
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        }
    }

    /**
     * Body runs only while notificationManager is null, so the channel and the shared notification
     * are built once. Both branches use the download_progress layout as the custom content view.
     */
    @SuppressWarnings("deprecation")
    private void initDownloadNotification(Application app) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) app
                    .getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews contentView = new RemoteViews(app.getPackageName(),
                    R.layout.download_progress);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 运行在Android8.0及以上设备
                NotificationChannel channel = new NotificationChannel(getDownloadChannelId(app),
                        app.getString(R.string.channel_download), NotificationManager.IMPORTANCE_DEFAULT);
                // No sound on the channel, so the frequent progress reposts are silent.
                channel.setSound(null, null);
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);

                // The channel must already exist before a notification on it can show on Android
                // 8.0 and above, which is why it is created first.
                Notification.Builder builder = new Notification.Builder(app.getApplicationContext(), getDownloadChannelId(app));
                builder.setContentTitle(app.getString(R.string.app_name))
                        .setSmallIcon(R.drawable.status)
                        .setCustomContentView(contentView)
                        .setNumber(3);
                notification = builder.build(); // 获取构建好的Notification
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(app, getDownloadChannelId(app));
                builder.setContentTitle(app.getString(R.string.app_name));
                builder.setSmallIcon(R.drawable.status);
                builder.setCustomContentView(contentView);
                notification = builder.build();
            }
        }
    }

    /**
     * True only when the multi-notice setting (default true) is on and EmPusher reports its
     * platform available for this app.
     */
    public static boolean isPushReminderEnabled() {
        return SettingHelper.getNoticeMulti(Xnw.getInstance(), true)
                && EmPusher.INSTANCE.isPlatformAvailable(Xnw.getInstance());
    }

    /**
     * Writes nothing unless AppLife logging is enabled; each entry is followed by a blank line.
     */
    private static void logPushNotify(String content) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        RequestServerUtil.writeLog("/api/pushnotify", content + "\r\n\r\n");
    }

    /**
     * Returns the stored data and clears the field in one synchronized step, so each stored value
     * is handed out once and a second call gets null.
     */
    private synchronized NotifyData takePendingData() {
        NotifyData data = pendingNotifyData;
        pendingNotifyData = null;
        return data;
    }

    /**
     * Locks on the class while takePendingData locks on the instance; both locks are taken in that
     * order.
     */
    public static synchronized NotifyData takeNotifyData() {
        return getInstance().takePendingData();
    }


    public static void setBadgeCount(Context context, int count) {
        OsNotifyMgr mgr = getInstance();
        mgr.updateBadge(context, count);
    }

    /**
     * Negative counts are ignored. badgeCount is updated before dispatch, so a manufacturer with
     * no branch still records the count.
     */
    private void updateBadge(Context context, int count) {
        int countOld = badgeCount;
        if (count < 0) {
            return;
        }
        // Only a repeated positive count is skipped: old 5 and new 5 returns, while old 0 and new
        // 0 goes on, so a clear is always sent again.
        if (countOld > 0 && countOld == count) {
            return;
        }
        badgeCount = count;
        // The first two branches need an exact case-insensitive match; the last two match a
        // lowercase substring of the manufacturer name.
        final String deviceModel = Build.MANUFACTURER;
        if ("Xiaomi".equalsIgnoreCase(deviceModel)) {
            setXiaomiBadge(context, count);
        } else if ("samsung".equalsIgnoreCase(deviceModel)) {
            setSamsungBadge(context, count);
        } else if (deviceModel.toLowerCase(Locale.US).contains("sony")) {
            setSonyBadge(context, count);
        } else if (deviceModel.toLowerCase(Locale.US).contains("huawei")) {
            setHuaweiBadge(context, count);
        }
    }

    /**
     * Sets the badge through a launcher content provider call; any exception, such as a launcher
     * that lacks the provider, is swallowed. The package extra is a fixed string, not
     * context.getPackageName().
     */
    private static void setHuaweiBadge(final Context context, final int badgeNum) {
        try {
            Bundle extra = new Bundle();
            extra.putString("package", "com.drarotix.qun");
            extra.putString("class", SplashActivity.class.getName());
            extra.putInt("badgenumber", badgeNum);
            context.getContentResolver()
                    .call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge",
                            null, extra);
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts the count with this package and the splash activity as the badge target.
     */
    private static void setSamsungBadge(final Context context, final int badgeNum) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeNum);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", splashActivityName);
        context.sendBroadcast(intent);
    }


    // The same notifications under the names that the app's callers use.

    public static void showNotify(Xnw app, String msg, NotifyData notifyData) {
        notifyMessage(app, msg, notifyData);
    }

    /**
     * Does the same as notifyMessage, but accepts any Context instead of the application.
     */
    public static void firePushMsg(Context context, String msg, NotifyData notifyData) {
        getInstance().showMessageNotification(context, msg, notifyData, 2);
        logPushNotify(msg);
    }

    public static NotifyData pollNotifyData() {
        return takeNotifyData();
    }

    /** Removes the notification posted under what (11 to 14 for the reminder kinds). */
    public static void cancelNotify(int what) {
        OsNotifyMgr mgr = getInstance();
        if (mgr.notificationManager != null) {
            mgr.notificationManager.cancel(what);
        }
    }

    /**
     * Same 11 to 14 range as resetLastShown.
     */
    public static void clearUnreadNotifyTime(int whatType) {
        resetLastShown(whatType);
    }

    public static void clearNotify() {
        cancelAll();
    }

    public static void cancelMsgs() {
        cancelAll();
    }

    /**
     * The context argument is ignored.
     */
    public static void clearNotification(Context context) {
        cancelAll();
    }

    public static void cancelUpgradeNotify() {
        cancelUpdateNotification();
    }

    public static void showUpgradeNotify(Application app) {
        notifyUpdate(app);
    }

    /** The download notification of the update, titled with text. */
    public static void showUpgradeNotify(Xnw app, String text) {
        startDownloadNotification(app, text);
    }

    public static void showDownloadNotify(Xnw app, String text) {
        startDownloadNotification(app, text);
    }

    public static void showUpgradeProgress(int percent) {
        updateDownloadProgress(percent);
    }

    public static void updateUpgradeProgress(int percent) {
        updateDownloadProgress(percent);
    }

    public static void cancelDownloadNotify() {
        cancelDownloadProgress();
    }

    public static boolean checkPermission(Context context, boolean showPrompt) {
        return checkNotificationEnabled(context, showPrompt);
    }

    public static boolean isNotifyEnabled() {
        return NotificationManagerCompat.from(Xnw.getInstance()).areNotificationsEnabled();
    }

    public static boolean isOsPushEnabled() {
        return isPushReminderEnabled();
    }

    public static void setBadge(Context context, int count) {
        setBadgeCount(context, count);
    }

    public static void setBadgeNumber(Context context, int count) {
        setBadgeCount(context, count);
    }

    /** Sets the launcher badge to the unread messages and group posts. */
    public static void refresh(Context context) {
        // The badge is the sum of both unread totals; 3 unread messages plus 2 group posts set it
        // to 5.
        setBadgeCount(context, UnreadMgr.getMessageUnreadTotal(context) + UnreadMgr.getQunLogTotal(context));
    }

    public static void refresh() {
        refresh(Xnw.getInstance());
    }
}
