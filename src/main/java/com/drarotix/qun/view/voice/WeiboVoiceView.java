/*
 * Renders one audio clip as a play/pause button, seek bar and time labels, and drives the shared
 * static VoicePlayManager player for it. A tap goes through clickListener, which may first
 * download a file and wait for it. Then togglePlayback chooses between pause, resume and a fresh
 * play. While playing, a VoicePlayThread polls the player and posts positions to VoicePlayHandler,
 * which updates the widgets on the thread that created the view. Because the player is shared, the
 * view checks isCurrentAudio before acting on it, and bindAudio must run before a tap can play
 * anything.
 */
package com.drarotix.qun.view.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.cache.CacheAudio;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.widget.weibo.MediaPlayStatus;

import java.io.File;
import java.lang.ref.WeakReference;

public final class WeiboVoiceView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, VoicePlayManager.IPlayListener {
    private static final String TAG = WeiboVoiceView.class.getSimpleName();
    private final Context context;
    private LinearLayout voiceLayout;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ProgressBar downloadProgress;
    /**
     * When true, hiding the window stops playback unless background play is enabled; set only
     * through setAutoStop.
     */
    private boolean autoStop;
    private AudioInfo audioInfo;
    private VoicePlayThread playThread;
    /**
     * Set by stopVoice and cleared by each tap; while set, onPrepared and onPlaybackStopped reset
     * the display instead of starting playback.
     */
    private boolean stopped;
    /**
     * Record id handed to addWeiboFootprint; zero or negative means nothing is recorded.
     */
    private long footprintId;
    private PlayStatus playStatus;
    /**
     * Created with the view, so its messages run on the constructing thread; the polling and
     * download-wait threads post here instead of touching widgets themselves.
     */
    private final VoicePlayHandler playHandler = new VoicePlayHandler(this);

    public WeiboVoiceView(Context context) {
        this(context, null);
    }

    public WeiboVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public WeiboVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundResource(R.drawable.bg_f5f5f6_radius4);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.weibo_voice_view, this);
        // Inflating with this as root returns this view, so the empty listener makes the whole
        // view consume taps that miss the inner controls.
        view.setOnClickListener(v -> {
        });

        voiceLayout = findViewById(R.id.voiceView_layout);

        playButton = findViewById(R.id.iv_voice_control);
        playButton.setOnClickListener(clickListener);

        seekBar = findViewById(R.id.sb_voice_seekbar);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(this);

        currentTimeView = findViewById(R.id.tv_current_time);
        totalTimeView = findViewById(R.id.tv_voice_time);
        downloadProgress = findViewById(R.id.pb_voice_download);
    }

    private void showPlayIcon() {
        playButton.setImageResource(R.drawable.voice_play);
    }

    private void showPauseIcon() {
        playButton.setImageResource(R.drawable.voice_pause);
    }

    private void showLoading() {
        downloadProgress.setVisibility(View.VISIBLE);
        playButton.setVisibility(GONE);
    }

    private void play() {
        MediaPlayStatus.getInstance().notifyStatus(1);
        // Every filetype other than "g71" goes through playRemote with the built URL; only "g71"
        // clips play from audioInfo.url and audioId.
        if (isOggFormat()) {
            playRemote(getOggUrl());
        } else {
            playLocal(audioInfo.url, audioInfo.audioId);
        }

    }

    private void playLocal(String url, String cid) {
        // The listener is only told that playback is starting; it receives no state.
        if (playStatus != null) playStatus.isPlaying();
        // Clearing the handler and registering this as listener routes onPrepared, onCompletion
        // and onError to this view.
        VoicePlayManager.setHandler(null);
        VoicePlayManager.setPlayListener(this);
        VoicePlayManager.playVoice(getContext(), url, cid);
        // This path shows the pause icon and starts polling at once, while playRemote leaves both
        // to onPrepared.
        showPauseIcon();
        startPlayThread();
    }

    private void playRemote(String url) {
        if (playStatus != null) playStatus.isPlaying();
        // The spinner replaces the button until onPrepared or onError calls showControls.
        showLoading();
        VoicePlayManager.setHandler(null);
        VoicePlayManager.setPlayListener(this);
        VoicePlayManager.playLocalFile(getContext(), url);
    }

    private void startPlayThread() {
        // Keeps at most one live polling thread per view.
        if (playThread != null && playThread.isAlive()) {
            return;
        }

        playThread = new VoicePlayThread();
        playThread.start();
    }

    private void togglePlayback() {
        boolean isCurrentAudio = isCurrentAudio();
        boolean isPlaying = VoicePlayManager.isPlaying();

        // Playing this clip pauses it, this clip paused resumes it, this clip neither playing nor
        // paused is started again, and any other state ends whatever the shared player holds
        // before playing this clip.
        boolean isSame = isPlaying && isCurrentAudio;
        boolean isPause = !isPlaying && isCurrentAudio;
        boolean isChange = isPlaying && !isCurrentAudio;

        if (isSame) {
            VoicePlayManager.pausePlayback();
            showPlayIcon();
            // stopThread also posts a refresh so the labels show the paused position.
            if (playThread != null) {
                playThread.stopThread();
                playThread = null;
            }
        } else if (isPause && VoicePlayManager.isPaused()) {
            VoicePlayManager.resumePlayback();
            showPauseIcon();
            startPlayThread();
        } else if (isPause) {
            play();
        } else if (isChange) {
            VoicePlayManager.completePlayback();
            play();
        } else {
            VoicePlayManager.completePlayback();
            play();
        }
    }

    private boolean isOggFormat() {
        // With no audioInfo this returns false, and isCurrentAudio then compares empty strings and
        // reports no match.
        return audioInfo != null && !"g71".equals(audioInfo.filetype);
    }

    private String getOggUrl() {
        // isCurrentAudio compares the player's file against this same string, so both rely on one
        // builder.
        return "http://cdn.example/down/type:ogg/f:" +
            audioInfo.audioId + "/ct:1/m." + audioInfo.filetype;
    }

    private boolean isCurrentAudio() {
        String url = "";
        if (isOggFormat()) {
            url = getOggUrl();
        } else if (audioInfo != null) {
            url = audioInfo.url;
        }

        String playUrl = VoicePlayManager.getFileLocal();

        // Empty strings never match, so an unbound view or an idle player is never treated as
        // current.
        boolean isCurrentVoice = T.isNotEmpty(url) && T.isNotEmpty(playUrl) &&
            (TextUtils.equals(url, playUrl));

        // For "g71" clips a matching audio id also counts as current when the paths differ.
        if (!isCurrentVoice && !isOggFormat()) {
            String cid = "";
            if (audioInfo != null) {
                cid = audioInfo.audioId;
            }
            String playId = VoicePlayManager.getFileId();
            isCurrentVoice = T.isNotEmpty(cid) && T.isNotEmpty(playId) &&
                (TextUtils.equals(cid, playId));
        }
        return isCurrentVoice;
    }

    /**
     * Runs when the awaited download appears; if stopVoice ran meanwhile it only resets the
     * display, otherwise it starts playback through togglePlayback.
     */
    private void onPlaybackStopped() {
        showControls();
        if (stopped) {
            updateTimeDisplay(true);
        } else {
            togglePlayback();
        }
    }

    private void updateTimeDisplay(boolean hidden) {
        // The duration is read before the early return, so audioInfo must be bound even when
        // hidden is true.
        double duration = audioInfo.getDuration();
        if (hidden) {
            currentTimeView.setText(R.string.str_time_show_press_dialog);
            seekBar.setProgress(0);
            showPlayIcon();
            return;
        }

        int currentPosition = VoicePlayManager.getCurrentPosition();
        // Adding half the duration rounds to the nearest percent: position 1500 of 4000 gives
        // (150000 + 2000) / 4000 = 38.
        double progress = (currentPosition * 100 + duration / 2f) / duration;

        currentTimeView.setText(DurationUtils.format(currentPosition));
        seekBar.setProgress((int) progress);
    }

    /**
     * Resets the controls to idle, then syncPlayState restores the playing look if the shared
     * player is already on this clip.
     */
    public void bindAudio(long footprintId, AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
        double duration = audioInfo.getDuration();
        this.footprintId = footprintId;

        setDurationText((long) duration);
        showControls();
        updateTimeDisplay(true);
        syncPlayState();
    }

    private void setDurationText(long duration) {
        // Zero or negative durations show a placeholder instead of a formatted time.
        String time = duration > 0 ? DurationUtils.format(duration) : "--:--:--";
        totalTimeView.setText(time);
    }

    private void showControls() {
        playButton.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.GONE);
    }

    private void syncPlayState() {
        if (isCurrentAudio()) {
            startPlayThread();
            // Posting the position once fills the seek bar before the first poll, which comes 200
            // ms later.
            sendProgress();
            if (VoicePlayManager.isPlaying()) {
                showPauseIcon();
            } else {
                showPlayIcon();
            }
        }
    }

    /** Same as stopVoice. */
    /** Same as bindAudio. */
    public void setAudio(long footprintId, AudioInfo audioInfo) {
        bindAudio(footprintId, audioInfo);
    }

    public void stop3() {
        stopVoice();
    }

    public void stopVoice() {
        Log.i(TAG, "stopVoice");
        // Setting stopped first keeps a pending onPrepared or download wait from starting playback
        // afterwards.
        stopped = true;
        // The shared player is left alone when it is playing another view's clip.
        if (VoicePlayManager.isPlaying() && isCurrentAudio()) {
            VoicePlayManager.stopPlay();
        }
        showPlayIcon();
        // stopThread posts a refresh message that runs after this method returns.
        if (playThread != null) {
            playThread.stopThread();
            playThread = null;
        }
        seekBar.setProgress(0);
    }

    private void waitForFileAsync(String url) {
        new Thread(() -> waitForFile(url)).start();
    }

    private void waitForFile(String url) {
        // Polls every 300 ms up to 100 times, about 30 seconds; on timeout nothing is posted and
        // the spinner stays visible.
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(300);
                File file = new File(url);
                if (file.exists()) {
                    playHandler.sendEmptyMessage(-3);
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while recording is in progress.
            if (AudioUtil.isRecording()) return;
            // Clearing stopped lets the coming onPrepared or download callback start playback.
            stopped = false;
            if (audioInfo == null) {
                ToastUtil.show(R.string.err_param_is_null);
                return;
            }
            if (audioInfo.isG71()) {
                String cid = audioInfo.audioId;
                String url = audioInfo.url;
                // A non-empty audio id selects the cache path, which is both checked and passed to
                // the download.
                if (T.isNotEmpty(cid)) {
                    url = CacheAudio.getAudioPath(cid);
                }
                if (new File(url).exists()) {
                    togglePlayback();
                } else {
                    // Playback then starts from the -3 message once waitForFile sees the file.
                    showLoading();
                    AppUtils.downloadFile(url, cid);
                    waitForFileAsync(url);
                }
            } else {
                togglePlayback();
                // Only this branch records a footprint; taps on isG71 clips never do.
                addFootprint();
            }
        }
    };

    private void addFootprint() {
        Log.i(TAG, "add_weibo_footprint");
        if (footprintId <= 0) return;
        addWeiboFootprint.addFootprint(getContext(), footprintId, 0);
    }

    public void sendProgress() {
        int position = VoicePlayManager.getCurrentPosition();
        Message msg = playHandler.obtainMessage();
        // The position travels in what, so the handler reads any value other than -3, -2 and -1 as
        // a position.
        msg.what = position;
        playHandler.sendMessage(msg);
    }

    @Override
    public void onPrepared() {
        showControls();
        // After stopVoice, a late prepare only resets the display.
        if (stopped) {
            updateTimeDisplay(true);
        } else if (isOggFormat()) {
            showPauseIcon();
            startPlayThread();
        }
    }

    @Override
    public void onCompletion() {
        updateTimeDisplay(true);
    }

    @Override
    public void onError(String errMsg) {
        showControls();
        if (T.isNotEmpty(errMsg)) {
            AppUtils.showToast(getContext(), errMsg, false);
        }
        updateTimeDisplay(true);
    }

    private static class VoicePlayHandler extends Handler {
        /**
         * Weak so queued messages do not keep a detached view alive; messages arriving after it is
         * collected are dropped.
         */
        final WeakReference viewRef;

        VoicePlayHandler(WeiboVoiceView view) {
            viewRef = new WeakReference<>(view);
        }

        // -3: downloaded file is ready, -2: refresh time display, -1: reset seek bar,
        // any other value is the current play position
        public void handleMessage(Message msg) {
            WeiboVoiceView view = (WeiboVoiceView) viewRef.get();
            if (view == null) return;

            if (msg.what == -3) {
                view.onPlaybackStopped();
            } else if (msg.what == -2) {
                view.updateTimeDisplay(false);
            } else if (msg.what == -1) {
                view.seekBar.setProgress(0);
            } else {
                boolean currentAudio = view.isCurrentAudio();
                long fileDuration = view.audioInfo.getDuration();
                // For the current clip, the duration reported by the player wins over the stored
                // one and is written back so the total label matches.
                if (currentAudio && (int) fileDuration != VoicePlayManager.getDuration()) {
                    fileDuration = VoicePlayManager.getDuration();
                    view.audioInfo.setDuration(fileDuration);
                    view.setDurationText(fileDuration);
                }
                // Positions past the duration and clips that are no longer current are ignored.
                if (currentAudio && fileDuration > 0 && msg.what <= fileDuration) {
                    view.currentTimeView.setText(DurationUtils.format(msg.what));
                    // This adds a third of the duration rather than half: position 1500 of 4000
                    // gives (150000 + 1333) / 4000, truncated to 37.
                    view.seekBar.setProgress((int) ((msg.what * 100.0f + fileDuration / 3f) / fileDuration));
                }
            }
        }
    }

    private final class VoicePlayThread extends Thread {
        /**
         * Volatile because stopThread writes it from the UI thread while run reads it on this
         * thread.
         */
        private volatile boolean running = true;

        void stopThread() {
            playHandler.sendEmptyMessage(-2);
            running = false;
        }

        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Completion posts one last refresh and ends the loop; losing play state or the
                // current clip ends it without one.
                if (VoicePlayManager.isCompleted()) {
                    playHandler.sendEmptyMessage(-2);
                    break;
                } else if (VoicePlayManager.isPlaying() && running && isCurrentAudio()) {
                    sendProgress();
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (audioInfo != null && isCurrentAudio()) {
            // Maps the percentage back to a position: progress 25 with duration 8000 seeks to
            // 2000.
            VoicePlayManager.seekTo((long) (progress * audioInfo.getDuration() / 100.0f));
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Stops only when autoStop is set, the window is gone and the user's background-play
        // setting is off.
        if (autoStop && visibility == GONE &&
            !SettingHelper.isBackgroundVoicePlay(getContext(), AppUtils.getCurrentUid())) {
            stopVoice();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed at 45 dp whatever the parent requests, and width takes the spec's size.
        int height = DensityUtil.dip2px(context, 45.0f);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setAutoStop(boolean autoStop) {
        this.autoStop = autoStop;
    }

    /**
     * Called just before either play path starts.
     */
    public interface PlayStatus {
        void isPlaying();
    }

    public void setOnIsPlayingListener(PlayStatus playStatus) {
        this.playStatus = playStatus;
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        if (voiceLayout != null) {
            voiceLayout.setBackgroundColor(backgroundColor);
        }
    }
}
