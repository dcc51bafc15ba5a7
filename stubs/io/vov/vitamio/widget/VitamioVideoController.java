// Stand-in for the app's Vitamio media controller (io.vov.vitamio.widget, not served by any
// registry): shows the layout that the subclass names over the video, toggles play and pause,
// changes speed, and seeks by a drag measured on a 0..1000 scale.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Locale;

public abstract class VitamioVideoController extends FrameLayout {
    private static final int SCALE = 1000;

    private final View root;
    private VitamioVideoView videoView;
    private int seekTarget = -1;

    public VitamioVideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        root = LayoutInflater.from(context).inflate(getLayoutResourcesId(), this, false);
        addView(root);
    }

    /** The layout of the controls. */
    public abstract int getLayoutResourcesId();

    public View getVideoRootView() {
        return root;
    }

    void setVideoView(VitamioVideoView view) {
        videoView = view;
    }

    public boolean isShowing() {
        return root.getVisibility() == VISIBLE;
    }

    public void show() {
        root.setVisibility(VISIBLE);
    }

    public void hide() {
        root.setVisibility(GONE);
    }

    public void doPauseResume() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    public void changeSpeed(float speed) {
        if (videoView != null) {
            videoView.setSpeed(speed);
        }
    }

    /** Where playback is, on the 0..1000 scale. */
    public int getProgress() {
        if (videoView == null || videoView.getDuration() <= 0) {
            return 0;
        }
        return (int) ((long) videoView.getCurrentPosition() * SCALE / videoView.getDuration());
    }

    public void onStartSeekBar() {
        seekTarget = -1;
    }

    /** Sets where a drag would seek to (0..1000) and gives that time as text. */
    public String setSeekBarChange(int progress) {
        int duration = videoView == null ? 0 : Math.max(0, videoView.getDuration());
        seekTarget = (int) ((long) duration * progress / SCALE);
        return formatTime(seekTarget);
    }

    /** The video's length as text. */
    public String getProgressCount() {
        return formatTime(videoView == null ? 0 : Math.max(0, videoView.getDuration()));
    }

    public void onFinishSeekBar() {
        if (videoView != null && seekTarget >= 0) {
            videoView.seekTo(seekTarget);
        }
        seekTarget = -1;
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
