/*
 * Shows the chat of a live, replay, record or AI course in a RecyclerView above an emoticon
 * keyboard, and sends the user's text, emoticons, photos, voice and practice cards. Messages live
 * in a LiveChatManagerBase held on pageEntity. The adapters read it through adapterDataSource, and
 * the manager reports changes back through liveChatListener, which refreshes and scrolls. Outgoing
 * items are built by ChatSendUtil, given a sender role, then pass through addAndSend and sendChat
 * to the manager. Replay and AI courses follow the play position with ChatAutoReplayMgr, and live
 * courses use scroll-to-bottom and history-watch helpers.
 */
package com.drarotix.qun.activity.live.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.chat.MsgThemeEmoFullDialogMgr;
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatLongMenuUtilsForLive;
import com.drarotix.qun.activity.chat.emotion.emoji.Constants;
import com.drarotix.qun.activity.chat.emotion.emoji.SimpleCommonUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.PageSetAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmojiBean;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmoticonEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonClickListener;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.AutoHeightLayout;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsEditText;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SimpleAppsGridView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout;
import com.drarotix.qun.activity.chat.emotion.emotionshop.EmotionShopTabActivity;
import com.drarotix.qun.activity.chat.emotion.emotionshop.data.ItemData;
import com.drarotix.qun.activity.chat.emotion.emotionshop.task.EmoShopListTask;
import com.drarotix.qun.activity.chat.emotion.emotionshop.utils.EmotionShopMgr;
import com.drarotix.qun.activity.chat.view.SlipButtonForLive;
import com.drarotix.qun.activity.h5.data.JsExamAnswered;
import com.drarotix.qun.activity.live.IconDialogManager;
import com.drarotix.qun.activity.live.OnChatCommandListener;
import com.drarotix.qun.activity.live.OnLiveChatListener;
import com.drarotix.qun.activity.live.chat.adapter.LiveChatAdapter;
import com.drarotix.qun.activity.live.chat.adapter.LiveChatLandscapeAdapter;
import com.drarotix.qun.activity.live.chat.control.ChatAutoReplayMgr;
import com.drarotix.qun.activity.live.chat.control.ChatScrollBottomMgr;
import com.drarotix.qun.activity.live.chat.control.ChatSendUtil;
import com.drarotix.qun.activity.live.chat.control.LandScapeCheckPracticeMgr;
import com.drarotix.qun.activity.live.chat.control.ListModeManager;
import com.drarotix.qun.activity.live.chat.control.LiveChatFragmentBackgroundControl;
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase;
import com.drarotix.qun.activity.live.chat.control.LiveChatShowRewardTaskMgr;
import com.drarotix.qun.activity.live.chat.control.LiveInChatManage;
import com.drarotix.qun.activity.live.chat.control.LookHistoryChatInLivingMgr;
import com.drarotix.qun.activity.live.chat.control.MoreDialogSetMgr;
import com.drarotix.qun.activity.live.chat.control.PhotoSendControl;
import com.drarotix.qun.activity.live.chat.control.PractiseInChatManager;
import com.drarotix.qun.activity.live.chat.control.ReplayAtMeMgr;
import com.drarotix.qun.activity.live.chat.control.ReplayChatManage;
import com.drarotix.qun.activity.live.chat.control.chatinteract.ChatInteractItem;
import com.drarotix.qun.activity.live.chat.control.chatinteract.ChatInteractMgr;
import com.drarotix.qun.activity.live.chat.control.longmenu.ILiveChatMenu;
import com.drarotix.qun.activity.live.chat.control.longmenu.IconMenuController;
import com.drarotix.qun.activity.live.chat.control.longmenu.LongMenuController;
import com.drarotix.qun.activity.live.chat.control.longmenu.TransmitToMasterMgr;
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData;
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkDialogContract;
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract;
import com.drarotix.qun.activity.live.chat.dialog.LandscapeEditDialogControlNew;
import com.drarotix.qun.activity.live.chat.interact.IInputToChatFragmentInteraction;
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment;
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener;
import com.drarotix.qun.activity.live.chat.listener.IChatListener;
import com.drarotix.qun.activity.live.chat.listener.OnChatFragmentListener;
import com.drarotix.qun.activity.live.chat.listener.OnClickFileListener;
import com.drarotix.qun.activity.live.chat.listener.OnClickPhotoListener;
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener;
import com.drarotix.qun.activity.live.chat.listener.OnIconLongClickListener;
import com.drarotix.qun.activity.live.chat.listener.OnLongClickItemListener;
import com.drarotix.qun.activity.live.chat.listener.OnReSendListener;
import com.drarotix.qun.activity.live.chat.model.DisableChatDisplayFlag;
import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils;
import com.drarotix.qun.activity.live.chat.utils.LiveIdentificationUtil;
import com.drarotix.qun.activity.live.chat.utils.SendPracticeUtil;
import com.drarotix.qun.activity.live.chat.utils.SubQunUtil;
import com.drarotix.qun.activity.live.chat.view.XAutoScrollLiveChatRecyclerView;
import com.drarotix.qun.activity.live.chat.view.XLiveChatRecyclerView;
import com.drarotix.qun.activity.AtListActivity;
import com.drarotix.qun.activity.live.live.controller.LiveRoomSetDialog;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatDeleteFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseListFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseReceiveFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveSendQuestionFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveUpdateQuestionFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag;
import com.drarotix.qun.activity.live.model.ChatAudioData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.live.model.EnterClassBean;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LearnMethod;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.activity.live.utils.OnDataChanged;
import com.drarotix.qun.activity.live.utils.PracticeCardConstant;
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard;
import com.drarotix.qun.activity.live.widget.livekeyboard.control.FloatLayoutManager;
import com.drarotix.qun.activity.live.widget.livekeyboard.control.innerclass.FloatInnerClassManager;
import com.drarotix.qun.activity.photo.select.LiveChatPhotoFlag;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
import com.drarotix.qun.activity.room.chat.RoomChatContract;
import com.drarotix.qun.activity.room.chat.control.AiChatManager;
import com.drarotix.qun.activity.room.interact.constant.TeacherInterActState;
import com.drarotix.qun.activity.room.live.ActivityExKt;
import com.drarotix.qun.activity.room.live.IContext;
import com.drarotix.qun.activity.room.live.IEnvironment;
import com.drarotix.qun.activity.room.live.mix.IGetMixPresenter;
import com.drarotix.qun.activity.room.live.mix.MixContract;
import com.drarotix.qun.activity.room.replay.ReplayActivity;
import com.drarotix.qun.activity.room.replay.ReplayContract;
import com.drarotix.qun.activity.room.subqun.SubQunBean;
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier;
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier;
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier;
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier;
import com.drarotix.qun.activity.room.supplier.ScreenSupplier;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.RecordUIForLive;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.domain.user.BaseUserInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.model.IFragmentContext;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.SharePreferenceUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ViewUtility;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.ScrollLinearLayoutManager;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The host drives this fragment through the listed interfaces and its public methods. It needs
 * onAttach, onCreate and onViewCreated to run in that order before refreshUi wires the manager to
 * the list. Most public methods check their helper for null, because many helpers exist only for
 * one course type or role.
 */
public final class LiveChatFragment extends BaseFragment implements XRecyclerView.LoadingListener, ILiveSubFragment, OnDataChanged, ReplayContract.FragmentListener, IGetFragment {

    /**
     * Shared state for this screen: the manager, the course model, send flags, unread question ids
     * and the room-set dialog. The adapters, the long-press menus, the send helper and the dialogs
     * all get this same instance. Its manager is set by newInstance, before the fragment is
     * attached.
     */
    @NonNull
    public final LiveChatPageEntity pageEntity = new LiveChatPageEntity();
    /**
     * Filled lazily by fragmentContext.getBaseActivity and cleared by releaseAll. It is weak, so a
     * finished activity can still be collected.
     */
    private WeakReference<BaseActivity> activityRef;
    /**
     * Set by onOrientationChanged for non-master users and cleared by clearLoadingRunnable 500 ms
     * later, or at once if the change throws. While it is true, keyboard pop and close events are
     * not passed to the host fragment listener's resize listener.
     */
    private boolean keyboardPopped;
    private IFragmentContext fragmentContext;
    private BroadcastReceiver broadcastReceiver;

    private XAutoScrollLiveChatRecyclerView recyclerView;
    public LiveXhsEmoticonsKeyBoard keyboard;
    private ScrollLinearLayoutManager layoutManager;
    /**
     * Wall-clock milliseconds of the last send accepted by canSend. It starts at 0, so the first
     * send always passes, and a refused send leaves it unchanged.
     */
    private long lastSendTime;
    private OnChatFragmentInteractionListener interactionListener;
    private LongMenuController longMenuController;
    /**
     * Root view height minus list height. It is measured once, on the first global layout where
     * both are positive, and stays 0 until then.
     */
    public int keyboardHeightDiff;
    private IInputToChatFragmentInteraction inputInteraction;
    private PhotoSendControl photoSendControl;
    private IconDialogManager iconDialogManager;
    private MoreDialogSetMgr moreDialogSetMgr;
    private ChatScrollBottomMgr scrollBottomMgr;
    private ChatAutoReplayMgr autoReplayMgr;
    private EmoShopListTask emoShopListTask;
    /**
     * Created in initAdapters only when the model is master, so for other users every practice
     * branch below falls back to the plain chat adapters.
     */
    private PractiseInChatManager practiseManager;//老师模式
    private SendPracticeUtil sendPracticeUtil;
    private ChatInteractMgr interactMgr;
    private LiveChatAdapter portraitAdapter;
    private LiveChatLandscapeAdapter landscapeAdapter;
    private ChatLongMenuUtilsForLive longMenuUtils;
    private LookHistoryChatInLivingMgr lookHistoryMgr;
    private RecordUIForLive recordUi;
    private LandScapeCheckPracticeMgr landscapeCheckMgr;
    private ReplayAtMeMgr replayAtMeMgr;
    private SoftKeyboardSizeWatchLayout.OnResizeListener resizeListener;
    private FuncLayout.OnFuncKeyBoardListener funcKeyBoardListener;
    /**
     * Set when the user closes the hint bar. From then on updateHintVisibility keeps it hidden for
     * the life of this fragment instance.
     */
    private boolean tipDismissed;
    private View chatRootView;
    private View hintView;
    /**
     * Keyboard's max parent height saved in onPause and given back to the keyboard in initChat
     * when the view is rebuilt on the same instance.
     */
    private int savedMaxParentHeight;
    private ChatSendUtil chatSendUtil;
    private LiveChatFragmentBackgroundControl backgroundControl;
    private CourseLinkDialogContract.IPresenter courseLinkPresenter;
    private ListModeManager listModeManager;
    private LandscapeEditDialogControlNew landscapeEditControl;

    /**
     * Only is_living goes into the arguments Bundle. The manager is stored straight on pageEntity,
     * so an instance made through the arguments alone has no manager, and the many manager null
     * checks below then leave the list empty.
     */
    public static LiveChatFragment newInstance(boolean isLiving, LiveChatManagerBase manager) {
        LiveChatFragment fragment = new LiveChatFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_living", isLiving);
        fragment.setArguments(args);
        fragment.getPageEntity().manager = manager;
        return fragment;
    }

    @Override
    public IFragmentContext getFragmentContext() {
        return fragmentContext;
    }

    /**
     * Photos and audio go to the manager at once. Every other type is posted about 650 ms later.
     */
    private void sendChat(ChatBaseData chatData) {
        if (chatData instanceof ChatPhotoData) {
            LiveChatManagerBase manager = pageEntity.manager;
            if (manager != null) {
                manager.onDataRemoved(chatData);
            }
        } else if (chatData instanceof ChatAudioData) {
            LiveChatManagerBase manager = pageEntity.manager;
            if (manager != null) {
                manager.onDataRemoved(chatData);
            }
        } else {
            // The delay is about 650 ms in total before manager.onDataRemoved, which sends.
            keyboard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The manager is read again when the post runs, so a manager replaced during
                    // the delay is the one that gets the message, and a null manager drops it.
                    LiveChatManagerBase manager = pageEntity.manager;
                    if (manager != null) {
                        manager.onDataRemoved(chatData);
                    }
                }
            }, 650L);
        }
    }

    /**
     * Undoes the scroll lock set in onTouchDown while the input panel collapses. onTouchReleased
     * posts it 30 ms after the finger lifts.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != layoutManager) {
                layoutManager.setScrollEnabled(true);
            }
        }
    };

    /**
     * Registered on the manager in initChat. Each callback refreshes whichever adapter
     * notifyAdapters picks, then decides whether and where to scroll by course type.
     */
    private final OnLiveChatListener liveChatListener = new OnLiveChatListener() {

        // justSendMyself is true for the user's own message, and addAndSend already scrolls for
        // that one. So here only messages from others move the list. showChatList runs in every
        // case to update the practice float button.
        @Override
        public void onChatAdded(boolean justSendMyself) {
            notifyListChanged();
            final EnterClassModel model = pageEntity.getModel();
            // In replay, record or AI courses the auto-replay manager decides scrolling. AI live
            // is the exception: it sets justSendAILiveChat, so scrollToBottom will also run the
            // bottom helper once.
            if (model.isReplayOrRecordCourse() || model.isAiCourse()) {
                if (!justSendMyself && (autoReplayMgr != null)) {
                    if (pageEntity.isAiLive()) {
                        pageEntity.justSendAILiveChat = true;
                        scrollToBottom();
                    } else {
                        autoReplayMgr.checkAutoScroll();
                    }
                }
            } else if (model.getLiveStatus() != 2 && !justSendMyself) {
                // Live status 2 gets no auto scroll at all. While the user reads older rows, a
                // new-chat tip is shown instead of jumping, and the tip's click handler from
                // initLookHistory scrolls down later.
                if (lookHistoryMgr != null && lookHistoryMgr.isLookingHistory()) {
                    if (keyboard != null) {
                        keyboard.showNewChatTip(true);
                    }
                } else {
                    scrollToBottom();
                }
            }
            showChatList();
        }

        @Override
        public void onChatUpdated() {
            onChatUpdated(null);
        }

        // chatData may be null when the no-argument form is used. scrollToPosition ignores
        // negative indexes, so an item the model source cannot find leaves the list where it is.
        @Override
        public void onChatUpdated(ChatBaseData chatData) {
            notifyListChanged();
            EnterClassModel model = pageEntity.getModel();
            // For replay-type courses the list jumps to the changed item and auto-run is turned
            // back on. The "more messages" button is then hidden, because the list follows
            // playback again.
            if (model.isReplayOrRecordCourse() || model.isAiCourse()) {
                if (pageEntity.manager instanceof RoomChatContract.IModelSource) {
                    int position = ((RoomChatContract.IModelSource) pageEntity.manager).indexOfChat(chatData);
                    scrollToPosition(position);
                }
                recyclerView.setCanRun(true);
                if (keyboard != null) {
                    keyboard.showMoreMessageButton(false, -1);
                }
            } else {
                scrollToBottom();
            }
        }

        // Called when the manager has prepended older history. Loading, refresh and load-more are
        // closed first, whatever the result.
        @Override
        public void onHistoryLoaded(int newSmallerStartPosition) {
            showLoading(false);
            recyclerView.refreshComplete();
            notifyListChanged();
            recyclerView.setNoMore(true);
            if (pageEntity.manager == null) return;
            // newSmallerStartPosition must lie in 0..count. Example: count 50 and value -1 or 51
            // only refreshes. A value of 20 keeps the user at row 20. A value of 50 means nothing
            // older is above, so the list goes to the bottom unless the user is reading history.
            if (newSmallerStartPosition < 0 || newSmallerStartPosition > pageEntity.manager.getCount()) return;
            // checkHistory updates the history state from the new last visible row before any
            // bottom scroll, so a user left in history mode is not pulled down.
            if (newSmallerStartPosition != pageEntity.manager.getCount()) {
                scrollToPosition(newSmallerStartPosition);
                if (lookHistoryMgr != null) {
                    checkHistory();
                }
            } else {
                if (lookHistoryMgr != null) {
                    checkHistory();
                    if (lookHistoryMgr.isLookingHistory()) {
                        return;
                    }
                }
                scrollToBottom();
            }
        }

        // Failure closes the loading state and stops further loads but leaves the list untouched.
        @Override
        public void onHistoryFailed() {
            showLoading(false);
            recyclerView.refreshComplete();
            recyclerView.setNoMore(true);
        }
    };
    /**
     * Callbacks from the keyboard's send, practice and more buttons. The send and practice paths
     * ignore taps that BaseActivityUtils.isFastClick reports as too fast.
     */
    private final LiveXhsEmoticonsKeyBoard.OnClickEmotionBoardListener emotionBoardListener = new LiveXhsEmoticonsKeyBoard.OnClickEmotionBoardListener() {
        @Override
        public void onSend(String filePath) {
            if (BaseActivityUtils.isFastClick()) return;
            sendText(filePath);
        }

        @Override
        public void onSendExercise() {
            if (BaseActivityUtils.isFastClick()) return;
            // The replay play position is passed as the time for the exam list. Live courses have
            // no auto-replay manager and pass -1. SendPracticeUtil is built on first use and then
            // reused, with a snapshot EnterClassBean of the model at that moment.
            long time = autoReplayMgr != null ? autoReplayMgr.getCurrentPosition() : (-1L);
            if (sendPracticeUtil == null) {
                sendPracticeUtil = new SendPracticeUtil(LiveChatFragment.this, new EnterClassBean(pageEntity.getModel()));
            }
            sendPracticeUtil.requestExamList(time);
        }

        @Override
        public void onMoreClick() {
            showRoomSetDialog();
        }
    };

    /**
     * The manager calls this when the room's chat permission changes. updateInputState gets the
     * inverse of the permission: disabled chat passes true.
     */
    private final OnChatCommandListener chatCommandListener = new OnChatCommandListener() {
        @Override
        public void onEnableChat(boolean enableChat) {
            if (null == keyboard || getActivity() == null) {
                return;
            }
            EnterClassModel model = pageEntity.getModel();
            // When hasNoSubQun holds, the flag is stored on the SubQunBean found for the model,
            // and nothing changes if none is found. Otherwise it goes to the global
            // RoomChatSetSupplier.
            if (SubQunUtil.Companion.hasNoSubQun(model)) {
                SubQunBean subQunBean = SubQunUtil.Companion.findSubQun(getActivity(), model);
                if (null != subQunBean) {
                    subQunBean.setEnableChat(enableChat ? 1 : 0);
                    keyboard.updateInputState(subQunBean.getEnableChat() == 1 ? false : true);
                }
            } else {
                RoomChatSetSupplier.setEnableChat(enableChat);
                keyboard.updateInputState(RoomChatSetSupplier.isEnableChat() ? false : true);
            }
        }
    };
    /**
     * Shared by the keyboard's emoticon pages, the landscape edit dialog and refreshed pages. It
     * inserts text or sends at once, depending on item type and orientation.
     */
    private final EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            // The delete key removes from the portrait edit text. A null item or unknown type does
            // nothing.
            if (isDelBtn) {
                if (keyboard != null) SimpleCommonUtils.delClick(keyboard.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                        EmoticonEntity emoticonEntity = (EmoticonEntity) o;
                        sendBigEmotion(emoticonEntity.fileid, emoticonEntity.description);
                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        EmojiBean emojiBean = (EmojiBean) o;
                        // In landscape an emoji is typed as "[name]" at the cursor and the method
                        // returns, so it is never sent directly. Example: emoji "smile" inserts
                        // "[smile]". Portrait lets SimpleCommonUtils insert it, and content stays
                        // null.
                        if (pageEntity.isLandscape()) {
                            if (keyboard != null) {
                                content = "[" + emojiBean.emoji + "]";
                                int index = keyboard.getEtChat().getSelectionStart();
                                keyboard.getEtChat().getText().insert(index, content);
                            }
                            return;
                        }
                        if (keyboard != null) {
                            SimpleCommonUtils.emojiIconClick(getContext(), keyboard.getEtChat(), emojiBean);
                        }
                    } else if (o instanceof EmoticonEntity) {
                        EmoticonEntity emoticonEntity = (EmoticonEntity) o;
                        content = emoticonEntity.getContent();
                    }
                    // Only EmoticonEntity content reaches here. Landscape sends it at once through
                    // onSend, which keeps the fast-click guard and rate limit; portrait inserts it
                    // at the cursor.
                    if (!TextUtils.isEmpty(content)) {
                        if (pageEntity.isLandscape()) {
                            emotionBoardListener.onSend(content);
                            return;
                        }
                        if (keyboard != null) {
                            int index = keyboard.getEtChat().getSelectionStart();
                            keyboard.getEtChat().getText().insert(index, content);
                        }
                    }
                }
            }
        }
    };
    /**
     * EmotionShopMgr may report from any thread, so the new page adapter is built and set on the
     * UI thread. The keyboard is checked again inside, because the view may be gone by then.
     */
    private final EmotionShopMgr.OnDbLoadListener dbLoadListener = new EmotionShopMgr.OnDbLoadListener() {

        @Override
        public void onSuccess() {
            if (keyboard != null && keyboard.getContext() instanceof BaseActivity) {
                ((BaseActivity) keyboard.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (keyboard != null) {
                            PageSetAdapter pageSetAdapter = SimpleCommonUtils.getCommonAdapter(keyboard.getContext(), emoticonClickListener);
                            keyboard.setAdapter(pageSetAdapter);
                        }
                    }
                });
            }
        }
    };
    /**
     * Added by initAutoReplay or initLookHistory, never twice, since both remove it first. In
     * replay mode it mirrors the scroll state into the list and pageEntity. In live mode it
     * rechecks the history state when scrolling stops.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (autoReplayMgr != null) {
                        recyclerView.isScrolling = false;
                        pageEntity.setIsScrolling(false);
                    } else if (lookHistoryMgr != null) {
                        checkHistory();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (autoReplayMgr != null) {
                        recyclerView.isScrolling = true;
                        pageEntity.setIsScrolling(true);
                    }
                    break;
            }
        }

        // isPullingUp is true only while the finger moves upward (dy < 0) from the bottom.
        // scrollToBottom refuses to run while it is set.
        @Override
        public void onScrolled(final RecyclerView view, int dx, int dy) {
            if (autoReplayMgr != null) {
                boolean isRunActive = isAtBottom(view);
                recyclerView.isPullingUp = (dy < 0 && isRunActive);
            }
        }
    };

    /**
     * The list needs a LinearLayoutManager and an adapter. Example: with 30 items, last visible
     * index 29 gives 30 >= 30, true, and index 27 gives false.
     */
    public static boolean isAtBottom(final RecyclerView recyclerView) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final boolean isBottom = layoutManager.findLastVisibleItemPosition() + 1 >= recyclerView.getAdapter().getItemCount();
        return isBottom;
    }

    /**
     * Callers make sure lookHistoryMgr exists. Once the manager reports the user is back near the
     * newest rows, an open new-chat tip is hidden.
     */
    private void checkHistory() {
        lookHistoryMgr.updateHistoryState(adapterDataSource.getItemCount(), layoutManager.findLastVisibleItemPosition());
        if (!lookHistoryMgr.isLookingHistory()) {
            if (keyboard.isNewChatTipShowing()) {
                keyboard.showNewChatTip(false);
            }
        }
    }

    /**
     * Reads the manager on every call rather than caching, so the adapters always show its current
     * contents. With no manager the list is empty and getItem gives null.
     */
    private final LiveChatAdapter.AdapterDataSource adapterDataSource = new LiveChatAdapter.AdapterDataSource() {
        @Override
        public int getItemCount() {
            return pageEntity.manager != null ? pageEntity.manager.getCount() : 0;
        }

        @Override
        public ChatBaseData getItem(int position) {
            return pageEntity.manager != null ? pageEntity.manager.getItem(position) : null;
        }

        @Override
        public long getCurrentUserId() {
            return pageEntity.mGid;
        }
    };
    /**
     * Each answer is read from pageEntity when a holder asks, so holders see model changes without
     * rebinding. The mapping follows the code: isLandscape returns isMaster, isEnabled isTeacher,
     * isRecording isAiCourse, isVisible isReplayOrRecordCourse, getRoleType the parent width,
     * getStatus the target type, isOwner isDoubleVideo, and isSelectable the scrolling flag.
     * isMuted is always true and getMode always 1.
     */
    private final LiveChatAdapter.HolderCommonDataSource holderCommonDataSource = new LiveChatAdapter.HolderCommonDataSource() {
        @Override
        public ChatLongMenuUtilsForLive getLongMenuUtils() {
            return longMenuUtils;
        }

        @Override
        public EnterClassModel getModel() {
            return pageEntity.getModel();
        }

        @Override
        public boolean isPlaying() {
            return pageEntity.getModel().isLiveMode();
        }

        @Override
        public boolean isMuted() {
            return true;
        }

        @Override
        public boolean canSelect(BaseUserInfo bqim) {
            return LiveIdentificationUtil.isHostUser(bqim, pageEntity.getModel());
        }

        @Override
        public boolean isLandscape() {
            return pageEntity.getModel().isMaster();
        }

        @Override
        public boolean isEnabled() {
            return pageEntity.getModel().isTeacher();
        }

        @Override
        public boolean isRecording() {
            return pageEntity.getModel().isAiCourse();
        }

        @Override
        public boolean isVisible() {
            return pageEntity.getModel().isReplayOrRecordCourse();
        }

        @Override
        public int getRoleType() {
            return pageEntity.getParentWidth();
        }

        @Override
        public int getStatus() {
            return pageEntity.getTargetType();
        }

        @Override
        public int getMode() {
            return 1;
        }

        @Override
        public long getTarget() {
            return pageEntity.getTarget();
        }


        @Override
        public boolean isOwner() {
            return pageEntity.getModel().isDoubleVideo();
        }

        @Override
        public LiveChatPageEntity getPageEntity() {
            return pageEntity;
        }

        @Override
        public boolean canRemove(BaseUserInfo bqim) {
            return LiveIdentificationUtil.isNonStudentUser(bqim, pageEntity.getModel());
        }

        @Override
        public boolean canMute(BaseUserInfo bqim) {
            return LiveIdentificationUtil.isAssistant(bqim, pageEntity.getModel());
        }

        @Override
        public boolean canReply(BaseUserInfo bqim) {
            return LiveIdentificationUtil.isOtherStudentUser(bqim, pageEntity.getModel());
        }

        @Override
        public boolean isSelectable() {
            return pageEntity.getIsScrolling();
        }
    };

    private final OnReSendListener reSendListener = new OnReSendListener() {
        // Resend only messages the server never acknowledged (srvId <= 0). Those are marked
        // committed state 1 and re-sent after the same 650 ms delay as sendChat.
        // Acknowledged messages are ignored.
        @Override
        public void onReSend(final ChatBaseData data) {
            if (pageEntity.manager == null) {
                return;
            }
            if (data != null) {
                if (data.srvId <= 0) {
                    data.commitedState = 1;
                } else {
                    return;
                }
                final ChatBaseData chatData = data;
                keyboard.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For types 4 and 2, practice list mode is turned off before the resend,
                        // so the float button state matches the chat list again.
                        if (chatData.type == 4 || chatData.type == 2) {
                            setPracticeListMode(false);
                        }

                        chatData.localSendTime = ChatSendUtil.getServerSecond();// 重试的话更新一下本地时间戳
                        LiveChatManagerBase manager = pageEntity.manager;
                        if (manager != null) {
                            manager.onDataRemoved(chatData);
                        }
                    }
                }, 650L);
            }
        }
    };
    /**
     * Marks the card read first, which also shows the practice cards, then passes it to the host.
     * Nothing happens without a host listener.
     */
    private final OnClickPracticeListener practiceClickListener = new OnClickPracticeListener() {
        @Override
        public void onExamClick(ChatExamData chatData) {
            if (interactionListener != null) {
                markQuestionRead(chatData);
                // In double courses the host only gets the card when this fragment's getContent()
                // returns "click_live_chat_exam". Every other course forwards it unconditionally.
                if (pageEntity.getModel().isDoubleCourse()) {
                    if ("click_live_chat_exam".equals(getContent())) {
                        interactionListener.onExamReceived(chatData);
                    }
                } else {
                    interactionListener.onExamReceived(chatData);
                }
            }
        }
    };
    private final OnClickFileListener fileClickListener = new OnClickFileListener() {
        @Override
        public void onFileClick(ChatBaseData data) {
            StartActivityUtils.openLiveChatAttachment(LiveChatFragment.this.getContext(), data);
        }
    };
    /**
     * Type 20 photos open in the in-app full-screen viewer. All others open the chat image
     * browser, which pages through the "/v1/live/get_chat_image_list" endpoint for the current
     * target.
     */
    private final OnClickPhotoListener photoClickListener = new OnClickPhotoListener() {
        private String cachePath;
        private MsgThemeEmoFullDialogMgr emoFullDialogMgr;

        @Override
        public void onPhotoClick(View v, ChatPhotoData data) {
            if (data == null) {
                return;
            }
            int type = data.type;
            if (type == 20) {
                showLargePhoto(v, data);
            } else {
                StartActivityUtils.openLiveChatImage(v.getContext(), "/v1/live/get_chat_image_list", pageEntity.getTarget(),
                        pageEntity.getModel(), data);
            }
        }

        // Looks for a displayable file in this order: large URL, middle URL, small URL, then the
        // id-based large, middle and small images. The id-based ones are turned into URLs by
        // XImageData first. If nothing is found in the image cache, no dialog is shown.
        private void showLargePhoto(View v, ChatPhotoData data) {
            if (emoFullDialogMgr == null) {
                emoFullDialogMgr = new MsgThemeEmoFullDialogMgr(v.getContext());
            }
            String imagePath = data.getLargePicUrl();
            if (!T.isNotEmpty(cachePath)) {
                cachePath = DevMountUtils.getStoragePath();
            }
            boolean isFind = false;
            // cachePath is the device storage path, computed once per listener. A large URL
            // already under it is a local file and is shown directly, skipping every cache lookup.
            boolean isPath = T.isNotEmpty(imagePath) && imagePath.startsWith(cachePath);
            if (!isPath) {
                imagePath = CacheImages.getCachePath(imagePath);
                isFind = (imagePath != null);
                if (!isFind) {
                    imagePath = data.getMiddlePicUrl();
                    isPath = T.isNotEmpty(imagePath) && imagePath.startsWith(cachePath);
                    if (!isPath) {
                        imagePath = CacheImages.getCachePath(imagePath);
                        isFind = (imagePath != null);
                    }
                }
                if (!isFind) {
                    imagePath = data.getSmallPicUrl();
                    isPath = T.isNotEmpty(imagePath) && imagePath.startsWith(cachePath);
                    if (!isPath) {
                        imagePath = CacheImages.getCachePath(imagePath);
                        isFind = (imagePath != null);
                    }
                }
                // The id fields hold image ids, not URLs, so each is converted before the cache
                // lookup, and empty ids are skipped without a lookup.
                if (!isFind) {
                    imagePath = data.getIdLargePic();

                    if (T.isNotEmpty(imagePath)) {
                        imagePath = new XImageData(imagePath).getUrl();
                    }
                    if (T.isNotEmpty(imagePath)) {
                        imagePath = CacheImages.getCachePath(imagePath);
                        isFind = (imagePath != null);
                    }
                }
                if (!isFind) {
                    imagePath = data.getIdMiddlePic();
                    if (T.isNotEmpty(imagePath)) {
                        imagePath = new XImageData(imagePath).getUrl();
                    }
                    if (T.isNotEmpty(imagePath)) {
                        imagePath = CacheImages.getCachePath(imagePath);
                        isFind = (imagePath != null);
                    }
                }

                if (!isFind) {
                    imagePath = data.getIdSmallPic();
                    if (T.isNotEmpty(imagePath)) {
                        imagePath = new XImageData(imagePath).getUrl();
                    }
                    if (T.isNotEmpty(imagePath)) {
                        imagePath = CacheImages.getCachePath(imagePath);
                        isFind = (imagePath != null);
                    }
                }
                if (!isFind) {
                    return;
                }
            }
            emoFullDialogMgr.setGifPath(imagePath);
            emoFullDialogMgr.show();
        }

    };
    private final OnLongClickItemListener longClickListener = new OnLongClickItemListener() {
        // The long-press menu controller is built lazily on first use and then reused. Its edit
        // and delete actions go back through manager.onDataUpdated.
        @Override
        public void onLongClickItem(final View v, ChatBaseData data) {
            if (longMenuController == null) {
                longMenuController = new LongMenuController(recyclerView, LiveChatFragment.this.getPageEntity(), new ILiveChatMenu() {
                    @Override
                    public void onTransmit(ChatBaseData data) {
                        LiveChatManagerBase manager = pageEntity.manager;
                        if (manager != null) {
                            manager.onDataUpdated(data, false);
                        }
                    }

                    @Override
                    public void onCopy(ChatBaseData data) {
                        LiveChatManagerBase manager = pageEntity.manager;
                        if (manager != null) {
                            manager.onDataUpdated(data, true);
                        }
                    }
                });
                longMenuController.setReSendListener(reSendListener);
                // Only replay-type courses with an auto-replay manager add these hooks. Opening
                // the menu stops auto-run but keeps the manager's scrolling on. Closing it turns
                // that scrolling off, and with the input panel open also re-syncs the model to the
                // play position and refreshes.
                if ((pageEntity.getModel().isReplayOrRecordCourse() || pageEntity.getModel().isAiCourse())
                        && autoReplayMgr != null) {
                    longMenuController.setMenuShowListener(new LongMenuController.OnMenuShowListener() {
                        @Override
                        public void onMenuShow() {
                            recyclerView.setCanRun(false);
                            autoReplayMgr.setScrollEnabled(true);
                            startAutoScroll();
                        }
                    });
                    longMenuController.setDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            recyclerView.setCanRun(false);
                            autoReplayMgr.setScrollEnabled(false);
                            if (keyboard.isInputPanelShown()) {
                                if (pageEntity.manager != null) {
                                    ((RoomChatContract.IModelSource) pageEntity.manager).setPlayPosition(autoReplayMgr.getCurrentPosition());
                                }
                                notifyListChanged();
                            }
                        }
                    });
                }
                // Forwards a message to the master. The TransmitToMasterMgr is kept for the life
                // of the menu controller, and a tap is ignored while an earlier forward is still
                // pending or the fragment is detached.
                longMenuController.setHandleMenuListener(new LongMenuController.OnHandleMenuListener() {
                    private TransmitToMasterMgr transmitMgr;

                    @Override
                    public void onHandle(ChatBaseData data) {
                        if (transmitMgr == null) {
                            transmitMgr = new TransmitToMasterMgr();
                        }
                        Activity a = getActivity();
                        if (a != null && !transmitMgr.isPending()) {
                            transmitMgr.sendToMaster(a, pageEntity.getModel(), data);
                        }
                    }
                });
            }
            longMenuController.show(v, data);
        }
    };

    private final OnIconLongClickListener iconLongClickListener = new OnIconLongClickListener() {
        @Override
        public void onIconLongClick(final View v, ChatBaseData data) {
            iconDialogManager = new IconDialogManager(getActivity(), v, pageEntity, data, pageEntity.getModel());
            iconDialogManager.setAtTxtListener(new IconDialogManager.AtTxtListener() {
                @Override
                public void onAt(String name) {
                    String insertUserName = "@" + name + " ";
                    keyboard.addEditNormalContent(insertUserName);
                }
            });
            iconDialogManager.show();
        }
    };

    /**
     * Clears keyboardPopped. Posted 500 ms after an orientation change, so pop events caused by
     * the rotation are not passed on.
     */
    private final Runnable clearLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            keyboardPopped = false;
        }
    };
    /**
     * Installed on the keyboard and forwards every size change to resizeListener, which the host
     * sets through setResizeListener.
     */
    private final SoftKeyboardSizeWatchLayout.OnResizeListener softKeyboardListener = new SoftKeyboardSizeWatchLayout.OnResizeFuncListener() {
        @Override
        public void onSoftPop(int height) {
            if (resizeListener != null) {
                resizeListener.onSoftPop(height);
            }
            // A positive height means the soft keyboard opened. The rect is reported 300 ms later,
            // so it is measured after the layout has moved.
            if (height > 0) {
                if (keyboard != null) {
                    keyboard.postDelayed(keyboardUpdateRunnable, 300);
                }
            }
        }

        @Override
        public void onSoftClose() {
            if (resizeListener != null) {
                resizeListener.onSoftClose();
            }
        }

        // The flag form is passed on only when the host's listener supports it. A plain
        // OnResizeListener gets the no-argument onSoftClose only.
        @Override
        public void onSoftClose(boolean fromKeyboard) {
            if (resizeListener instanceof SoftKeyboardSizeWatchLayout.OnResizeFuncListener) {
                ((SoftKeyboardSizeWatchLayout.OnResizeFuncListener) resizeListener).onSoftClose(fromKeyboard);
            }
        }
    };
    private final Runnable keyboardUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            notifyKeyboardRect();
        }
    };
    /**
     * When the emoticon or function panel opens, the chat rect is reported 300 ms later, as for
     * the soft keyboard. The host fragment listener also gets onSoftPop(-1), meaning a pop with no
     * measured height. pageEntity's context must implement IChatListener here.
     */
    private final FuncLayout.OnFuncKeyBoardListener funcListener = new FuncLayout.OnFuncKeyBoardListener() {

        @Override
        public void onFuncPop() {
            if (null != keyboard) {
                keyboard.postDelayed(keyboardUpdateRunnable, 300);
                // Closing the function panel is not reported from here.
                if (pageEntity.getContext() != null) {
                    OnChatFragmentListener listener = ((IChatListener) pageEntity.getContext()).getFragmentListener();
                    if (listener != null && (listener.getResizeListener() != null)) {
                        listener.getResizeListener().onSoftPop(-1);
                    }
                }
            }
        }

        @Override
        public void onFuncClose() {
        }
    };
    private LiveChatShowRewardTaskMgr rewardTaskMgr;

    /**
     * Only successful changes with a model-source manager (replay or AI) refresh the list, without
     * scrolling. isTeacher and isBottom are not read.
     */
    public void onDataChanged(boolean isSucceed, boolean isTeacher, boolean isBottom) {
        if (isSucceed) {
            if (pageEntity.manager instanceof RoomChatContract.IModelSource) {
                refreshChatList(false);
            }
        }
    }


    /**
     * A non-null keyboard means this instance already had a view, so justResetUI tells initChat to
     * keep the manager's data and reapply orientation instead of clearing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (keyboard != null) {
            pageEntity.justResetUI = true;
        }
        // markJustForceToLandscape is a one-shot flag from setMarkForceLandscape. It is cleared
        // here even when the screen is not landscape yet.
        if (pageEntity.markJustForceToLandscape) {
            if (pageEntity.isLandscape()) {
                pageEntity.justResetUI = true;
            }
            pageEntity.markJustForceToLandscape = false;
        }
        return inflater.inflate(R.layout.fragment_livecourseshowchat_list, container, false);
    }

    public IFragmentContext getContextProvider() {
        return fragmentContext;
    }

    /**
     * mGid is the current user id, which the adapters get through getCurrentUserId.
     */
    private void initPageEntity() {
        pageEntity.setFragmentContext(fragmentContext);
        pageEntity.mGid = AppUtils.getGid();
    }

    /**
     * Runs in onCreate, before the adapters exist. onLoadingChanged therefore expects a photo to
     * be picked only after onViewCreated has built portraitAdapter.
     */
    private void initPhotoSend() {
        photoSendControl = new PhotoSendControl((BaseActivity) getActivity(), pageEntity);
        photoSendControl.setPhotoListener(new PhotoSendControl.OnHandlePhotoListener() {
            @Override
            public void onPhotosReady(ArrayList photoList, boolean isOverSize) {
                sendPhotos(photoList, isOverSize);
            }

            @Override
            public void onPhotoReady(String path, boolean isOverSize) {
                sendPhoto(path, isOverSize);
            }

            @Override
            public void onLoadingChanged(boolean isHandling) {
                portraitAdapter.setAutoScroll(isHandling);
            }

            @Override
            public void onHandleFinished() {
                notifyListChanged();
            }
        });
    }

    /**
     * Removing before adding keeps the scroll listener registered once even if initAutoReplay also
     * added it.
     */
    private void initLookHistory() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        if (keyboard != null) {
            keyboard.setNewChatOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lookHistoryMgr != null) {
                        lookHistoryMgr.setLookingHistory(false);
                    }
                    scrollToBottom();
                }
            });
        }
    }

    /**
     * Built on first use and reused until releaseViews drops it. It returns null while detached,
     * and callers check for that.
     */
    private LandscapeEditDialogControlNew getLandscapeEditControl() {
        if (landscapeEditControl == null) {
            if (getActivity() == null) {
                return null;
            }
            landscapeEditControl = new LandscapeEditDialogControlNew((BaseActivity) getActivity(), emoticonClickListener);
        }
        return landscapeEditControl;
    }

    /**
     * Called first in onViewCreated. initAdapters must run before setListAdapter, which picks the
     * portrait, landscape or practice adapter.
     */
    private void initView(View v) {
        chatRootView = v.findViewById(R.id.fl_chat_root);
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);
        recyclerView.setAllowCheckActionCancel(true);
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f6);
        initAdapters();
        layoutManager = new ScrollLinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHeaderBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.message_list_color));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.getItemAnimator().setAddDuration(100);
        recyclerView.getItemAnimator().setRemoveDuration(100);
        recyclerView.getItemAnimator().setMoveDuration(200);
        recyclerView.getItemAnimator().setChangeDuration(100);
        recyclerView.setLayoutManager(layoutManager);

        // Practice adapters are used only when the master's practice mode is on at view creation.
        // Later switches go through setListAdapter.
        setListAdapter(pageEntity.isLandscape(), practiseManager != null && practiseManager.isPractiseEnabled());
        recyclerView.setEmptyView(v.findViewById(R.id.empty_txt));
        recyclerView.setNoMore(true);
        recyclerView.setLoadingMoreViewEnabled(false);
        // This touch handler pauses replay auto-run while the finger is down and decides on
        // release whether it resumes. It also collapses an open input panel on touch.
        recyclerView.setOnTouchEventListener(new XLiveChatRecyclerView.OnTouchEventListener() {
            private int startPosition;
            private boolean canRunOnDown;
            private boolean keyboardReset;

            // canRunOnDown remembers whether auto-run was on, so a plain tap can restore it.
            // startPosition records the last visible row for the release comparison.
            @Override
            public void onTouchDown() {
                if (autoReplayMgr != null) {
                    canRunOnDown = recyclerView.getCanRun();
                    recyclerView.setCanRun(false);
                    recyclerView.setIsTouching(true);
                    autoReplayMgr.stopAutoScroll();
                    startPosition = layoutManager.findLastVisibleItemPosition();
                } else if (lookHistoryMgr != null) {
                    lookHistoryMgr.updateLastFirstVisiblePosition(layoutManager.findLastVisibleItemPosition());
                }
                if (keyboard != null && keyboard.isInputPanelShown()) {
                    keyboardReset = true;
                    if (null != layoutManager) {
                        layoutManager.setScrollEnabled(false);
                    }
                    keyboard.reset();
                }
            }

            // Auto-run stays paused while a long-press menu is open. With the input panel open,
            // release returns early whenever the recorded row is below the item count, leaving
            // auto-run off.
            @Override
            public void onTouchReleased(int state) {
                if (autoReplayMgr != null) {
                    if (longMenuController != null && longMenuController.isPopupShowing()) {
                        return;
                    }
                    if (keyboard != null && keyboard.isInputPanelShown()) {
                        if (startPosition < adapterDataSource.getItemCount()) {
                            return;
                        }
                    }
                    // startPosition now holds the change in last visible row. Example: 40 on touch
                    // down and 35 after release gives -5, and state 3 then keeps auto-run off. A
                    // result of +5 restores the earlier value. State 1 turns auto-run on unless a
                    // popup shows.
                    startPosition = layoutManager.findLastVisibleItemPosition() - startPosition;
                    switch (state) {
                        case 1:
                            recyclerView.setCanRun(longMenuController != null && longMenuController.isPopupShowing() ? false : true);
                            if (recyclerView.getCanRun()) {
                                if (keyboard != null) {
                                    keyboard.showMoreMessageButton(false, -1);
                                }
                            }
                            break;
                        case 3:
                            if (startPosition < 0) {
                                recyclerView.setCanRun(false);
                            } else {
                                recyclerView.setCanRun(canRunOnDown);
                            }
                            break;
                        case 0:
                        default:
                            recyclerView.setCanRun(canRunOnDown);
                            break;
                    }
                    startAutoScroll();
                }
                // If this touch collapsed the input panel, scrolling that was locked on touch down
                // is turned back on 30 ms later.
                if (keyboardReset) {
                    keyboardReset = false;
                    if (null != layoutManager) {
                        recyclerView.postDelayed(scrollRunnable, 30L);
                    }
                }
            }
        });

        // While the list is dragged, the host environment's pager swipe is turned off, and it is
        // turned on again when dragging ends.
        recyclerView.setOnDragLsn(new XRecyclerView.OnDragLsn() {
            @Override
            public void onDrag(boolean flag) {
                notifyDrag(flag);
            }
        });

        // The AI manager gets a direct reference to the list view.
        if (pageEntity.manager instanceof AiChatManager) {
            ((AiChatManager) pageEntity.manager).setChatView(recyclerView);
        }
        backgroundControl = new LiveChatFragmentBackgroundControl(new LiveChatFragmentBackgroundControl.DataSource() {
            @Override
            public View getMsgLayout() {
                return recyclerView;
            }

            @Override
            public View getMainView() {
                return chatRootView;
            }
        });

        // The first bottom scroll is deferred 500 ms, so it runs after the initial layout and data
        // binding.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 500L);
    }

    /**
     * Both orientation adapters get the same listeners, so resend, file, exam, photo and
     * long-press actions behave the same after a rotation.
     */
    private void initAdapters() {
        portraitAdapter = new LiveChatAdapter(getContext(), adapterDataSource, holderCommonDataSource);
        portraitAdapter.setReSendListener(reSendListener);
        portraitAdapter.setFileListener(fileClickListener);
        portraitAdapter.setPracticeListener(practiceClickListener);
        portraitAdapter.setPhotoListener(photoClickListener);
        portraitAdapter.setIconLongClickListener(iconLongClickListener);
        portraitAdapter.setLongClickItemListener(longClickListener);
        landscapeAdapter = new LiveChatLandscapeAdapter(getContext(), adapterDataSource, holderCommonDataSource);
        landscapeAdapter.setReSendListener(reSendListener);
        landscapeAdapter.setFileListener(fileClickListener);
        landscapeAdapter.setPracticeListener(practiceClickListener);
        landscapeAdapter.setPhotoListener(photoClickListener);
        landscapeAdapter.setIconLongClickListener(iconLongClickListener);
        landscapeAdapter.setLongClickItemListener(longClickListener);
        // PractiseInChatManager is created only for the master, and every practice path below
        // depends on it.
        if (pageEntity.getModel().isMaster()) {
            practiseManager = new PractiseInChatManager((BaseActivity) getContext(), pageEntity, this);
        }
        longMenuUtils = new ChatLongMenuUtilsForLive(new ChatLongMenuUtilsForLive.DataSource() {

            @Override
            public Context getContext3() {
                return getActivity();
            }

            @Override
            public ViewGroup getAnchorView() {
                return recyclerView;
            }

            @Override
            public LiveChatPageEntity getEntity() {
                return pageEntity;
            }
        });
        // The recall and audio-text callbacks refresh only the landscape adapter.
        longMenuUtils.setOnLongMenuLsn(new ChatLongMenuUtilsForLive.OnLongMenuLsn() {
            public void notifyAdapterChanged() {
                if (landscapeAdapter != null) {
                    landscapeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRecall(long id) {
                notifyAdapterChanged();
            }

            // Acts as a toggle. If text is showing, it is hidden on the item found by server id,
            // and a negative index means the item is gone. Otherwise the live or replay manager is
            // asked to fetch the text; other manager types do nothing.
            @Override
            public void onAudioText(ChatAudioData audioData, long chatId) {
                if (null == audioData) return;
                if (audioData.audioTextShow && T.isNotEmpty(audioData.audioText)) {
                    int position = pageEntity.manager.getIndexOfSrvId(chatId);
                    if (position >= 0) {
                        ChatBaseData cb = pageEntity.manager.getItem(position);
                        if (cb instanceof ChatAudioData) {
                            ((ChatAudioData) cb).audioTextShow = false;
                            notifyAdapterChanged();
                        }
                    }
                } else {
                    LiveChatManagerBase manager = pageEntity.manager;
                    if (manager instanceof LiveInChatManage) {
                        ((LiveInChatManage) manager).requestAudioText(audioData);
                    } else if (manager instanceof ReplayChatManage) {
                        ((ReplayChatManage) manager).requestAudioText(audioData);
                    }
                }
            }
        });
    }

    /**
     * The float layout and height-check helpers are set up before the adapter and listeners that
     * use them. The fixed "+" tool item opens the emotion shop.
     */
    private void initKeyboard(View v) {
        keyboard = v.findViewById(R.id.ek_bar);
        keyboard.initFloatLayoutManager();
        keyboard.initEmotionBoardHeightCheckMgr();

        SimpleCommonUtils.initEmoticonsEditText(keyboard.getEtChat());
        PageSetAdapter pageSetAdapter = SimpleCommonUtils.getCommonAdapter(getContext(), emoticonClickListener);
        keyboard.setAdapter(pageSetAdapter);

        // 扩展功能的设置
        SimpleAppsGridView appsGirdView = new SimpleAppsGridView(getContext());
        keyboard.addFuncView(appsGirdView);
        keyboard.getEmoticonsToolBarView().addFixedToolItemView(false, R.drawable.icon_add, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmotionShopTabActivity.jump(v.getContext());
            }
        });
        keyboard.setFuncVisible(false);
        keyboard.setDoubleVideoMode(isDoubleVideoMode());
        initKeyboardListeners();

        // In landscape the input row starts visible.
        if (keyboard.getContext() instanceof BaseActivity) {
            if (((BaseActivity) keyboard.getContext()).isLandScape()) {
                keyboard.setInputLayoutHidden(false);
            }
        }

        // Voice recording: touching down makes a new file path and starts the record UI. Moving
        // updates the dialog by whether the finger is in the hit area. Cancel and release finish
        // with state 1. recordPath is cleared after each finish.
        SlipButtonForLive mySlipButtonForLive = keyboard.getMySlipButtonForLive();
        if (mySlipButtonForLive != null) {
            //长按录音监听事件
            mySlipButtonForLive.setOnSlipButtonTouchListener(new SlipButtonForLive.OnSlipButtonTouchListener() {
                @Override
                public void onTouchDown() {
                    createRecordPath();
                    showRecordUi(pageEntity.recordPath, 1);
                }

                @Override
                public void onSlipMove(boolean inHitRect) {
                    if (recordUi != null) {
                        recordUi.switchDialog(inHitRect);
                    }
                }

                @Override
                public void onTouchCancel() {
                    updateRecordState(1);
                    pageEntity.recordPath = null;
                }

                @Override
                public void onTouchUp() {
                    updateRecordState(1);
                    pageEntity.recordPath = null;
                }

                // Long press finishes with state 0 when the finger is inside the hit rect, and 1
                // otherwise.
                @Override
                public void onLongPress(boolean inHitRect) {
                    updateRecordState(!inHitRect ? 1 : 0);
                    pageEntity.recordPath = null;
                }

            });

        }
    }


    /**
     * A master whose stored chat mode is 0 is moved to mode 1 before the list is shown. The
     * practice list is requested once, and its listener clears itself on first success after
     * leaving practice list mode.
     */
    private void initPracticeMode() {
        if (pageEntity.getModel().isMaster()) {
            if (RoomChatSetSupplier.getChatMode_old() == 0) {
                RoomChatSetSupplier.setChatMode_old(1);
            }
        }
        showChatList();
        if (practiseManager != null) {
            practiseManager.setRequestListener(new PractiseInChatManager.OnRequestListener() {
                @Override
                public void onSuccess() {
                    setPracticeListMode(false);
                    practiseManager.setRequestListener(null);
                }
            });
            practiseManager.getMPractisePresenter().requestPracticeList(false);
        }
    }

    /**
     * The keyboard asks these questions whenever it redraws, so answers always follow the current
     * model.
     */
    private void initKeyboardDataSource() {
        keyboard.setDataSource(new LiveXhsEmoticonsKeyBoard.DataSource() {
            @Override
            public boolean isLiving() {
                return pageEntity.getModel().isLiveMode();
            }

            @Override
            public boolean isAssistant() {
                return pageEntity.getModel().isMaster();
            }

            @Override
            public boolean isTeacher() {
                return pageEntity.getModel().isTeacher();
            }

            @Override
            public boolean isReplay() {
                return pageEntity.getModel().isReplayOrRecordCourse();
            }

            @Override
            public boolean isMoreHidden() {
                return LearnMethod.isAudioLive(pageEntity.getModel());
            }

            // The keyboard is in interrupt state for replay or record courses and for live status
            // 1 or 4.
            @Override
            public boolean isInterrupt() {
                EnterClassModel model = pageEntity.getModel();
                if (model.isReplayOrRecordCourse() || model.getLiveStatus() == 1 || model.getLiveStatus() == 4) {
                    return true;
                }
                return false;
            }

            @Override
            public EnterClassModel getModel() {
                return pageEntity.getModel();
            }

            @Override
            public LandscapeEditDialogControlNew getLandscapeEditDialogControl() {
                return getLandscapeEditControl();
            }

            @Override
            public boolean isPresenter() {
                return pageEntity.getModel().isCompere();
            }

            @Override
            public boolean isExerciseCourse() {
                return pageEntity.getModel().isBookCourse();
            }

            @Override
            public boolean isFloatLayoutEnabled() {
                return practiseManager != null && practiseManager.shouldShowPractise();
            }
        });
        // While the float inner-class layout is shown, the list gets 45 dp of bottom padding;
        // hiding it removes the padding.
        FloatLayoutManager layoutManager = keyboard.getMyFloatLayoutManager();
        if (layoutManager != null) {
            FloatInnerClassManager floatManager = layoutManager.getInnerClassManager();
            if (floatManager != null) {
                floatManager.setOnLayoutShowLsn(new FloatInnerClassManager.OnLayoutShowLsn() {
                    @Override
                    public void onLayoutShow(boolean isShown) {
                        if (null == recyclerView) {
                            return;
                        }

                        recyclerView.setPadding(0, 0, 0, isShown ? DensityUtil.dip2px(recyclerView.getContext(), 45) : 0);
                    }
                });
            }
        }
    }

    /**
     * funcKeyBoardListener may still be null here. setFuncKeyBoardListener adds the host's
     * listener again when it arrives later.
     */
    private void initKeyboardListeners() {
        keyboard.setOnResizeListener(softKeyboardListener);
        keyboard.addOnFuncKeyBoardListener(funcKeyBoardListener);
        keyboard.addOnFuncKeyBoardListenerDelegate(funcListener);
        initEditSizeListener();
        keyboard.setOnClickXhsEmoticonsKeyBoardChildView(emotionBoardListener);
        initCourseBagListener();
        initPhotoListener();
        initCopyPhotoListener();
        initWatchTeacherListener();
        initFuncChangeListener();
        initAtListener();
        initUnreadPointerListener();
        initMixMusicListener();
        initKeyboardPopListener();
        initPracticeButton();
    }

    private void initAtListener() {
        keyboard.setOnAtListener(notAt -> onAtClick(notAt));
    }

    private void initUnreadPointerListener() {
        keyboard.setUnreadPointerOnClickListener(view -> onUnreadPointerClick(view));
    }

    /**
     * Only the master gets the switch between chat and practice list. Everyone else is forced to
     * chat mode 0.
     */
    private void initPracticeButton() {
        if (pageEntity.getModel().isMaster()) {
            keyboard.setOnChangeToChatPracticeButtonListener(new FloatLayoutManager.OnChangeToChatPracticeButtonListener() {
                @Override
                public void onOpen() {
                    if (SubQunUtil.Companion.hasNoSubQun(pageEntity.getModel())) {
                        changeMode(true);
                        if (listModeManager != null) {
                            listModeManager.updatePracticeFloatButton();
                        }
                        keyboard.setFloatLayoutChatMode(true);
                    } else if (pageEntity.getModel().isMaster()) {
                        changeMode(true);
                        if (listModeManager != null) {
                            listModeManager.updatePracticeFloatButton();
                        }
                    } else {
                        RoomChatSetSupplier.setChatMode_old(0);
                    }
                }

                @Override
                public void onClose() {
                    if (SubQunUtil.Companion.hasNoSubQun(pageEntity.getModel())) {
                        changeMode(false);
                        if (listModeManager != null) {
                            listModeManager.resetPracticeState();
                        }
                    } else if (pageEntity.getModel().isMaster()) {
                        changeMode(false);
                        if (listModeManager != null) {
                            listModeManager.resetPracticeState();
                        }
                    } else {
                        RoomChatSetSupplier.setChatMode_old(0);
                    }
                }

                // Mode 1 is stored on open and 2 on close. The adapter is swapped to match the
                // practice state and the list goes to the bottom. Closing re-requests the practice
                // list, and opening with hasNoSubQun reloads the chat.
                private void changeMode(boolean isOpen) {
                    RoomChatSetSupplier.setChatMode_old(isOpen ? 1 : 2);
                    if (practiseManager != null) {
                        setListAdapter(pageEntity.isLandscape(), practiseManager.isPractiseEnabled());
                        scrollToBottom();
                        if (RoomChatSetSupplier.getChatMode_old() == 2) {
                            practiseManager.getMPractisePresenter().requestPracticeList(false);
                        }
                    }
                    if (isOpen && SubQunUtil.Companion.hasNoSubQun(pageEntity.getModel())) {
                        reloadChat();
                    }
                }

            });
        } else {
            RoomChatSetSupplier.setChatMode_old(0);
        }
    }

    /**
     * Without a course-link presenter the course bag button does nothing. Otherwise the dialog
     * opens first, then the host fragment listener's own course bag handler runs.
     */
    private void initCourseBagListener() {
        keyboard.setOnClickAdListener(new LiveXhsEmoticonsKeyBoard.OnClickCourseBagListener() {
            @Override
            public void onCourseBagClick(View v) {
                if (courseLinkPresenter != null) {
                    courseLinkPresenter.showDialog();
                    if (pageEntity.getContext() instanceof IChatListener) {
                        OnChatFragmentListener listener = ((IChatListener) pageEntity.getContext()).getFragmentListener();
                        if (listener != null) {
                            LiveXhsEmoticonsKeyBoard.OnClickCourseBagListener clickListener = listener.getCourseBagClickListener();
                            if (clickListener != null) {
                                clickListener.onCourseBagClick(v);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reached through refreshUi, either at once when the view is rebuilt or 300 ms after a fresh
     * one. It does nothing until the keyboard exists.
     */
    private void initChat() {
        if (keyboard != null) {
            if (getView() != null) {
                pageEntity.pageHeight = getView().getHeight();
            }
            // Pull-to-refresh and load-more stay on only for living courses and AI courses.
            if (!pageEntity.isLiveIn && !pageEntity.getModel().isAiCourse()) {
                recyclerView.setPullRefreshEnabled(false);
                recyclerView.setLoadingMoreEnabled(false);
            }
            initKeyboardDataSource();
            keyboard.updateFloatLayoutByDataSource();
            if (pageEntity.manager != null) {
                pageEntity.manager.setListeners(liveChatListener, chatCommandListener);
            }
            if (portraitAdapter != null) {
                portraitAdapter.setDataSource(adapterDataSource);
                portraitAdapter.setHolderCommonDataSource(holderCommonDataSource);
            }

            if (landscapeAdapter != null) {
                landscapeAdapter.setDataSource(adapterDataSource);
                landscapeAdapter.setHolderCommonDataSource(holderCommonDataSource);
            }

            chatSendUtil = new ChatSendUtil(new ChatSendUtil.IData() {
                @Override
                public LiveChatPageEntity getPageEntity() {
                    return pageEntity;
                }

                @Override
                public Context getContext() {
                    return getContextProvider().getBaseActivity();
                }
            });
            // On a fresh view a manager that is not a model source is cleared, so the list starts
            // empty. Model-source managers keep their data for replay.
            if (!pageEntity.justResetUI) {
                if (pageEntity.manager != null) {
                    if (!(pageEntity.manager instanceof RoomChatContract.IModelSource)) {
                        pageEntity.manager.onClear();
                    }
                }
            }
            // On a rebuilt view the saved orientation is applied again and the keyboard gets back
            // the max parent height saved in onPause.
            if (pageEntity.justResetUI) {
                pageEntity.justResetUI = false;
                onOrientationChanged(ScreenSupplier.getScreenParam().isLandscape);
                keyboard.setmMaxParentHeightOld(savedMaxParentHeight);
            }

            // A compere in a started live has the interaction state set directly: 13 for an
            // interact room, else 7. If a hand is up, 11 is sent first and then 14. Example:
            // interact room with hand up sends 11 (ignored by onEvent), then 14, which sets
            // interacting and mute.
            if (RoomCompereSupplier.isCompere() && LiveStatusSupplier.INSTANCE.isLiveStarted()) {
                int state = InteractNeRoomSupplier.isRoomTypeInteract() ? 13 : 7;
                if (InteractNeRoomSupplier.isHandUp()) {
                    onEvent(new TeacherInterActState(11));
                    state = 14;
                }
                onEvent(new TeacherInterActState(state));
            }
        }
    }

    /**
     * Tells the host the screen area of the input bar, so it can keep overlays clear of it. Only
     * top and bottom are set; left and right stay 0.
     */
    private void notifyKeyboardRect() {
        if (interactionListener == null || keyboard == null) {
            return;
        }
        Rect r = new Rect();
        int[] location = new int[2];
        keyboard.getKeyboardTopLine().getLocationOnScreen(location);
        r.top = location[1] - DensityUtil.dip2px(keyboard.getContext(), 10);
        // Example: line at y 1500 with 10 dp = 30 px gives top 1470. A top under 10 px is not
        // reported.
        if (r.top < 10) {
            return;
        }
        // Continuing the example with an edit row of 120 px and a 2 px line: bottom is 1500 + 120
        // + 2 + 30 = 1652.
        r.bottom = location[1] + keyboard.getEditLayout().getHeight() + keyboard.getKeyboardTopLine().getHeight() + DensityUtil.dip2px(keyboard.getContext(), 10);
        Log.i(LiveChatFragment.class.getSimpleName(), "on top=" + r.top);
        interactionListener.onChatAreaChanged(r);
        Log.i(LiveChatFragment.class.getSimpleName(), "onMove top=" + r.top);
    }

    /**
     * Runs on each configuration change and when a rebuilt view is set up. It re-applies input
     * visibility, the landscape edit dialog, the adapter, background, style and scroll position
     * for the new orientation.
     */
    private void onOrientationChanged(boolean isLandscape) {
        try {
            // keyboardPopped stops host resize callbacks caused by the rotation; the post at the
            // end clears it.
            if (!pageEntity.getModel().isMaster()) {
                keyboardPopped = true;
            }
            if (getActivity() != null) {
                keyboard.updateEditHintForState(isLandscape);
                EnterClassModel model = pageEntity.getModel();
                boolean enable = false;
                if (SubQunUtil.Companion.hasNoSubQun(model)) {
                    SubQunBean qunBean = SubQunUtil.Companion.findSubQun(getActivity(), model);
                    enable = (null != qunBean && qunBean.getEnableChat() == 1);
                } else {
                    enable = RoomChatSetSupplier.isEnableChat();
                }
                // With chat enabled, the input row is hidden in portrait and shown in landscape.
                // With chat disabled, the disable handler runs, which also updates the input
                // state.
                if (enable) {
                    keyboard.setInputLayoutHidden(!isLandscape);
                } else {
                    chatCommandListener.onEnableChat(false);
                }

                // Landscape replay stops auto-run and starts the landscape practice check instead.
                // The typed text is cleared, and typing moves to the landscape edit dialog, which
                // follows keyboard size changes.
                if (isLandscape) {
                    if (autoReplayMgr != null) {
                        autoReplayMgr.stopAutoScroll();
                        initLandscapeCheck();
                    }
                    keyboard.reset();
                    keyboard.getEditChat().setText("");
                    if (landscapeEditControl == null) {
                        landscapeEditControl = getLandscapeEditControl();
                    }
                    if (landscapeEditControl != null) {
                        landscapeEditControl.setEnabled(true);
                        keyboard.setLandscapeEditDialogControl(landscapeEditControl);
                    }
                    keyboard.setOnLandscapeResizeListenerDelegate(new SoftKeyboardSizeWatchLayout.OnResizeListenerDelegate() {
                        @Override
                        public void onSoftClose() {
                            if (landscapeEditControl != null) {
                                landscapeEditControl.dismiss();
                            }
                        }

                        @Override
                        public void onSoftPop(int height, int topMarginNeedAddHeight, int bottomHeight) {
                            if (landscapeEditControl != null) {
                                landscapeEditControl.onKeyboardChanged(height, topMarginNeedAddHeight, bottomHeight);
                            }
                        }
                    });
                    showKeyboardView(getView());
                    setListAdapter(isLandscape, practiseManager != null && practiseManager.isPractiseEnabled());
                } else {
                    // Portrait reverses the landscape setup: the practice check stops, the edit
                    // dialog is turned off and detached, and the list goes to the bottom.
                    releaseLandscapeCheck();
                    if (landscapeEditControl != null) {
                        landscapeEditControl.setEnabled(false);
                        landscapeEditControl.dismiss();
                    }
                    keyboard.setOnLandscapeResizeListenerDelegate(null);
                    keyboard.setLandscapeEditDialogControl(null);
                    keyboard.reset();
                    showKeyboardView(getView());
                    setListAdapter(isLandscape, practiseManager != null && practiseManager.isPractiseEnabled());
                    scrollToBottom();
                }
                if (backgroundControl != null) {
                    backgroundControl.applyBackground(isLandscape, pageEntity.getModel());
                    keyboard.setBackground(isLandscape);
                    keyboard.updateStyle(isLandscape);
                }
                if (!isLandscape) {
                    keyboard.updateStyle(isLandscape);
                }
                // A row chosen by the auto-replay manager wins over the bottom. Portrait already
                // scrolled down above, so only landscape scrolls here.
                if (autoReplayMgr != null && autoReplayMgr.selectedIndex >= 0) {
                    scrollToPosition(autoReplayMgr.selectedIndex);
                } else {
                    if (isLandscape) {
                        scrollToBottom();
                    }
                }
            }
            updateHintVisibility();
            if (!pageEntity.getModel().isMaster()) {
                keyboard.postDelayed(clearLoadingRunnable, 500L);
            }
        } catch (Exception e) {
            // Any failure clears keyboardPopped, so later keyboard events still reach the host.
            keyboardPopped = false;
            Log.w(LiveChatFragment.class.getSimpleName(), "onOrientationChanged", e);
        }
    }

    /**
     * Runs in onViewCreated. The list mode manager exists only with practiseManager, and the
     * auto-replay manager only for model-source managers.
     */
    private void initAutoReplay(View v) {
        if (practiseManager != null) {
            listModeManager = new ListModeManager(keyboard, practiseManager);
        }
        // A rebuilt view gets a new ChatAutoReplayMgr, but the old selected row is carried over so
        // the list returns to it.
        if (pageEntity.manager instanceof RoomChatContract.IModelSource) {
            int oldPosition = -1;
            if (autoReplayMgr != null) {
                autoReplayMgr.stopAutoScroll();
                oldPosition = autoReplayMgr.selectedIndex;
            }
            autoReplayMgr = new ChatAutoReplayMgr(v.getContext(), (RoomChatContract.IModelSource) pageEntity.manager);
            autoReplayMgr.setEmoticonsKeyBoard(keyboard);
            autoReplayMgr.setListModeManager(listModeManager);
            autoReplayMgr.selectedIndex = oldPosition;
            autoReplayMgr.setScrollAfterLoadListener(new ChatAutoReplayMgr.OnScrollAfterLoadListener() {
                @Override
                public void onItemFound(int position) {
                    scrollToPosition(position);
                }

                @Override
                public void onNotFound() {
                    scrollToBottom();
                }
            });
            autoReplayMgr.setUpdateContentListener(new ChatAutoReplayMgr.OnUpdateContentListener() {
                @Override
                public void onAfterUpdate(int lastVisibleItem) {
                    notifyListChanged();
                }

                // Before an update with a size of 0 or more, a replay manager is cleared for
                // sub-qun members, so their list is rebuilt from the new data.
                @Override
                public void onBeforeUpdate(int dataSize) {
                    if (dataSize >= 0) {
                        if (getView() != null && pageEntity.manager instanceof ReplayChatManage) {
                            if (SubQunUtil.Companion.isSubQunMember(getView().getContext(), pageEntity.getModel())) {
                                ((ReplayChatManage) pageEntity.manager).onClear();
                            }
                        }
                    }
                }
            });
            // A card reached during playback pauses auto-run and opens like a tap. It is skipped
            // while the course-link dialog shows. Non-master users get it after 200 ms.
            autoReplayMgr.setExamCardListener(new ChatAutoReplayMgr.OnExamCardListener() {
                @Override
                public void onExamCard(final ChatExamData data) {
                    if (courseLinkPresenter != null && courseLinkPresenter.isDialogShowing()) {
                        return;
                    }
                    recyclerView.setCanRun(false);
                    if (!pageEntity.getModel().isMaster()) {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                practiceClickListener.onExamClick(data);
                            }
                        }, 200L);
                    } else {
                        practiceClickListener.onExamClick(data);
                    }
                }
            });

            // Only non-master users push video time to the course-link presenter.
            if (!pageEntity.getModel().isMaster()) {
                autoReplayMgr.setCurrentTimeListener(new ChatAutoReplayMgr.OnCurrentTimeListener() {
                    @Override
                    public void onTimeChanged(long videoStart) {
                        onVideoTimeChanged(videoStart);
                    }
                });
            }

            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
            keyboard.setMoreMessageButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() instanceof Integer) {
                        scrollToBottom();
                        recyclerView.setCanRun(true);
                    }
                }
            });
            recyclerView.setCanRun(true);
            startAutoScroll();
        }
    }

    /**
     * The bottom-scroll helper is made only for live in-chat managers and for AI managers in live
     * mode. scrollToBottom uses it only when practice mode is off.
     */
    private void initScrollBottom(View v) {
        if (!(pageEntity.manager instanceof LiveInChatManage) && !(pageEntity.manager instanceof AiChatManager && pageEntity.getModel().isLiveMode())) {
            return;
        }
        scrollBottomMgr = new ChatScrollBottomMgr(v.getContext());
    }

    private void showKeyboardView(View v) {
        if (keyboard != null) {
            keyboard.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Non-master only. Any running checker is stopped and replaced. It is called only while an
     * auto-replay manager exists, which implies the manager is a model source, as the cast needs.
     */
    private void initLandscapeCheck() {
        if (pageEntity.getModel().isMaster()) return;
        if (pageEntity.getContext() == null) return;
        if (landscapeCheckMgr != null) {
            landscapeCheckMgr.stopAutoCheck();
            landscapeCheckMgr = null;
        }
        // When the checker finds an exam card it stops itself and opens the card;
        // restartLandscapeCheck can start it again.
        landscapeCheckMgr = new LandScapeCheckPracticeMgr(pageEntity.getContext(), (RoomChatContract.IModelSource) pageEntity.manager);
        landscapeCheckMgr.setExamCardListener(new LandScapeCheckPracticeMgr.OnExamCardListener() {
            @Override
            public void onExamCard(ChatExamData data) {
                if (courseLinkPresenter != null && courseLinkPresenter.isDialogShowing()) {
                    return;
                }
                landscapeCheckMgr.stopAutoCheck();
                practiceClickListener.onExamClick(data);
            }
        });
        landscapeCheckMgr.setCurrentTimeListener(new ChatAutoReplayMgr.OnCurrentTimeListener() {
            @Override
            public void onTimeChanged(long videoStart) {
                onVideoTimeChanged(videoStart);
            }
        });
        landscapeCheckMgr.startAutoCheck((Activity) pageEntity.getContext());
    }

    private boolean isDoubleVideoMode() {
        return (inputInteraction != null && inputInteraction.isInputActive());
    }

    /**
     * Toggles the global teacher-only filter and returns the new value for the button. Non-master
     * users then refresh and scroll to the bottom.
     */
    private void initWatchTeacherListener() {
        keyboard.setOnClickWatchTeacherChatListener(new LiveXhsEmoticonsKeyBoard.OnClickWatchTeacherChatListener() {
            @Override
            public boolean onClick(View v) {
                RoomChatSetSupplier.setWatchTeacherOnly(!RoomChatSetSupplier.isWatchTeacherOnly());
                if (!pageEntity.getModel().isMaster()) {
                    refreshChatList(true);
                }
                return RoomChatSetSupplier.isWatchTeacherOnly();
            }
        });
    }

    private void initPhotoListener() {
        keyboard.setOnClickPhotoListener(new LiveXhsEmoticonsKeyBoard.OnClickPhotoListener() {
            @Override
            public void onPhotoClick(View l) {
                selectPhoto();
            }
        });
    }

    /**
     * 相册选取相关
     */
    public void selectPhoto() {
        // A detached fragment skips the permission check. The selector gets the sub-qun id as
        // text, or "0" when none is found.
        if (getActivity() != null) {
            if (!RequestPermission.checkStoragePermission(getActivity())) {
                return;
            }
        }
        EnterClassModel model = pageEntity.getModel();
        SubQunBean subQunBean = SubQunUtil.Companion.findSubQun(getActivity(), model);
        long blobId = subQunBean == null ? 0 : subQunBean.getId();

        PhotoSelectorActivity.startFromChatForced((BaseActivity) getActivity(), 0, String.valueOf(blobId), 9, 1, true);
    }

    /**
     * Pasted content is either an emoticon reference or a file path.
     */
    private void initCopyPhotoListener() {
        keyboard.setOnCopyPhotoListener(new LiveXhsEmoticonsKeyBoard.OnCopyPhotoListener() {
            @Override
            public void onCopyPhoto(String path) {
                // The split argument is a regular expression, where '.' matches any character.
                // Example: "emo:smile#l.%&f1" splits into "emo:smile" and "f1", giving description
                // "smile" and file id "f1". With fewer than two parts nothing is sent.
                String choose0 = "emo:";
                if (path.startsWith(choose0)) {
                    String[] emojis = path.split("#l.%&");
                    if (emojis.length >= 2) {
                        int index = emojis[0].indexOf(":");
                        String description = "";
                        if (index >= 0) {
                            description = emojis[0].substring(index + 1);
                        }
                        sendBigEmotion(emojis[1], description);
                    }
                } else {
                    File f = new File(path);
                    if (f.exists()) {
                        sendPhoto(path, true);
                    }
                }
            }
        });
    }

    /**
     * Key -1 is passed to the host as true; any other key is passed as false.
     */
    private void initFuncChangeListener() {
        keyboard.setOnFuncChangeListenerDelegate(new FuncLayout.OnFuncChangeListener() {
            @Override
            public void onFuncChange(int key) {
                if (interactionListener != null) {
                    interactionListener.onInputToggled(key == -1);
                }
            }
        });
    }

    /**
     * An activity that is a resize listener always hears about pop and close. The host fragment
     * listener hears only when keyboardPopped is false, and pageEntity's context must implement
     * IChatListener for that path.
     */
    private void initKeyboardPopListener() {
        keyboard.setOnKeyboardPopListener(new LiveXhsEmoticonsKeyBoard.OnKeyboardPopListener() {
            @Override
            public void onKeyboardPop(boolean ispop) {
                if (keyboard != null) {
                    Context context = keyboard.getContext();
                    if (context instanceof SoftKeyboardSizeWatchLayout.OnResizeListener) {
                        if (ispop) {
                            ((SoftKeyboardSizeWatchLayout.OnResizeListener) context).onSoftPop(-1);
                        } else {
                            ((SoftKeyboardSizeWatchLayout.OnResizeListener) context).onSoftClose();
                        }
                    }
                }
                // -1 stands for a pop without a measured height, as in funcListener.
                if (!keyboardPopped) {
                    if (pageEntity.getContext() != null) {
                        OnChatFragmentListener listener = ((IChatListener) pageEntity.getContext()).getFragmentListener();
                        if (listener != null && (listener.getResizeListener() != null)) {
                            if (ispop) {
                                listener.getResizeListener().onSoftPop(-1);
                            } else {
                                listener.getResizeListener().onSoftClose();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The mix-music button stops the activity's mix presenter, if the activity provides one.
     */
    private void initMixMusicListener() {
        keyboard.setOnLickMixMusicListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity context = getActivity();
                if (context instanceof IGetMixPresenter) {
                    MixContract.IPresenter presenter;
                    if ((presenter = ((IGetMixPresenter) context).getMixPresenter()) != null) {
                        presenter.onStop();
                    }
                }
            }
        });
    }

    /**
     * When the input box changes size, the list is scrolled to its item count so the newest rows
     * stay in view.
     */
    private void initEditSizeListener() {
        keyboard.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged() {
                int bottomCount = layoutManager.getItemCount();
                if (bottomCount > 0) {
                    layoutManager.scrollToPosition(bottomCount);
                }
            }
        });
    }

    public void scrollToBottom() {
        // Returns without moving while replay auto-run is paused, while the user is pulling up at
        // the bottom, or while a live user reads history. With practice off and a bottom helper
        // present, the helper scrolls through the manager first. In AI live it does so only once
        // after justSendAILiveChat was set.
        if ((autoReplayMgr != null) && !recyclerView.getCanRun()) {
            return;
        }
        if (recyclerView.isPullingUp) {
            return;
        }
        if (lookHistoryMgr != null && lookHistoryMgr.isLookingHistory()) {
            return;
        }
        // in practice mode only the final scroll runs
        if ((practiseManager == null || !practiseManager.isPractiseEnabled()) && scrollBottomMgr != null) {
            if (pageEntity.isAiLive()) {
                if (pageEntity.justSendAILiveChat) {
                    pageEntity.justSendAILiveChat = false;
                    if (pageEntity.manager != null) {
                        scrollBottomMgr.scrollToBottom(pageEntity.manager);
                    }
                    notifyListChanged();
                }
            } else {
                if (pageEntity.manager != null) {
                    scrollBottomMgr.scrollToBottom(pageEntity.manager);
                }
                notifyListChanged();
            }
        }

        // The final scroll runs whenever the guards pass. Example: 25 items scroll to index 24,
        // and an empty list is left alone.
        if (layoutManager != null && layoutManager.getItemCount() > 0) {
            layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
        }
    }

    /**
     * Puts the row's top at the list's top. A negative index or a missing layout manager returns
     * false and does nothing.
     */
    public boolean scrollToPosition(int position) {
        if (recyclerView.getLayoutManager() != null && (position >= 0)) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            return true;
        }
        return false;
    }

    private void initHintView(View v) {
        hintView = v.findViewById(R.id.hintView);
        ((TextView) hintView.findViewById(R.id.tvTitle)).setText(R.string.XNW_AddQuickLogActivity_63);
        ((TextView) hintView.findViewById(R.id.tvContentVideo)).setText(R.string.str_class_hint);
        hintView.findViewById(R.id.vClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDismissed = true;
                hintView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shown only to non-master users in a living course who have not closed it. In double-video
     * mode it is hidden in landscape. Example: a student in portrait double-video sees it, the
     * same student in landscape does not, and a master never does.
     */
    private void updateHintVisibility() {
        EnterClassModel model = pageEntity.getModel();
        if (!model.isMaster() && !tipDismissed && pageEntity.isLiveIn) {
            if (isDoubleVideoMode()) {
                if (!pageEntity.isLandscape()) {
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                }
            } else {
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Any fling is stopped before the adapter is swapped. Practice mode without a practice manager
     * keeps the current adapter.
     */
    public void setListAdapter(boolean isLandscape, boolean isPractiseMode) {
        if (recyclerView != null) {
            recyclerView.stopScroll();
            if (!isPractiseMode) {
                if (isLandscape) {
                    recyclerView.setAdapter(landscapeAdapter);
                } else {
                    recyclerView.setAdapter(portraitAdapter);
                }
            } else {
                if (practiseManager != null) {
                    if (isLandscape) {
                        recyclerView.setAdapter(practiseManager.getMPractiseLandscapeAdapter());
                    } else {
                        recyclerView.setAdapter(practiseManager.getMPractiseAdapter());
                    }
                }
            }
        }
    }

    public boolean isSoftKeyboardPop() {
        if (keyboard == null) {
            return false;
        }
        return keyboard.isSoftKeyboardPop();
    }

    public void onBackKeyClick() {
        if (keyboard != null) {
            keyboard.onBackKeyClick();
        }
    }

    private void updateRecordState(int state) {
        if (recordUi == null) return;
        recordUi.finishRecord(state);
    }


    /**
     * Interval in seconds from room settings, in milliseconds. Example: 5 gives 5000 ms, 0 gives 0
     * ms so every send passes, and a negative value falls back to 3000 ms.
     */
    private int getSendInterval() {
        if (RoomChatSetSupplier.INSTANCE.getChatInterval() < 0) {//值无效
            return 3000;
        }
        return RoomChatSetSupplier.INSTANCE.getChatInterval() * 1000;
    }

    /**
     * 检查发言时间
     *
     * @return boolean
     */
    private boolean canSend() {
        long newCurTime = System.currentTimeMillis();
        if (pageEntity.isMaster()) {
            return true;
        }
        // Example with a 3000 ms interval: last send at 10000 and now 12000 gives 2000, refused
        // with lastSendTime kept. At 13000 it passes and lastSendTime becomes 13000.
        // pageEntity.isMaster skips the check.
        if (newCurTime - lastSendTime >= getSendInterval()) {
            lastSendTime = newCurTime;
            return true;
        }
        return false;
    }

    /**
     * Paired with onResume. The keyboard height is saved for the next initChat.
     */
    @Override
    public void onPause() {
        super.onPause();
        AutoHeightLayout.setWindowSoftMode(getActivity(), false);
        if (keyboard != null) {
            savedMaxParentHeight = keyboard.getmMaxParentHeightOld();
        }
        // In landscape replay the chat panel height is saved to preferences under
        // "live_chat_landscape_height", if it has been measured.
        View parent = getView();
        if (pageEntity.isLandscape() && keyboard.getContext() instanceof ReplayActivity) {
            if (parent != null && parent.getHeight() > 0) {
                SharePreferenceUtil.Companion.putIntPref(parent.getContext(), "live_chat_landscape_height", parent.getHeight());
            }
        }
    }


    /**
     * Back closes an open landscape edit dialog and consumes the key. Otherwise the base class
     * handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (landscapeEditControl == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (landscapeEditControl.isShowing()) {
                landscapeEditControl.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A successful result with an "account" extra, such as one from the @ list, is typed into the
     * input followed by a space.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                final String account = data.getStringExtra("account");
                if (T.isNotEmpty(account)) {
                    keyboard.addEditNormalContent(account + " ");
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Pull-to-refresh asks the manager for 20 items from its current index. Example: index 100
     * asks for 100 to 120; the result arrives through onHistoryLoaded or onHistoryFailed.
     */
    @Override
    public void onRefresh() {
        if (pageEntity.manager != null) {
            LiveChatManagerBase manager = pageEntity.manager;
            manager.onItemsUpdated(manager.getCurrentIndex(), pageEntity.manager.getCurrentIndex() + 20, true);
        }
    }

    /**
     * The host activity must implement OnChatFragmentInteractionListener, or attach throws. The
     * course-link presenter is optional, and without it every course-link step in this fragment is
     * skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnChatFragmentInteractionListener) {
            interactionListener = (OnChatFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnListFragmentInteractionListener");
        }
        if (context instanceof CourseLinkDialogContract.IGetPresenter) {
            courseLinkPresenter = ((CourseLinkDialogContract.IGetPresenter) context).getCourseLinkDialogPresenter();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    /**
     * onAttach has already run, so courseLinkPresenter and interactionListener are set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is found on demand. getActivity comes first, then the host listener's
        // activity, and the result is cached weakly until it is cleared.
        fragmentContext = new IFragmentContext() {
            @Override
            public BaseActivity getBaseActivity() {
                //update the parent activity
                if (activityRef == null || activityRef.get() == null) {
                    if (getActivity() instanceof BaseActivity) {
                        activityRef = new WeakReference<>((BaseActivity) getActivity());
                    }
                    if ((activityRef == null || activityRef.get() == null) && interactionListener != null) {
                        activityRef = new WeakReference<>(interactionListener.getBaseActivity());
                    }
                }
                return activityRef != null ? activityRef.get() : null;
            }
        };
        initPhotoSend();
        if (getArguments() != null) {
            pageEntity.isLiveIn = getArguments().getBoolean("is_living");
        }
        initPageEntity();
        // Only non-master users refresh the course-link data at creation.
        if (!pageEntity.getModel().isMaster()) {
            if ((courseLinkPresenter != null)) {
                courseLinkPresenter.onRefresh();
            }
        }
        // When room settings load, the list is redrawn without scrolling.
        rewardTaskMgr = new LiveChatShowRewardTaskMgr(pageEntity);
        rewardTaskMgr.setCallBack(new LiveChatShowRewardTaskMgr.CallBack() {
            @Override
            public void onSettingLoaded() {
                refreshChatList(false);
            }
        });
        // The history watcher exists only for live, non-AI courses, and initLookHistory and the
        // live scroll paths depend on it.
        final EnterClassModel model = pageEntity.getModel();
        if (model != null && model.isLiveMode() && !model.isAiCourse()) {
            lookHistoryMgr = new LookHistoryChatInLivingMgr(this);
        }

        // The manager is registered here and unregistered in onDestroy, so it gets events for the
        // whole fragment life.
        LiveChatManagerBase manager = pageEntity.manager;
        if (manager != null) {
            EventBusUtils.register(manager);
        }

        // The record-finished callback may arrive off the main thread, so sending is moved to the
        // UI thread. A detached fragment drops the recording.
        if (getActivity() instanceof BaseActivity) {
            recordUi = new RecordUIForLive((BaseActivity) getActivity(), pageEntity.getTargetType(), pageEntity.getTarget(), null);
            recordUi.setRecordListener(new RecordUIForLive.OnRecordListener() {
                @Override
                public void onRecordFinished(final String filePath, final long duration) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendAudio(filePath, duration);
                        }
                    });
                }
            });
        }
        loadEmotionShop();
    }

    /**
     * The shop list is loaded only when the emotion shop has no items yet; dbLoadListener then
     * rebuilds the keyboard pages.
     */
    private void loadEmotionShop() {
        if (EmotionShopMgr.getInstance().hasItems()) {
            return;
        }
        if (pageEntity.getContext() instanceof BaseActivity) {
            emoShopListTask = new EmoShopListTask((BaseActivity) pageEntity.getContext());
            emoShopListTask.setDbLoadListener(dbLoadListener);
            emoShopListTask.loadList(true, false);
        }
    }

    /**
     * The order matters: the list and adapters come before the keyboard, and both before the
     * auto-replay and history helpers that use them. The bus is joined after the keyboard exists.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The receiver is registered only on a fresh start and unregistered in releaseViews from
        // onDestroyView.
        if (savedInstanceState == null) {
            registerBroadcast();
        }
        initView(v);
        initHintView(v);
        initKeyboard(v);
        showKeyboardView(v);
        initScrollBottom(v);
        initAutoReplay(v);
        if (lookHistoryMgr != null) {
            initLookHistory();
        }
        updateHintVisibility();
        measureKeyboardHeightDiff(v);
        // A sticky TeacherInterActState is delivered on registration, and its handler uses the
        // keyboard without a null check, so this must follow initKeyboard.
        EventBusUtils.register(this);
        // A rebuilt view wires the manager at once. A fresh one waits 300 ms through
        // delayRefreshUi.
        if (pageEntity.justResetUI) {
            refreshUi();
        } else {
            delayRefreshUi();
        }
        updateCourseLink();
        if (rewardTaskMgr != null && !rewardTaskMgr.isSettingLoaded()) {
            rewardTaskMgr.requestRoomSetting();
        }
    }

    /**
     * The receiver instance is reused if it already exists.
     */
    private void registerBroadcast() {
        if (getActivity() != null) {
            if (broadcastReceiver == null) {
                broadcastReceiver = new MyReceiver();
            }
            IntentFilter filter = new IntentFilter(com.drarotix.qun.utils.Constants.ACTION_CHAT);
            filter.addAction(com.drarotix.qun.utils.Constants.ACTION_REFRESH);
            filter.addAction(com.drarotix.qun.utils.Constants.ACTION_EMOTION);
            // From Android 13 a receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(broadcastReceiver, filter);
            }
        }
    }

    /**
     * After 300 ms the UI is wired. A model with sub-qun entries then reloads the chat, so it
     * shows that group's messages.
     */
    private void delayRefreshUi() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUi();
                if (pageEntity.getModel() != null && T.hasItems(pageEntity.getModel().getSubQunList())) {
                    reloadChat();
                }
            }
        }, 300L);
    }

    /**
     * Does nothing before the list exists. With a host resize listener, a close is sent first so
     * the host starts from the closed-keyboard layout.
     */
    public void refreshUi() {
        if (null == recyclerView) return;
        initChat();
        if (resizeListener != null) {
            softKeyboardListener.onSoftClose();
        }
        initPracticeMode();
    }

    /**
     * A one-shot layout listener that removes itself after the first pass where both heights are
     * positive. Example: root 1200 px and list 1000 px give 200. Later layouts do not update it.
     */
    private void measureKeyboardHeightDiff(View v) {
        if (keyboardHeightDiff <= 0) {
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (ViewUtility.INSTANCE.isVisible(v)) {
                        if (recyclerView != null && recyclerView.getHeight() > 0 && v.getHeight() > 0) {
                            keyboardHeightDiff = v.getHeight() - recyclerView.getHeight();
                            v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBack() {

    }

    /**
     * Auto-run stops and the bus registrations from onCreate and onViewCreated are undone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager leaves the event bus here, matching the register in onCreate.
        if (autoReplayMgr != null) {
            autoReplayMgr.stopAutoScroll();
        }
        EventBusUtils.unregister(this);
        LiveChatManagerBase manager = pageEntity.manager;
        if (manager != null) {
            EventBusUtils.unregister(manager);
        }
        // The slip button's executors are shut down, and the interaction manager is cleared and
        // dropped.
        if (keyboard != null && keyboard.getMySlipButtonForLive() != null) {
            keyboard.getMySlipButtonForLive().shutdownExecutors();
        }
        if (interactMgr != null) {
            interactMgr.clear2();
            interactMgr = null;
        }
    }

    /**
     * Views go away but the fragment may be reused, so only view-bound helpers are released here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    /**
     * Both listeners are added to the keyboard at once if it exists. Otherwise
     * initKeyboardListeners adds them when the keyboard is built.
     */
    public void setFuncKeyBoardListener(
            final FuncLayout.OnFuncKeyBoardListener key) {
        funcKeyBoardListener = key;
        if (keyboard != null) {
            keyboard.addOnFuncKeyBoardListener(key);
            keyboard.addOnFuncKeyBoardListenerDelegate(funcListener);
        }
    }

    public void setInputInteraction(IInputToChatFragmentInteraction interactionListener) {
        inputInteraction = interactionListener;
    }

    /**
     * The model flag is stored as 1 or 0. The interaction manager is made once and bound again if
     * it lost this fragment. For live chat it fetches messages after a given chat id; other
     * managers return null.
     */
    public void setInteractionChat(boolean enableInteractChat) {
        pageEntity.getModel().setInteractionChat(enableInteractChat ? 1 : 0);
        if (interactMgr == null) {
            interactMgr = new ChatInteractMgr();
            interactMgr.setListener(new ChatInteractMgr.OnChatInteractLsn() {
                @Override
                public ArrayList fetchItems(long chatId) {
                    LiveChatManagerBase manage = pageEntity.manager;
                    if (manage instanceof LiveInChatManage) {
                        return ((LiveInChatManage) manage).getChatsAfter(chatId);
                    }
                    return null;
                }

                @Override
                public void onCancel() {
                    moreDialogSetMgr.setInteractionChat(false);
                }
            });
            interactMgr.bindFragment(this);
        }
        // Rebinding covers the case where the manager outlived an earlier binding.
        if (!interactMgr.hasFragment()) {
            interactMgr.bindFragment(this);
        }
        interactMgr.setChatVisible(enableInteractChat);
    }

    public ArrayList<ChatInteractItem> getInteractList() {
        if (interactMgr != null) {
            return interactMgr.getItemList();
        }
        return null;
    }

    /**
     * An empty path is ignored. The duration is set only when ChatSendUtil returns audio data.
     */
    private void sendAudio(String path, long duration) {
        if (!T.isNotEmpty(path)) {
            return;
        }
        ChatBaseData cb = chatSendUtil.createAudioData(path, pageEntity.manager);
        if (cb instanceof ChatAudioData) {
            ((ChatAudioData) cb).duration = duration;
        }
        SubQunUtil.Companion companion = SubQunUtil.Companion;
        EnterClassModel model = pageEntity.getModel();
        SubQunBean qunBean;
        // When hasNoSubQun holds, the sender exists and a SubQunBean is found, the role is the
        // current user's identity in that group. Otherwise ChatSendUtil derives it from the model.
        // Photos, emoticons and text use the same rule.
        if (companion.hasNoSubQun(model) && (null != cb.sender)
                && (qunBean = companion.findSubQun(getActivity(), model)) != null) {
            long id = qunBean.getId();
            cb.sender.role = QunMemberUtil.getMemberIdentityRole(getActivity(), id, OnlineData.getUid());
        } else {
            chatSendUtil.setSenderRole(cb, model);
        }
        addAndSend(cb);
    }

    /**
     * isOverSize is not read here; each photo goes through the same role rule and addAndSend.
     */
    private void sendPhoto(String path, boolean isOverSize) {
        ChatBaseData cb = chatSendUtil.createPhotoData(path, pageEntity.manager);
        SubQunUtil.Companion companion = SubQunUtil.Companion;
        EnterClassModel model = pageEntity.getModel();
        SubQunBean qunBean;
        if (companion.hasNoSubQun(model) && (null != cb.sender)
                && (qunBean = companion.findSubQun(getActivity(), model)) != null) {
            long id = qunBean.getId();
            cb.sender.role = QunMemberUtil.getMemberIdentityRole(getActivity(), id, OnlineData.getUid());
        } else {
            chatSendUtil.setSenderRole(cb, model);
        }
        addAndSend(cb);
    }

    /**
     * Each photo is sent as its own message through addAndSend, with its own delays. Nothing is
     * sent without a manager.
     */
    private void sendPhotos(final ArrayList photoList, boolean isOverSize) {
        LiveChatManagerBase manager = pageEntity.manager;
        if (manager == null) return;
        ArrayList datas = chatSendUtil.createPhotoList(photoList, manager);
        for (Object o : datas) {
            ChatBaseData cb = (ChatBaseData) o;
            SubQunUtil.Companion companion = SubQunUtil.Companion;
            EnterClassModel model = pageEntity.getModel();
            SubQunBean qunBean;
            if (companion.hasNoSubQun(model) && (null != cb.sender)
                    && (qunBean = companion.findSubQun(getActivity(), model)) != null) {
                long id = qunBean.getId();
                cb.sender.role = QunMemberUtil.getMemberIdentityRole(getActivity(), id, OnlineData.getUid());
            } else {
                chatSendUtil.setSenderRole(cb, model);
            }
            addAndSend(cb);
        }
    }

    public void showCourseLink() {
        if (courseLinkPresenter != null) {
            courseLinkPresenter.showDialog();
        }
    }

    public boolean isCourseLinkShowing() {
        return courseLinkPresenter != null && courseLinkPresenter.isDialogShowing();
    }

    /**
     * Also run by releaseAll. It stops auto-run, unregisters the broadcast receiver and releases
     * the practice presenter.
     */
    public void releaseViews() {
        hintView = null;
        if (autoReplayMgr != null) {
            autoReplayMgr.stopAutoScroll();
        }
        if (broadcastReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (practiseManager != null) {
            if (practiseManager.getMPractisePresenter() != null) {
                practiseManager.getMPractisePresenter().release();
            }
        }
        landscapeEditControl = null;
    }

    /**
     * Releases the views, then drops the activity, context and host references so pageEntity no
     * longer points back at this fragment.
     */
    public void releaseAll() {
        releaseViews();
        fragmentContext = null;
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = null;
        if (pageEntity != null) {
            pageEntity.setFragmentContext(null);
        }
        practiseManager = null;
        interactionListener = null;
    }

    public void sendPractice() {
        emotionBoardListener.onSendExercise();
    }


    /**
     * The list's internal state is reset each time the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (recyclerView != null) {
            recyclerView.reset();
        }
    }

    /**
     * Every configuration change counts, so a change that keeps the orientation re-applies the
     * same layout.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void setParentWidth(int parentWidth) {
        if (pageEntity != null) {
            pageEntity.setParentWidth(parentWidth);
        }
    }

    /**
     * A non-null delegate also resets the keyboard, closing any open panel.
     */
    public void setResizeListenerDelegate(SoftKeyboardSizeWatchLayout.OnResizeListener listener) {
        if (keyboard != null) {
            keyboard.setOnResizeListenerDelegate(listener);
            if (listener != null) {
                keyboard.reset();
            }
        }
    }

    /**
     * The fragment's own listener stays installed and forwards to the new one, so setting null
     * only stops the forwarding.
     */
    public void setResizeListener(SoftKeyboardSizeWatchLayout.OnResizeListener listener) {
        resizeListener = listener;
        if (keyboard != null) {
            keyboard.setOnResizeListener(softKeyboardListener);
        }
    }

    /**
     * While playback runs, auto-run restarts 1 s after resume. The course-link presenter is told
     * it is not grabbing.
     */
    @Override
    public void onResume() {
        super.onResume();
        AutoHeightLayout.setWindowSoftMode(getActivity(), true);
        if (autoReplayMgr != null) {
            if (autoReplayMgr.isPlaying()) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setCanRun(true);
                        startAutoScroll();
                    }
                }, 1000L);
            }
        }
        if (courseLinkPresenter != null) {
            courseLinkPresenter.setGrabbing(false);
        }
    }

    /**
     * AI courses only, and only while auto-scrolling. The model moves to the play position and the
     * list is redrawn. Example: 30 items with row 29 visible stay pinned by scrolling to 30; with
     * row 20 visible scrollToBottom runs with its guards.
     */
    public void refreshAiChat() {
        if (getPageEntity().getModel().isAiCourse()) {
            if (pageEntity.manager instanceof RoomChatContract.IModelSource) {
                if (autoReplayMgr != null) {
                    if (autoReplayMgr.isAutoScrolling()) {
                        boolean isLastPositon = false;
                        if (layoutManager != null && layoutManager.getItemCount() > 0) {
                            int last = layoutManager.findLastVisibleItemPosition();
                            int end = layoutManager.getItemCount();
                            isLastPositon = (last == end - 1);
                        }
                        ((RoomChatContract.IModelSource) pageEntity.manager).setPlayPosition(autoReplayMgr.getCurrentPosition());
                        notifyListChanged();
                        if (isLastPositon) {
                            layoutManager.scrollToPosition(layoutManager.getItemCount());
                        } else {
                            scrollToBottom();
                        }
                    }
                }
            }
        }
    }

    /**
     * A live manager rebuilds its list. A model-source manager jumps to the auto-replay play
     * position, so auto-replay must exist then. Scrolling happens only when asked.
     */
    public void refreshChatList(boolean isChatNeedScroll) {
        if (pageEntity.manager instanceof LiveInChatManage) {
            ((LiveInChatManage) pageEntity.manager).refreshChatList();
            notifyListChanged();
            if (isChatNeedScroll) {
                scrollToBottom();
            }
        } else if (pageEntity.manager instanceof RoomChatContract.IModelSource) {
            ((RoomChatContract.IModelSource) pageEntity.manager).setPlayPosition(autoReplayMgr.getCurrentPosition());
            notifyListChanged();
            if (isChatNeedScroll) {
                scrollToBottom();
            }
        }
    }

    private void setPracticeListMode(boolean isPracticeList) {
        if (listModeManager != null) {
            listModeManager.updatePracticeNumber(isPracticeList);
        }
    }

    private void showChatList() {
        if (listModeManager != null) {
            listModeManager.updatePracticeFloatButton();
        }
    }

    /**
     * The manager's onPause runs first. An empty list then triggers a pull-refresh load. Only the
     * portrait adapter is redrawn here.
     */
    public void reloadChat() {
        LiveChatManagerBase manager = getPageEntity().manager;
        if (manager == null) {
            return;
        }
        manager.onPause();
        if (adapterDataSource.getItemCount() <= 0) {
            onRefresh();
        }
        if (portraitAdapter != null) {
            portraitAdapter.notifyDataSetChanged();
        }
    }

    public void updateCourseLink() {
        if (pageEntity != null && pageEntity.getContext() != null) {
            if (!pageEntity.getModel().isMaster()) {
                if (keyboard != null) {
                    keyboard.updateCourseLinkVisibility();
                }
            }
        }
    }

    public void updateMixMusic() {
        if (keyboard != null) {
            keyboard.updateMixMusicVisibility();
        }
    }

    public void setMute(boolean mute) {
        if (keyboard != null) {
            keyboard.setMute(mute);
        }
    }

    public void setMarkForceLandscape(Boolean mark) {
        if (pageEntity != null) {
            pageEntity.markJustForceToLandscape = mark;
        }
    }

    /**
     * justSendChat is set by sendText and consumed here, so one send causes one scroll.
     */
    public void scrollAfterSend() {
        if (pageEntity.justSendChat) {
            pageEntity.justSendChat = false;
            scrollToBottom();
        }
    }

    /**
     * Keeps the landscape input row visible and the keyboard size in step with the container.
     * Errors in the orientation check are ignored.
     */
    @Override
    public void refresh() {
        try {
            if (keyboard != null) {
                if (keyboard.getContext() instanceof BaseActivity) {
                    if (((BaseActivity) keyboard.getContext()).isLandScape()) {
                        keyboard.setInputLayoutHidden(false);
                    }
                }
            }
        } catch (Exception e) {
        }
        notifySizeChange();
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    /**
     * Does nothing before the view exists.
     */
    public void notifySizeChange() {
        if (getView() != null) {
            keyboard.notifySizeChange();
        }
    }

    private void onAtClick(final String notAtAccount) {
        StartActivityUtils.openAtListInChat(getActivity(), String.valueOf(pageEntity.getModel().getQunId()), 0);
    }

    /**
     * The replay at-me search is finished once its row is found: the list scrolls there, the
     * unread badge clears and the helper is dropped.
     */
    private void onAtMePosition(int position) {
        scrollToPosition(position);
        keyboard.updateUnreadCount(false, -1);
        replayAtMeMgr = null;
    }

    /**
     * Replay and AI courses search locally for the next message mentioning the user. Live courses
     * ask the manager to jump to the first unread at-me message and clear the server count.
     * Nothing happens without a manager.
     */
    private void onUnreadPointerClick(View view) {
        if (pageEntity.manager != null) {
            if (pageEntity.getModel().isReplayOrRecordCourse() || pageEntity.getModel().isAiCourse()) {
                replayAtMeMgr = new ReplayAtMeMgr((BaseActivity) getActivity(), pageEntity.getModel(),
                        (RoomChatContract.IModelSource) pageEntity.manager);
                replayAtMeMgr.setOnPositionListener(position -> onAtMePosition(position));
                replayAtMeMgr.start();
                return;
            }
            // With no unread mentions the tap does nothing.
            int unreadCount = RoomChatSetSupplier.getAtmeUnread();
            if (unreadCount != 0) {
                showLoading(true);
                LiveChatManagerBase manager = pageEntity.manager;
                manager.onTimeUpdated(RoomChatSetSupplier.getFirstUnreadAtmeMid(), manager.getCurrentIndex());
                cleanAtMeUnread();
            }
        }
    }

    /**
     * The group id is 0 when no sub-qun is found.
     */
    private void cleanAtMeUnread() {
        EnterClassModel model = pageEntity.getModel();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/clean_atme_unread");
        SubQunBean bean = SubQunUtil.Companion.findSubQun(getActivity(), model);
        builder.addParam("qid", "" + (bean != null ? bean.getId() : 0L));
        builder.addParam("course_id", "" + model.getCourseId());
        builder.addParam("chapter_id", "" + model.getChapterId());
        builder.addParam("token", model.getToken());
        ApiWorkflow.request(getActivity(), builder);
    }

    private void showLoading(boolean show) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadDialog("", show);
        }
    }

    /**
     * Only activities that expose an environment are told.
     */
    private void notifyDrag(boolean dragging) {
        if (getActivity() instanceof IContext) {
            IEnvironment environment = ((IContext) getActivity()).getEnvironment();
            if (environment != null) {
                environment.setPagerInteractive(!dragging);
            }
        }
    }

    /**
     * The presenter gets the new position, and if course data exists for that time it is pushed to
     * the host's play listener.
     */
    private void onVideoTimeChanged(long time) {
        CourseLinkDialogContract.IPresenter presenter = courseLinkPresenter;
        if (presenter != null) {
            presenter.setLivePosition(time);
            if (pageEntity.getContext() instanceof IChatListener) {
                OnChatFragmentListener listener = ((IChatListener) pageEntity.getContext()).getFragmentListener();
                if (listener != null) {
                    CourseLinkWindowContract.OnPlayPushListener pushListener = listener.getPlayPushListener();
                    if (pushListener != null) {
                        CourseData data = courseLinkPresenter.getCourseData(time);
                        if (data != null) {
                            pushListener.onCoursePlay(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only the first time for each card: the question leaves the unread map, the card is
     * marked read and the list redraws. The practice cards open only when attached.
     */
    public void markQuestionRead(ChatExamData data) {
        if (!data.hasRead) {
            pageEntity.unreadQuestionIds.remove(data.questId);
            data.hasRead = true;
            notifyListChanged();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ActivityExKt.showPractiseCardsInChat(activity, data);
            }
        }
    }

    /**
     * In landscape the record UI gets this view's width and screen x, so it can place itself over
     * the chat panel. Portrait passes 0 for both.
     */
    private void showRecordUi(String path, int type) {
        if (getActivity() instanceof BaseActivity) {
            if (recordUi != null) {
                recordUi.setDialogMode(type);
                int[] location = new int[2];
                View view;
                int width;
                if (((BaseActivity) getActivity()).isLandScape() && (view = getView()) != null) {
                    width = view.getWidth();
                    view.getLocationOnScreen(location);
                } else {
                    width = 0;
                }
                recordUi.startRecording(getActivity(), path, width, location[0]);
            }
        }
    }

    /**
     * Clears the voice player listener and makes the audio directory if needed. Only the path is
     * created, not the file, and each call gives a new random name.
     */
    private String createRecordPath() {
        VoicePlayManager.setListener(null);
        String fileName = UUID.randomUUID().toString() + ".g71";
        File dir = new File(com.drarotix.qun.utils.Constants.AUDIO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath() + "/" + fileName;
        pageEntity.recordPath = path;
        return path;
    }

    private LiveChatPageEntity getPageEntity() {
        return pageEntity;
    }

    /**
     * Redraws the adapter now on screen: the practice adapters first, then landscape, then
     * portrait. Only the portrait path also refreshes an open icon menu.
     */
    private void notifyAdapters() {
        if (practiseManager != null && practiseManager.isPractiseEnabled()) {
            if (pageEntity.isLandscape()) {
                practiseManager.getMPractiseLandscapeAdapter().notifyDataSetChanged();
                return;
            }
            practiseManager.getMPractiseAdapter().notifyDataSetChanged();
            return;
        }
        if (pageEntity.isLandscape() && landscapeAdapter != null) {
            landscapeAdapter.notifyDataSetChanged();
            return;
        }
        if (portraitAdapter != null) {
            portraitAdapter.notifyDataSetChanged();
        }
        if (iconDialogManager != null) {
            IconMenuController controller = iconDialogManager.getMenuController();
            if (controller != null) {
                controller.refresh();
            }
        }
    }

    /**
     * The dialog and its click helper are made only when none is registered under "live_room_set".
     * The helper's getters read autoReplayMgr and the dialog at call time. Any exception, such as
     * a context that is not a BaseActivity, is swallowed.
     */
    private void showRoomSetDialog() {
        try {
            if (pageEntity.getContext() != null) {
                FragmentManager fm = ((BaseActivity) pageEntity.getContext()).getSupportFragmentManager();
                // A dialog already in the fragment manager is reused as pageEntity.roomSetDialog.
                if (!(fm.findFragmentByTag("live_room_set") instanceof LiveRoomSetDialog)) {
                    pageEntity.roomSetDialog = LiveRoomSetDialog.newInstance(pageEntity.getModel(), new LiveRoomSetDialog.IDialogData() {
                        @Override
                        public Activity getActivity() {
                            return pageEntity.getContext() instanceof Activity ? (Activity) pageEntity.getContext() : null;
                        }
                    });
                    if (moreDialogSetMgr == null) {
                        moreDialogSetMgr = new MoreDialogSetMgr(pageEntity);
                        moreDialogSetMgr.setParam(new MoreDialogSetMgr.IParam() {
                            @Override
                            public ChatAutoReplayMgr getChatAutoReplay() {
                                return autoReplayMgr;
                            }

                            @Override
                            public LiveRoomSetDialog getSetDialog() {
                                return pageEntity.roomSetDialog;
                            }

                            @Override
                            public LiveChatFragment getChatFragment() {
                                return LiveChatFragment.this;
                            }
                        });
                    }
                    pageEntity.roomSetDialog.setClickListener(moreDialogSetMgr.getClickListener());
                }
                if (rewardTaskMgr != null) {
                    if (!rewardTaskMgr.isSettingLoaded()) {
                        rewardTaskMgr.requestRoomSetting();
                    }
                }
                // Room settings are requested first if still missing. A dialog already showing is
                // left alone.
                if (pageEntity.roomSetDialog.getDialog() != null && pageEntity.roomSetDialog.getDialog().isShowing()) {
                    return;
                }
                pageEntity.roomSetDialog.show(fm, "live_room_set");
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Stopping first ensures only one auto-scroll runs on the list.
     */
    public void startAutoScroll() {
        if (autoReplayMgr != null) {
            if (recyclerView != null) {
                autoReplayMgr.stopAutoScroll();
                recyclerView.setIsTouching(false);
                autoReplayMgr.startAutoScroll(recyclerView);
            }
        }
    }

    /**
     * Sent at once rather than inserted. Auto-run resumes so the new item can be followed, and the
     * keyboard resets.
     */
    private void sendBigEmotion(String url, String content) {
        ChatBaseData cd = chatSendUtil.createThemeEmotionData(url, content, pageEntity.manager);
        SubQunUtil.Companion companion = SubQunUtil.Companion;
        EnterClassModel model = pageEntity.getModel();
        SubQunBean qunBean;
        if (companion.hasNoSubQun(model) && (null != cd.sender)
                && (qunBean = companion.findSubQun(getActivity(), model)) != null) {
            long id = qunBean.getId();
            cd.sender.role = QunMemberUtil.getMemberIdentityRole(getActivity(), id, OnlineData.getUid());
        } else {
            chatSendUtil.setSenderRole(cd, model);
        }
        recyclerView.setCanRun(true);
        addAndSend(cd);
        if (keyboard != null) {
            keyboard.reset();
        }
    }

    /**
     * Marks a pending scroll for scrollAfterSend, collapses the keyboard and tells the host the
     * keyboard closed, before any check.
     */
    private void sendText(String text) {
        pageEntity.justSendChat = true;
        if (keyboard != null) {
            keyboard.reset();
        }

        if (resizeListener instanceof SoftKeyboardSizeWatchLayout.OnResizeFuncListener) {
            ((SoftKeyboardSizeWatchLayout.OnResizeFuncListener) softKeyboardListener).onSoftClose(true);
        }
        // The rate check runs before the content checks, so text that passes it starts a new
        // interval even if it is then rejected.
        if (!canSend()) {
            AppUtils.toast(getContext(), R.string.live_chat_send_tip);
            return;
        }

        //发送文字聊天
        if (text == null) {
            text = "";
        }
        // This is a regular expression: '{', any one character, "emofac", '}', ':'. Every match is
        // deleted before the checks. Text left empty gives one toast, and text of only whitespace
        // gives another.
        String splite = "[{].emofac[}]:";
        text = text.replaceAll(splite, "");
        if (!"".equals(text)) {
            if (!T.isNotEmpty(text.trim())) {
                AppUtils.showToast(getContext(), T.getString(R.string.XNW_ChatActivity_9), false);
                return;
            }
            ChatBaseData cd = chatSendUtil.createTextData(text);
            SubQunUtil.Companion companion = SubQunUtil.Companion;
            EnterClassModel model = pageEntity.getModel();
            SubQunBean qunBean;
            if (companion.hasNoSubQun(model) && (null != cd.sender)
                    && (qunBean = companion.findSubQun(getActivity(), model)) != null) {
                long id = qunBean.getId();
                cd.sender.role = QunMemberUtil.getMemberIdentityRole(getActivity(), id, OnlineData.getUid());
            } else {
                chatSendUtil.setSenderRole(cd, model);
            }
            addAndSend(cd);
        } else {
            AppUtils.showToast(getContext(), T.getString(R.string.XNW_AddQuickLogActivity_52), false);
        }
    }

    /**
     * Fills a missing group id from the sub-qun (0 if none) and ends history reading, then shows
     * and sends the message.
     */
    private void addAndSend(final ChatBaseData data) {
        if (data.qid <= 0) {
            EnterClassModel model = pageEntity.getModel();
            SubQunBean qunBean = SubQunUtil.Companion.findSubQun(getActivity(), model);
            long id = qunBean == null ? 0 : qunBean.getId();
            data.qid = id;
        }
        if (lookHistoryMgr != null) {
            lookHistoryMgr.setLookingHistory(false);
        }

        // Replay and AI stamp the play position, redraw and jump to the new row, or to the bottom
        // in AI live, then send. Example: a text in replay reaches the manager after 650 ms, and a
        // photo at once.
        int curPosition = 0;
        if (autoReplayMgr != null) {
            chatSendUtil.setReplayMs(data, (autoReplayMgr.getCurrentPosition()));
            if (pageEntity.manager != null) {
                curPosition = pageEntity.manager.getDataIndex(data);
            }
            notifyListChanged();
            if (pageEntity.isAiLive()) {
                pageEntity.justSendAILiveChat = true;
                scrollToBottom();
            } else {
                scrollToPosition(curPosition);
            }
            sendChat(data);
        } else {
            // Live waits 200 ms, then redraws, scrolls down and sends. Example: live text reaches
            // the manager about 850 ms after send. The getDataIndex result is not used here.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pageEntity.manager != null) {
                        pageEntity.manager.getDataIndex(data);
                    }
                    notifyListChanged();
                    scrollToBottom();
                    sendChat(data);
                }
            }, 200L);
        }
    }

    /**
     * Adapters must be told on the main thread. Calls from other threads are posted to the
     * activity, and a detached fragment skips the refresh.
     */
    public void notifyListChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdapters();
                    }
                });
            }
        } else {
            notifyAdapters();
        }
    }

    public boolean dismissLandscapeEdit() {
        if (landscapeEditControl != null) {
            if (landscapeEditControl.isShowing()) {
                landscapeEditControl.dismiss();
                return true;
            }
        }
        return false;
    }

    public void releaseLandscapeCheck() {
        if (landscapeCheckMgr != null) {
            landscapeCheckMgr.stopAutoCheck();
            landscapeCheckMgr = null;
        }
    }

    public void restartLandscapeCheck() {
        if ((landscapeCheckMgr != null)) {
            if ((pageEntity.getContext() instanceof Activity)) {
                landscapeCheckMgr.startAutoCheck((Activity) pageEntity.getContext());
            }
        }
    }

    /**
     * Marks an exam read using the chat message id kept for its question.
     */
    public void updateQuestion(ChatExamData data) {
        if (data == null) {
            return;
        }
        int questId = data.questId;
        if (questId <= 0) {
            return;
        }
        long questMId = 0;
        // A missing entry gives null, which Long.parseLong rejects with NumberFormatException. The
        // catch leaves 0, and the method returns, as it does for "0" or negative ids.
        String questMIdString = pageEntity.unreadQuestionIds.get(questId);
        try {
            questMId = Long.parseLong(questMIdString);
        } catch (NumberFormatException ne) {
        }
        if (questMId <= 0) {
            return;
        }
        LiveChatUtils.markExamRead(questId, questMId, pageEntity);
        notifyListChanged();
    }

    public void onAnswerSubmitted(final long chatId) {
        if (chatId <= 0) {
            return;
        }
        LiveChatUtils.markExamSubmitted(chatId, pageEntity);
        notifyListChanged();
    }

    /**
     * Reads the message id through SJ with keys "id" and "mid". If that gives no text, it tries
     * them as numbers, and 0 becomes "". The question id comes from "question.id". Example:
     * question id 5 and message id "88" store 5 -> "88".
     */
    public void addUnreadQuestion(JSONObject object) {
        if (T.isNotEmptyJson(object)) {
            String[] keys = {"id", "mid"};
            String mid = SJ.optString("", object, keys);
            if (!T.isNotEmpty(mid)) {
                int id = SJ.optInt(object, 0, "id", "mid");
                mid = id != 0 ? String.valueOf(id) : "";
            }
            int questId = SJ.optInt(SJ.optJSONObject(object, "question"), 0, "id");
            if (questId > 0) {
                pageEntity.unreadQuestionIds.put(questId, mid);
                LiveChatUtils.markQuestionRead(questId, pageEntity);
                notifyListChanged();
            }
        }
    }

    /**
     * A deleted exam card is passed to the manager as updated, with true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LiveChatDeleteFlag flag) {
        if (null != flag) {
            if (null != flag.examData) {
                LiveChatManagerBase manage = pageEntity.manager;
                if (manage != null) {
                    manage.onDataUpdated(flag.examData, true);
                }
            }
        }
    }

    /**
     * The list redraws only when the manager handles this id, but the chat id is marked submitted
     * in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull final SubmitAnswerSuccessFlag flag) {
        LiveChatManagerBase manage = pageEntity.manager;
        if (manage != null && manage.canHandle(flag.getId())) {
            notifyListChanged();
        }
        onAnswerSubmitted(flag.getChatId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull final JsExamAnswered action) {
        onEvent(action.toSuccessFlag());
    }

    /**
     * The picked photos come back through the bus and are passed to the photo helper as a result
     * OK for request 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LiveChatPhotoFlag flag) {
        if (null != flag.getIntent()) {
            if (photoSendControl != null)
                photoSendControl.onActivityResult(1, Activity.RESULT_OK, flag.getIntent());
        }
    }

    /**
     * Flag 1 hides reward messages and any other value shows them. The list redraws without
     * scrolling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DisableChatDisplayFlag flag) {
        RoomChatSetSupplier.setRewardHidden(flag.getFlags() == 1);
        refreshChatList(false);
    }

    /**
     * Only replay or record courses with a context handle updates. The manager gets the data with
     * its validity flag, then the list redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LiveUpdateQuestionFlag flag) {
        if (flag == null) {
            return;
        }
        if (!pageEntity.getModel().isReplayOrRecordCourse() || pageEntity.getContext() == null) {
            return;
        }
        ChatBaseData data = flag.toChatData(pageEntity.getContext());
        if (data != null) {
            LiveChatManagerBase manager = pageEntity.manager;
            if (manager != null) {
                manager.onDataUpdated(data, flag.isValid());
            }
            notifyListChanged();
        }
    }

    /**
     * Only students in a live course open pushed practice cards at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LiveChatPractiseReceiveFlag flag) {
        EnterClassModel model = pageEntity.getModel();
        if (flag == null || model.isMaster() || model.isTeacher() || !model.isLiveMode()) {
            return;
        }
        if (practiceClickListener != null) {
            final ChatBaseData chatData = flag.chatData;
            if (chatData instanceof ChatExamData) {
                practiceClickListener.onExamClick((ChatExamData) chatData);
            }
        }
    }

    /**
     * Handles a newly sent question: it adds it to the list and practice state and, for students,
     * opens it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LiveSendQuestionFlag flag) {
        if (flag == null || pageEntity.getContext() == null) return;
        // In AI courses the card opens at once unless its source is type four; replay only adds
        // and scrolls to it. The practice list is then told to refresh.
        if (pageEntity.getModel().isReplayOrRecordCourse() || pageEntity.getModel().isAiCourse()) {
            ChatBaseData chatData = flag.toChatData(pageEntity.getContext());
            if (chatData instanceof ChatExamData) {
                ChatExamData data = (ChatExamData) chatData;
                if (!pageEntity.getModel().isReplayOrRecordCourse()) {
                    // notify-type questions are not added locally
                    PracticeCardConstant.Data fromData = data.from;
                    if (fromData == null || !PracticeCardConstant.isTypeFour(fromData.type)) {
                        practiceClickListener.onExamClick(data);
                    }
                }
                LiveChatManagerBase manager = pageEntity.manager;
                int position = 0;
                if (manager != null) {
                    position = manager.getDataIndex(chatData);
                }
                notifyListChanged();
                scrollToPosition(position);
                EventBusUtils.post(new LiveChatPractiseListFlag(null));
            }
        } else {
            // Live courses open the card, then add it to the manager.
            final ChatExamData data = flag.toExamData();
            if (data != null) {
                practiceClickListener.onExamClick(data);
                LiveChatManagerBase manager = pageEntity.manager;
                if (manager != null) {
                    manager.onDataAdded(data);
                }
            }
        }
        if (practiseManager != null) {
            practiseManager.setPractiseStarted(true);
        }
        if (keyboard != null) {
            if (!keyboard.isPracticeListShowing()) {
                showChatList();
            }
        }

        if (practiseManager != null) {
            setPracticeListMode(true);
            practiseManager.getMPractisePresenter().requestPracticeList(false);
        }
    }

    /**
     * Sticky, so a state posted before registration is still handled. States 3 and 7 set
     * interacting, 5 mutes, 6 unmutes, and 13 and 14 do both. Others are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final TeacherInterActState event) {
        if (event == null) {
            return;
        }
        switch (event.getState()) {
            case 3:
                keyboard.setInteracting(true);
                break;
            case 5:
                keyboard.setMute(true);
                break;
            case 6:
                keyboard.setMute(false);
                break;
            case 7:
                keyboard.setInteracting(true);
                break;
            case 13:
            case 14:
                keyboard.setInteracting(true);
                keyboard.setMute(true);
                break;
            default:
                break;
        }
        // The sticky event is removed after handling, so a later subscriber does not replay it.
        // initChat also calls this directly.
        EventBusUtils.removeStickyEvent(TeacherInterActState.class);
    }

    /**
     * Only the refresh and emotion actions do anything; other actions are ignored.
     */
    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (T.isNotEmpty(action)) {
                if (action.equals(com.drarotix.qun.utils.Constants.ACTION_REFRESH)) {
                    notifyListChanged();
                } else if (com.drarotix.qun.utils.Constants.ACTION_EMOTION.equals(action)) {
                    handleEmotionNotify(intent);
                }
            }
        }
    }

    /**
     * "notify_remove" and "notify_add" remove or add the item data in the keyboard's pages. In
     * landscape an open edit dialog gets the same intent.
     */
    private void handleEmotionNotify(Intent intent) {
        final String notify = intent.getStringExtra("notify");
        final String remove = "notify_remove";
        if (remove.equals(notify) && (null != keyboard)) {
            ItemData itemData = (ItemData) intent.getSerializableExtra("item_data");
            keyboard.refreshEmotionKeyBoard(false, emoticonClickListener, itemData);
        } else {
            final String add = "notify_add";
            if (add.equals(notify) && (null != keyboard)) {
                ItemData itemData = (ItemData) intent.getSerializableExtra("item_data");
                keyboard.refreshEmotionKeyBoard(true, emoticonClickListener, itemData);
            }
        }
        if (pageEntity.isLandscape()) {
            LandscapeEditDialogControlNew keyboardControl = landscapeEditControl;
            if (keyboardControl != null && keyboardControl.isShowing()) {
                keyboardControl.handleNotify(intent);
            }
        }
    }
}
