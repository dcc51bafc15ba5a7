/*
 * Fragment that plays one video with a Vitamio VideoView and controller, remembers the playback
 * position for each path and user, and reports back through InteractionListener. newInstance
 * stores the path and ChapterBundle as arguments, onCreate reads them, and onCreateView wires the
 * player, the listeners and a record-play listener built from the bundle's ids, then starts
 * playback. playVideo asks before playing on a mobile network until the user agrees once. onPause
 * saves the position and onResume seeks back to it, while player events and controller buttons are
 * passed to the listener set through setInteractionListener.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.video;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.live.model.ChapterBundle;
import com.drarotix.qun.activity.live.replay.MyOnRecordPlayListener;
import com.drarotix.qun.activity.live.utils.CacheProgressUtil;
import com.drarotix.qun.activity.live.utils.NetworkWarning;
import com.drarotix.qun.lava;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VitamioVideoControllerWindow;
import io.vov.vitamio.widget.VitamioVideoView;

/**
 * 播放器控制类
 */
public class VideoFragment extends BaseFragment {

    private ImageView loadingImage;
    private RelativeLayout loadingLayout;
    private VitamioVideoView videoView;

    private InteractionListener interactionListener;
    private String videoPath;
    /**
     * Set once the user confirms playing over mobile data; it stays true for this instance, so
     * later playVideo calls skip the dialog.
     */
    private boolean mobileDataAllowed;
    /**
     * Position written in onPause and read back in onResume; reset to 0 after the seek.
     */
    private int savedPosition;
    private ImageButton fullScreenButton;
    private ChapterBundle chapterBundle;
    private MyOnRecordPlayListener recordPlayListener;

    public static VideoFragment newInstance(@Nullable String videoPath, ChapterBundle bundle) {
        VideoFragment fragment = new VideoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("VideoPath", videoPath);
        arguments.putParcelable("ChapterBundle", bundle);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString with a default also returns the default for a stored null, so
            // newInstance(null, ...) leaves videoPath as the empty string, not null.
            videoPath = getArguments().getString("VideoPath", "");
            chapterBundle = getArguments().getParcelable("ChapterBundle");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_detail_video, container, false);
        videoView = view.findViewById(R.id.my_video_view);
        VitamioVideoControllerWindow controller =
                (VitamioVideoControllerWindow) view.findViewById(R.id.my_video_controller);
        loadingImage = view.findViewById(R.id.iv_loading);
        loadingLayout = view.findViewById(R.id.ll_loading);
        videoView.setMediaController(controller);
        videoView.setVideoQuality(16);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnErrorListener(errorListener);
        controller.getBackButton().setOnClickListener(backClickListener);
        fullScreenButton = controller.getFullScreenButton();
        fullScreenButton.setOnClickListener(fullScreenClickListener);
        // Built only once per fragment, so a recreated view reuses the same listener; it takes
        // qid, courseId and chapterId from chapterBundle.
        if (recordPlayListener == null) {
            recordPlayListener = new MyOnRecordPlayListener(getActivity(), chapterBundle.qid, chapterBundle.courseId, chapterBundle.chapterId);
        }
        videoView.addOnRecordPlayListener(recordPlayListener);

        // Playback is requested as soon as the view is built, before onViewCreated runs.
        playVideo(videoPath);
        return view;
    }

    public void playVideo(String videoPath) {
        // The path is stored before the null check so the dialog callbacks and onPause use the
        // latest one.
        this.videoPath = videoPath;
        if (this.videoPath == null) {
            if (interactionListener != null) {
                interactionListener.onPlayError();
            }
            return;
        }
        // The warning dialog appears only while mobile data has not yet been allowed and the
        // network is mobile; otherwise the video starts at once.
        if (!mobileDataAllowed && NetworkWarning.isMobileNetwork(getActivity())) {
            NetworkWarning.showNetworkDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming sets the flag and calls playVideo again, which then skips the
                    // dialog and starts playing.
                    mobileDataAllowed = true;
                    playVideo(VideoFragment.this.videoPath);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining still loads the path but pauses, so the video is ready without
                    // playing.
                    videoView.setVideoPath(VideoFragment.this.videoPath);
                    videoView.pause();
                    dialog.cancel();
                }
            });
        } else {
            videoView.setVideoPath(this.videoPath);
            videoView.start();
        }
    }

    /**
     * Returns 0 until onCreateView has created the video view.
     */
    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved under the path plus Xnw.getCurrentUserId(), so each path and user key has its own
        // entry.
        savedPosition = videoView.getCurrentPosition();
        CacheProgressUtil.INSTANCE.saveLong(getActivity(), videoPath + Xnw.getCurrentUserId(), savedPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored long is cast to int; when the stored value is 0, no seek or resume happens.
        savedPosition = (int) CacheProgressUtil.INSTANCE.getLong(getActivity(), videoPath + Xnw.getCurrentUserId());
        if (savedPosition != 0) {
            videoView.seekTo(savedPosition);
            // Cleared after seeking so the field keeps no stale position.
            savedPosition = 0;
            videoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    /**
     * Shows the loading overlay with a rotating image while buffering; hiding it clears the
     * animation so the rotation stops.
     */
    private void showLoading(boolean show) {
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            Animation operatingAnim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.rotate_common);
            loadingImage.startAnimation(operatingAnim);
        } else {
            loadingImage.clearAnimation();
        }
    }

    public void setFullScreenButtonVisible(boolean visible) {
        // Does nothing until onCreateView has taken the button from the controller.
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pausePlayback() {
        videoView.pause();
    }

    public void startPlayback() {
        videoView.start();
    }

    private final MediaPlayer.OnCompletionListener completionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (interactionListener != null) {
                        interactionListener.onPlayCompletion();
                    }
                }
            };

    private final MediaPlayer.OnInfoListener infoListener =
            new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Only buffering start and end toggle the loading overlay, and every event
                    // returns false.
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            showLoading(true);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            showLoading(false);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            };

    private final MediaPlayer.OnErrorListener errorListener =
            new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Any exception while parsing the path or sending the report is caught, so the
                    // error callback below still runs.
                    try {
                        String url = videoPath;
                        // Reports the error code what together with the host of the video path and
                        // the full path.
                        lava.LavaAgntReportLog("video", "fragment", what,
                                Uri.parse(url).getHost(), "", url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (interactionListener != null) {
                        interactionListener.onPlayError();
                    }
                    return false;
                }
            };

    private final View.OnClickListener backClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onBackClick();
                    }
                }
            };

    private final View.OnClickListener fullScreenClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        // The full-screen button hides itself before the listener is told; with no
                        // listener set, a click does nothing.
                        setFullScreenButtonVisible(false);
                        interactionListener.onFullScreenClick();
                    }
                }
            };

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Callbacks for the hosting screen; onPlayError fires both when playVideo gets a null path and
     * when the player reports an error.
     */
    public interface InteractionListener {
        void onBackClick();
        void onFullScreenClick();
        void onPlayCompletion();
        void onPlayError();
    }
}
