/*
 * Starts a video on a click and plays it through the shared proxy cache server; it can also pause
 * the video and later resume at the saved position. setupVideo reads the JSON into VideoParams. It
 * then either makes the click view start playback or, when PathUtil.hasVideoFlag is false, only
 * stores the JSON in that view's tag. A click on the weibovideo view records its context for error
 * toasts and starts playback, while onCacheAvailable only logs caching progress.
 */
package com.drarotix.qun.activity.video;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.danikula.videocache.CacheListener;
import com.universalvideoview.UniversalVideoView;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.widget.videoplay.VideoParams;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

public final class VideoSwitcher implements CacheListener, View.OnClickListener {

    UniversalVideoView videoView;
    private View clickView;
    private VideoParams params;
    private Context context;
    /**
     * Set by pausePlayback and reset to 0 once resume has used it; 0 means nothing to restore.
     */
    private int seekPosition;

    private void parseParams(JSONObject weiboJson) {
        params = new VideoParams(weiboJson);
    }

    private void showMessage(String message) {
        BaseActivityUtils.log(this, message);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        showMessage(String.format(Locale.CHINA, "onCacheAvailable. percents: %d, file: %s, url: %s", percentsAvailable, cacheFile, url));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.weibovideo) {
            context = v.getContext();
            startPlayback();
        }
    }

    public boolean isFullscreen() {
        return false;
    }

    public void onStop() {
    }

    public void pausePlayback() {
        if (videoView != null && videoView.isPlaying()) {
            // A pause taken right at position 0 saves 0, so resume will not restart that video.
            seekPosition = videoView.getCurrentPosition();
            Log.d("VideoSwitcher", "onPause mSeekPosition=" + seekPosition);
            videoView.pause();
        }
    }

    /**
     * The counterpart of pausePlayback: a view paused there (a saved position) seeks back to it and
     * plays on; a view that was not playing when paused stays as it is.
     */
    public void resume() {
        if (videoView != null && seekPosition > 0 && !videoView.isPlaying()) {
            videoView.seekTo(seekPosition);
            videoView.start();
            seekPosition = 0;
        }
    }

    private void startPlayback() {
        if (params != null && params.getPlayPath() != null) {
            String playPath = params.getPlayPath();

            if (T.isNotEmpty(playPath)) {
                // Registered before playback so cache progress reaches onCacheAvailable;
                // unregisterListener removes the registration.
                Xnw.getProxyCacheServer().registerCacheListener(this, playPath);
                // Posted to the view's queue so the path is set and playback starts on the UI
                // thread, after the view's pending work.
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The proxy URL is given to the player, so the stream is fetched through
                        // the local cache.
                        videoView.setVideoPath(Xnw.getProxyCacheServer()
                                .getProxyUrl(params.getPlayPath()));
                        videoView.start();
                    }
                });
            } else {
                AppUtils.showToastRes(context, R.string.err_param_is_null, true);
            }
        }
    }

    public void setupVideo(JSONObject weiboJson) {
        parseParams(weiboJson);

        if (PathUtil.hasVideoFlag()) {
            clickView.setOnClickListener(this);
        } else {
            clickView.setTag(weiboJson);
        }
    }

    public void unregisterListener() {
        Xnw.getProxyCacheServer().unregisterCacheListener(this);
    }
}
