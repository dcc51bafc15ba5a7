/*
 * Draws and drives the on-screen controls for audio played through a bound IAudioRoomService. The
 * controls are a play/pause button, a seek bar scaled 0 to 1000 with elapsed and total time
 * labels, a speed button, back, prev, next and lock buttons, a loading spinner and a row of
 * markers. Once setMediaPlayer supplies the service, a handler message repeats every second to
 * refresh progress and play state and to notify the Listener. A second message hides the controls
 * when the timeout set by showControllers runs out. Seeking happens either by dragging the bar or
 * by a horizontal swipe over the view; both paths set trackingTouch so the periodic refresh leaves
 * the bar alone until the seek is sent. Every service call sits in a try block that swallows
 * exceptions, and the getters fall back to fixed values.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.IAudioRoomService;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.replay.OnRecordPlayListener;
import com.drarotix.qun.activity.live.utils.AmplifyViewUtil;
import com.drarotix.qun.utils.MediaUtil;

public class AudioMediaController extends FrameLayout {
    /**
     * Null until setMediaPlayer is called; nearly every method checks it first and does nothing
     * without it.
     */
    private IAudioRoomService audioService;

    private View controlView;

    private ImageView playButton;
    private SeekBar progressBar;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private GestureDetector gestureDetector;
    /**
     * Optional host callbacks; every call site checks for null.
     */
    private Listener listener;

    private TextView title;
    /**
     * Changes which controls showControllers reveals: the title only in full screen, the next
     * button only outside it.
     */
    private boolean fullScreen;
    private ImageView backButton;
    private ImageView lockButton;

    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView loadingIcon;

    private FrameLayout pointListLayout;

    private RelativeLayout loadingView;
    private TextView speedText;

    private TextView seekTimeText;
    private TextView seekTotalText;
    private LinearLayout seekHintLayout;

    /**
     * Set by setDuration and read only by setPoints; progress and seeking use the service's own
     * duration instead.
     */
    private long totalDuration;

    /**
     * True from the first horizontal scroll of a swipe until the finger lifts, so onTouchEvent
     * knows a swipe seek must be committed.
     */
    private boolean seeking;
    /**
     * While true, updateProgress leaves the bar and time labels untouched, so the next refresh
     * tick cannot pull the thumb away from where the user is dragging it.
     */
    private boolean trackingTouch;

    /**
     * Bar value captured on each touch down; swipe offsets are added to this value rather than to
     * the live bar.
     */
    private int startProgress;
    /**
     * Starts false, which keeps showControllers from revealing the lock button.
     */
    private boolean pointsEnabled = false;

    private OnRecordPlayListener recordListener;

    /**
     * Speed steps the speed button cycles through; index 1 is normal speed, which is why
     * speedIndex starts there.
     */
    private float[] speedValues = new float[]{0.7f, 1.0f, 1.2f, 1.5f, 2.0f};
    private int speedIndex = 1;

    private View.OnClickListener speedClickListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moves to the next step, wrapping from 2.0 back to 0.7. The index advances before the
            // service check, so it changes even when no service is bound.
            speedIndex++;
            if (speedIndex == 5) {
                speedIndex = 0;
            }
            try {
                if (audioService == null) {
                    return;
                }
                float speed = speedValues[speedIndex];
                // The room binder carries the play speed through its volume setter/getter
                // (AudioRoomService accepts 0.5 < speed < 5).
                audioService.setVolume(speed);
                // Normal speed shows a text label from resources; any other speed shows its value,
                // for example 1.5x.
                if (speed == 1f) {
                    speedText.setText(getResources().getString(com.drarotix.qun.R.string.str_beishu));
                } else {
                    speedText.setText(speed + "x");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideControllers();
                    break;
                case 2:
                    // Returning here without re-posting ends the refresh loop when no service is
                    // bound.
                    if (audioService == null) {
                        return;
                    }
                    updateProgress();
                    updatePlayState();
                    if (listener != null) {
                        listener.onProgressUpdate();
                    }
                    // Re-posts itself, so the refresh keeps running until cancelUpdates or
                    // setMediaPlayer(null) removes it.
                    sendMessageDelayed(obtainMessage(2), 1000);
                    break;
            }
        }
    };

    /**
     * While the service reports the media as not prepared, shows the spinner and hides the play
     * button. Otherwise it hides the spinner and picks the pause or play icon from isPlaying.
     */
    private void updatePlayState() {
        if (audioService == null) {
            return;
        }
        try {
            if (isStopped()) {
                showLoading(true);
                playButton.setVisibility(View.GONE);
            } else {
                showLoading(false);
                // Hidden while loading, so it is shown again here.
                playButton.setVisibility(View.VISIBLE);
                if (audioService.isPlaying()) {
                    playButton.setImageResource(R.drawable.btn_video_pause);
                } else {
                    playButton.setImageResource(R.drawable.btn_video_start_selector);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the service for the duration, and returns 7200 when no service is bound or the call
     * throws.
     */
    private long getDuration() {
        if (audioService == null) {
            return 7200;
        }
        try {
            return audioService.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 7200;
    }

    private void updateProgress() {
        // Skipped during a drag or swipe, so the value the user is choosing is not overwritten.
        if (trackingTouch || audioService == null) {
            return;
        }
        long current = getCurrentPosition();
        long duration = getDuration();
        if (duration > 0) {
            // The bar's max is 1000, so the position is in thousandths of the duration: 30000 of
            // 120000 gives 250. Multiplying before dividing keeps precision in long arithmetic,
            // and the check above avoids dividing by a zero or negative duration.
            int position = (int) (1000 * current / duration);
            progressBar.setProgress(position);
        }
        // An unknown duration shows zeros instead of a formatted time.
        totalTimeText.setText(duration > 0 ? MediaUtil.formatTime(duration) : "00:00:00");
        currentTimeText.setText(MediaUtil.formatTime(current));
    }

    public long getCurrentPosition() {
        if (audioService == null) {
            return 0;
        }
        try {
            return audioService.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Reacts only to the user's own drags; the bar changes made by updateProgress and
            // setSeekProgress are ignored here.
            if (!fromUser || audioService == null) {
                return;
            }
            long duration = getDuration();
            // Turns the bar value back into a time: progress 500 with a duration of 120000 gives
            // 60000. Only the label moves; the actual seek waits until the thumb is released.
            long position = duration * progress / 1000;
            String time = MediaUtil.formatTime(position);
            Log.d("AudioMediaController", getDuration() + "," + progress
                    + "," + position + "," + time);
            if (currentTimeText != null) {
                currentTimeText.setText(time);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A one-hour timeout keeps the controls up for the whole drag, and setting the flag
            // stops refresh ticks from moving the thumb.
            showControllers(3600000);
            trackingTouch = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The service is asked to seek only on release, at the bar's thousandths converted
            // back to time with the same formula.
            seekTo(getDuration() * seekBar.getProgress() / 1000);
            trackingTouch = false;
            showControllers(5000);
        }
    };

    public AudioMediaController(@NonNull Context context) {
        this(context, null);
    }

    public AudioMediaController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioMediaController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout into this view and wires every control. All later methods assume these
     * views exist, so every constructor runs this through the three-argument one.
     */
    private void initViews(Context context) {
        gestureDetector = new GestureDetector(context, new MyGestureListener());
        LayoutInflater.from(context).inflate(R.layout.audio_controller_layout, this);

        // A plain click on the view shows the controls when hidden and hides them when shown.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControllers();
            }
        });

        title = findViewById(R.id.tv_title);

        backButton = findViewById(R.id.save_back_btn);
        backButton.setOnClickListener(backClickListener);

        playButton = findViewById(R.id.control_play);
        playButton.setOnClickListener(playClickListener);

        lockButton = findViewById(R.id.lock_btn);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLockClick();
                }
            }
        });

        loadingIcon = findViewById(R.id.loading_icon);
        loadingView = findViewById(R.id.loading_view);
        controlView = findViewById(R.id.ll_controller);

        totalTimeText = findViewById(R.id.total_time);
        currentTimeText = findViewById(R.id.current_time);
        speedText = findViewById(R.id.speed_text);
        speedText.setOnClickListener(speedClickListener);

        // The speed control is hidden below Android 6.0 (API 23).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            speedText.setVisibility(View.GONE);
        }
        progressBar = findViewById(R.id.time_seek);

        progressBar.setOnSeekBarChangeListener(seekBarListener);
        // The bar works in thousandths of the duration; every conversion in this class multiplies
        // or divides by 1000 to match.
        progressBar.setMax(1000);
        AmplifyViewUtil.INSTANCE.amplify(progressBar, 50);

        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(nextClickListener);

        prevButton = findViewById(R.id.priv_btn);
        prevButton.setOnClickListener(prevClickListener);

        seekHintLayout = findViewById(R.id.layout_seek_hint);
        seekTimeText = findViewById(R.id.tv_seek_time);
        seekTotalText = findViewById(R.id.tv_seek_total);

        pointListLayout = findViewById(R.id.layout_point_list);
    }

    private final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onNextClick();
            }
        }
    };

    private final View.OnClickListener prevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPrevClick();
            }
        }
    };

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onBackClick();
            }
        }
    };

    private final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // After toggling, the controls are shown again with a fresh five-second timeout so the
            // user sees the new icon.
            togglePlayPause();
            showControllers(5000);
        }
    };

    /**
     * Narrows the requested position to int for the service. A result of 2 shows a long toast at
     * the top with the drag error message, and any other result is ignored.
     */
    public void seekTo(long msec) {
        if (audioService == null) {
            return;
        }
        try {
            int position = (int) msec;
            int result = audioService.seekTo(position);
            if (result == 2) {
                Toast toast = Toast.makeText(getContext(), com.drarotix.qun.R.string.error_audio_drag,
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A double tap toggles playback, a confirmed single tap toggles the controls, and horizontal
     * scrolling drives the swipe seek.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            togglePlayPause();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes onTouchEvent report the down as handled, so the view keeps
            // getting the rest of the gesture. It also fixes the bar value that swipe offsets
            // build on.
            startProgress = progressBar.getProgress();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            float x1 = e1.getX();
            float x2 = e2.getX();
            float y1 = e1.getY();
            float y2 = e2.getY();
            // Both offsets are measured from the start of the gesture, not from the last event, so
            // they are totals. offsetY's sign is flipped, but only its size matters below.
            float offsetX = x2 - x1;
            float offsetY = y1 - y2;
            // Counts as a seek only when the total movement is at least as horizontal as vertical;
            // mostly vertical swipes are ignored.
            if (Math.abs(offsetX) >= Math.abs(offsetY)) {
                // Every 20 pixels of swipe moves the bar one step: a 400-pixel swipe to the right
                // adds 20 thousandths, and a leftward swipe subtracts.
                offsetX = offsetX / 20;
                onSeekScroll(offsetX);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {
            toggleControllers();
            return super.onSingleTapConfirmed(ev);
        }
    }

    /**
     * The first qualifying scroll of a gesture enters seek mode. Each scroll then sets the bar to
     * startProgress plus the offset, clamped to 0 to 1000 (990 plus 20 gives 1000), and the hint
     * shows the resulting time and the total.
     */
    private void onSeekScroll(float offsetX) {
        if (!seeking) {
            beginSeekTracking();
            seeking = true;
        }
        int progress = (int) offsetX;
        seekHintLayout.setVisibility(VISIBLE);
        if (startProgress + progress > 0) {
            if (startProgress + progress < 1000) {
                seekTimeText.setText(setSeekProgress(startProgress + progress));
            } else {
                seekTimeText.setText(setSeekProgress(1000));
            }
        } else {
            seekTimeText.setText(setSeekProgress(0));
        }
        long duration = getDuration();
        // The total shows dashes when the duration is unknown.
        seekTotalText.setText(duration > 0 ? MediaUtil.formatTime(duration) : "--:--:--");
    }

    /**
     * Uses the same flag and long timeout as a bar drag, so refresh ticks and the auto-hide both
     * hold off during the swipe.
     */
    private void beginSeekTracking() {
        trackingTouch = true;
        showControllers(3600000);
    }

    /**
     * Moves the bar and the current-time label to the given thousandths value without seeking the
     * service, and returns the formatted time for the hint.
     */
    protected String setSeekProgress(int progress) {
        progressBar.setProgress(progress);
        long duration = getDuration();
        long position = duration * progress / 1000;
        String currentTime = MediaUtil.formatTime(position);
        if (currentTimeText != null) {
            currentTimeText.setText(currentTime);
        }
        return currentTime;
    }

    private void hideSeekHint() {
        seekHintLayout.setVisibility(GONE);
    }

    /**
     * Stops both the refresh loop and any pending auto-hide; calling setMediaPlayer with a service
     * starts the refresh again.
     */
    public void cancelUpdates() {
        uiHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        uiHandler.removeMessages(MESSAGE_FADE_OUT);
    }

    /**
     * Message codes for uiHandler. Its switch matches the literals 2 and 1, so these values must
     * stay equal to them.
     */
    private static final int MESSAGE_SHOW_PROGRESS = 2;
    private static final int MESSAGE_FADE_OUT = 1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first; when it consumes one, the seek-ending steps
        // below are skipped for that event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP) {
            hideSeekHint();
            // A swipe seek is committed only when the finger lifts, and the hint disappears on
            // every lift.
            if (seeking) {
                finishSeek();
                seeking = false;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Restarts the normal five-second timeout and clears trackingTouch before seeking, so the next
     * tick resumes updating the bar. It then seeks to the bar's current thousandths.
     */
    private void finishSeek() {
        showControllers(5000);
        trackingTouch = false;
        seekTo(getDuration() * progressBar.getProgress() / 1000);
    }

    public void setControllerListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host react to button taps, each progress tick and changes in control visibility.
     */
    public interface Listener {

        void onBackClick();

        void onControllerVisibilityChanged(boolean isShowing);

        void onPrevClick();

        void onLockClick();

        void onProgressUpdate();

        void onNextClick();
    }

    /**
     * Judged by the bottom control row, while toggleControllers checks the back button instead.
     */
    public boolean isControllerShowing() {
        return controlView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the controls again with a fresh timeout so the title and next button follow the new
     * mode, and switches the back icon to match.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        resetHideTimer();
        if (this.fullScreen) {
            backButton.setImageResource(R.drawable.btn_video_back);
        } else {
            backButton.setImageResource(R.drawable.btn_audio_back);
        }
    }

    /**
     * Pauses only when playing and tells the record listener to stop. The play icon is refreshed
     * in every case.
     */
    public void pauseAudio() {
        if (audioService == null) {
            return;
        }
        try {
            if (audioService.isPlaying()) {
                audioService.pause();
                if (recordListener != null) {
                    recordListener.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updatePlayState();
    }

    public void resetHideTimer() {
        showControllers(5000);
    }

    /**
     * Starts only when not already playing and tells the record listener to start. The play icon
     * is refreshed in every case.
     */
    public void startAudio() {
        if (audioService == null) {
            return;
        }
        try {
            if (!audioService.isPlaying()) {
                audioService.start();
                if (recordListener != null) {
                    recordListener.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.updatePlayState();
    }

    /**
     * Picks pause or start from the service's current playing state.
     */
    public void togglePlayPause() {
        if (audioService == null) {
            return;
        }
        try {
            if (audioService.isPlaying()) {
                pauseAudio();
            } else {
                startAudio();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back button's visibility stands for whether the controls are up. Showing them goes
     * through resetHideTimer, so they hide again after five seconds.
     */
    public void toggleControllers() {
        if (backButton.getVisibility() == VISIBLE) {
            hideControllers();
        } else {
            resetHideTimer();
        }
    }

    /**
     * The timeout is in milliseconds. Each call removes the pending hide message before posting a
     * new one, so repeated calls extend the visible period instead of stacking hides.
     */
    public void showControllers(int timeout) {
        uiHandler.removeMessages(MESSAGE_FADE_OUT);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(
                MESSAGE_FADE_OUT), timeout);
        title.setVisibility(fullScreen ? VISIBLE : GONE);
        backButton.setVisibility(VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        controlView.setVisibility(View.VISIBLE);
        nextButton.setVisibility(fullScreen ? GONE : VISIBLE);
        prevButton.setVisibility(VISIBLE);
        lockButton.setVisibility(pointsEnabled ? VISIBLE : GONE);
        pointListLayout.setVisibility(VISIBLE);
        // Runs after the play button is forced visible above, so the button is hidden again if the
        // media is still loading.
        updatePlayState();
        if (listener != null) {
            listener.onControllerVisibilityChanged(true);
        }
    }

    /**
     * Hides every control and pending marker row at once, but leaves the loading view and seek
     * hint as they are.
     */
    public void hideControllers() {
        title.setVisibility(GONE);
        backButton.setVisibility(GONE);
        playButton.setVisibility(GONE);
        controlView.setVisibility(GONE);
        nextButton.setVisibility(GONE);
        prevButton.setVisibility(GONE);
        lockButton.setVisibility(GONE);
        pointListLayout.setVisibility(View.GONE);
        if (listener != null) {
            listener.onControllerVisibilityChanged(false);
        }
    }

    /**
     * Shows the loading state (spinner, no play button) until the first progress tick after
     * setMediaPlayer reports the player's real state.
     */
    public void prepare() {
        showLoading(true);
        playButton.setVisibility(View.GONE);
    }

    /** The audio's full length in ms, which setPoints places its markers against. */
    public void setDuration(long duration) {
        totalDuration = duration;
    }

    public void setMediaPlayer(IAudioRoomService mediaPlayer) {
        // The first progress tick comes one second later. Passing null removes pending ticks, so
        // the loop stops.
        this.audioService = mediaPlayer;
        if (audioService != null) {
            uiHandler.sendMessageDelayed(
                    uiHandler.obtainMessage(MESSAGE_SHOW_PROGRESS), 1000);
        } else {
            uiHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
        getInitSpeed();
    }

    /**
     * Maps the service's current speed back to its index in speedValues, so the next tap moves to
     * the neighbouring step. Any speed not in the list resets the index to 1, while the label
     * still shows the service's value.
     */
    private void getInitSpeed() {
        if (audioService != null) {
            try {
                float speed = audioService.getVolume(); // the play speed, see setVolume above
                if (speed == 1f) {
                    speedText.setText(getResources().getString(com.drarotix.qun.R.string.str_beishu));
                } else {
                    speedText.setText(speed + "x");
                }
                if (speed == 2f) {
                    speedIndex = 4;
                } else if (speed == 1.5f) {
                    speedIndex = 3;
                } else if (speed == 1.2f) {
                    speedIndex = 2;
                } else if (speed == 1f) {
                    speedIndex = 1;
                } else if (speed == 0.7f) {
                    speedIndex = 0;
                } else {
                    speedIndex = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a service, the label shows normal speed.
            speedText.setText(getResources().getString(com.drarotix.qun.R.string.str_beishu));
        }
    }

    // a play state of 0 is treated as not ready yet, so the loading view is shown
    private boolean isStopped() {
        if (audioService == null) {
            // With no service, the view does not count as loading.
            return false;
        }
        try {
            // The binder's getBufferPercent is its prepare state: 0 while the media is prepared.
            return audioService.getBufferPercent() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the rotate animation on the icon when shown and clears it when hidden, so the icon
     * does not keep spinning out of sight.
     */
    private void showLoading(boolean value) {
        Log.d("AudioMediaController", "showLoading " + value);
        loadingView.setVisibility(value ? View.VISIBLE : View.GONE);
        if (value) {
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_common);
            loadingIcon.startAnimation(rotate);
        } else {
            loadingIcon.clearAnimation();
        }
    }

    /**
     * Replaces any existing markers with one view per point. For example, a point at 30000 with
     * totalDuration 120000 on an 800-pixel-wide bar gets a left margin of 200.
     */
    public void setPoints(long[] points) {
        pointListLayout.removeAllViews();
        for (int i = 0; i < points.length; i++) {
            ImageView view = new ImageView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            // Places a marker along the bar by its fraction of totalDuration. Width is measured
            // width, so before layout it is zero and all markers sit at the left.
            params.setMargins((int) (points[i] * 1f / totalDuration * progressBar.getMeasuredWidth()),
                    0, 0, 0);
            pointListLayout.addView(view, params);
        }
    }

    /**
     * An empty or null title leaves the current text in place.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
    }

    /**
     * The new listener is started as soon as it is set, whatever the current play state.
     */
    public void setRecordListener(OnRecordPlayListener listener) {
        this.recordListener = listener;
        recordListener.start();
    }
}
