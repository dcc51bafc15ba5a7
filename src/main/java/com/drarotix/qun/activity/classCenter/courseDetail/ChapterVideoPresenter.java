package com.drarotix.qun.activity.classCenter.courseDetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.netease.neliveplayer.sdk.NELivePlayer;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem;
import com.drarotix.qun.activity.live.detail.widget.LiveFinishedDialog;
import com.drarotix.qun.activity.live.model.ChapterBundle;
import com.drarotix.qun.activity.live.model.LiveVideoItem;
import com.drarotix.qun.activity.live.replay.BinarySearchKt;
import com.drarotix.qun.activity.live.replay.MyOnRecordPlayListener;
import com.drarotix.qun.activity.live.replay.OnReplayControllerListener;
import com.drarotix.qun.activity.live.replay.ReplayMediaController;
import com.drarotix.qun.activity.live.utils.CacheProgressUtil;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.activity.live.utils.NetworkWarning;
import com.drarotix.qun.activity.live.widget.LiveVideoView;
import com.drarotix.qun.activity.model.VideoInfo;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.JsonUtil;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.share.BottomShareDialog;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drives chapter video playback: loads the optional segment list, then the single video source,
 * and keeps the media controller, full-screen layout and mobile-data prompts in step. The activity
 * must contain layout_video, media_controller and video_view.
 */
public class ChapterVideoPresenter implements OnReplayControllerListener {

    private  BaseActivity activity;
    private VideoInfo videoInfo;
    private ChapterBundle chapterBundle;
    private ChapterItem chapterItem;

    private FullScreenPresenter fullScreenPresenter;

    ReplayMediaController mediaController;
    LiveVideoView videoView;


    private List<LiveVideoItem> videoItems = new ArrayList<>();

    private boolean continueDeclined;

    private MyAlertDialog alertDialog;

    private MyOnRecordPlayListener recordPlayListener;

    ChapterVideoPresenter(BaseActivity activity,VideoInfo videoInfo, ChapterBundle chapterBundle, ChapterItem chapterBundle2) {
        this.activity = activity;
        this.videoInfo = videoInfo;
        this.chapterBundle = chapterBundle;
        this.chapterItem = chapterBundle2;
    }

    /**
     * Must run after the activity's content view is set, since every view is looked up here.
     * Playback only starts after the segment request returns, on success or failure.
     */
    public void setup() {
        activity.disableScreenLock(true);
        View videoContainerView = activity.findViewById(R.id.layout_video);

        mediaController =  activity.findViewById(R.id.media_controller);
        mediaController.setControllerListener(this);
        mediaController.setShareButtonVisible(true);

        videoView = activity.findViewById(R.id.video_view);
        // The view and controller are linked both ways before configuration so either can reach
        // the other.
        videoView.setMediaController(mediaController);
        mediaController.setVideoView(videoView);
        configureVideoView();

        fullScreenPresenter = new FullScreenPresenter(activity, videoContainerView, mediaController);

        activity.receiverNetwork();

        activity.disableAutoFit();

        requestSegmentList();
    }

    public long getPlayPosition() {
        return mediaController.getCurrentPosition();
    }

    /**
     * Each entry of segment_list fills two slots, begin then end, converted from seconds to
     * milliseconds: begin_second 30 and end_second 45 become 30000 and 45000. An empty or missing
     * list leaves segmentTimes null.
     */
    private OnWorkflowListener segmentListListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONArray jsonArray = JsonUtil.optJSONArray(json,"segment_list");
            if (jsonArray != null) {
                int n = jsonArray.length();
                if (n > 0) {
                    // begin and end of each segment, in milliseconds
                    long[] pos = new long[jsonArray.length() * 2];
                    for(int i =0; i< n; i ++) {
                        JSONObject jo = (JSONObject) jsonArray.opt(i);
                        long beginSecond = JsonUtil.optLong(jo,"begin_second");
                        long endSecond = JsonUtil.optLong(jo,"end_second");
                        pos[i*2] = beginSecond *1000 ;pos[i*2+1] =endSecond*1000;
                    }
                    segmentTimes = pos;
                }
            }
            // Video loading is chained here, so a segment request that never answers means the
            // video never loads.
            loadVideoSource();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            super.onFailedInUiThread(json, code, msg);
            // Segments are optional; a failed request still plays the video, just without segment
            // seeking.
            loadVideoSource();
        }
    };

    private void requestSegmentList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/course/video/get_segment_list");
        builder.addParam("chapter_id", chapterBundle.chapterId);
        ApiWorkflow.request(activity,builder, segmentListListener);
    }

    private void configureVideoView() {
        videoView.setBufferStrategy(3);
        videoView.setMediaType("videoondemand");
    }
    private void loadVideoSource() {
        mediaController.setTitle("");

        // Created once and reused, so a second load does not build another listener.
        if (recordPlayListener == null)
            recordPlayListener = new MyOnRecordPlayListener(activity, chapterBundle.qid, chapterBundle.courseId, chapterBundle.chapterId);
        mediaController.setRecordPlayListener(recordPlayListener);

        // With an empty URL nothing is added to videoItems and the finished dialog is shown below.
        if (StringUtils.isNotEmpty(videoInfo.getUrl())) {
            videoItems.clear();
            LiveVideoItem liveVideoItem = new LiveVideoItem();
            liveVideoItem.setVideo_orig_url(videoInfo.getUrl());
            liveVideoItem.setDuration(videoInfo.getDuration());
            videoItems.add(liveVideoItem);

            // A duration of zero or less is taken as unknown; the real value is read from the
            // player once it is prepared.
            if (videoInfo.getDuration() <= 0) {
                // the duration is unknown until the player is prepared
                videoView.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(NELivePlayer nePlayer) {
                        long duration = nePlayer.getDuration();
                        if ((duration > 0) && StringUtils.hasItems(videoItems)) {
                            videoItems.get(0).setDuration(duration);
                            // Seeking to zero and refreshing one second later makes the progress
                            // bar use the new duration.
                            mediaController.seekTo(0L);
                            mediaController.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mediaController.updateProgress();
                                }
                            }, 1000);
                        }
                    }
                });
            }
        }

        if (videoItems == null || videoItems.size() == 0) {
            showLiveFinishedDialog();
        } else {
            mediaController.setVideoList(videoItems);
            // Resumes from the position saved in release(), keyed by URL plus user id, so each
            // user keeps their own progress per video.
            mediaController.seekTo(CacheProgressUtil.INSTANCE.getLong(activity, videoInfo.getUrl() + Xnw.getCurrentUserId()));
            // Wi-Fi starts at once; otherwise playback waits for the user to accept the network
            // warning. When no warning is due, nothing starts automatically.
            if (NetworkStateUtils.isWifi(activity)) {
                mediaController.startPlayback();
            } else if (NetworkWarning.isMobileNetwork(activity)) {
                NetworkWarning.showNetworkDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mediaController.startPlayback();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
            }
        }

    }

    /**
     * Dismissing the dialog finishes the activity with RESULT_OK whatever way it was closed.
     */
    private void showLiveFinishedDialog() {
        LiveFinishedDialog dialog = new LiveFinishedDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        dialog.showFinishedState();
        dialog.show();
    }


    // OnReplayControllerListener (share button)

    @Override
    public void onReset() {
        ArrayList<APPInfo> apps = new ArrayList<>();
        apps.add(APPInfo.QQ);
        apps.add(APPInfo.WeChat);
        apps.add(APPInfo.SinaWeibo);
        BottomShareDialog.Companion.show(activity, apps, chapterItem.getShareInfo(), null);
    }

    /** The back button. */
    @Override
    public void onPlay() {
        // Back first leaves full screen, then gives the cast presenter a chance to consume it, and
        // only then closes the activity.
        if (fullScreenPresenter.isFullScreen()) {
            onResume2();
        } else {
            if (!mediaController.getCastPresenter().onBackPressed()) {
                activity.finish();
            }
        }
    }

    /** The full-screen button. */
    @Override
    public void onResume2() {
        fullScreenPresenter.toggleFullScreen();
        // The controller is told the state after toggling so its own display matches.
        mediaController.setFullScreen(fullScreenPresenter.isFullScreen());
    }

    /** The playing position, reported on each tick. */
    @Override
    public void seekTo2(long position) {
        if (segmentTimes != null) {
            // A positive index from the binary search is used to jump to that boundary in
            // segmentTimes; an index of zero or below causes no seek.
            int in = BinarySearchKt.findIndex(segmentTimes, mediaController.getCurrentPosition());
            if (in > 0) {
                mediaController.seekTo(segmentTimes[in]);
            }
        }

        ((ChapterVideoActivity) activity).checkTrialEnd();

    }

    /** Playback (re)started. */
    @Override
    public void onError() {

    }

    /** The more and note buttons stay hidden on a chapter video. */
    @Override
    public void onPause2() {
    }

    @Override
    public void onFinish() {
    }

    /** The player failed. */
    @Override
    public void onExit() {
        Toast.makeText(activity, R.string.net_status_tip, Toast.LENGTH_LONG).show();
    }

    public void onConnectivityChange(boolean disconnect, boolean wifi) {
        if (disconnect) {
            if (videoView.isPlaying()) {
                // Once the user chooses to continue on mobile data, continueDeclined stays true
                // and later changes never pause again.
                if (!wifi && !continueDeclined) {
                    videoView.pause();
                    showMobileDataDialog();
                }
            }
        }
    }

    private void showMobileDataDialog() {
        if (alertDialog == null) {
            // Built once and reused; it cannot be cancelled by back or an outside touch, so the
            // user must pick a button.
            alertDialog = new MyAlertDialog.Builder(activity).setTitle(activity.getString(R.string.XNW_AddQuickLogActivity_57))
                    .setMessage(activity.getString(R.string.XNW_AddQuickLogActivity_58))
                    .setNegativeButton(activity.getString(R.string.XNW_AddQuickLogActivity_59), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(activity.getString(R.string.XNW_AddQuickLogActivity_60), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            videoView.start();
                            continueDeclined = true;
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false).setCanceledOnTouchOutside(false).create();
        }
        alertDialog.show();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        fullScreenPresenter.onConfigurationChanged(newConfig);
    }

    /**
     * Saves progress before releasing the view, because the position is read from the controller.
     * The listener is cleared last so no callbacks reach this presenter afterwards.
     */
    public void release() {
        if (videoInfo != null) {
            CacheProgressUtil.INSTANCE.saveLong(activity, videoInfo.getUrl() + Xnw.getCurrentUserId(), mediaController.getCurrentPosition());
        }

        videoView.release();
        mediaController.removeHandlerMessages();
        mediaController.setControllerListener(null);
    }

    private long[] segmentTimes;
}
