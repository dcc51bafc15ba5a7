/*
 * Polls the player position and, for student users, hands the first exam item with submitStatus -1
 * found at that position to an OnExamCardListener. startAutoCheck posts an AutoCheckPlayTimeTask
 * on the activity's decor view, which reruns every 500 ms while auto checking is on and the
 * content view is GONE. Each run calls checkCurrentExam through the private scroll listener: it
 * reports the position to the current-time listener and looks up the chat item at that position in
 * the model source. Finding an exam card stops polling before the listener is called.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LearnRole;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.activity.room.chat.RoomChatContract;
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition;
import com.drarotix.qun.activity.room.replay.utils.ILivePosition;
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController;
import com.drarotix.qun.activity.room.replay.widget.IMediaController;

/**
 * 横屏AI 播放自动检查是否布置测评或随堂练习
 */
public final class LandScapeCheckPracticeMgr {
    private final Context context;
    private final LearnRole learnRole;
    private ILivePosition livePosition;
    private IMediaController mediaController;

    private OnExamCardListener examCardListener;
    private final RoomChatContract.IModelSource modelSource;

    public interface OnExamCardListener {
        void onExamCard(ChatExamData examData);
    }

    /**
     * Each run of the posted task calls this, routing into checkCurrentExam.
     */
    private final OnAutoScrollListener autoScrollListener = new OnAutoScrollListener() {
        @Override
        public void onAutoScroll() {
            checkCurrentExam();
        }
    };

    private AutoCheckPlayTimeTask playTimeTask;

    private ChatAutoReplayMgr.OnCurrentTimeListener currentTimeListener;

    /**
     * True only after startAutoCheck has posted a task and until stopAutoCheck; the task reposts
     * itself only while this is true.
     */
    private boolean autoChecking;

    /**
     * The Context must implement IGetLiveModel, IGetMediaController and IGetLivePosition, or the
     * casts in the find methods throw ClassCastException. The learner role is fixed here from the
     * model at construction.
     */
    public LandScapeCheckPracticeMgr(@NonNull Context context, RoomChatContract.IModelSource modelSource) {
        this.context = context;
        this.modelSource = modelSource;
        EnterClassModel model = findLiveModel();
        learnRole = new LearnRole(model);
        setMediaController(findMediaController());
        setLivePosition(findLivePosition());
    }

    private ILivePosition findLivePosition() {
        IGetLivePosition iGetLivePosition = (IGetLivePosition) context;
        return iGetLivePosition.getLivePositionProvider();
    }

    private IMediaController findMediaController() {
        IGetMediaController iGetMediaController = (IGetMediaController) context;
        return iGetMediaController.getPlayController();
    }

    private EnterClassModel findLiveModel() {
        IGetLiveModel iGetLiveModel = (IGetLiveModel) context;
        return iGetLiveModel.getModel();
    }


    private void checkExamForAiPosition(long position) {
        // The chat item is looked up by position in the model source; no item at that position
        // means nothing happens.
        ChatBaseData data = modelSource.findChat(position);
        if (data != null) {
            handleExamData(data);
        }
    }

    private void checkExamForPosition(long position) {
        ChatBaseData data = modelSource.findChat(position);
        if (data != null) {
            handleExamData(data);
        }
    }

    private void checkCurrentExam() {
        // AI courses in live mode are checked on every tick whether or not the player reports
        // playing, and the return keeps them from being checked again below. The model is fetched
        // from the context on each call, not cached.
        if (findLiveModel().isAiCourse() && findLiveModel().isLiveMode()) {
            long currentPosition = getCurrentPosition();
            if (currentTimeListener != null) {
                currentTimeListener.onTimeChanged(currentPosition);
            }
            checkExamForAiPosition(currentPosition);
            return;
        }
        // Other courses are checked only while the media controller reports playing, and never
        // when no controller was found.
        if (isPlaying()) {
            long currentPosition = getCurrentPosition();
            if (currentTimeListener != null) {
                currentTimeListener.onTimeChanged(currentPosition);
            }
            checkExamForPosition(currentPosition);
        }
    }

    private void handleExamData(ChatBaseData data) {
        // Only a student and only an exam item count, and only submitStatus -1 raises the card.
        if (learnRole.isStudent() && data instanceof ChatExamData) {
            ChatExamData examData = (ChatExamData) data;
            if ((examData.submitStatus == -1)) {
                if (examCardListener != null) {
                    // Polling stops before the callback so the same card is not raised again on
                    // the next tick; without a listener polling continues.
                    stopAutoCheck();
                    examCardListener.onExamCard(examData);
                }
            }
        }
    }

    public long getCurrentPosition() {
        // 0 when no position provider was found.
        return livePosition != null ? livePosition.getLivePosition() : 0;
    }

    public boolean isAutoChecking() {
        return autoChecking;
    }

    public boolean isPlaying() {
        if (mediaController != null) {
            return mediaController.isPlaying();
        } else {
            return false;
        }
    }

    public void setAutoChecking(boolean autoChecking) {
        this.autoChecking = autoChecking;
    }

    public void setLivePosition(ILivePosition livePosition) {
        this.livePosition = livePosition;
    }

    public void setMediaController(IMediaController mediaController) {
        this.mediaController = mediaController;
    }

    public void setCurrentTimeListener(ChatAutoReplayMgr.OnCurrentTimeListener currentTimeListener) {
        this.currentTimeListener = currentTimeListener;
    }

    public void setExamCardListener(OnExamCardListener examCardListener) {
        this.examCardListener = examCardListener;
    }

    public void startAutoCheck(@Nullable Activity activity) {
        // Any previous task is cancelled first so two polling chains never run at once.
        if (playTimeTask != null) {
            playTimeTask.cancel();
        }
        View decorView = activity != null ? activity.getWindow().getDecorView() : null;
        playTimeTask = new AutoCheckPlayTimeTask(this, activity, decorView, autoScrollListener);
        // With a null activity the task is created but never posted, and autoChecking keeps its
        // old value.
        if (decorView != null) {
            setAutoChecking(true);
            decorView.postDelayed(playTimeTask, 500);
        }
    }

    public void stopAutoCheck() {
        if (playTimeTask != null) {
            playTimeTask.cancel();
        }
        // Clears the flag even when no task exists, which also keeps a run already in progress
        // from reposting.
        setAutoChecking(false);
    }

    private interface OnAutoScrollListener {
        void onAutoScroll();
    }

    public  interface OnScrollListener {

    }


    /**
     * A self-reposting Runnable on the decor view; it reads the owner's autoChecking flag and the
     * content view whose visibility decides whether polling continues.
     */
    static class AutoCheckPlayTimeTask implements Runnable {
        private final LandScapeCheckPracticeMgr owner;

        private final View decorView;
        private View contentView;
        private final OnAutoScrollListener scrollListener;

        AutoCheckPlayTimeTask(LandScapeCheckPracticeMgr owner, @Nullable Activity activity, @Nullable View decorView, final OnAutoScrollListener scrollListener) {
            this.owner = owner;
            this.decorView = decorView;
            this.scrollListener = scrollListener;
            if (activity != null) {
                // The content view is looked up by layout_content first, then live_content_layout;
                // if neither is found, run does nothing.
                contentView = activity.findViewById(R.id.layout_content);
                if (contentView == null) {
                    contentView = activity.findViewById(R.id.live_content_layout);
                }
            }
        }

        void cancel() {
            if (this.decorView != null) {
                this.decorView.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            if (this.decorView != null) {
                if (contentView == null) {
                    return;
                }
                scrollListener.onAutoScroll();
                // The check runs before the visibility test, so a visible content view still gets
                // one check and then the chain ends; a GONE view with auto checking on schedules
                // the next run 500 ms later.
                if (owner.isAutoChecking() &&
                        contentView.getVisibility() == View.GONE) {
                    this.decorView.postDelayed(this, 500);
                }
            }
        }
    }
}
