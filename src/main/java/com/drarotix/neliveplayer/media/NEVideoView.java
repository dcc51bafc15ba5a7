package com.drarotix.neliveplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * The live video view of the player fragment, on the platform's VideoView: the buffering view is
 * shown while the player buffers; whether the view is in the background follows its window's
 * visibility. Buffer strategy, media type and hardware decoding are kept for the caller (the
 * platform player chooses these itself).
 */
public class NEVideoView extends VideoView {
    private View bufferingIndicator;
    private int bufferStrategy;
    private String mediaType;
    private boolean hardwareDecoder;
    private boolean enableBackgroundPlay;
    private boolean inBackground;

    public NEVideoView(Context context) {
        super(context);
        init();
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NEVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                showBuffering(true);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                    || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                showBuffering(false);
            }
            return false;
        });
        setOnPreparedListener(mp -> showBuffering(false));
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setBufferStrategy(int strategy) {
        bufferStrategy = strategy;
    }

    public int getBufferStrategy() {
        return bufferStrategy;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setMediaType(String type) {
        mediaType = type;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setHardwareDecoder(boolean enabled) {
        hardwareDecoder = enabled;
    }

    public void setEnableBackgroundPlay(boolean enabled) {
        enableBackgroundPlay = enabled;
    }

    @Override
    public void setVideoPath(String path) {
        showBuffering(true);
        super.setVideoPath(path);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        inBackground = visibility != View.VISIBLE;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void pausePlayback() {
        pause();
    }

    public void release() {
        stopPlayback();
    }
}
