/*
 * Holds the mutable state of one live-class chat page, such as scrolling, playback, call and
 * layout flags, for the code that shares this object. Class data comes from the activity behind
 * the fragment context, which getModel casts to IGetLiveModel, so that activity must implement it.
 * Until setFragmentContext is called, and again after release, getModel returns a new empty
 * EnterClassModel. The role and target helpers then answer from that empty model.
 */
package com.drarotix.qun.activity.live.model;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase;
import com.drarotix.qun.activity.live.live.controller.LiveRoomSetDialog;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.activity.room.supplier.ScreenSupplier;
import com.drarotix.qun.model.IFragmentContext;
import com.drarotix.qun.utils.CacheMyAccountInfo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 直播大页面
 */
public final class LiveChatPageEntity implements IGetLiveModel {

    public LiveRoomSetDialog roomSetDialog;

    @Nullable
    public LiveChatManagerBase manager;

    private IFragmentContext fctx;

    /**
     * Defaults to 0 and is passed to the account cache lookup in isMaster.
     */
    public long mGid = 0;

    public boolean issPlaying = false;

    public ChatBaseData selectChat;

    public boolean justSendChat = false;
    public boolean justResetUI = false;

    /**
     * 标记最近的一次发送语聊
     */
    public boolean justSendAILiveChat = false;

    /**
     * 是否在直播中
     */
    public boolean isLiveIn = false;
    public boolean mIsFreshAudioInGetView;

    /**
     * 标记本次缓存，是否变化为横屏转变
     */
    public boolean markJustForceToLandscape;

    /**
     * 是否正在刷新
     */
    public boolean isRefreshing = false;

    /**
     * 父布局宽度
     */
    private int parentWidth;

    /**
     * 页面像素高度
     */
    public int pageHeight;

    public String recordPath;

    public int currentCourseLinkIndex = -1;

    public boolean isUnreadVoiceStartPlayByClickItem = false;

    /**
     * 是否正在展示滚动动画
     */
    public boolean mIsAnimateSelectVoice = false;

    /**
     * 语音相关的position
     */
    public int currentPosition = -1;

    /**
     * 视频切换到语音的中间状态
     */
    public boolean mIsNormalToInCall = false;

    public boolean isInCall = false;

    /**
     * 未读问题缓存
     */
    public final SparseArray<String> unreadQuestionIds = new SparseArray<>();

    public LiveChatPageEntity() {
    }

    @Nullable
    public Context getContext() {
        // Null before setFragmentContext and after release, which sends getModel down its
        // empty-model path.
        return fctx != null ? fctx.getBaseActivity() : null;
    }

    public boolean getIsScrolling() {
        return isScrolling;
    }

    @Override
    @NotNull
    public EnterClassModel getModel() {
        // A fresh model is built on every call in this case, so changes made to it are not kept.
        if (getContext() == null) {
            return new EnterClassModel();
        }
        return ((IGetLiveModel) getContext()).getModel();
    }

    public int getParentWidth() {
        return parentWidth;
    }

    /**
     * Target is the qun id of the current class model, or 0 when no model is at hand.
     */
    public long getTarget() {
        if (getModel() != null) {
            return getModel().getQunId();
        }
        return 0;
    }

    public int getTargetType() {
        return 2;
    }

    /**
     * True only when the course is an AI course and the model is also in live mode.
     */
    public boolean isAiLive(){
        return getModel().isAiCourse() && getModel().isLiveMode();
    }

    public boolean isLandscape() {
        return ScreenSupplier.getScreenParam().isLandscape;
    }

    public boolean isMainTeacherOrAssistant() {
        return getModel().isTeacher() || getModel().isMaster();
    }

    /**
     * Teacher or master roles return true at once; otherwise the current qun id, as a decimal
     * string, must appear in the cached list for mGid, e.g. qun id 42 matches "42". A
     * NumberFormatException or a null list counts as false.
     */
    public boolean isMaster() {
        if (isMainTeacherOrAssistant()) {
            return true;
        } else {
            try {
                final List<String> oids = CacheMyAccountInfo.getQidListAsTeacher(Xnw.getInstance(), mGid);
                return oids.contains(String.valueOf(getModel().getQunId()));
            } catch (final NumberFormatException | NullPointerException e) {
                e.printStackTrace();
                return false;
            }
        }

    }

    public boolean isReplayOrRecordCourse() {
        // AI courses are treated like replay or recorded courses here.
        return getModel().isReplayOrRecordCourse() || getModel().isAiCourse();
    }

    /**
     * Only these three references are dropped; every flag and cached value keeps its state.
     */
    public void release() {
        manager = null;
        fctx = null;
        roomSetDialog = null;
    }

    public void setFragmentContext(IFragmentContext fctx) {
        this.fctx = fctx;
    }

    public void setIsScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    public void setParentWidth(int width) {
        parentWidth = width;
    }

    public void unRegister() {

    }

    /**
     * 是否正在滚动
     */
    private boolean isScrolling;

    public boolean isChatInteractMode = false;
}
