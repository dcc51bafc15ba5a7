/*
 * Keeps the live chat list in step with the replay player's position. startAutoScroll posts a task
 * on the chat RecyclerView that runs every 500 ms while autoScrolling is set. On each tick, unless
 * the user is touching the list or it is already scrolling, the task either syncs chat content to
 * the play position or, when the list reports it cannot run, moves the emoji keyboard's float
 * layout. Syncing moves the model source to the position, brackets that with update-listener
 * calls, updates the list-mode manager and pops an exam card for students on unsubmitted exams.
 * The context must implement the live-model, media-controller and position getter interfaces.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.content.Context;

import com.drarotix.qun.activity.live.chat.view.XAutoScrollLiveChatRecyclerView;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LearnRole;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard;
import com.drarotix.qun.activity.room.chat.RoomChatContract;
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData;
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition;
import com.drarotix.qun.activity.room.replay.utils.ILivePosition;
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController;
import com.drarotix.qun.activity.room.replay.widget.IMediaController;

import java.lang.ref.WeakReference;

/**
 * 管理讲座回看与滚动控制的工具类
 */
public final class ChatAutoReplayMgr {

    /**
     * Fixed at construction from the context's live model; it decides whether exam cards are
     * shown.
     */
    private final LearnRole learnRole;
    private final RoomChatContract.IModelSource modelSource;
    /**
     * Held weakly so the manager does not keep the context alive; the find methods return null
     * once it is gone.
     */
    private final WeakReference contextRef;
    private IMediaController mediaController;
    /**
     * Starts at the value getCurrentPosition returns when there is no position provider, which the
     * checks in onPlayTick and checkAutoScroll treat as no position.
     */
    private long lastPosition = -86400000L;
    private AutoCheckPlayTimeTask checkTask;
    private LiveXhsEmoticonsKeyBoard emoticonsKeyBoard;
    private ListModeManager listModeManager;
    private OnCurrentTimeListener currentTimeListener;
    private OnExamCardListener examCardListener;
    private OnScrollAfterLoadListener scrollAfterLoadListener;
    private OnUpdateContentListener updateContentListener;
    /**
     * Written by the sync methods and refreshKeyboardForPosition; stays -1 until one of them
     * selects an item.
     */
    public int selectedIndex = -1;
    private boolean autoScrolling;
    private boolean scrollEnabled;
    /**
     * Set when checkAutoScroll cannot place the list yet; while it is set, each tick calls
     * onPlayTick to retry.
     */
    private boolean pendingReplay;
    private ILivePosition livePosition;
    /**
     * Starts at the lowest long, so the first replay hasChatBetween query covers everything before
     * the position.
     */
    private long lastLoadedTime = Long.MIN_VALUE;
    private final OnAutoScrollListener autoScrollListener = new OnAutoScrollListener() {

        @Override
        public void onScrollable() {
            // Content follows playback only while scrollEnabled is false.
            if (!scrollEnabled) {
                syncWithPlayTime();
            }
        }

        @Override
        public void onNotScrollable() {
            refreshKeyboardForPosition();
        }

        @Override
        public void onPlayTick() {
            // Retries the placement that checkAutoScroll deferred. A positive count of chats up to
            // the position scrolls to that item; otherwise onNotFound is reported if the model
            // already has a current index, and either outcome ends the retry. With no chats before
            // the position and a current index of 0, pendingReplay stays set and the next tick
            // tries again.
            if (!isPlaying())
                return;
            long position = getCurrentPosition();
            if (position > -86400000L) {
                int index = modelSource.countBetween(-1L, position);
                if (index > 0) {
                    setPendingReplay(false);
                    if (scrollAfterLoadListener != null) {
                        scrollAfterLoadListener.onItemFound(index);
                    }
                } else {
                    if (modelSource.getCurrentIndex() > 0) {
                        setPendingReplay(false);
                        if (scrollAfterLoadListener != null) {
                            scrollAfterLoadListener.onNotFound();
                        }
                    }
                }
            }
        }
    };

    public ChatAutoReplayMgr(Context context, RoomChatContract.IModelSource modelSource) {
        // The reference is set first because the find methods below read it. The context is cast
        // to IGetLiveModel, IGetMediaController and IGetLivePosition, so a context lacking any of
        // them throws ClassCastException.
        contextRef = new WeakReference<>(context);
        this.modelSource = modelSource;
        this.learnRole = new LearnRole(getLiveModel(context));
        setMediaController(findMediaController());
        setLivePosition(findLivePosition());
    }

    private void setLastPosition(long pos) {
        lastPosition = pos;
    }

    /**
     * Acts only for students, only when the chat nearest the position is an exam with submitStatus
     * -1, and only when that exam's srvId is not in the segment exam list, or the context has no
     * such list. Auto-scroll is stopped before the card shows so ticks do not move the list under
     * it; without a listener nothing happens.
     */
    private void notifyExamCard(long position) {
        ChatBaseData data = modelSource.findChatNear(position);
        if (learnRole.isStudent() && data instanceof ChatExamData) {
            ChatExamData examData = ((ChatExamData) data);
            if (examData.submitStatus == -1) {//表示未提交
                if (!(contextRef.get() instanceof IGetPointsLiveData)
                        || !((IGetPointsLiveData) contextRef.get()).getSegmentDataSource().getExamMidList().contains(examData.srvId)) {
                    if (examCardListener != null) {
                        stopAutoScroll();
                        examCardListener.onExamCard(examData);
                    }
                }
            }
        }
    }

    private void refreshContent(long position) {
        // The count returned by setPlayPosition is passed to both listener calls, which bracket
        // the list-mode update.
        int n = this.modelSource.setPlayPosition(position);
        if (updateContentListener != null) {
            updateContentListener.onBeforeUpdate(n);
        }
        updateListMode(position);
        if (updateContentListener != null) {
            updateContentListener.onAfterUpdate(n);
        }
    }

    private void setPendingReplay(boolean pending) {
        pendingReplay = pending;
    }

    private ILivePosition findLivePosition() {
        Context context = (Context) contextRef.get();
        if (context == null)
            return null;
        IGetLivePosition getter = (IGetLivePosition) context;
        return getter.getLivePositionProvider();
    }

    private IMediaController findMediaController() {
        Context context = (Context) contextRef.get();
        if (context == null)
            return null;
        IGetMediaController getter = (IGetMediaController) context;
        return getter.getPlayController();
    }

    private EnterClassModel findLiveModel() {
        Context context = (Context) contextRef.get();
        if (context == null) {
            return null;
        }
        IGetLiveModel getter = (IGetLiveModel) context;
        return getter.getModel();
    }

    private EnterClassModel getLiveModel(Context context) {
        IGetLiveModel liveModelGetter = (IGetLiveModel) context;
        return liveModelGetter.getModel();
    }

    /**
     * 週期检测当前播放时间
     */
    static class AutoCheckPlayTimeTask implements Runnable {
        /**
         * Read on each tick for pendingReplay and autoScrolling, so clearing the parent's flag
         * ends the loop.
         */
        private final ChatAutoReplayMgr parent;
        private final OnAutoScrollListener listener;
        final XAutoScrollLiveChatRecyclerView recyclerView;

        AutoCheckPlayTimeTask(ChatAutoReplayMgr parent, XAutoScrollLiveChatRecyclerView recyclerView, OnAutoScrollListener listener) {
            super();
            this.parent = parent;
            this.recyclerView = recyclerView;
            this.listener = listener;
        }

        /**
         * False when there is no list or listener, or when the list reports it cannot run;
         * updateListMode uses this to skip updates.
         */
        boolean isRunnable() {
            return listener != null && recyclerView != null && recyclerView.getCanRun();
        }

        /**
         * Removes only queued posts; a run already in progress still finishes and re-posts itself
         * if autoScrolling is still true.
         */
        void cancel() {
            if (recyclerView != null) {
                recyclerView.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            if (recyclerView == null) {
                return;
            }
            // While the user touches the list or it scrolls on its own, the tick only reschedules
            // itself.
            if (!recyclerView.getIsTouching() && !recyclerView.isAutoScrolling) {
                if (parent.pendingReplay) {
                    listener.onPlayTick();
                }
                if (listener != null && recyclerView != null) {
                    if (recyclerView.getCanRun()) {
                        listener.onScrollable();
                    } else {
                        listener.onNotScrollable();
                    }
                }
            }
            // Rescheduling depends on the parent's flag, so stopAutoScroll also stops a tick that
            // is running at that moment.
            if (parent.isAutoScrolling()) {
                recyclerView.postDelayed(this, 500L);
            }
        }

    }

    private interface OnAutoScrollListener {
        void onScrollable();

        void onNotScrollable();

        void onPlayTick();
    }

    /**
     * Handles three cases. With chats present, replay mode is switched off and content is
     * refreshed. With chats between lastLoadedTime and the position, content is refreshed.
     * Otherwise nothing loads, and only a jump of more than 2000 ms forces a refresh.
     */
    private void syncReplayProgress(long position) {
        int index = -1;
        boolean voice = true;
        // Captured before setLastPosition below, so the jump check compares against the previous
        // position.
        long lastTime = this.lastPosition;
        if (modelSource.hasChats()) {
            modelSource.setReplayMode(false);
            refreshContent(position);
            index = modelSource.indexOfTime(position);
            lastLoadedTime = position;
        } else if (modelSource.hasChatBetween(lastLoadedTime, position)) {
            refreshContent(position);
            index = modelSource.indexOfTime(position);
            lastLoadedTime = position;
        } else {
            voice = false;
        }
        setLastPosition(position);
        // A found index is selected, the keyboard float layout is hidden, onNotFound is reported,
        // and an exam card may be shown.
        if (index >= 0) {
            this.selectedIndex = index;
            hideKeyboard();
            if (scrollAfterLoadListener != null) {
                scrollAfterLoadListener.onNotFound();
            }
            notifyExamCard(position);
        } else if (voice) {
            hideKeyboard();
        } else {
            // 如果新位置超过2000毫秒直接刷新一次
            if (position > lastTime && position > lastTime + 2000 || position < lastTime && lastTime - position > 2000) {
                refreshContent(position);
                this.selectedIndex = modelSource.indexOfTime(position);
                lastLoadedTime = position;
                if (scrollAfterLoadListener != null) {
                    scrollAfterLoadListener.onNotFound();
                }
            }
        }
    }


    /**
     * Refreshes content to the current position. If chats arrived since lastPosition and the soft
     * keyboard is not up, it shows the float layout at that count. lastPosition is not advanced
     * here, so the count keeps growing across ticks.
     */
    private void refreshKeyboardForPosition() {
        if (isPlaying()) {
            long newPosition = getCurrentPosition();
            refreshContent(newPosition);
            int index = modelSource.countBetween(lastPosition, newPosition);
            if (index > 0 && emoticonsKeyBoard != null && !emoticonsKeyBoard.isSoftKeyboardPop()) {
                this.selectedIndex = index;
                emoticonsKeyBoard.updateFloatLayoutPosition(true, index);
            }
        }
    }

    /**
     * The time listener and the range request run first on every call; without a live model
     * nothing else happens.
     */
    private void syncWithPlayTime() {
        long position = getCurrentPosition();
        if (currentTimeListener != null) {
            currentTimeListener.onTimeChanged(position);
        }
        if (modelSource.isRequestPending(position)) {
            modelSource.requestRange(position);
        }
        EnterClassModel model = findLiveModel();
        if (model != null) {
            // AI courses in live mode sync whether or not the player is playing.
            if (model.isAiCourse() && model.isLiveMode()) {
                syncLiveProgress(position);
                return;
            }
            if (isPlaying()) {
                syncReplayProgress(position);
            } else {
                // When paused, AI courses outside live mode still refresh at the position.
                // Otherwise only a position of 0 or less refreshes, at 0, which covers the
                // no-position value.
                if (model != null && model.isAiCourse() && !model.isLiveMode()) {
                    refreshContent(position);
                } else if (position <= 0) {
                    refreshContent(0);
                }
            }
        }
    }


    /**
     * Same as syncReplayProgress, except that the chat check starts at lastPosition rather than
     * lastLoadedTime.
     */
    private void syncLiveProgress(long position) {
        int index = -1;
        boolean voice = true;
        long lastTime = lastPosition;
        if (modelSource.hasChats()) {
            modelSource.setReplayMode(false);
            refreshContent(position);
            index = modelSource.indexOfTime(position);
            lastLoadedTime = position;
        } else if (modelSource.hasChatBetween(lastPosition, position)) {
            refreshContent(position);
            index = modelSource.indexOfTime(position);
            lastLoadedTime = position;
        } else {
            voice = false;
        }
        setLastPosition(position);
        if (index >= 0) {
            this.selectedIndex = index;
            hideKeyboard();
            if (scrollAfterLoadListener != null) {
                scrollAfterLoadListener.onNotFound();
            }
            notifyExamCard(position);
        } else if (voice) {
            hideKeyboard();
        } else {
            // 如果新位置超过2000毫秒直接刷新一次
            if (position > lastTime && position > lastTime + 2000 || position < lastTime && lastTime - position > 2000) {
                refreshContent(position);
                this.selectedIndex = modelSource.indexOfTime(position);
                lastLoadedTime = position;
                if (scrollAfterLoadListener != null) {
                    scrollAfterLoadListener.onNotFound();
                }
            }
        }
    }

    private void hideKeyboard() {
        if (emoticonsKeyBoard != null) {
            emoticonsKeyBoard.updateFloatLayoutPosition(false, -1);
        }
    }

    /**
     * Skipped when a check task exists but cannot run; with no task yet, the list mode is always
     * updated.
     */
    private void updateListMode(long position) {
        if (checkTask == null || checkTask.isRunnable()) {
            if (listModeManager != null) {
                listModeManager.updateLessonMillis(position);
            }
        }
    }

    public void setMediaController(IMediaController mediaController) {
        this.mediaController = mediaController;
    }

    public void setCurrentTimeListener(OnCurrentTimeListener currentTimeListener) {
        this.currentTimeListener = currentTimeListener;
    }

    public void setExamCardListener(OnExamCardListener examCardListener) {
        this.examCardListener = examCardListener;
    }

    public void setScrollAfterLoadListener(ChatAutoReplayMgr.OnScrollAfterLoadListener scrollAfterLoadListener) {
        this.scrollAfterLoadListener = scrollAfterLoadListener;
    }

    public void setUpdateContentListener(ChatAutoReplayMgr.OnUpdateContentListener updateContentListener) {
        this.updateContentListener = updateContentListener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    // 回看
    public void startAutoScroll(XAutoScrollLiveChatRecyclerView recyclerView) {
        if (checkTask != null) {
            checkTask.cancel();
        }
        checkTask = new AutoCheckPlayTimeTask(this, recyclerView, autoScrollListener);
        if (recyclerView != null) {
            setAutoScrolling(true);
            recyclerView.postDelayed(checkTask, 500L);
        }
    }

    /**
     * Clearing the flag also stops a tick that is mid-run from posting again.
     */
    public void stopAutoScroll() {
        if (checkTask != null) {
            checkTask.cancel();
        }
        setAutoScrolling(false);
    }

    public long getCurrentPosition() {
        // Returns the no-position value when no provider was found.
        return livePosition != null ? livePosition.getLivePosition() : -86400000L;
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public boolean isPlaying() {
        // False when there is no controller, which skips onPlayTick, the keyboard refresh and
        // replay syncing.
        return mediaController != null ? mediaController.isPlaying() : false;
    }

    /**
     * Decides whether the list can be placed now. A count of 0 chats up to the position, or no
     * position at all, sets pendingReplay so ticks retry. A positive count scrolls to that item at
     * once. A negative count reports onNotFound and clears pendingReplay only when a listener is
     * set.
     */
    public void checkAutoScroll() {
        long position = getCurrentPosition();
        if (position > -86400000L) {
            int index = modelSource.countBetween(-1L, position);
            if (index >= 0) {
                if (index == 0) {
                    setPendingReplay(true);
                } else {
                    if (scrollAfterLoadListener != null) {
                        scrollAfterLoadListener.onItemFound(index);
                    }
                    setPendingReplay(false);
                }
            } else {
                if (scrollAfterLoadListener != null) {
                    scrollAfterLoadListener.onNotFound();
                    setPendingReplay(false);
                }
            }
        } else {
            setPendingReplay(true);
        }
    }

    public void setAutoScrolling(boolean autoScrolling) {
        this.autoScrolling = autoScrolling;
    }

    public void setEmoticonsKeyBoard(LiveXhsEmoticonsKeyBoard emoticonsKeyBoard) {
        this.emoticonsKeyBoard = emoticonsKeyBoard;
    }

    public void setListModeManager(ListModeManager listModeManager) {
        this.listModeManager = listModeManager;
    }

    public interface OnCurrentTimeListener {
        public void onTimeChanged(long time);
    }

    public interface OnScrollAfterLoadListener {
        public void onItemFound(int index);

        public void onNotFound();
    }

    public interface OnUpdateContentListener {
        public void onBeforeUpdate(int index);

        public void onAfterUpdate(int index);
    }

    public interface OnExamCardListener {
        public void onExamCard(ChatExamData data);
    }

    /**
     * Passing null makes getCurrentPosition report no position.
     */
    public void setLivePosition(ILivePosition livePosition) {
        this.livePosition = livePosition;
    }
}
