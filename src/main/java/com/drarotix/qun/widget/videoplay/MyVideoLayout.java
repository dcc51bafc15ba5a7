/*
 * A video player widget: a FrameLayout that inflates a control overlay around a VideoView, keeps
 * its height tied to its width by a ratio, and tracks a small play state (idle, waiting for
 * prepare, playing, paused). play() loads the general URL and enters the waiting state; onPrepared
 * moves to playing and starts a once-a-second progress refresh that keeps rescheduling itself
 * until the state returns to idle. A chosen definition restarts playback at the same position on
 * the other URL. The host gets close, full-screen, completion and unavailable events through the
 * listener, and must call setUrls before play().
 */
package com.drarotix.qun.widget.videoplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.video.model.VideoDefinitionMgr;
import com.drarotix.qun.lava;
import com.drarotix.qun.service.audioroom.AudioBackPresenter2;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.widget.weibo.MediaPlayStatus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Formatter;
import java.util.Locale;

/**
 * Implements the MediaPlayer listeners so the VideoView reports prepare, error and completion
 * straight to this view, and the definition listeners so the popup can report choices and its
 * dismissal.
 */
public final class MyVideoLayout extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        CustomMediaController.HideCallBack,
        VideoDefinitionMgr.DefinitionViewDismissListener,
        VideoDefinitionMgr.DefinitionChangedListener {

    /**
     * In FULL_LANDSPACE the bottom bar stays hidden, progress refresh is skipped and the layout is
     * not clickable; FULL_PORT_LANDSPACE drops the fixed ratio in onMeasure and shows the
     * back-to-window icon.
     */
    public static final int SCREEN_TYPE_NORMAL = 0;
    public static final int SCREEN_TYPE_FULL_LANDSPACE = 1;
    public static final int SCREEN_TYPE_FULL_PORT_LANDSPACE = 2;

    /**
     * WAITING_FOR_SURFACE lasts from start() in play() until onPrepared; only PLAY counts as
     * playing for isPlaying(), pause() and togglePlayPause().
     */
    public static final int VIDEO_PLAY_STATE_IDLE = 0;
    public static final int VIDEO_PLAY_STATE_PLAY_WAITING_FOR_SURFACE = 1;
    public static final int VIDEO_PLAY_STATE_PLAY = 2;
    public static final int VIDEO_PLAY_STATE_PAUSE = 3;

    @IntDef(value = {
            SCREEN_TYPE_NORMAL,
            SCREEN_TYPE_FULL_LANDSPACE,
            SCREEN_TYPE_FULL_PORT_LANDSPACE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenType {
    }

    /**
     * Callbacks from this view to its host; every call site checks for a null listener first.
     */
    public interface MyVideoLayoutListener {

        void onCloseRequested();

        void onPlaybackCompleted();

        void onFullScreenRequested();

        void onVideoUnavailable();

    }

    /**
     * Replaced by the XML attribute in the constructor; a value of zero or less turns off the
     * fixed-ratio measuring.
     */
    private float aspectRatio = 0.5625f; // height/width
    private VideoDefinitionMgr definitionMgr;

    private View rootView;
    private ImageView closeView;
    private ImageView playView;
    private TextView definitionView;
    private View bottomLayout;
    private SeekBar seekBar;
    private TextView timeView;
    private ImageView fullScreenView;

    private VideoView videoView;
    private View prepareLayout;

    /**
     * generalUrl feeds play() and definition 0, highUrl feeds definition 1 and decides whether the
     * popup offers high quality; currentUrl is the source in use and is what onError logs.
     */
    private String generalUrl;
    private String highUrl;
    private String currentUrl;

    private MyVideoLayoutListener listener;

    @ScreenType
    private int screenType;

    /**
     * Shared by formatTime, which clears the builder before each format because Formatter appends
     * to it.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Last value seen by onProgressChanged, kept so onStopTrackingTouch can seek to where the
        // drag ended.
        int progress;

        @Override
        public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromuser) {
            this.progress = progress;
            // Fires for user drags and for setProgress calls from the progress refresh, so the
            // label follows either; with a 200000 ms duration, progress 25 gives 50000 ms and
            // shows "00:50/03:20".
            timeView.setText(formatTime(progress * videoView.getDuration() / 100)
                    + "/" + formatTime(videoView.getDuration()));
        }

        @Override
        public void onStartTrackingTouch(final SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(final SeekBar bar) {
            if (progress >= 0) {
                // Progress is a percentage of the duration (0..100), so position = duration *
                // progress / 100. For a 200000 ms video, progress 25 seeks to 50000 ms. A release
                // at progress 0 seeks back to the start.
                long newposition = videoView.getDuration() * progress / 100;
                videoView.seekTo((int) newposition);
            }
        }
    };
    private int playState;

    public MyVideoLayout(final Context context) {
        this(context, null);
    }

    public MyVideoLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout preview gets no inflated children, so every view field stays null there.
        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixRatioLayout);
        // The aspect_ratio attribute holds the height/width ratio. A missing attribute falls
        // back to 16:9.
        aspectRatio = typedArray.getFloat(R.styleable.FixRatioLayout_aspect_ratio, 0.5625f);
        typedArray.recycle();

        initViews();
    }

    /**
     * Splits milliseconds into h:mm:ss, dropping the hour part when it is zero: 3725000 ms is 3725
     * s, giving "1:02:05", while 65000 ms gives "01:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "ResourceAsColor"})
    private void initViews() {
        // Inflated with no parent, so the XML root's layout params are ignored and addView gives
        // it FrameLayout's default match-parent params.
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_my_video, null);
        addView(rootView);

        closeView = rootView.findViewById(R.id.close_view);
        closeView.setOnClickListener(this::onCloseClick);

        playView = rootView.findViewById(R.id.play_view);
        playView.setOnClickListener(this::onPlayClick);

        // Looked up through this view rather than rootView; the search still reaches them because
        // rootView is already a child.
        definitionView = findViewById(R.id.tv_definition);
        definitionView.setOnClickListener(this::onDefinitionClick);

        bottomLayout = rootView.findViewById(R.id.bottom_layout);

        seekBar = rootView.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        timeView = rootView.findViewById(R.id.time);

        fullScreenView = rootView.findViewById(R.id.full_screen_view);
        fullScreenView.setOnClickListener(this::onFullScreenClick);

        videoView = rootView.findViewById(R.id.video_view);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);

        // The controller is attached with this view as its hide callback but its own view is kept
        // GONE.
        CustomMediaController mediaController = new CustomMediaController(getContext());
        mediaController.setHideCallBack(this);
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);

        prepareLayout = findViewById(R.id.prepare_layout);

        // Controls start hidden until showControls runs.
        closeView.setVisibility(View.INVISIBLE);
        playView.setVisibility(INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        fullScreenView.setVisibility(INVISIBLE);
        definitionView.setVisibility(View.INVISIBLE);

        playState = VIDEO_PLAY_STATE_IDLE;

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    private void onCloseClick(View view) {
        notifyCloseRequested();
    }

    private void onPlayClick(View view) {
        togglePlayPause();
    }

    private void onDefinitionClick(View view) {
        showDefinitionPopup();
    }

    private void onFullScreenClick(View view) {
        notifyFullScreenRequested();
    }

    public void setUrls(String general, String high) {
        generalUrl = general;
        highUrl = high;
    }

    /**
     * Acts only from IDLE; otherwise it just resets currentUrl to the general URL, sends the
     * status and pauses background audio. An empty general URL notifies the listener, shows a
     * toast and returns before touching background audio.
     */
    public void play() {
        MediaPlayStatus.getInstance().notifyStatus(2);
        currentUrl = generalUrl;
        if (!TextUtils.isEmpty(currentUrl)) {
            if(playState == VIDEO_PLAY_STATE_IDLE) {
                videoView.setVideoPath(currentUrl);
                videoView.requestFocus();
                videoView.start();
                playState = VIDEO_PLAY_STATE_PLAY_WAITING_FOR_SURFACE;
                // The prepare overlay stays up until onPrepared hides it.
                prepareLayout.setVisibility(VISIBLE);
                playView.setImageResource(R.drawable.btn_video_pause_selector);
            }
        } else {
            if (null != listener) {
                listener.onVideoUnavailable();
            }
            Toast.makeText(getContext(), R.string.video_tanslating, Toast.LENGTH_LONG).show();
            return;
        }
        // Background audio is paused for any non-empty URL, even when the state was not idle.
        AudioBackPresenter2.INSTANCE.pauseAudio(getContext());

    }

    public boolean isPlaying() {
        return playState == VIDEO_PLAY_STATE_PLAY;
    }

    /**
     * Ignored while idle or still waiting for prepare.
     */
    public void pause() {
        if(playState == VIDEO_PLAY_STATE_PLAY) {
            videoView.pause();
            playState = VIDEO_PLAY_STATE_PAUSE;
            playView.setImageResource(R.drawable.btn_video_start_selector);
        }
    }

    /**
     * Bound to the main looper so the progress refresh updates views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Refreshes the seek bar and time text once a second while a video is loaded
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop ends itself: once reset() or a failed definition switch sets IDLE, the next
            // tick does not repost.
            if (VIDEO_PLAY_STATE_IDLE != playState) {
                final int duration = videoView.getDuration();
                final int position = videoView.getCurrentPosition();
                // Duration is -1 or 0 before the player is ready, and skipping those avoids
                // dividing by zero; position 30000 of 120000 ms sets progress 25.
                if (duration != -1 && duration != 0) {
                    // The bottom bar is hidden in this mode, so the views are left alone but the
                    // loop keeps rescheduling.
                    if (screenType != SCREEN_TYPE_FULL_LANDSPACE) {
                        seekBar.setProgress(position * 100 / duration);
                        timeView.setText(formatTime(position) + "/" + formatTime(duration));
                    }
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    void startProgressUpdates() {
        handler.post(progressUpdater);
    }

    /**
     * Going back to IDLE also ends the progress loop at its next tick; screenType is reset without
     * calling showControls, so the controls stay hidden.
     */
    void reset() {
        playState = VIDEO_PLAY_STATE_IDLE;
        screenType = SCREEN_TYPE_NORMAL;
        videoView.stopPlayback();
        seekBar.setProgress(0);
        timeView.setText(formatTime(0) + "/" + formatTime(videoView.getDuration()));
        closeView.setVisibility(INVISIBLE);
        playView.setVisibility(INVISIBLE);
        fullScreenView.setVisibility(INVISIBLE);
        bottomLayout.setVisibility(INVISIBLE);
        definitionView.setVisibility(INVISIBLE);
        // Undoes the background-audio pause made by play().
        AudioBackPresenter2.INSTANCE.resumeAudio(getContext());
    }

    @Override
    public void showControls() {
        playView.setVisibility(VISIBLE);
        fullScreenView.setVisibility(VISIBLE);
        definitionView.setVisibility(View.VISIBLE);

        // The close button shows only in the two full-screen modes, and the bottom bar is hidden
        // only in FULL_LANDSPACE.
        closeView.setVisibility(screenType == SCREEN_TYPE_NORMAL ? INVISIBLE : VISIBLE);
        bottomLayout.setVisibility(screenType == SCREEN_TYPE_FULL_LANDSPACE ? INVISIBLE : VISIBLE);

        fullScreenView.setImageResource(screenType == SCREEN_TYPE_FULL_PORT_LANDSPACE
                ? R.drawable.btn_video_to_window_selector
                : R.drawable.btn_video_to_screen_selector);

        setClickable(screenType != SCREEN_TYPE_FULL_LANDSPACE);
    }

    @Override
    public void hideControls() {
        closeView.setVisibility(INVISIBLE);
        playView.setVisibility(INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        fullScreenView.setVisibility(INVISIBLE);
        definitionView.setVisibility(INVISIBLE);

        // The definition manager is created lazily, so it may not exist yet.
        if (null != definitionMgr) {
            definitionMgr.dismissPopup();
        }
    }

    @Override
    public void onDefinitionChanged(int definition) {
        switchDefinition(definition);
    }

    /**
     * Only forwards the event; the play state is left unchanged.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (null != listener) {
            listener.onPlaybackCompleted();
        }
    }

    /**
     * Restores the down arrow that showDefinitionPopup swapped for the up arrow.
     */
    @Override
    public void onDismiss() {
        Drawable drawable = Xnw.getInstance().getResources().getDrawable(R.drawable.img_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        definitionView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Logging failures, such as a null URL, are caught so the listener is still notified.
        try {
            Uri uri = Uri.parse(currentUrl);
            String host = uri.getHost();
            String url = currentUrl;
            lava.reportLog("video", "weibo", what, host, "", url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (null != listener) {
            listener.onVideoUnavailable();
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    /**
     * Forces the height to exactly width times the ratio, except in FULL_PORT_LANDSPACE: a width
     * of 1080 at 0.5625 gives 607.5, truncated to 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (screenType != SCREEN_TYPE_FULL_PORT_LANDSPACE && aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only the prepare that follows play() takes this branch; a definition switch sets PLAY
     * directly, so a re-prepare neither hides the overlay again nor starts a second progress loop.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        if(playState == VIDEO_PLAY_STATE_PLAY_WAITING_FOR_SURFACE) {
            playState = VIDEO_PLAY_STATE_PLAY;
            prepareLayout.setVisibility(GONE);
            startProgressUpdates();
        }
    }

    void notifyCloseRequested() {
        if (null != listener) {
            listener.onCloseRequested();
        }
    }

    void notifyFullScreenRequested() {
        if (null != listener) {
            listener.onFullScreenRequested();
        }
    }

    void setMyVideoLayoutListener(@Nullable MyVideoLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Setting the same type does nothing; a change refreshes the overlay at once, making the
     * controls visible.
     */
    void setScreenType(@ScreenType int screenType) {
        if (this.screenType != screenType) {
            this.screenType = screenType;
            showControls();
        }
    }

    /**
     * Idle or waiting states fall through untouched.
     */
    void togglePlayPause() {
        if (playState == VIDEO_PLAY_STATE_PAUSE) {
            MediaPlayStatus.getInstance().notifyStatus(2);
            videoView.start();
            playState = VIDEO_PLAY_STATE_PLAY;
            playView.setImageResource(R.drawable.btn_video_pause_selector);
        } else if (playState == VIDEO_PLAY_STATE_PLAY) {
            videoView.pause();
            playState = VIDEO_PLAY_STATE_PAUSE;
            playView.setImageResource(R.drawable.btn_video_start_selector);
        }
    }

    /**
     * Position and duration are read before stopPlayback, which releases the player. State goes to
     * IDLE first, so the check below always passes, and a def other than 0 or 1 keeps the current
     * URL.
     */
    private void switchDefinition(int def) {
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        playState = VIDEO_PLAY_STATE_IDLE;
        videoView.stopPlayback();
        if (0 == def)
            currentUrl = generalUrl;
        else if (1 == def)
            currentUrl = highUrl;

        if (!TextUtils.isEmpty(currentUrl)) {
            if (0 == def)
                definitionView.setText(R.string.str_general_definition);
            else if (1 == def)
                definitionView.setText(R.string.str_high_definition);
            // Playback restarts straight in PLAY without the waiting state; VideoView holds the
            // seek until the new source is prepared. Because the state returns to PLAY
            // synchronously, the running progress loop keeps going.
            if(playState == VIDEO_PLAY_STATE_IDLE) {
                videoView.setVideoPath(currentUrl);
                videoView.requestFocus();
                videoView.start();
                videoView.seekTo(position);
                playState = VIDEO_PLAY_STATE_PLAY;
                playView.setImageResource(R.drawable.btn_video_pause_selector);
                timeView.setText(formatTime(position) + "/" + formatTime(duration));
            }
        } else {
            if (null != listener) {
                listener.onVideoUnavailable();
            }
            Toast.makeText(getContext(), R.string.video_tanslating, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The manager is built once, capturing the label's width and whether a high URL exists at the
     * first call; later setUrls calls do not update it.
     */
    private void showDefinitionPopup() {
        if (null == definitionMgr) {
            definitionMgr = new VideoDefinitionMgr(Xnw.getInstance(), definitionView, definitionView.getWidth(), ValueUtil.isNotEmpty(highUrl), this, this);
        }
        Drawable drawable = Xnw.getInstance().getResources().getDrawable(R.drawable.img_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        definitionView.setCompoundDrawables(null, null, drawable, null);
        definitionMgr.refresh();
    }
}
