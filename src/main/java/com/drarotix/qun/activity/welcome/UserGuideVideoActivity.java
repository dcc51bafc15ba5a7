/*
 * Plays a bundled intro video full screen and then hands off to the main screen or the login
 * screen. onCreate records in the "userguide" preferences that the guide was shown, builds the
 * player, and shows the skip button after five seconds. The player's prepared callback sizes the
 * surface and starts playback. Leaving goes through enterApp, from the skip button, a tap after
 * the video ends, a playback error or the activity pausing; the skipped flag stops that hand-off
 * from firing twice. The surface callbacks keep surfaceHolder current so the player's display can
 * be attached and released.
 */
package com.drarotix.qun.activity.welcome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ScreenUtils;

import java.io.IOException;

public final class UserGuideVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    /**
     * Set by the surface callbacks and cleared when that surface is destroyed; onDestroy releases
     * its surface if it is still held.
     */
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    /**
     * Set once the user has left by any route, so the onPause that follows does not start the
     * hand-off again.
     */
    private boolean skipped = false;

    /**
     * Stretches the surface to cover the screen at a 750:1334 width-to-height ratio and pushes the
     * overflow past both edges with negative margins. For a portrait 1080 by 2400 screen: width
     * 1080, height 1080*1334/750 = 1920, and top and bottom margins of -(2400*750/1334 - 1080)/2 =
     * -134.
     */
    private void adjustVideoLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        Point point = ScreenUtils.getScreenSize(this);
        int screenWidth = point.x;
        int screenHeight = point.y;
        if (screenWidth > screenHeight) {
            layoutParams.height = screenHeight;
            layoutParams.width = screenHeight * 750 / 1334;
            int x = -getHorizontalMargin(point);
            layoutParams.leftMargin = x;
            layoutParams.rightMargin = x;
        } else {
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 1334 / 750;
            int y = -getVerticalMargin(point);
            layoutParams.topMargin = y;
            layoutParams.bottomMargin = y;
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Synchronized so the touch, error and pause paths cannot run the hand-off at the same time.
     * Setting skipped first matters because starting the next activity pauses this one, and
     * onPause would otherwise call back in here.
     */
    private synchronized void enterApp() {
        skipped = true;
        SurfaceHolder holder = surfaceView.getHolder();
        holder.removeCallback(this);
        if (AppUtils.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (!isFinishing()) {
            LoginActivity.Companion.jump(this);
            finish();
        }
    }

    private int getHorizontalMargin(Point point) {
        return (point.x * 1334 / 750 - point.y) / 2;
    }

    private int getVerticalMargin(Point point) {
        return (point.y * 750 / 1334 - point.x) / 2;
    }

    /**
     * The listeners registered here drive the rest of the flow: prepared starts playback,
     * completion enables tap-to-continue, and an error leaves at once.
     */
    private void initPlayer() {
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        mediaPlayer = new MediaPlayer();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build();
        mediaPlayer.setAudioAttributes(attributes);
        mediaPlayer.setOnPreparedListener(this::startPlayback);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            Uri uri = Uri.parse("android.resource://" + getApplication().getPackageName() + "/2131689480");
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // prepare() is synchronous; if it throws, the player is never prepared and nothing
            // plays, but the skip button still appears after five seconds.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the field rather than the callback argument; the isPlaying check avoids calling start
     * on a player that is already running.
     */
    private void startPlayback(MediaPlayer mediaPlayer) {
        adjustVideoLayout();
        if (!this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
        }
    }

    /**
     * Only the press itself continues into the app; returning true consumes every touch event on
     * the surface.
     */
    private boolean onVideoTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            enterApp();
        }
        return true;
    }

    private void onSkipClick(View view) {
        enterApp();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCompletion(MediaPlayer mp) {
        // The surface is not clickable until playback ends, so the video can be tapped away only
        // after it has finished.
        surfaceView.setClickable(true);
        surfaceView.setOnTouchListener(this::onVideoTouch);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_guide_video);

        // The flag is written before playback starts, so the guide counts as seen even if the user
        // leaves early.
        SharedPreferences.Editor editor = getSharedPreferences("userguide", MODE_PRIVATE).edit();
        editor.putBoolean(Xnw.getUserGuideKey(), true);
        editor.apply();

        surfaceView = findViewById(R.id.vv_wemeet);
        initPlayer();
        surfaceView.setClickable(false);
        View skipView = findViewById(R.id.btn_userguide);
        skipView.setOnClickListener(this::onSkipClick);
        // The skip button appears after 5000 ms and is raised above the surface.
        skipView.postDelayed(() -> {
            skipView.setVisibility(View.VISIBLE);
            skipView.bringToFront();
        }, 5000);
    }

    /**
     * Stops, detaches, resets and releases the player in that order, then frees the surface if
     * surfaceDestroyed has not already cleared the holder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.setDisplay(null);
        mediaPlayer.reset();
        mediaPlayer.release();
        if (null != surfaceHolder) {
            Surface surface = surfaceHolder.getSurface();
            surface.release();
            surfaceHolder = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        enterApp();
        return true;
    }

    /**
     * Any key, not just back, marks the guide as skipped and finishes without opening another
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        skipped = true;
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving the activity without skipping, for example by switching apps, still hands off to the
     * app rather than resuming the video later.
     */
    @Override
    public void onPause() {
        super.onPause();
        mediaPlayer.pause();
        if (!skipped) {
            enterApp();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        this.surfaceHolder = holder;
        mediaPlayer.setDisplay(holder);
    }

    /**
     * Forgets only the holder that is currently stored, so a callback for an older surface leaves
     * the current one in place.
     */
    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        mediaPlayer.setDisplay(null);
        if (this.surfaceHolder == holder) {
            this.surfaceHolder.removeCallback(this);
            this.surfaceHolder = null;
        }
    }
}
