/*
 * Drives the course video screen for a BaseActivity. initViews binds the layout's video view,
 * media controller and size presenter, then requests the chapter's segment list. That request's
 * callback, on success or failure, stores any segment bounds and calls setupPlayback.
 * setupPlayback builds a one-item list from videoInfo, seeks to a cached per-user position, and
 * starts at once on Wi-Fi or after a confirmation on mobile data. The controller then calls back
 * through OnReplayControllerListener to toggle full screen, leave the screen, snap to segment
 * bounds and open the cast sheet. setChapterBundle must come before initViews, and release saves
 * the position and detaches the controller.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.netease.neliveplayer.sdk.NELivePlayer;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.detail.widget.LiveFinishedDialog;
import com.drarotix.qun.activity.live.model.ChapterBundle;
import com.drarotix.qun.activity.live.model.LiveVideoItem;
import com.drarotix.qun.activity.live.replay.BinarySearchKt;
import com.drarotix.qun.activity.live.replay.MyOnRecordPlayListener;
import com.drarotix.qun.activity.live.replay.OnReplayControllerListener;
import com.drarotix.qun.activity.live.replay.ReplayMediaController;
import com.drarotix.qun.activity.live.replay.ToupingStateLivedata;
import com.drarotix.qun.activity.live.utils.CacheProgressUtil;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.activity.live.utils.NetworkWarning;
import com.drarotix.qun.activity.live.widget.LiveVideoView;
import com.drarotix.qun.activity.model.VideoInfo;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorBean;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.hpplay.LelinkHelper;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.common.ToupingBottomSheet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoViewMgr implements OnReplayControllerListener {

    private BaseActivity activity;
    private LiveViewSizePresenter sizePresenter;

    private ReplayMediaController mediaController;
    private LiveVideoView videoView;
    private ImageView noPermissionImage;

    private MyAlertDialog mobileNetworkDialog;
    /**
     * Set only when the user resumes from the mobile-data dialog; after that, onNetworkChanged no
     * longer pauses playback for this manager.
     */
    private boolean mobileDialogShown;

    private VideoInfo videoInfo;
    private ChapterBundle chapterBundle;
    /**
     * Flat begin/end pairs in milliseconds, filled from the segment list response; stays null when
     * no non-empty list has arrived, which turns off snapping in seekTo2.
     */
    private long[] segmentBounds;
    /**
     * Never null; setupPlayback rebuilds it as a single item from videoInfo.
     */
    private List<LiveVideoItem> videoItems = new ArrayList<>();
    private MyOnRecordPlayListener recordPlayListener;


    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setChapterBundle(ChapterBundle chapterBundle) {
        this.chapterBundle = chapterBundle;
    }

    public VideoViewMgr(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * chapterBundle must already be set, since requestSegmentList reads its chapterId; videoInfo
     * must be set before the segment response arrives, because setupPlayback reads it.
     */
    public void initViews() {
        activity.disableScreenLock(true);
        final View container = activity.findViewById(R.id.layout_video);
        mediaController =  activity.findViewById(R.id.media_controller);
        mediaController.setControllerListener(this);
        videoView =  activity.findViewById(R.id.video_view);
        noPermissionImage = activity.findViewById(R.id.img_no_permission);
        setupVideoView();
        videoView.setMediaController(mediaController);
        mediaController.setVideoView(videoView);
        // The media controller is passed as the presenter's video view, with no separate
        // controller, so full-screen resizing and raising act on the container and the controller.
        sizePresenter = new LiveViewSizePresenter(activity, container, mediaController, null);
        activity.receiverNetwork();
        activity.disableAutoFit();
        // Playback is set up only from the segment-list callback, so this request comes after
        // every view is bound.
        requestSegmentList();
    }

    public long getCurrentPosition(){
        return mediaController.getCurrentPosition();
    }

    public void requestSegmentList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/course/video/get_segment_list");
        builder.put("chapter_id", chapterBundle.chapterId);
        ApiWorkflow.request(activity, builder, segmentListListener);
    }

    private void setupVideoView() {
        videoView.setBufferStrategy(3);
        videoView.setMediaType("videoondemand");
        noPermissionImage.setVisibility(View.GONE);
    }

    private void setupPlayback() {
        mediaController.setTitle("");
        // The listener is built once and reused if setupPlayback runs again after a later
        // requestSegmentList.
        if(recordPlayListener==null) {
            recordPlayListener = new MyOnRecordPlayListener(activity, chapterBundle.qid, chapterBundle.courseId, chapterBundle.chapterId);
        }
        mediaController.setRecordPlayListener(recordPlayListener);

        // With an empty URL the list keeps its earlier contents, which are empty on the first run
        // and so lead to the finished dialog below.
        if (T.isNotEmpty(videoInfo.getUrl())) {
            videoItems.clear();
            final LiveVideoItem liveVideoItem = new LiveVideoItem();
            liveVideoItem.setVideo_orig_url(videoInfo.getUrl());
            liveVideoItem.setDuration(videoInfo.getDuration());
            videoItems.add(liveVideoItem);
            if (videoInfo.getDuration()<=0) {
                // Duration unknown: take it from the player once prepared
                videoView.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(NELivePlayer nelivePlayer) {
                        // Only a positive duration is stored; playback then goes to position 0,
                        // and the progress display is refreshed after 1000 ms.
                        final long duration = nelivePlayer.getDuration();
                        if (duration > 0 && T.isNotEmpty(videoItems)) {
                            videoItems.get(0).setDuration(duration);
                            mediaController.seekTo(0);
                            mediaController.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mediaController.updateProgress();
                                }
                            },1000);
                        }
                    }
                });
            }
        }

        if (videoItems == null || videoItems.size() == 0 ) {
            showFinishedDialog();
            return;
        }
        mediaController.setVideoList(videoItems);
        // The resume position is cached under the URL joined with the current user id, the same
        // key that release writes.
        final long lastPos = CacheProgressUtil.INSTANCE.getLong(activity, videoInfo.getUrl() + Xnw.getCurrentUserId());
        mediaController.seekTo(lastPos);
        // Wi-Fi starts playback at once; mobile data waits for the dialog's first listener, while
        // the second only cancels; on neither network, nothing starts.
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

    private void showFinishedDialog() {
        LiveFinishedDialog dialog = new LiveFinishedDialog(activity);
        // Dismissing the dialog by any route ends the activity with RESULT_OK.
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

    /** Playback (re)started. */
    @Override
    public void onError() {

    }

    /** The back button. */
    @Override
    public void onPlay() {
        // Full screen is left through onResume2, so the controller's full-screen flag stays in
        // step. Outside full screen, an active cast asks first; without one, the cast helper is
        // released and the activity finishes.
        if (sizePresenter.isFullScreen()) {
            onResume2();
        } else {
            if (ToupingStateLivedata.isOn()) {
                showCastExitDialog();
            } else {
                LelinkHelper.getInstance().release();
                activity.finish();
            }
        }
    }

    private void showCastExitDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(R.string.message_prompt);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stopping the cast gets 1000 ms before the helper is released and the activity
                // finishes.
                mediaController.getCastPresenter().onStopCastClick();
                mediaController.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LelinkHelper.getInstance().release();
                        activity.finish();
                    }
                }, 1000);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(R.string.out_touping_msg);
        builder.show();
    }

    /** The full-screen button. */
    @Override
    public void onResume2() {
        // The presenter toggles first, so the controller receives the new state.
        sizePresenter.toggleFullScreen();
        mediaController.setFullScreen(sizePresenter.isFullScreen());
    }


    /** The playing position, reported on each tick. */
    @Override
    public void seekTo2(long progress) {
        // Snap to the segment bound found for the current position
        if (segmentBounds != null) {
            // Only a positive index moves playback, to the bound stored at that index of the flat
            // begin/end array. Example: with bounds {10000, 20000, 30000, 40000}, index 2 seeks to
            // 30000. An index of 0 or below, or no segment list, leaves the position unchanged.
            final int segmentIndex = BinarySearchKt.findIndex(segmentBounds, mediaController.getCurrentPosition());
            if (segmentIndex > 0) {
                mediaController.seekTo(segmentBounds[segmentIndex]);
            }
        }
    }

    /** The player failed. */
    @Override
    public void onExit() {
        Toast.makeText(activity, R.string.net_status_tip, Toast.LENGTH_LONG).show();
    }

    /** The share and note buttons stay hidden here. */
    @Override
    public void onReset() {
    }

    @Override
    public void onFinish() {
    }

    /** The more button: the cast sheet. */
    @Override
    public void onPause2() {
        // Each press is reported before the sheet opens.
        final BehaviorBean bean = new BehaviorBean("0", "1500", "0",
                "0", chapterBundle.courseId, "1");

        BehaviorReporter.INSTANCE.reportBean(activity, bean);

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An earlier fragment under the tag "dialog" is removed in its own commit before the new
        // sheet is shown under the same tag.
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev).commit();
        }
        ToupingBottomSheet sheet = ToupingBottomSheet.newInstance();
        sheet.show(fm, "dialog");
    }

    public void onNetworkChanged(boolean isConnected, boolean isWiFi, boolean isMobileData) {
        // Pauses only when connected, playing, off Wi-Fi and not yet confirmed. Losing the
        // connection or switching to Wi-Fi does nothing here.
        if (isConnected && videoView.isPlaying() && !isWiFi && !mobileDialogShown) {
            videoView.pause();
            showMobileNetworkDialog();
        }
    }

    private void showMobileNetworkDialog() {
        // The dialog is built once and reused. It cannot be cancelled by back or by an outside
        // touch, so one of its two buttons must be chosen.
        if (mobileNetworkDialog == null) {
            mobileNetworkDialog = new MyAlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.XNW_AddQuickLogActivity_57))
                    .setMessage(activity.getString(R.string.XNW_AddQuickLogActivity_58))
                    .setPositiveButton(activity.getString(R.string.XNW_AddQuickLogActivity_59),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This button only dismisses, leaving the video paused.
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(activity.getString(R.string.XNW_AddQuickLogActivity_60),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Resuming also sets mobileDialogShown, so later network
                                    // changes no longer pause playback.
                                    videoView.start();
                                    mobileDialogShown = true;
                                    dialog.dismiss();
                                }
                            })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false).create();
        }
        mobileNetworkDialog.showDialog();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        sizePresenter.onConfigurationChanged(newConfig);
    }

    public void release() {
        // The position is saved under the key setupPlayback reads, but only when videoInfo was
        // set.
        if (videoInfo != null) {
            CacheProgressUtil.INSTANCE.saveLong(activity, videoInfo.getUrl() + Xnw.getCurrentUserId(), mediaController.getCurrentPosition());
        }
        videoView.release();
        mediaController.removeHandlerMessages();
        // Clearing handler messages and detaching the listener stop controller callbacks from
        // reaching this manager after release.
        mediaController.setControllerListener(null);
    }

    private OnWorkflowListener segmentListListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject mjson) {
            // Only a non-empty list replaces segmentBounds; a missing or empty one leaves the
            // earlier bounds in place.
            JSONArray jsonArray = SJ.optJSONArray(mjson, "segment_list");
            if (jsonArray != null) {
                final int length = jsonArray.length();
                if (length > 0) {
                    // Pairs of begin/end in milliseconds
                    final long[] bounds = new long[jsonArray.length() * 2];
                    for (int i = 0; i < length; i++) {
                        JSONObject segment = (JSONObject) jsonArray.opt(i);
                        final long begin = SJ.optLong(segment, "begin_second");
                        final long end = SJ.optLong(segment, "end_second");
                        // Seconds become milliseconds: a segment with begin_second 10 and
                        // end_second 25 at i = 1 fills bounds[2] = 10000 and bounds[3] = 25000.
                        bounds[i * 2] = begin * 1000;
                        bounds[i * 2 + 1] = end * 1000;
                    }
                    segmentBounds = bounds;
                }
            }
            setupPlayback();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errno, String error) {
            super.onFailedInUiThread(json, errno, error);
            // Failure still sets up playback, just without segment snapping unless bounds were
            // loaded earlier.
            setupPlayback();
        }
    };

}
