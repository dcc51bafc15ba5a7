/*
 * Plays a bundled guide video to fill the screen, records that the guide was shown, and then sends
 * the user on to the main screen or the login screen. onCreate saves the flag and builds the
 * player, the surface callback attaches the display, and the prepared callback resizes the surface
 * and starts playback. Four paths call gotoNextScreen: a tap after the video ends, a player error,
 * the skip button that appears after five seconds, and the activity pausing before the guide is
 * finished. The shared guideFinished flag keeps onPause from navigating again once a tap or key
 * press has already left the guide.
 */
package com.drarotix.qun.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.MainLoginActivity;
import com.drarotix.qun.activity.main.MainActivity;

import java.io.IOException;

public class UserGuideVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Set by the post-completion tap and by any key press, so that the onPause that follows does
     * not call gotoNextScreen a second time.
     */
    private boolean guideFinished = false;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private String str_videolink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide_video);

        // The seen flag is written before the video loads, so the guide counts as shown even if
        // playback later fails.
        SharedPreferences sp = getSharedPreferences("userguide", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(Xnw.KEY_USER_GUIDE, true);
        edit.apply();

        surfaceView = findViewById(R.id.vv_wemeet);
        initMediaPlayer();
        surfaceView.setClickable(false);
        View btnGotoLogin = findViewById(R.id.btn_userguide);
        btnGotoLogin.setOnClickListener(UserGuideVideoActivity.this);
        // The skip button appears 5000 ms after creation and is brought in front of the video
        // surface.
        btnGotoLogin.postDelayed(new Runnable() {
            public void run() {
                btnGotoLogin.setVisibility(View.VISIBLE);
                btnGotoLogin.bringToFront();
            }
        }, 5000);
    }

    /**
     * Sizes the surface to a 750:1334 frame. In landscape 1920x1080 the width is 750*1080/1334 =
     * 607, and the left and right margins are -((1334*1920/750 - 1080)/2) = -1167. In portrait
     * 1080x2340 the height is 1334*1080/750 = 1920, and the top and bottom margins are
     * -((750*2340/1334 - 1080)/2) = -117. Integer division truncates at each step.
     */
    private void adjustVideoLayout() {
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        Point display = new Point();
        getWindowManager().getDefaultDisplay().getSize(display);
        // 宽大于高表示横屏
        if (display.x > display.y) {
            layout.height = display.y;
            // 计算横屏的窄
            layout.width = 750 * display.y / 1334;

            int overflow = -getHorizontalOverflow(display);
            layout.leftMargin = overflow;
            layout.rightMargin = overflow;

        }
        // 竖屏
        else {
            layout.width = display.x;
            // 计算竖屏的高
            layout.height = 1334 * display.x / 750;

            int overflow = -getVerticalOverflow(display);
            layout.topMargin = overflow;
            layout.bottomMargin = overflow;
        }
        surfaceView.setLayoutParams(layout);
    }

    private void initMediaPlayer() {
        // 初始化SurfaceHolder
        final SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setKeepScreenOn(true);

        mediaPlayer = new MediaPlayer();

        // KITKAT_WATCH is API 20, so API 21 and above use AudioAttributes. Older devices fall back
        // to the legacy music stream type.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            final AudioAttributes build = new AudioAttributes.Builder().setContentType(
                    AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).setLegacyStreamType(
                    AudioManager.STREAM_MUSIC).build();

            mediaPlayer.setAudioAttributes(build);
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // 监听视频是否可播放
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                adjustVideoLayout();
                // 播放视频
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        });
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // If the raw resource fails to open or prepare, the IOException is only printed. The
        // screen then stays up with the delayed skip button as the way out.
        try {
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.user_guide);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The scaling mode is set after the data source, which MediaPlayer requires.
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Half of the difference between the 750:1334 height derived from the display width and the
     * display height.
     */
    private int getHorizontalOverflow(Point display) {
        return (1334 * display.x / 750 - display.y) / 2;
    }

    /**
     * Half of the difference between the 750:1334 width derived from the display height and the
     * display width. The result is negative when the display is wider than that ratio.
     */
    private int getVerticalOverflow(Point display) {
        return (750 * display.y / 1334 - display.x) / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onCompletion(MediaPlayer mp) {
        surfaceView.setClickable(true);
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    gotoNextScreen();
                    guideFinished = true;
                }
                return true;
            }
        });
    }

    /**
     * Guarded by synchronized because several callbacks call it. A logged-in user always goes to
     * MainActivity. The login screen opens only while the activity is not already finishing, so
     * repeated calls do not stack login screens.
     */
    synchronized private void gotoNextScreen() {
        boolean logined = ((Xnw) getApplication()).isLoggedIn();

        if (logined) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (!isFinishing()) {
                Intent intent = new Intent(this, MainLoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * The user is moved straight on.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        gotoNextScreen();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mediaPlayer.pause();
        // Leaving in the middle of the video navigates onward, so the guide is not resumed later.
        if (!guideFinished) {
            gotoNextScreen();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key ends the guide without navigating anywhere. The flag stops the following onPause
        // from opening the next screen.
        guideFinished = true;
        finish();
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_userguide:
                gotoNextScreen();
                break;
            default:
                break;
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The player renders only after the surface exists. Until then, frames have no display.
        mediaPlayer.setDisplay(holder);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop is called only while playing. release always runs, so the player must not be used
        // after destruction.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }
}
