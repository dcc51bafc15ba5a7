package com.drarotix.qun.activity.live.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarotix.qun.activity.live.replay.ReplayMediaController;
import com.netease.neliveplayer.sdk.NELivePlayer;

import java.io.IOException;

/**
 * The video of a replay or a recorded chapter: a surface that plays a url with the platform's
 * MediaPlayer and reports to the NELivePlayer listeners of its media controller. A seek asked for
 * before the video is prepared is done once it is.
 */
public class LiveVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "LiveVideoView";
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private MediaPlayer mediaPlayer;
    private String videoPath;
    private int currentState = STATE_IDLE;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private float speed = 1f;
    private boolean pausedByUser;
    private int bufferStrategy;
    private String mediaType = "";
    private SurfaceHolder surfaceHolder;

    private NELivePlayer.OnPreparedListener onPreparedListener;
    private NELivePlayer.OnCompletionListener onCompletionListener;
    private NELivePlayer.OnErrorListener onErrorListener;
    private NELivePlayer.OnSeekCompleteListener onSeekCompleteListener;
    private NELivePlayer.OnInfoListener onInfoListener;

    /** What the listeners are handed as "the player". */
    private final NELivePlayer player = new NELivePlayer() {
        @Override
        public long getDuration() {
            return LiveVideoView.this.getDuration();
        }
    };

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMediaController(ReplayMediaController controller) {
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    /** The player's buffer strategy (3 for video on demand); kept for the player it starts. */
    public void setBufferStrategy(int bufferStrategy) {
        this.bufferStrategy = bufferStrategy;
    }

    /** "videoondemand" or "livestream". */
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setOnPreparedListener(NELivePlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(NELivePlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnInfoListener(NELivePlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        if (videoPath == null || videoPath.isEmpty()) {
            return;
        }
        releasePlayer();
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(preparedListener);
        mp.setOnCompletionListener(completionListener);
        mp.setOnErrorListener(errorListener);
        mp.setOnSeekCompleteListener(seekCompleteListener);
        mp.setOnInfoListener(infoListener);
        try {
            mp.setDataSource(videoPath);
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            currentState = STATE_PREPARING;
            mp.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "openVideo " + videoPath, e);
            currentState = STATE_ERROR;
            errorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(player);
            }
            if (seekWhenPrepared > 0) {
                mp.seekTo((int) seekWhenPrepared);
                seekWhenPrepared = 0;
            }
            if (startWhenPrepared) {
                mp.start();
                currentState = STATE_PLAYING;
                applySpeed();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = STATE_COMPLETED;
            startWhenPrepared = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            startWhenPrepared = false;
            return onErrorListener != null && onErrorListener.onError(player, what, extra);
        }
    };

    private final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(player);
            }
        }
    };

    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(player, what, extra);
        }
    };

    /** The player exists and has its media (not idle, preparing or failed). */
    public boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR
                && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            applySpeed();
        }
        startWhenPrepared = true;
        pausedByUser = false;
    }

    /** Starts the video set last, from its beginning when it has ended. */
    public void startPlay() {
        if (mediaPlayer == null || currentState == STATE_ERROR) {
            startWhenPrepared = true;
            openVideo();
        } else {
            start();
        }
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        startWhenPrepared = false;
    }

    public void setPausedByUser(boolean pausedByUser) {
        this.pausedByUser = pausedByUser;
    }

    public void stop() {
        stopPlayback();
    }

    public void stopPlayback() {
        releasePlayer();
        startWhenPrepared = false;
    }

    public void release() {
        stopPlayback();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
    }

    /** Plays the video set last again from the given position (ms). */
    public void restartAt(long positionMs) {
        startWhenPrepared = true;
        openVideo();
        seekWhenPrepared = positionMs;
    }

    public void seekTo(long positionMs) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo((int) positionMs);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = positionMs;
        }
    }

    public void seekToPosition(long positionMs) {
        seekTo(positionMs);
    }

    public long getSeekWhenPrepared() {
        return seekWhenPrepared;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        if (isPlaying()) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            } catch (IllegalStateException | IllegalArgumentException e) {
                Log.w(TAG, "setSpeed " + speed, e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
