/*
 * Keeps a foreground service alive with a notification whose custom view shows and controls a
 * looping network audio stream. onCreate registers a receiver for the play_sound broadcast and
 * builds the RemoteViews and a notification suited to the API level. It then calls startForeground
 * under id 100, starts a one-thread ticker and begins playback. While mIsRunning is true the
 * ticker loops once a second: it logs status on minute marks and rebuilds the notification views
 * from the player position. Taps on the control button come back through the broadcast and toggle
 * playback. onDestroy stops the loop, releases the player under the same lock as updateProgress,
 * cancels the notification, unregisters the receiver and starts the service again.
 */
package com.drarotix.qun.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.annotation.Nullable;
import android.util.Log;
import android.widget.RemoteViews;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.engine.push.NotificationReceiver;
import com.drarotix.qun.utils.LogReportUtil;
import com.drarotix.qun.utils.NetCheck;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class SendForegroundService extends Service {

    /**
     * The notification given to startForeground and re-posted under id 100 by updateNotification;
     * on the pre-18 branch it is a bare Notification with no content view.
     */
    private Notification mNotification;
    /**
     * Current custom view; updateProgress replaces it with a fresh instance every tick and swaps
     * it into the notification when a content view is present.
     */
    private RemoteViews mRemoteViews;
    /**
     * Read by the ticker thread to keep looping; set false in onDestroy so the loop stops.
     */
    private volatile boolean mIsRunning = true;
    private MediaPlayer mMediaPlayer;
    private PowerManager.WakeLock mWakelock;
    private MyReceiver myReceiver;
    /**
     * Set when the ticker starts; logStatus measures uptime from it.
     */
    private long mStartTime;
    /**
     * Single-thread pool created lazily; shutdownNow in onDestroy interrupts the ticker's sleep so
     * the loop ends.
     */
    private ScheduledThreadPoolExecutor executor;


    public SendForegroundService() {
        super();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogReportUtil.init();
        logMessage("----> onCreate被调用，启动前台service");
        registerPlayReceiver();
        mRemoteViews = createRemoteViews();
        // From API 26 a channel is required; vibration, lights, badge and sound are all off so the
        // once-a-second re-posts stay silent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            logMessage(" 26 弹出一个可见通知");
            String channelId = "com.drarotix.qun.sound_service";
            String channelName = "channel_normal";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId,channelName, importance);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setLightColor(0xff00ff00);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            NotificationManager nm = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager onCreate returns here, before startForeground, the
            // ticker and playback, leaving mNotification null.
            if(null == nm){
                return;
            }
            nm.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(getApplicationContext(), channelId);
            builder.setContentTitle(getResources().getString(R.string.msg_sending))
                    .setSmallIcon(com.drarotix.qun.R.drawable.status)
                    .setCustomContentView(mRemoteViews)
                    .setOnlyAlertOnce(true)
                    .setNumber(1);
            // Tapping the notification body broadcasts to NotificationReceiver with an empty
            // extras bundle; request code 0 keeps this PendingIntent distinct from the play
            // button's request code 1.
            Intent intent = new Intent(this, NotificationReceiver.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            builder.setContentIntent(PendingIntent.getBroadcast(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            mNotification = builder.build();
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            logMessage(" 18 弹出一个可见通知");
            @SuppressWarnings("deprecation")
            Notification.Builder builder = new Notification.Builder(this);

            builder.setSmallIcon(R.drawable.cqicon);
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setContentText(getResources().getString(R.string.msg_sending));
            builder.setContent(mRemoteViews);
            mNotification = builder.build();
        } else {
            logMessage(" 不用弹出一个可见通知");
            mNotification = new Notification(); // 不给出通知，只是把当前的app设为大前台
        }

        // Id 100 is shared with updateNotification's notify and with the cancel in onDestroy, so
        // all of them address this one notification.
        startForeground(100, mNotification);

        // The ticker starts before playSound assigns mMediaPlayer, so early ticks skip the view
        // update.
        startTicker();

        playSound();
    }


    /**
     * Registers the receiver for the play_sound action sent by the notification's control button;
     * onDestroy unregisters it.
     */
    private void registerPlayReceiver() {
        if (myReceiver==null){
            myReceiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter("com.drarotix.service.play_sound");
        registerReceiver(myReceiver, filter);
    }


    /**
     * Builds a fresh view from widget_voice and wires the control button to broadcast play_sound
     * (request code 1), which MyReceiver turns into togglePlayback.
     */
    private RemoteViews createRemoteViews() {
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.widget_voice);
        PendingIntent playIntent = PendingIntent.getBroadcast(this, 1, new Intent("com.drarotix.service.play_sound"), PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_voice_control, playIntent);
        return mRemoteViews;
    }


    /**
     * Queues one long-lived loop on the single thread; a second call would queue another loop
     * behind the first.
     */
    private void startTicker() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("SendForegroundService"));
        }
        mStartTime = System.currentTimeMillis();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass runs the minute check, sleeps one second, then refreshes the view;
                    // once mIsRunning is false the loop exits at its next check.
                    while (mIsRunning) {
                        logStatus();
                        Thread.sleep(1000);

                        updateProgress();
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    // Logs uptime, screen and network state once per minute
    private void logStatus() {
        long delt = System.currentTimeMillis() - mStartTime;

        // Logs only when the elapsed whole seconds are a multiple of 60; e.g. delt 120500 ms gives
        // 120 s, remainder 0, and logs "living(min) 2".
        if (0 != (delt / 1000) % 60) {
            return;
        }
        logMessage(getApplicationInfo().uid
                + " living(min) "
                + ((System.currentTimeMillis() - mStartTime) / (1000 * 60l)));

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            boolean isScreenOn;
            // isInteractive exists from API 20; older devices fall back to isScreenOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = pm.isInteractive(); // for API 20 and above
            } else {
                isScreenOn = pm.isScreenOn(); // for pre-API 20
            }
            logMessage(" screen on " + isScreenOn + ", net connect "
                    + NetCheck.isConnected() + ", wifi " + NetCheck.isWifi());
        }

    }

    /**
     * Synchronized with the block in onDestroy, so the player cannot be released in the middle of
     * an update.
     */
    private synchronized void updateProgress() {
        if (mMediaPlayer != null) {
            // Position is turned into whole seconds and shown as hh:mm:ss; e.g. 3725000 ms gives
            // 3725 s, shown as 01:02:05.
            int seconds = (int) mMediaPlayer.getCurrentPosition() / 1000;
            String currentTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d", (seconds / 3600),
                    ((seconds / 60) % 60), (seconds % 60));
            // A new view set each tick keeps the posted views from piling up actions.
            mRemoteViews = createRemoteViews();
            mRemoteViews.setImageViewResource(R.id.iv_voice_control,
                    mMediaPlayer.isPlaying() ? R.drawable.voice_pause : R.drawable.voice_play);
            // The content view is swapped only when one exists, so the bare pre-18 notification
            // stays without one.
            if (mNotification.contentView != null) {
                mNotification.contentView = mRemoteViews;
            }
            mRemoteViews.setTextViewText(R.id.tv_current_time, currentTime);

            int duration = mMediaPlayer.getDuration();
            int progress = 0;
            // A non-positive duration leaves progress at 0; otherwise it is a percentage, e.g.
            // 30000 of 120000 ms gives 25.
            if (duration > 0) {
                progress = mMediaPlayer.getCurrentPosition() * 100 / duration;
                // The rebuilt view lacks the total time, so it is written again on every tick.
                updateDuration();
            }
            mRemoteViews.setProgressBar(R.id.pb_voice, 100, progress, false);
            updateNotification();
        }

    }

    private void updateDuration() {
        if (mMediaPlayer != null) {
            int seconds = mMediaPlayer.getDuration() / 1000;
            // 计算时分秒，%60是防止超过60 显示
            String duration = String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                    (seconds / 3600), ((seconds / 60) % 60), (seconds % 60));
            mRemoteViews.setTextViewText(R.id.tv_voice_time, duration);
        }

    }

    /**
     * The first call creates a looping player on a remote stream and prepares it asynchronously;
     * later calls only toggle playback.
     */
    private void playSound() {
        if (mMediaPlayer == null) {
            logMessage(" playSound new ");
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setDataSource("http://cdn.media.example/down/f:%7B8EF28602-B85C-0750-4D97-509B6A4690A8%7D/ct:0/Bandari.mp3");
                // prepareAsync returns at once; playback actually starts in onPrepared.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        logMessage(" playSound onPrepared ");
                        // Once prepared: start playing, show the total time and the pause icon,
                        // then re-post.
                        mediaPlayer.start();
                        updateDuration();
                        mRemoteViews.setImageViewResource(R.id.iv_voice_control, R.drawable.voice_pause);
                        updateNotification();
                    }
                });

                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        logMessage(" playSound onError what="+what+" extra="+extra);
                        // Returning false from onError makes the player go on to its completion
                        // callback, and none is set here.
                        return false;
                    }
                });

                mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        logMessage(" playSound onInfo what="+what+" extra="+extra);
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            togglePlayback();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so the loop stops at its next check; shutdownNow then interrupts the
        // sleeping thread.
        mIsRunning = false;
        if (executor != null) {
            executor.shutdownNow();
        }
        // Same monitor as updateProgress, so the ticker cannot touch the player while it is
        // released and nulled.
        synchronized (this) {
        if(mMediaPlayer !=null){
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        }
        if (mWakelock != null) {
            mWakelock.release();
            mWakelock = null;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(100);
        }
        // Pairs with registerPlayReceiver in onCreate.
        unregisterReceiver(myReceiver);
        logMessage("---->onDestroy，前台service被杀死");
        // start the service again after it has been destroyed
        startService(new Intent(getApplicationContext(), SendForegroundService.class));
    }

    /**
     * Writes each message both to logcat and through SdLogUtils under the same tag.
     */
    public static void logMessage(String msg) {
        Log.d("SendForegroundService",msg);
        SdLogUtils.write("SendForegroundService",msg);
    }

    /**
     * Handles play_sound broadcasts from the notification button by toggling playback.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("com.drarotix.service.play_sound".equals(action)) {
                    togglePlayback();
                }
            }
        }
    }

    /**
     * 暂停/继续 播放
     */
    private void togglePlayback() {
        // Needs mMediaPlayer to be set; calls come from the receiver or from playSound's second
        // branch.
        if (mMediaPlayer.isPlaying()) {
            logMessage(" playSound pause ");
            mMediaPlayer.pause();
            mRemoteViews.setImageViewResource(R.id.iv_voice_control, R.drawable.voice_play);
        } else {
            logMessage(" playSound resume ");
            mMediaPlayer.start();
            mRemoteViews.setImageViewResource(R.id.iv_voice_control, R.drawable.voice_pause);
        }
        // Re-posts so the icon change becomes visible.
        updateNotification();
    }

    /**
     * 更新Notification界面
     */
    private void updateNotification() {
        // Posts mNotification under id 100, replacing the foreground notification in place.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        notificationManager.notify(100, mNotification);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed;
        // incoming intents are ignored.
        return START_STICKY;
    }
}
