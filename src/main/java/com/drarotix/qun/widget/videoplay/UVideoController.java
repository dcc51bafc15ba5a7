/*
 * Drives a video player view and its overlay controls: the play button, seek bar, time labels,
 * normal/HD toggle, orientation button and lock button. The constructor finds the views under the
 * given root and binds their handlers. It also registers itself as the player's callback,
 * completion listener and prepared listener; stop and release remove those three. While playing, a
 * main-looper handler calls refreshProgress every 500 ms. That call moves the seek bar and time
 * text and hides the controls 6 seconds after the last touch. Remote URLs are played through the
 * shared caching proxy, and onCacheAvailable shows its percentage as the bar's secondary progress.
 */
package com.drarotix.qun.widget.videoplay;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.universalvideoview.UniversalVideoView;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.databinding.LayoutVideoControllerBinding;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.RomUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Objects;

public final class UVideoController implements CacheListener,
        UniversalVideoView.VideoViewCallback,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Fixed normal-definition source; currentUrl starts here and switches between this and hdUrl.
     */
    private final String normalUrl;
    /**
     * An empty or null value hides the definition button in initViews.
     */
    private final String hdUrl;
    /**
     * Drives the 500 ms refresh loop on the main looper and holds this controller only weakly.
     */
    private final VideoProgressUpdater progressUpdater = new VideoProgressUpdater(this);
    private UniversalVideoView videoView;
    private View videoLayout;
    private LayoutVideoControllerBinding binding;
    private String currentUrl;
    /**
     * Time of the last user interaction in ms; 0 means no auto-hide is pending, otherwise
     * refreshProgress hides the controls once 6000 ms have passed.
     */
    private long lastTouchTime;
    /**
     * Set by play and resumeAt and cleared by hideLoading when the player reports onStart; resume
     * does nothing while it is set.
     */
    private boolean isLoading;
    /**
     * When false, onPrepared pauses at once and shows the controls instead of letting playback
     * continue.
     */
    private boolean autoPlay;
    /**
     * Position in ms to apply once the new source is prepared; -1 means none, and seekTo clears
     * it.
     */
    private int pendingSeek = -1;
    private final HttpProxyCacheServer proxyCacheServer = Xnw.getProxyCacheServer();

    /**
     * initViews must run first because it assigns videoView, videoLayout and binding, which
     * bindListeners uses.
     */
    public UVideoController(ViewGroup root, String normalUrl, String hdUrl) {
        this.normalUrl = normalUrl;
        this.hdUrl = hdUrl;
        this.currentUrl = normalUrl;
        initViews(root);
        bindListeners();
    }

    private BaseActivity requireActivity() {
        // The cast throws ClassCastException if the unwrapped context is not a BaseActivity;
        // videoView must already be assigned.
        return (BaseActivity) BaseActivityUtils.unwrapActivity(videoView.getContext());
    }

    private String getPlayUrl() {
        // Local paths play directly, and anything else goes through the caching proxy's URL.
        return VideoPlayUtil.isLocalPath(currentUrl) ? currentUrl : proxyCacheServer.getProxyUrl(currentUrl);
    }

    private void initViews(ViewGroup parent) {
        videoView = parent.findViewById(R.id.uv_play);
        videoLayout = parent.findViewById(R.id.video_layout);

        View rlVideo = parent.findViewById(R.id.rl_video);
        binding = LayoutVideoControllerBinding.bind(rlVideo);

        binding.ivLock.setOnClickListener(v -> onLockClick(v));
        binding.ivOrientation.setOnClickListener(v -> onOrientationClick(v));
        // Safe to call here only because videoView was assigned above, and requireActivity reads
        // its context.
        updateOrientationIcon(requireActivity().isPortrait());

        // TextUtils.isEmpty treats both null and "" as no HD source.
        if (TextUtils.isEmpty(hdUrl)) {
            binding.tvDefinition.setVisibility(View.GONE);
        }
        binding.tvDefinition.setOnClickListener(v -> onDefinitionClick(v));
    }

    private boolean isHdSelected() {
        return Objects.equals(currentUrl, hdUrl);
    }

    private boolean isOrientationLocked() {
        // Any requested orientation other than SENSOR counts as locked, so after
        // onOrientationClick sets SENSOR_LANDSCAPE the lock icon shows locked.
        return requireActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    private boolean canResume() {
        ProgressBar seekBar = binding.seekBar;
        log(" prg=" + seekBar.getProgress());
        // True only when paused partway through: progress 0 (never started) and 100 (finished)
        // both make togglePlayback call play(true) instead.
        return !videoView.isPlaying() && seekBar.getProgress() > 0 && seekBar.getProgress() < 100;
    }

    private void bindListeners() {
        videoView.setVideoViewCallback(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnClickListener(v -> onVideoViewClick(v));
        videoLayout.setOnClickListener(v -> onLayoutClick(v));

        binding.ibClose.setOnClickListener(v -> onBackClick(v));
        binding.ivPlay.setOnClickListener(v -> onPlayClick(v));
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from refreshProgress also land here; ignoring them keeps
                // lastTouchTime from being renewed every 500 ms, which would stop auto-hide.
                if (!fromUser) return;
                lastTouchTime = System.currentTimeMillis();
                // While dragging, only the time text follows the thumb; the actual seek waits for
                // onStopTrackingTouch.
                updateProgressFromPercent(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                lastTouchTime = System.currentTimeMillis();
                int progress = seekBar.getProgress();
                // Percent to ms, e.g. duration 200000 ms at progress 30 gives 60000 ms.
                int dst = videoView.getDuration() * progress / 100;
                seekTo(dst);
            }
        });
    }

    /**
     * Stops the refresh loop so the bar stays still, and shows the start icon.
     */
    private void pausePlayback() {
        videoView.pause();
        progressUpdater.stopUpdates();
        binding.ivPlay.setImageResource(R.drawable.btn_video_start_selector);
    }

    private void onVideoViewClick(View v) {
        toggleControls();
    }

    private void onLayoutClick(View v) {
        toggleControls();
    }

    private void onBackClick(View v) {
        BaseActivity activity = requireActivity();
        // Finishes first; on landscape with the ROM flag, an event-bus FlagOrientation with
        // enabled false is then posted.
        activity.finish();
        if (activity.isLandScape() && RomUtils.needsOrientationFlag()) {
            FlagOrientation flag = new FlagOrientation();
            flag.enabled = false;
            EventBusUtils.post(flag);
        }
    }

    private void onPlayClick(View v) {
        togglePlayback();
    }

    private void onLockClick(View view) {
        // Currently unlocked pins the orientation through setLandscapeOrientation; currently
        // locked releases it back to SENSOR.
        applyOrientation(!isOrientationLocked());
        updateLockIcon();
    }

    private void onOrientationClick(View view) {
        BaseActivity activity = requireActivity();
        boolean isPortrait = activity.isPortrait();
        if (isPortrait) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // The icon shows the new orientation, the opposite of the old one, before the rotation
        // happens. The lock icon then reads locked, since the request is no longer SENSOR.
        updateOrientationIcon(!isPortrait);
        updateLockIcon();
    }

    private void onDefinitionClick(View view) {
        // Always switches to the definition not currently selected.
        boolean to720p = !isHdSelected();
        switchDefinition(to720p);
    }

    private void showPausedControls() {
        pausePlayback();
        setControlsVisible(true);
    }

    private void applyOrientation(boolean locked) {
        if (locked) {
            setLandscapeOrientation();
        } else {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private void log(String info) {
        BaseActivityUtils.logDebugWithTag(this, info);
    }

    private void unbindListeners() {
        videoView.setOnPreparedListener(null);
        videoView.setOnCompletionListener(null);
        videoView.setVideoViewCallback(null);
    }

    private void updateProgressFromPercent(int percent) {
        // Works in whole seconds, e.g. 40% of 125 s gives 50 s. Before the duration is known it is
        // 0 and the time shows 00:00.
        int totalSeconds = videoView.getDuration() / 1000;
        updateTimeText(totalSeconds, totalSeconds > 0 ? percent * totalSeconds / 100 : 0);
    }

    private void seekTo(int msec) {
        videoView.seekTo(msec);
        // Clearing here stops onPrepared from repeating a seek that has already been applied.
        pendingSeek = -1;
        log(" seekTo pos=" + msec);
    }

    private void fillParent(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    private void resumeAt(int pos, int progress) {
        // Only normalUrl is tested for a local path, even when currentUrl is the HD source.
        if (!(NetCheck.isNetAvailable() || VideoPlayUtil.isLocalPath(normalUrl))) {
            ToastUtil.show(R.string.net_status_tip);
            return;
        }
        // Blocks resume until onStart clears the flag.
        isLoading = true;
        videoView.requestFocus();
        videoLayout.setVisibility(View.VISIBLE);

        binding.seekBar.setProgress(progress);
        // Passes the seek bar percent, so the shown time matches the bar.
        updateProgressFromPercent(progress);
        seekTo(pos);
        videoView.start();
        progressUpdater.startUpdates();
    }

    private void setControlsVisible(Boolean show) {
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        binding.ivPlay.setVisibility(visibility);
        binding.rlPlay.setVisibility(visibility);
        binding.ibClose.setVisibility(visibility);
        binding.ivLock.setVisibility(visibility);
        binding.llBar.setVisibility(visibility);
        // Showing starts the 6 s auto-hide window, and hiding sets it to 0 so refreshProgress does
        // not hide again.
        lastTouchTime = show ? System.currentTimeMillis() : 0;
    }

    private void updateLockIcon() {
        binding.ivLock.setImageResource(isOrientationLocked() ? R.drawable.icon_lock : R.drawable.icon_unlock);
    }

    private void updateOrientationIcon(boolean isPortrait) {
        binding.ivOrientation.setImageResource(isPortrait ? R.drawable.video_hori : R.drawable.video_vert);
    }

    private void updateTimeText(int totalSeconds, int currentSeconds) {
        int progressMin = currentSeconds / 60;
        int progressSec = currentSeconds % 60;
        // Minutes are not folded into hours, e.g. 3725 s is shown as "62:05".
        binding.tvProgress.setText(String.format(Locale.CHINA, "%02d:%02d", progressMin, progressSec));

        int durationMin = totalSeconds / 60;
        int durationSec = totalSeconds % 60;
        binding.tvDuration.setText(String.format(Locale.CHINA, "/%02d:%02d", durationMin, durationSec));
    }

    /**
     * Swaps the play button for a rotating loading image; a NullPointerException from the binding
     * is swallowed.
     */
    private void showLoading() {
        try {
            binding.ivPlay.setImageResource(R.drawable.loading_1);
            Animation animation = AnimationUtils.loadAnimation(binding.ivPlay.getContext(), R.anim.rotate_common);
            binding.ivPlay.startAnimation(animation);
        } catch (NullPointerException ignored) {
        }
    }

    private void hideLoading() {
        isLoading = false;
        try {
            binding.ivPlay.clearAnimation();
            binding.ivPlay.setImageResource(R.drawable.btn_video_pause_selector);
        } catch (NullPointerException ignored) {
        }
    }

    private void pauseVideoView() {
        videoView.pause();
        videoView.H();
    }

    private void toggleControls() {
        // ivPlay stands for the whole overlay; isShown is also false when an ancestor is hidden,
        // in which case the controls are shown.
        boolean isShow = !binding.ivPlay.isShown();
        setControlsVisible(isShow);
    }

    private void togglePlayback() {
        lastTouchTime = System.currentTimeMillis();
        // If playing, it pauses; if paused partway, it resumes from the current position;
        // otherwise play(true) loads the source again from the start.
        if (videoView.isPlaying()) {
            pause();
        } else if (canResume()) {
            resume();
        } else {
            play(true);
        }
    }

    /**
     * Message 0 reposts itself every 500 ms until stopUpdates removes it. Once the controller has
     * been collected the loop ends, because nothing is reposted.
     */
    public static final class VideoProgressUpdater extends Handler {
        private final WeakReference<UVideoController> controallerRef;

        VideoProgressUpdater(UVideoController controller) {
            super(Looper.getMainLooper());
            controallerRef = new WeakReference<>(controller);
        }

        public void startUpdates() {
            // Each call starts its own chain of message-0 posts.
            sendEmptyMessage(0);
        }

        public void stopUpdates() {
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            UVideoController controller = controallerRef.get();
            // Messages with other what values are not handled here.
            if (controller != null && msg.what == 0) {
                controller.refreshProgress(false);
                sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    /**
     * In landscape, watches videoLayout's width and posts message 1 to progressUpdater when it
     * reaches the screen width.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                // Only a change in width is acted on, so repeated layouts at the same width are
                // skipped.
                public int lastWidth;

                @Override
                public void onGlobalLayout() {
                    BaseActivity activity = requireActivity();
                    if (!activity.isPortrait()) {
                        int layoutWidth = videoLayout.getWidth();
                        if (lastWidth != layoutWidth) {
                            lastWidth = layoutWidth;
                            log("w=" + layoutWidth +
                                    ",sw=" + BaseActivityUtils.getScreenWidth(activity));
                            if (layoutWidth >= BaseActivityUtils.getScreenWidth(activity)) {
                                progressUpdater.sendEmptyMessage(1);
                            }
                        }
                    }
                }
            };

    private void refreshProgress(boolean completed) {
        // Nothing is touched once the activity is finishing.
        if (requireActivity().isFinishing()) return;
        if (lastTouchTime > 0 &&
                lastTouchTime + 6000 < System.currentTimeMillis()) {
            setControlsVisible(false);
        }
        log(videoView.getCurrentPosition() + "/" + videoView.getDuration());
        int totalSeconds = videoView.getDuration() / 1000;
        // A duration of 0 or less before preparation leaves the bar and text as they are, and also
        // avoids dividing by zero below.
        if (totalSeconds <= 0) return;

        // On completion the total is used so the bar reaches 100, which makes canResume false.
        // Otherwise, e.g. 62 s of 125 s gives 62*100/125 = 49.
        int currentSeconds = completed
                ? totalSeconds
                : videoView.getCurrentPosition() / 1000;
        updateTimeText(totalSeconds, currentSeconds);
        int progress = currentSeconds * 100 / totalSeconds;
        binding.seekBar.setProgress(progress);
    }

    private void switchDefinition(boolean to720p) {
        // Only a null hdUrl is rejected; the current source is kept.
        if (hdUrl == null) {
            ToastUtil.show(R.string.no_more_data);
            return;
        }
        // Captured before setVideoPath, which loads the new source.
        int currentPosition = videoView.getCurrentPosition();
        if (!to720p) {
            currentUrl = normalUrl;
            videoView.setVideoPath(currentUrl);
            binding.tvDefinition.setText(R.string.str_general_definition);
        } else {
            currentUrl = hdUrl;
            videoView.setVideoPath(currentUrl);
            binding.tvDefinition.setText(R.string.str_high_definition);
        }

        // When not playing, the position waits in pendingSeek for onPrepared. When playing, it
        // pauses, stops the loop and lets resumeAt seek and restart at the saved bar percent.
        if (!videoView.isPlaying()) {
            pendingSeek = currentPosition;
        } else {
            pauseVideoView();
            progressUpdater.stopUpdates();
            resumeAt(currentPosition, binding.seekBar.getProgress());
        }
    }

    private void setLandscapeOrientation() {
        BaseActivity activity = requireActivity();
        // Picks by the current screen shape: width below height, e.g. 1080x2340, requests
        // SENSOR_PORTRAIT, and otherwise SENSOR_LANDSCAPE.
        boolean isNaturalPortrait = BaseActivityUtils.getScreenWidth(activity)
                < BaseActivityUtils.getScreenHeight(activity);
        activity.setRequestedOrientation(isNaturalPortrait
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void pause() {
        // Does nothing unless playing, so the icon and loop are left as they are.
        if (!videoView.isPlaying()) return;
        log("onPause pos = " + videoView.getCurrentPosition());
        pausePlayback();
    }

    public void resume() {
        // Skipped while a source is still loading, or when already playing.
        if (videoView.isPlaying() || isLoading) return;
        videoView.start();
        progressUpdater.startUpdates();
        binding.ivPlay.setImageResource(R.drawable.btn_video_pause_selector);
    }

    /**
     * Detaches the player listeners, the refresh loop and the layout listener; the click listeners
     * stay bound.
     */
    public void release() {
        unbindListeners();
        progressUpdater.stopUpdates();
        videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        videoView.H();
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // The fullscreen flag is ignored, and rlPlay always fills its parent.
        fillParent(binding.rlPlay);
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        log("---- onPause");
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // Uses the same 0-100 scale that the bar's progress uses elsewhere in this class.
        binding.seekBar.setSecondaryProgress(percentsAvailable);
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        log("---- onStart");
        // The first start after play or resumeAt ends the loading state and restores the pause
        // icon.
        hideLoading();
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
    }

    /**
     * Without a network connection, a non-local normalUrl shows a toast and nothing changes.
     */
    public void play(boolean autoPlay) {
        if (!(NetCheck.isNetAvailable() || VideoPlayUtil.isLocalPath(normalUrl))) {
            ToastUtil.show(R.string.net_status_tip);
            return;
        }
        this.autoPlay = autoPlay;
        isLoading = true;
        // Loads currentUrl, so after a definition switch play reloads the selected definition.
        videoView.setVideoPath(getPlayUrl());
        videoView.requestFocus();

        videoLayout.setVisibility(View.VISIBLE);
        videoView.start();

        binding.seekBar.setProgress(0);

        progressUpdater.startUpdates();

        showLoading();
        // Controls are hidden with lastTouchTime 0, so they appear again only on a tap.
        setControlsVisible(false);

        // Removing before adding keeps repeated play calls from registering the listener twice.
        videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Reapplies the current lock state: if locked, the orientation is pinned to the current
        // shape; otherwise it is set to SENSOR.
        applyOrientation(isOrientationLocked());
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
    }

    public void stop() {
        // Only acts while playing; afterwards the prepared, completion and callback events no
        // longer reach this controller.
        if (!videoView.isPlaying()) return;
        pauseVideoView();

        unbindListeners();

        progressUpdater.stopUpdates();
        binding.ivPlay.setImageResource(R.drawable.btn_video_start_selector);
        videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        log("---- onCompletion: duration=" + videoView.getDuration());
        progressUpdater.stopUpdates();
        // Forces the bar to 100 so the next tap plays again from the start.
        refreshProgress(true);
        binding.ivPlay.setImageResource(R.drawable.btn_video_start_selector);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // A pending position of 0 needs no seek, and -1 means none was stored.
        if (pendingSeek > 0) {
            seekTo(pendingSeek);
        }
        if (!autoPlay) {
            // Because pausePlayback stops the refresh loop, the 6 s auto-hide never runs, so these
            // controls stay up.
            binding.getRoot().post(() -> showPausedControls());
        }
    }

}
