/*
 * Plays back a recorded class. A ReplayMediaController drives a LiveVideoView, a
 * ReplayBoardFragment follows the playback time, and a tabbed pager below holds outline, chat
 * replay and exercise pages, plus a note page for non-masters. onCreate parses the EnterClassModel
 * from the intent and runs setup in a fixed order, because the small-window switches touch the
 * barrage helper, the board fragment and the size presenter. The layout switches between a normal
 * mode and a small-window mode. That choice and the playback position are cached under a key built
 * from the video URL and user id, and restored on the next launch. Push messages, network changes,
 * a one-minute heartbeat and a logout event can pause, warn about or end playback.
 */
package com.drarotix.qun.activity.live.replay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.courseDetail.H5InnerChapterListFragment;
import com.drarotix.qun.activity.classCenter.note.NoteFragment;
import com.drarotix.qun.activity.live.ChapterSwitcher;
import com.drarotix.qun.activity.live.EnterClassUtil;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.chat.LiveChatFragment;
import com.drarotix.qun.activity.live.chat.LiveChatPractiseCardListFragment;
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl;
import com.drarotix.qun.activity.live.chat.control.ReplayChatManage;
import com.drarotix.qun.activity.live.chat.control.model.PageItem;
import com.drarotix.qun.activity.live.chat.interact.OnListFragmentInteractionListener;
import com.drarotix.qun.activity.live.detail.widget.LiveFinishedDialog;
import com.drarotix.qun.activity.live.fragment.OutlineFragment;
import com.drarotix.qun.activity.live.live.LiveMediaController;
import com.drarotix.qun.activity.live.live.controller.LandscapeBottomButtonController;
import com.drarotix.qun.activity.live.live.interact.IContext;
import com.drarotix.qun.activity.live.live.interact.IEnvironment;
import com.drarotix.qun.activity.live.live.interact.InputSource;
import com.drarotix.qun.activity.live.live.interact.OutputListenerSet;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.Handout;
import com.drarotix.qun.activity.live.model.LearnMethod;
import com.drarotix.qun.activity.live.model.LiveStateUtil;
import com.drarotix.qun.activity.live.model.LiveVideoItem;
import com.drarotix.qun.activity.live.model.Slice;
import com.drarotix.qun.activity.live.model.pull.LivePushUtil;
import com.drarotix.qun.activity.live.point.JumpPointDialog;
import com.drarotix.qun.activity.live.point.TeacherPointActivity;
import com.drarotix.qun.activity.live.test.model.QuestionType;
import com.drarotix.qun.activity.live.utils.CacheProgressUtil;
import com.drarotix.qun.activity.live.utils.LiveBarrageUtil;
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil;
import com.drarotix.qun.activity.live.utils.LiveViewSizePresenter;
import com.drarotix.qun.activity.live.utils.LiveViewSizePresenter03;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.activity.live.utils.NetworkWarning;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.activity.live.widget.LiveVideoView;
import com.drarotix.qun.activity.live.widget.SmallWindowController;
import com.drarotix.qun.activity.login.LoginAlert;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.push.OnPushLiveShowListener;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.service.audioroom.AudioBackPresenter;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayActivity extends BaseActivity implements OnReplayControllerListener,
        OnListFragmentInteractionListener, ReplayBoardFragment.InteractionListener,
        OnPushLiveShowListener, IGetLiveModel, IContext,
        NoteFragment.ActivityListener {

    private EnterClassModel classModel;
    private String title;
    private LiveVideoView videoView;
    private ReplayMediaController mediaController;
    private View broadContainer;
    /**
     * Package-private so ReplayActivityExpandCast can show or hide the video area while casting.
     */
    View liveVideoArea;
    private ReplayBoardFragment boardFragment;

    /**
     * Package-private for the cast helper. It is assigned in onCreate after initCover, so the cast
     * observer must not run before onCreate returns.
     */
    LiveViewSizePresenter viewSizePresenter;

    private SmallWindowController smallWindow;

    private ReplayChatManage chatManage;
    private LiveQuestionUtil questionUtil;
    private LiveBarrageUtil barrageUtil;
    private FragmentPagerControl pagerControl;

    private LandscapeBottomButtonController landscapeButtonController;
    private MyOnRecordPlayListener recordPlayListener;

    /**
     * Package-private so the cast observer can toggle the cover while casting.
     */
    AsyncImageView coverImage;
    /**
     * Becomes true only when the user accepts the mobile-data warning, and then stops
     * onNetworkChanged from pausing again. Choosing the negative button leaves it false, so the
     * next network change warns again.
     */
    private boolean networkAlertShown = false;
    /**
     * Built once on first use and reused for every later warning.
     */
    private MyAlertDialog alertDialog;
    private View bottomLayout;
    private LinearLayout overlayLayout;

    /**
     * Turns the server's segment_list into jump points on the progress bar. A missing or empty
     * list leaves the controller's current points untouched.
     */
    private final OnWorkflowListener segmentListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONArray array = SJ.optJSONArray(json, "segment_list");
            if (array == null) {
                return;
            }

            int length = array.length();
            if (length <= 0) {
                return;
            }

            // Each segment contributes a begin/end pair in milliseconds.
            long[] jumpPoints = new long[array.length() * 2];
            JSONObject obj;
            for (int i = 0; i < length; i++) {
                obj = (JSONObject) array.opt(i);
                long start = SJ.optLong(obj, "begin_second") * 1000L;
                long end = SJ.optLong(obj, "end_second") * 1000L;
                // For example, a segment with begin_second 12 and end_second 40 stores 12000 at
                // index 2i and 40000 at index 2i+1. Two segments give a four-entry array.
                jumpPoints[2 * i] = start;
                jumpPoints[2 * i + 1] = end;
            }
            mediaController.setJumpPointArray(jumpPoints);
        }
    };

    /**
     * Set on the small window, whose close button onCreate hides, so only the switch action
     * matters: it brings the layout back to normal mode.
     */
    private final SmallWindowController.Listener restoreListener = new SmallWindowController.Listener() {
        @Override
        public void onClose() {
        }

        @Override
        public void onSwitch() {
            exitSmallWindow();
        }
    };

    /**
     * Given to the board fragment, so its switch action moves the layout into small-window mode.
     */
    private final SmallWindowController.Listener minimizeListener = new SmallWindowController.Listener() {
        @Override
        public void onClose() {
        }

        @Override
        public void onSwitch() {
            enterSmallWindow();
        }
    };

    @Override
    public void onExit() {
        ToastUtil.show(R.string.net_status_tip);
    }

    /**
     * The activity really finishes only when ChapterSwitcher reports that it did not handle the
     * call. Every dialog path that calls finish goes through this check.
     */
    @Override
    public void finish() {
        if (!ChapterSwitcher.INSTANCE.tryExecuteCommand(this)) {
            super.finish();
        }
    }

    /**
     * onCreate calls this with true, which saves the small-window flag as true. That is why
     * onCreate reads the cached flag before this call.
     */
    @Override
    public void onMainContentChanged(boolean init) {
        if (init) {
            enterSmallWindow();
        } else {
            exitSmallWindow();
        }
    }

    /**
     * Flips full screen through the presenter, then keeps the controller and the barrage layout in
     * step with the new state. onPlay calls this to leave full screen on back press.
     */
    @Override
    public void onResume2() {
        viewSizePresenter.toggleFullScreen();
        mediaController.setFullScreen(viewSizePresenter.isFullScreen());
        if (null != barrageUtil) {
            barrageUtil.relayout();
        }
    }


    private void setupVideoView() {
        videoView.setBufferStrategy(3);
        // The cover image stays visible only when the class's video model is always closed.
        // Otherwise it is hidden and the video shows through.
        coverImage.setVisibility(LiveStateUtil.isAlwaysClose(classModel.getVideo_model()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the pager under fixed keys: 0 is the outline (H5 or native, chosen by a global flag),
     * 1 is the chat replay and 2 is the exercises. Key 4 holds notes and exists only for
     * non-masters. The adapter and tabs are built after all items are in place.
     */
    private void setupPagerItems() {
        SparseArray<PageItem> array = pagerControl.getPageItems();
        PageItem item = new PageItem(0);
        if (LiveCourseUtils.useH5Outline) {
            item.fragment = H5InnerChapterListFragment.newInstance(String.valueOf(classModel.getCourseId()), String.valueOf(classModel.getChapterId()));
        } else {
            item.fragment = OutlineFragment.Companion.newInstance(String.valueOf(classModel.getChapterId()), String.valueOf(classModel.getCourseId()), classModel.isMaster(), classModel.getQunId(), "", false);
        }
        item.title = getString(R.string.outline);
        item.visible = true;
        array.put(0, item);

        item = new PageItem(1);
        // createChatFragment posts work to bottomLayout, so onCreate must assign bottomLayout
        // before this runs.
        item.fragment = createChatFragment();
        String chatTitle = getString(R.string.live_interact);
        item.title = classModel.isTeacher() ? getString(R.string.live_interact) : chatTitle;
        item.visible = true;
        array.put(1, item);

        item = new PageItem(2);
        item.fragment = LiveChatPractiseCardListFragment.newInstance(true);
        item.title = getString(R.string.sent_exercise);
        item.visible = true;
        if (!classModel.isMaster()) {
            item.title = getString(R.string.str_exercise);
        }
        array.put(2, item);

        if (!classModel.isMaster()) {
            item = new PageItem(5);
            item.fragment = NoteFragment.Companion.newInstance(String.valueOf(classModel.getChapterId()), false, true);
            item.title = getString(R.string.live_note);
            item.visible = true;
            // Stored under key 4, which onFinish looks up. For masters the key is absent and
            // onFinish returns early.
            array.put(4, item);
        }

        pagerControl.initAdapter();
        pagerControl.initTabs();
        pagerControl.notifyDataChanged();
        // Opens on the chat tab rather than the outline.
        pagerControl.setCurrentItem(1);
    }

    /**
     * Only double-video classes are resized. Full screen fills the parent; otherwise the video
     * keeps a 16:9 box sized to the screen width.
     */
    private void updateDoubleVideoSize(boolean isFullScreen) {
        if (!LearnMethod.isDoubleVideo(classModel)) {
            return;
        }

        ViewGroup.MarginLayoutParams mlps = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        if (isFullScreen) {
            mlps.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mlps.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mlps.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // For a 1080-pixel-wide screen: 1080 / 16 * 9 = 607.5, which the cast truncates to 607
            // pixels high.
            mlps.height = (int) (screenWidth / 16F * 9F);
        }
        videoView.setLayoutParams(mlps);
    }

    /**
     * Shown when there is nothing to play. Closing it in any way returns RESULT_OK and finishes.
     */
    private void showLiveFinishedDialog() {
        LiveFinishedDialog liveFinishedDialog = new LiveFinishedDialog(this);
        liveFinishedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(RESULT_OK);
                finish();
            }
        });
        liveFinishedDialog.setDay(classModel.getDay());
        liveFinishedDialog.show();
    }

    private void setOverlayVisible(boolean isVisible) {
        if (overlayLayout != null) {
            overlayLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The video URL joined with the user id, so each user keeps separate progress per replay. The
     * same key plus "view" stores the small-window flag.
     */
    private String getProgressCacheKey() {
        return classModel.getHttp_url() + Xnw.getUid();
    }

    /**
     * Leaves small-window mode: the barrage goes back over the video area and the cached flag is
     * set to false for the next launch.
     */
    private void exitSmallWindow() {
        viewSizePresenter.hideSmallWindow();
        barrageUtil.setContainer(liveVideoArea);
        smallWindow.setVisibility(View.GONE);
        boardFragment.setSmallWindowMode(false);
        CacheProgressUtil.Companion.saveBoolean(this, getProgressCacheKey() + "view", false);
    }

    /**
     * Reached only from onNetworkChanged after playback is paused on a non-Wi-Fi connection. Both
     * buttons dismiss it; only the positive one resumes playback.
     */
    private void showNetworkWarningDialog() {
        if (null == alertDialog) {
            alertDialog = new MyAlertDialog.Builder(this).setTitle(getString(R.string.XNW_AddQuickLogActivity_57))
                    .setMessage(getString(R.string.XNW_AddQuickLogActivity_58))
                    .setNegativeButton(getString(R.string.XNW_AddQuickLogActivity_59),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_60),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    videoView.start();
                                    networkAlertShown = true;
                                    dialog.dismiss();
                                }
                            })
                    .setCancelable(false).setCanceledOnTouchOutside(false).create();
        }
        alertDialog.showDialog();
    }

    // Reschedules itself every minute while the activity is alive.
    private void sendActiveHeartbeat() {
        if (isFinishing()) return;
        // The next run is scheduled before the connectivity check, so minutes spent offline still
        // keep the loop going. The loop ends once the activity is finishing.
        broadContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendActiveHeartbeat();
            }
        }, 60 * 1000);
        if (!NetCheck.isConnected()) {
            return;
        }

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/active");
        builder.put("qid", classModel.getQunId());
        builder.put("course_id", classModel.getCourseId());
        builder.put("chapter_id", classModel.getChapterId());
        builder.put("token", classModel.getToken());
        ApiWorkflow.request(this, builder);
    }

    /**
     * A pending seek (getSeekWhenPrepared of 0 or more) wins over the live position. This lets a
     * seek requested before the video was ready reach the view. Nothing happens when no video is
     * selected.
     */
    private void seekToCurrentPosition() {
        if (mediaController.getCurrentVideo() == null) {
            return;
        }

        long curr = mediaController.getSeekWhenPrepared() >= 0 ?
                mediaController.getSeekWhenPrepared() : mediaController.getCurrentPosition();
        videoView.seekToPosition(curr);
    }

    /**
     * Stops playback first, then shows a message that can't be dismissed by an outside touch.
     * Dismissing it returns RESULT_OK and finishes.
     */
    private void showForcedLeaveDialog() {
        videoView.stopPlayback();
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.qztc_str);
        builder.setCanceledOnTouchOutside(false);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.setConfirmButton(R.string.i_know, null);
        builder.create().showDialog();
    }

    private LiveChatFragment createChatFragment() {
        chatManage = new ReplayChatManage(this, classModel);
        LiveChatFragment fragment = LiveChatFragment.newInstance(false, chatManage);
        // Starting is posted to the main thread's queue, so the chat manager begins after the
        // current setup pass. It is given the wall-clock time at that moment.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                chatManage.start(System.currentTimeMillis());
            }
        });
        return fragment;
    }

    /**
     * Called from onResume, so the jump points are requested again on every return to the screen.
     */
    private void requestSegmentList() {
        ApiEnqueue.Builder bu = new ApiEnqueue.Builder("/v2/course/video/get_segment_list");
        bu.put("chapter_id", classModel.getChapterId());
        ApiWorkflow.request(this, bu, segmentListener, false);
    }

    /**
     * The barrage text view starts hidden. The helper is first tied to the board container and
     * later moved by the small-window switches.
     */
    private void initBarrage() {
        TextView barrageTxt = (TextView) findViewById(R.id.barrage_txt);
        barrageTxt.setVisibility(View.GONE);
        barrageUtil = new LiveBarrageUtil(broadContainer, barrageTxt);
        barrageUtil.setLava(mLava);
    }

    private void initCover() {
        coverImage.setPicture(classModel.getCourseCover());
        // LiveData delivers only to observers whose owner is at least started, so the callback
        // runs after onCreate has created viewSizePresenter.
        ReplayActivityExpandCast.observeCastState(this);
    }

    /**
     * Only the close button of the bottom layout is handled here. It hides the pager area and
     * shows the landscape button again, if one exists.
     */
    private void initPagerControl() {
        overlayLayout = (LinearLayout) findViewById(R.id.ll_overlay_root);
        pagerControl = new FragmentPagerControl(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_close_bottom_layout) {
                    if (landscapeButtonController != null) {
                        landscapeButtonController.setButtonVisible(true);
                    }
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupMediaController() {
        mediaController.setTitle(title);
        // The listener is created once and reused if setup runs again.
        if (recordPlayListener == null) {
            recordPlayListener = new MyOnRecordPlayListener(this, String.valueOf(classModel.getQunId()), String.valueOf(classModel.getCourseId()), String.valueOf(classModel.getChapterId()));
        }
        mediaController.setRecordPlayListener(recordPlayListener);

        // A missing or empty video list means nothing to replay, so the finished dialog is shown
        // instead of loading a video.
        if (classModel.getVideo_list() == null || classModel.getVideo_list().size() == 0) {
            showLiveFinishedDialog();
        } else {
            mediaController.setVideoList(classModel.getVideo_list());
            // Resumes from the position saved in onPause for this URL and user.
            long progress = CacheProgressUtil.Companion.getLong(this, getProgressCacheKey());
            mediaController.jumpToTime(progress);
            // Autoplay happens on Wi-Fi, or on other networks when NetworkWarning says no prompt
            // is needed. Otherwise the user must confirm first, and cancelling leaves playback
            // stopped.
            if (NetworkStateUtils.isWifi(this)) {
                mediaController.togglePlayback();
            } else if (NetworkWarning.needWarning(this)) {
                NetworkWarning.showWarning(this, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mediaController.togglePlayback();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
            } else {
                mediaController.togglePlayback();
            }
        }
        mediaController.setMoreButtonVisible(classModel.isTeacher());
        mediaController.setPointVisible(!classModel.isMaster());
        mediaController.refreshLayout();
    }

    /**
     * The board fragment is added only once and tagged "broad". The transaction is committed even
     * when nothing was added, and then the pager is filled.
     */
    private void setupBoardFragment() {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (null == boardFragment) {
            boardFragment = ReplayBoardFragment.newInstance(classModel);
            boardFragment.setSmallWindowListener(minimizeListener);
            trans.add(R.id.board_container, boardFragment, "broad");
        }
        trans.commit();
        setupPagerItems();
    }

    /**
     * Request code 1 comes from onPause2's TeacherPointActivity. On return, the current video is
     * reloaded at 480p and seeked to the progress saved by onPause when the activity was left.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                LiveVideoItem video = mediaController.getCurrentVideo();
                if (video != null) {
                    videoView.setVideoPath(video.getVideo_480p_url());
                    long progress = CacheProgressUtil.Companion.getLong(this, getProgressCacheKey());
                    mediaController.seekTo(progress);
                    mediaController.refreshLayout();
                }
            default:
                break;
        }
    }

    /**
     * Back first leaves full screen, then finishes, unless a cast is playing. See onPlay.
     */
    @Override
    public void onBackPressed() {
        onPlay();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (classModel != null) {
            // Keeps the model's landscape flag current; the controller click handler set in
            // onCreate reads it.
            classModel.getScreenParam().setIsLandscape(isLandScape());
        }
        viewSizePresenter.onConfigurationChanged(newConfig);
        if (LearnMethod.isDoubleVideo(classModel)) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_LANDSCAPE) {
                updateDoubleVideoSize(viewSizePresenter.isFullScreen());
            }
        }
        pagerControl.onConfigurationChanged(newConfig);
        // Returning to portrait always hides the landscape pager overlay.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            pagerControl.setLandscapeShowing(false);
        }
    }

    /**
     * The order of steps matters. The barrage helper, the board fragment and the presenter must
     * all exist before onMainContentChanged(true), because enterSmallWindow uses all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableScreenLock(true);
        classModel = EnterClassUtil.parseModel(getIntent().getExtras());
        // Without a parseable model there is nothing to play. onDestroy detects this case through
        // the still-null videoView.
        if (classModel == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_replay);
        title = getIntent().getStringExtra("title");
        // Read before onMainContentChanged(true) overwrites the cached flag with true.
        boolean autoExitSmallWindow = CacheProgressUtil.Companion.getBoolean(this, getProgressCacheKey() + "view");
        initPagerControl();
        pagerControl.initViews();
        broadContainer = findViewById(R.id.board_container);
        liveVideoArea = findViewById(R.id.live_video_area);
        bottomLayout = findViewById(R.id.detail_container);

        mediaController = (ReplayMediaController) findViewById(R.id.mediaController);
        mediaController.setControllerListener(this);
        mediaController.setOnClickControllerListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (classModel.getScreenParam().isLandscape()) {
                            pagerControl.onClickController();
                        }
                    }
                }
        );
        // The video view id comes from the player library's resources, not this app's.
        videoView = (LiveVideoView) findViewById(com.drarotix.neliveplayer.R.id.video_view);
        coverImage = (AsyncImageView) findViewById(R.id.aiv_cover);
        setupVideoView();
        videoView.setMediaController(mediaController);
        mediaController.setVideoView(videoView);

        smallWindow = (SmallWindowController) findViewById(R.id.board_window_container);
        smallWindow.setListener(restoreListener);
        smallWindow.setCloseButtonVisible(false);

        initBarrage();
        setupBoardFragment();
        initCover();

        if (LearnMethod.isDoubleVideo(classModel)) {
            viewSizePresenter = new LiveViewSizePresenter03(this, broadContainer, liveVideoArea, bottomLayout, mediaController, LearnMethod.isVideoOnly(classModel));
        } else {
            viewSizePresenter = new LiveViewSizePresenter(this, broadContainer, liveVideoArea, bottomLayout, mediaController, LearnMethod.isVideoOnly(classModel));
        }
        // Always starts in small-window mode. The block below decides whether to leave it.
        onMainContentChanged(true);
        landscapeButtonController = new LandscapeBottomButtonController(getEnvironment());
        landscapeButtonController.setOnClickLandscapeBottomListener(new LandscapeBottomButtonController.OnClickLandscapeBottomListener() {
            @Override
            public void onClick(boolean isShow) {
                pagerControl.setLandscapeShowing(true);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.bringToFront();
            }
        });
        viewSizePresenter.setLandscapeButtonController(landscapeButtonController);
        viewSizePresenter.setLandscapeButtonView(landscapeButtonController.getButtonView());

        // Audio-only classes stay in small-window mode with the video area hidden, whatever was
        // cached.
        if (LearnMethod.isAudioLive(classModel)) {
            enterSmallWindow();
            liveVideoArea.setVisibility(View.INVISIBLE);
            autoExitSmallWindow = true;
        }

        // When the last session ended in normal mode, the switch back is posted so it runs after
        // the first layout pass.
        if (!autoExitSmallWindow) {
            broadContainer.post(new Runnable() {
                @Override
                public void run() {
                    exitSmallWindow();
                }
            });
        }

        PushDataMgr.addListener(this);
        receiverNetwork();
        disableAutoFit();
        if (LearnMethod.isDoubleVideo(classModel)) {
            updateDoubleVideoSize(false);
        }
        setOverlayVisible(true);
        sendActiveHeartbeat();
        // Playback setup comes last, after all views, listeners and the heartbeat are in place.
        setupMediaController();
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        // A null videoView means onCreate returned early, so there is nothing to unregister or
        // release.
        if (videoView == null) {
            super.onDestroy();
            return;
        }
        EventBusUtils.unregister(this);
        PushDataMgr.removeListener(this);
        videoView.stopPlayback();
        mediaController.removeHandlerMessages();
        mediaController.setControllerListener(null);
        smallWindow.setListener(null);
        if (null != boardFragment) {
            boardFragment.setSmallWindowListener(null);
        }
        barrageUtil.release();
        super.onDestroy();
    }

    /**
     * Logging out stops playback but leaves the activity open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginAlert.LogoutFlag flag) {
        videoView.stopPlayback();
    }

    /**
     * Only acts when playback is running on a non-Wi-Fi connection and the user has not yet
     * accepted mobile data. Disconnects are ignored here.
     */
    @Override
    protected void onNetworkChanged(boolean isConnected, boolean isWifi, boolean isMobile) {
        super.onNetworkChanged(isConnected, isWifi, isMobile);
        if (isConnected) {
            if (videoView.isPlaying() && !isWifi && !networkAlertShown) {
                videoView.pause();
                showNetworkWarningDialog();
            }
        }
    }

    /**
     * Saves the position on every pause; setupMediaController and onActivityResult read it back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        long progress = mediaController.getCurrentPosition();
        CacheProgressUtil.Companion.saveLong(this, getProgressCacheKey(), progress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestSegmentList();
    }

    @Override
    protected void onResume4FloatLayout() {
        AudioBackPresenter.Companion.attachFloatLayout(this);
        AudioBackPresenter.Companion.refreshFloatLayout((Context) this);
    }

    @Override
    public void play() {
        mediaController.startPlayback();
    }

    /**
     * Moves the barrage onto the board container, shows the small window and saves the flag as
     * true. ReplayActivityExpandCast also calls it when casting stops.
     */
    void enterSmallWindow() {
        viewSizePresenter.showSmallWindow();
        barrageUtil.setContainer(broadContainer);
        smallWindow.setVisibility(View.VISIBLE);
        boardFragment.setSmallWindowMode(true);
        CacheProgressUtil.Companion.saveBoolean(this, getProgressCacheKey() + "view", true);
    }

    /**
     * Passed to LandscapeBottomButtonController. The model comes from getEnterClassModel, so it is
     * never null.
     */
    private IEnvironment environment = new IEnvironment() {
        @Override
        public EnterClassModel getModel() {
            return getEnterClassModel();
        }

        @Override
        public InputSource getInputSource() {
            return inputSource;
        }

        @Override
        public BaseActivity getActivity() {
            return ReplayActivity.this;
        }

        @Override
        public OutputListenerSet getOutputListenerSet() {
            return null;
        }
    };

    @Override
    public IEnvironment getEnvironment() {
        return environment;
    }

    @Override
    public void seekTo(long timeMillis) {
        mediaController.seekTo(timeMillis);
    }

    /**
     * Moves only the board to the given time; seekTo moves the video.
     */
    @Override
    public void seekTo2(long timeMillis) {
        boardFragment.updateBoard(timeMillis);
    }

    /**
     * True only for a handout with a non-empty list.
     */
    private boolean hasHandout(Handout handout) {
        return null != handout && null != handout.getList() && handout.getList().size() > 0;
    }

    /**
     * Only runs when the note page exists, which is for non-masters. With a handout, the remark is
     * a screenshot of the current slice when the board is in the main view. Without a handout, an
     * audio-live class gets a text remark. Every other case re-seeks the video instead of adding a
     * remark.
     */
    @Override
    public void onFinish() {
        Fragment fragment = pagerControl.getFragment(4);
        if (fragment == null) {
            return;
        }
        NoteFragment noteFragment = (NoteFragment) fragment;
        long currentPosition = mediaController.getCurrentPosition();
        if (hasHandout(classModel.getHandout())) {
            if (viewSizePresenter.isBoardInMain()) {
                Slice slice = boardFragment.getCurrentSlice();
                if (null != slice) {
                    noteFragment.addScreenshotRemark(currentPosition, slice.getFileid());
                }
            } else {
                seekToCurrentPosition();
            }

        } else {
            if (LearnMethod.isAudioLive(classModel)) {
                noteFragment.addTextRemark(currentPosition);
            } else {
                seekToCurrentPosition();
            }
        }
    }

    /**
     * Playback errors show the barrage only for classes that don't allow screen recording.
     */
    @Override
    public void onError() {
        if (!classModel.isAllowRecordScreen()) {
            barrageUtil.showBarrage();
        }
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {

    }

    @Override
    public void onRemarkTimes(@NotNull long[] timeMs) {
        mediaController.drawJumpPoints(timeMs);
    }

    @Override
    public void onBoundsChanged(Rect r) {

    }

    @Override
    public void onReset() {

    }

    /**
     * Only forced_leave messages carrying this session's token end playback. Other control types
     * and other tokens are ignored.
     */
    private void handleControlMessage(JSONObject payload) {
        String type = payload.optString("type", "");
        if ("forced_leave".equals(type)) {
            String token = payload.optString("token", "");
            if (token.equals(classModel.getToken())) {
                showForcedLeaveDialog();
            }
        }
    }

    /**
     * Messages for another room are dropped, and malformed JSON is ignored silently. Only
     * "control" messages are handled.
     */
    @Override
    public void onPushMessage(@NonNull String json) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
            if (LivePushUtil.isRightRoom(jo, classModel)) {
                String type = jo.optString("type", "");
                JSONObject payload = jo.optJSONObject("payload");
                if ("control".equals(type)) {
                    handleControlMessage(payload);
                }
            } else {
                return;
            }
        } catch (JSONException e) {
        }
    }

    private final InputSource inputSource = new InputSource() {
        @Override
        public FragmentPagerControl getFragmentPagerControl() {
            return pagerControl;
        }

        @Override
        public LiveMediaController getMediaController() {
            return null;
        }
    };

    /**
     * Shows the jump-point dialog. Its action pauses the video and opens the teacher point screen
     * with request code 1, which onActivityResult handles.
     */
    @Override
    public void onPause2() {
        JumpPointDialog.Companion.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                mediaController.pauseVideo();
                TeacherPointActivity.Companion.start(ReplayActivity.this, classModel, 1);
            }
        }).show(getSupportFragmentManager(), "JumpPoint");
    }

    /**
     * Unsupported question types show a notice. The question helper is created lazily on the first
     * supported exam.
     */
    @Override
    public void onExamClick(ChatExamData data) {
        if (!QuestionType.isSupported(data.questionType)) {
            QuestionType.showUnsupported(this);
            return;
        }
        if (questionUtil == null) {
            questionUtil = new LiveQuestionUtil(this, classModel);
        }
        questionUtil.showQuestion(data);
    }

    /**
     * Full screen is handled first. Otherwise the activity finishes, but not while the cast
     * presenter reports an active cast.
     */
    @Override
    public void onPlay() {
        if (viewSizePresenter.isFullScreen()) {
            onResume2();
        } else {
            boolean isCastPlaying = mediaController.getCastPresenter().isCasting();
            if (!isCastPlaying) {
                finish();
            }
        }
    }

    /**
     * Re-parses the intent if the model is still null and returns an empty model rather than null.
     */
    @NotNull
    @Override
    public synchronized EnterClassModel getEnterClassModel() {
        if (classModel == null) {
            classModel = EnterClassUtil.parseModel(getIntent().getExtras());
        }
        return classModel == null ? new EnterClassModel() : classModel;
    }

}
