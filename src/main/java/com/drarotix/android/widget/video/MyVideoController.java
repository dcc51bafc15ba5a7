/*
 * Inflates a controller layout into this FrameLayout and drives a player through the
 * MediaPlayerControl interface, using a play/pause button, a seek bar scaled 0–1000, and elapsed
 * and total time labels. showWithTimeout makes the layout visible, posts progressAction to refresh
 * the controls about once per playback second while the player is playing, and schedules
 * hideAction to hide the layout later. Touch, trackball and key events feed into showing, hiding
 * and pause/resume. A dragging flag set by the seek listener suspends the progress refresh while
 * the user scrubs. setMediaPlayer must be called before any show, key or button event, because
 * those paths call the player without a null check.
 */
package com.drarotix.android.widget.video;

import com.drarotix.qun.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Formatter;
import java.util.Locale;

public class MyVideoController extends FrameLayout {
    /**
     * Set by setMediaPlayer. updateProgress tolerates null, but most other paths dereference it
     * directly.
     */
    private MediaPlayerControl mediaPlayer;
    private View rootView;
    private SeekBar seekBar;
    private TextView progressText, durationText;
    private ImageButton pauseButton;
    /**
     * showing marks the shown state that runs the progress loop and is tracked apart from rootView
     * visibility. dragging is true from onStartTrackingTouch until onStopTrackingTouch.
     */
    private boolean showing, dragging;

    /**
     * Output buffer of formatter. formatTime clears it before each use, so one pair of objects is
     * reused for every label update.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    public MyVideoController(Context context) {
        this(context, null);
    }

    public MyVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoController(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initFocus also inflates the layout, so rootView is non-null once any constructor
        // returns, and subclasses can read it through getVideoRootView.
        initFocus();
    }

    /**
     * Can only disable controls; re-enabling happens through setEnabled. The seek bar is disabled
     * only when the player supports neither seek direction. An IncompatibleClassChangeError from
     * the player is swallowed and leaves the controls unchanged.
     */
    private void disableUnsupportedButtons() {
        try {
            if (pauseButton != null && !mediaPlayer.canPause()) {
                pauseButton.setEnabled(false);
            }

            if (seekBar != null && !mediaPlayer.canSeekBackward() && !mediaPlayer.canSeekForward()) {
                seekBar.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ignored) {
        }
    }

    private void doPauseResume() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePauseButton();
    }

    private void initControllerViews(View view) {
        pauseButton = view.findViewById(R.id.pause_button);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseListener);
        }

        seekBar = view.findViewById(R.id.seek_bar);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekListener);
            // Progress is expressed in thousandths of the duration, which is why updateProgress
            // and onProgressChanged scale by 1000.
            seekBar.setMax(1000);
        }

        durationText = view.findViewById(R.id.tv_duration);
        progressText = view.findViewById(R.id.tv_progress);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    private void initFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        requestFocus();
        makeControllerView();
    }

    /**
     * Returns the current position in ms, or 0 without touching the views when there is no player
     * or the user is dragging. Example: position 30000 and duration 120000 give 1000*30000/120000
     * = 250. Buffer percentage 45 gives secondary progress 450.
     */
    private int updateProgress() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }

        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // Multiplying as a long keeps 1000 * position from overflowing int on long videos.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (durationText != null) {
            durationText.setText(formatTime(duration));
        }

        if (progressText != null) {
            progressText.setText(formatTime(position));
        }

        return position;
    }

    /**
     * Example: 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "1:02:05". 65000 ms has
     * no hours and gives "01:05". Hours are not wrapped at 24.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int remainderSeconds = totalSeconds % 60;
        int remainderMinutes = (totalSeconds / 60) % 60;
        int remainderHours = totalSeconds / 3600;

        // Without clearing, the shared builder would still hold the previous output and the label
        // would show both strings.
        formatBuilder.setLength(0);
        if (remainderHours > 0) {
            return formatter.format("%d:%02d:%02d", remainderHours, remainderMinutes, remainderSeconds).toString();
        } else {
            return formatter.format("%02d:%02d", remainderMinutes, remainderSeconds).toString();
        }
    }

    private void updatePauseButton() {
        if (pauseButton == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            pauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        } else {
            pauseButton.setBackgroundResource(R.drawable.btn_video_play);
        }
    }

    /**
     * Play/pause toggle keys (headset hook, media play-pause, space) act on the first down event
     * and consume every event. MEDIA_PLAY only starts, STOP and PAUSE only pause. BACK and MENU
     * hide a showing controller. Volume, camera and all other keys go to normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the initial ACTION_DOWN counts, so a held key toggles once and its repeats and
        // ACTION_UP are consumed without action.
        final boolean uniqueDown = event.getRepeatCount() == 0
          && event.getAction() == KeyEvent.ACTION_DOWN;

        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK
          && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
          && keyCode != KeyEvent.KEYCODE_SPACE) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (uniqueDown && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    updatePauseButton();
                    showWithTimeout(3000);
                }
                return true;
            } else if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP
              && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                  && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                  && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
                  && keyCode != KeyEvent.KEYCODE_CAMERA) {
                    if (keyCode != KeyEvent.KEYCODE_BACK
                      && keyCode != KeyEvent.KEYCODE_MENU) {
                        return super.dispatchKeyEvent(event);
                    } else {
                        // Consumed only when it actually hides the controller. Otherwise dispatch
                        // continues normally.
                        if (uniqueDown && isShowing()) {
                            hide();
                            return true;
                        }
                        return super.dispatchKeyEvent(event);
                    }
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                if (uniqueDown && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    updatePauseButton();
                    showWithTimeout(3000);
                }
                return true;
            }
        } else if (!uniqueDown) {
            return true;
        } else {
            doPauseResume();
            showWithTimeout(3000);
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            return true;
        }
    }

    public int getLayoutResourcesId() {
        return R.layout.layout_my_video_controller;
    }

    public View getVideoRootView() {
        return rootView;
    }

    /**
     * Stops the progress loop and sets the layout GONE. Any pending hideAction stays queued, and
     * running it later only repeats this method.
     */
    public void hide() {
        if (showing) {
            try {
                removeCallbacks(progressAction);
            } catch (IllegalArgumentException e) {
                Log.w("MediaController", "already removed");
            }

            showing = false;
        }
        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * ACTION_DOWN while hidden shows with timeout 0, so nothing is scheduled to hide it yet. The
     * ACTION_UP that follows finds showing true and arms the 3 s hide. Every touch is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isShowing()) {
                    hide();
                } else {
                    showWithTimeout(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isShowing()) {
                    showWithTimeout(3000);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                hide();
                break;
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showWithTimeout(3000);
        // Returning false leaves the trackball event unconsumed after showing the controller.
        return false;
    }

    public boolean isShowing() {
        return showing;
    }

    protected View makeControllerView() {
        int layoutResourcesId = getLayoutResourcesId();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, then added as a child with FrameLayout's default parameters.
        // Subclasses choose the layout by overriding getLayoutResourcesId.
        rootView = inflater.inflate(layoutResourcesId, null);
        initControllerViews(rootView);

        addView(rootView);

        return rootView;
    }

    public void show() {
        showWithTimeout(3000);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }

        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }

        // Runs after the blanket enable so that controls the player cannot support stay disabled.
        // It needs a player whenever the layout has a pause button or seek bar.
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    public void setMediaPlayer(MediaPlayerControl playerControl) {
        this.mediaPlayer = playerControl;
        updatePauseButton();
    }

    /**
     * timeoutMs 0 keeps the controller up until hide is called. A non-zero value replaces any
     * earlier hide timer. Refreshing progress and checking unsupported controls happen only on the
     * transition from hidden to shown.
     */
    public void showWithTimeout(int timeoutMs) {
        if (rootView.getVisibility() == View.GONE) {
            rootView.setVisibility(View.VISIBLE);
        }

        if (!showing) {
            updateProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            disableUnsupportedButtons();
            showing = true;
        }

        updatePauseButton();
        // Starts or restarts the refresh loop on every call, including calls made while already
        // showing.
        post(progressAction);
        if (timeoutMs != 0) {
            removeCallbacks(hideAction);
            postDelayed(hideAction, timeoutMs);
        }
    }

    /**
     * Runnable to hide controller
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Runnable to update progress
     */
    private final Runnable progressAction = new Runnable() {
        @Override
        public void run() {
            int pos = updateProgress();

            // The loop ends when the user is dragging, the controller is hidden or playback is
            // paused. showWithTimeout or onStopTrackingTouch starts it again.
            if (!dragging && showing) {
                if (!mediaPlayer.isPlaying()) {
                    return;
                }

                // Aligns the next tick with the next whole second of playback. Example: pos 12300
                // gives 1000 - 300 = 700 ms.
                postDelayed(progressAction, 1000 - (pos % 1000));
            }
        }
    };

    /**
     * On pause button click listener
     */
    private final OnClickListener pauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
            showWithTimeout(3000);
        }
    };

    /**
     * Seek bar change listener
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A one-hour timeout keeps the controller visible for the whole drag.
            showWithTimeout(3600000);
            dragging = true;
            removeCallbacks(progressAction);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar,
                                      int progress,
                                      boolean fromUser) {
            if (fromUser) {
                // Example: duration 200000 and progress 250 give 200000*250/1000 = 50000 ms. The
                // player seeks on every user change during the drag, not only on release.
                long newPosition = (long) (mediaPlayer.getDuration()) * progress / 1000L;
                mediaPlayer.seekTo((int) newPosition);
                if (progressText != null) {
                    progressText.setText(formatTime((int) newPosition));
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Must be cleared before updateProgress, which returns early while dragging is true.
            dragging = false;
            updateProgress();
            updatePauseButton();
            showWithTimeout(3000);
            post(progressAction);
        }
    };

    /**
     * Times are in milliseconds. getBufferPercentage is scaled by 10 onto the 0–1000 seek bar, so
     * 0–100 fills it.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }
}
