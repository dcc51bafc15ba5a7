/*
 * Plays one video inside a UVideoController built on the activity's layout; the video arrives as a
 * primary URL and an optional second URL in intent extras. onCreate reads the extras, builds the
 * controller and starts playback. Remote URLs also register the controller with the shared proxy
 * cache server, and onDestroy removes that registration. Pause, resume and stop are forwarded to
 * the controller, and pausing also hands control back to the background audio presenter and its
 * floating view.
 */
package com.drarotix.qun.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.room.replay.widget.PausePointPromptFollower;
import com.drarotix.qun.model.media.LessonVideoBean;
import com.drarotix.qun.service.audioroom.AudioBackPresenter2;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.widget.videoplay.UVideoController;
import com.drarotix.qun.widget.videoplay.VideoPlayUtil;

public final class VideoPlayActivity extends BaseActivity {

    private String videoUrl;
    private String origUrl;
    private UVideoController videoController;

    private void readIntentExtras() {
        Intent intent = getIntent();

        videoUrl = intent.getStringExtra("video_url");
        origUrl = intent.getStringExtra("video_orig");

        // With no primary URL the second one is promoted, e.g. url null and orig "a.mp4" becomes
        // url "a.mp4" and orig null, so playback has one source either way.
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = origUrl;
            origUrl = null;
        }
    }

    private void initViews() {
        ViewGroup containerView = findViewById(R.id.video_layout);
        // Built after readIntentExtras, since the controller receives the final URLs here.
        videoController = new UVideoController(containerView, videoUrl, origUrl);

        PausePointPromptFollower promptView = findViewById(R.id.pause_prompt);
        promptView.setCountCompletedClickListener(this::onPromptClicked);
    }

    /**
     * The pauseNeeded flag travels as the "state" extra; onCreate inverts it for play, so true
     * yields play(false).
     */
    public static void startWithState(Context context, String videoUrl,
                                      String videoOrig, boolean pauseNeeded) {
        StartActivityUtils.startActivity(context,
                new Intent(context, VideoPlayActivity.class)
                        .putExtra("state", pauseNeeded)
                        .putExtra("video_url", videoUrl)
                        .putExtra("video_orig", videoOrig));
    }

    public static void startWithUrls(Context context, String videoUrl, String origUrl) {
        StartActivityUtils.startActivity(context,
                new Intent(context, VideoPlayActivity.class)
                        .putExtra("video_url", videoUrl)
                        .putExtra("video_orig", origUrl));
    }

    /**
     * The bean's plain URL becomes the primary source and its 720p URL the second one.
     */
    public static void startWithBean(Context context, LessonVideoBean bean) {
        StartActivityUtils.startActivity(context,
                new Intent(context, VideoPlayActivity.class)
                        .putExtra("video_url", bean.getUrl())
                        .putExtra("video_orig", bean.getUrl720p()));
    }

    private void onPromptClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        readIntentExtras();
        initViews();
        // Launchers other than startWithState send no "state", so it defaults to false and play
        // receives true.
        boolean mPausePointStateFinished = getIntent().getBooleanExtra("state", false);
        setupPlayback(mPausePointStateFinished);
    }

    private void setupPlayback(boolean pausePointStateFinished) {
        if (!TextUtils.isEmpty(videoUrl)) {
            // Local paths skip the cache-listener registration; only other URLs report caching
            // progress to the controller.
            if (!VideoPlayUtil.isLocalPath(videoUrl)) {
                Xnw.getProxyCacheServer().registerCacheListener(videoController, videoUrl);

            }
            videoController.play(!pausePointStateFinished);
        } else {
            // With no URL at all nothing plays, and a toast reports the missing parameter.
            AppUtils.showToastRes(this, R.string.err_param_is_null, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoController.release();
        Xnw.getProxyCacheServer().unregisterCacheListener(videoController);
    }

    @Override
    public void onPause() {
        super.onPause();
        videoController.pause();

        // Leaving the video lets background audio continue and its floating view reappear;
        // onResume4FloatLayout reverses both steps.
        AudioBackPresenter2.INSTANCE.resumeAudio(this);
        AudioBackPresenter2.INSTANCE.showFloatView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoController.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoController.stop();
    }

    @Override
    protected void onResume4FloatLayout() {
        AudioBackPresenter2.INSTANCE.pauseAudio(this);
        AudioBackPresenter2.INSTANCE.hideFloatView(this);
    }
}
