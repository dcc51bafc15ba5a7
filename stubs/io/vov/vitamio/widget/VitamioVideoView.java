// Stand-in for the app's Vitamio video view (io.vov.vitamio.widget, not served by any registry):
// the framework's VideoView, with Vitamio's listener types, a VitamioVideoController, playback
// speed, and record-play listeners told when playback starts and stops.
package io.vov.vitamio.widget;

import android.content.Context;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.drarotix.qun.activity.live.replay.OnRecordPlayListener;

import java.util.ArrayList;
import java.util.List;

import io.vov.vitamio.MediaPlayer;

public class VitamioVideoView extends VideoView {
    private final MediaPlayer vitamioPlayer = new MediaPlayer();
    private final List<OnRecordPlayListener> recordPlayListeners = new ArrayList<>();
    private android.media.MediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener;
    private float speed = 1f;

    public VitamioVideoView(Context context) {
        this(context, null);
    }

    public VitamioVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VitamioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(mp -> {
            player = mp;
            applySpeed();
        });
        super.setOnCompletionListener(mp -> {
            notifyRecordStop();
            if (completionListener != null) {
                completionListener.onCompletion(vitamioPlayer);
            }
        });
    }

    public void setMediaController(VitamioVideoController controller) {
        controller.setVideoView(this);
    }

    /** Sets the decoding quality (the framework player has one quality). */
    public void setVideoQuality(int quality) {
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(vitamioPlayer, what, extra));
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(vitamioPlayer, what, extra));
    }

    public void addOnRecordPlayListener(OnRecordPlayListener listener) {
        if (listener != null && !recordPlayListeners.contains(listener)) {
            recordPlayListeners.add(listener);
        }
    }

    /** Plays at the given speed (1 is normal). */
    void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        if (player != null) {
            try {
                boolean playing = player.isPlaying();
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                if (!playing) {
                    player.pause();
                }
            } catch (IllegalStateException | IllegalArgumentException e) {
                // the player is not in a state that takes a speed; it keeps its old one
            }
        }
    }

    @Override
    public void start() {
        super.start();
        for (OnRecordPlayListener listener : new ArrayList<>(recordPlayListeners)) {
            listener.start();
        }
    }

    @Override
    public void pause() {
        super.pause();
        notifyRecordStop();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        player = null;
        notifyRecordStop();
    }

    private void notifyRecordStop() {
        for (OnRecordPlayListener listener : new ArrayList<>(recordPlayListeners)) {
            listener.stop();
        }
    }
}
