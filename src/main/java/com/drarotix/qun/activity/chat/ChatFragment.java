package com.drarotix.qun.activity.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.chat.composechat.RecyclerChatFragmentCtx;
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentRecyclerViewDataSource;
import com.drarotix.qun.activity.chat.composechat.recyclermode.AdapterEntity;
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatLongMenuUtils;
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatRcyAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.SimpleCommonUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.XhsEmoticonsKeyBoard;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmojiBean;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmoticonEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonClickListener;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SimpleAppsGridView;
import com.drarotix.qun.activity.chat.emotion.emotionshop.EmotionShopTabActivity;
import com.drarotix.qun.activity.chat.emotion.emotionshop.data.ItemData;
import com.drarotix.qun.activity.chat.control.MultiShareMsgMgr;
import com.drarotix.qun.activity.chat.chatui.LongRecordMgr;
import com.drarotix.qun.activity.chat.fragment.AdapterInteractionWithFragment;
import com.drarotix.qun.activity.chat.listener.OnChatFragmentCallback;
import com.drarotix.qun.activity.chat.model.BaseChatEntityData;
import com.drarotix.qun.activity.chat.model.PersonChatData;
import com.drarotix.qun.activity.chat.model.QunChatData;
import com.drarotix.qun.activity.chat.webconsult.UsefulValueFlag;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
import com.drarotix.qun.activity.photo.util.AlbumHelper;
import com.drarotix.qun.controller.RecordUI;
import com.drarotix.qun.databinding.VstubChatPageBinding;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SharedAccountHelper;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.voicetext.VoiceInputLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

/**
 * The chat screen of one conversation (person chat, group chat, or a course class chat inside the
 * course tabs). Messages are read from {@link ChatMsgContentProvider} through a CursorLoader into
 * the conversation's {@link ChatSendMgr}, and shown by the recycler list of
 * {@link RecyclerChatFragmentCtx}; {@link ChatFragmentHandler} carries the UI messages.
 * <p>
 * The chat is named by the arguments ("type", "target" or "qid", "json", "title", "title_name", "name" or "nickNames"); a
 * fragment created without arguments reads them from its activity's intent (the "bundle" extra,
 * else the plain extras), as ChatActivity is started.
 */
public final class ChatFragment extends BaseFragment implements IChatFragmentRecyclerViewDataSource,
        RecyclerChatFragmentCtx.DataSource, RecyclerChatFragmentCtx.OnLoadOrRefreshListener,
        AdapterInteractionWithFragment, ChatLongMenuUtils.DataSource {

    /** Told when a load of the message cursor has been handed to the send manager. */
    public interface OnLoadFinishedLsn {
        void onLoadFinished();
    }

    /** Set on the adapter entity by the screen that hosts the list. */
    public interface OnInteractListenerWithAdapter {
        /** A message's state changed on the server (a recommended answer rated): reload the list. */
        void refresh();
    }

    /**
     * What the next finished load does: 0 refresh, 1 scroll to the bottom, 2 refresh and keep the
     * saved position, 3 refresh once; -1 while a load is running.
     */
    public static final class Selection {
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    private static final int LOADER_ID = 0;

    private BaseChatEntityData chatData;
    private ChatSendMgr sendMgr;
    private String title;
    private String iconPath;
    private VstubChatPageBinding binding;
    private RecyclerChatFragmentCtx recyclerCtx;
    private ChatLongMenuUtils longMenuUtils;
    private LongRecordMgr longRecordMgr;
    private MultiShareMsgMgr multiShareMgr;
    private OnChatFragmentCallback chatCallback;
    private View modeToastView;
    private View unreadTipView;
    private View newMsgView;
    private boolean tipVisible;
    private boolean shutup;
    private boolean loading;
    private int pageIndex;
    private final Selection currentSelection = new Selection();
    private final ChatFragmentHandler handler = new ChatFragmentHandler(this);
    private final Runnable scrollRunnable = new ChatFragmentDelayScrollToBottomRunnable(this);
    private final OnLoadFinishedLsn onLoadFinishedLsn = new ChatFragmentOnLoadFinishedLsn(this);

    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String[] selectionArgs = new String[]{String.valueOf(chatData.timestamp), chatData.chatId,
                    String.valueOf(chatData.mode)};
            return new CursorLoader(requireContext(), Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE),
                    ChatMsgContentProvider.ChatColumns.COLUMNS, "user_id=? AND target_id=? AND chat_type=?",
                    selectionArgs, "0+send_time ASC, 0+server_id ASC, 0+_id ASC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (sendMgr != null) {
                sendMgr.loadCursor(cursor);
            }
            onLoadFinishedLsn.onLoadFinished();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (sendMgr != null) {
                sendMgr.clearCache();
            }
        }
    };

    /** A face goes into the text box; a sticker (a big emoticon of a set) is sent at once. */
    private final EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(binding.emoticonsKeyBoard.getEtChat());
            } else if (o instanceof EmoticonEntity && actionType == com.drarotix.qun.activity.chat.emotion.emoji.Constants.EMOTICON_CLICK_BIGIMAGE) {
                sendSticker((EmoticonEntity) o);
            } else if (o instanceof EmojiBean) {
                SimpleCommonUtils.emojiIconClick(getContext(), binding.emoticonsKeyBoard.getEtChat(), (EmojiBean) o);
            }
        }
    };

    /** A set added to or removed from my stickers in the shop comes into or leaves the keyboard. */
    private final BroadcastReceiver emotionShopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object item = intent.getSerializableExtra("item_data");
            if (binding != null && item instanceof ItemData) {
                binding.emoticonsKeyBoard.updateEmoticons("notify_add".equals(intent.getStringExtra("notify")),
                        emoticonClickListener, (ItemData) item);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null && getActivity() != null) {
            Intent intent = getActivity().getIntent();
            args = intent.getBundleExtra("bundle");
            if (args == null) {
                args = intent.getExtras();
            }
        }
        parseArgs(args == null ? new Bundle() : args);
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.messagelistpage, container, false);
        binding = VstubChatPageBinding.bind(((android.view.ViewStub) root.findViewById(R.id.vstub_chat_page)).inflate());
        if (getActivity() instanceof ChatActivity) { // the chat screen's title bar: the other side's or the group's name, and back
            JSONObject qun = chatData.mode == 2 && !T.isNotEmpty(title) ? QunsContentProvider.getQunJSON(requireContext(), chatData.timestamp, chatData.numericChatId) : null;
            ((TextView) binding.vstubChatFragmentHeader.inflate().findViewById(R.id.tv_title)).setText(qun == null ? title : qun.optString("name"));
        }
        recyclerCtx = new RecyclerChatFragmentCtx(this, this);
        recyclerCtx.bindAdapter(this);
        recyclerCtx.initView(binding.getRoot());
        binding.msgSendList.setVisibility(View.GONE);
        multiShareMgr = new MultiShareMsgMgr(binding.getRoot());
        chatData.adapterEntity.setMultiShareMgr(multiShareMgr);
        if (binding.emoticonsKeyBoard.getBtnSend() != null) {
            binding.emoticonsKeyBoard.getBtnSend().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendInputText();
                }
            });
        }
        initVoiceInput(binding.emoticonsKeyBoard);
        initEmoticons(binding.emoticonsKeyBoard);
        applyShutup();
        return root;
    }

    /**
     * The voice button shows the voice input in place of the text box: the recogniser's text goes
     * into the box, and the input's send sends the box. Held down, the voice button records; let go,
     * the recording is sent as a voice message (RecordUI keeps one too short).
     */
    private void initVoiceInput(final XhsEmoticonsKeyBoard keyboard) {
        FrameLayout voiceContainer = keyboard.findViewById(R.id.v_voice);
        keyboard.setVoiceContainer(voiceContainer);
        VoiceInputLayout voiceInput = (VoiceInputLayout) voiceContainer.getChildAt(0);
        voiceInput.setOnVoiceRecognitionFinishedListener(new VoiceInputLayout.VoiceRecognitionFinishedListener() {
            @Override
            public void onRecognitionFinished(String text) {
                keyboard.getEtChat().append(text);
            }
        });
        voiceInput.setOnSendListener(new VoiceInputLayout.SendListener() {
            @Override
            public void onSend() {
                sendInputText();
            }
        });
        voiceInput.setOnClearListener(new VoiceInputLayout.ClearListener() {
            @Override
            public void onClear() {
                keyboard.getEtChat().setText("");
            }
        });
        if (!(getActivity() instanceof BaseActivity)) {
            return;
        }
        final RecordUI recordUi = new RecordUI((BaseActivity) getActivity(), chatData.mode, chatData.numericChatId, handler);
        recordUi.setChatSendMgr(sendMgr);
        chatData.recordData.recordUi = recordUi;
        View voiceButton = keyboard.findViewById(R.id.btn_voice_or_text);
        voiceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                recordUi.startRecording(getActivity(), createRecordPath());
                return true;
            }
        });
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && recordUi.speechManager != null
                        && !recordUi.speechManager.isIdle()) {
                    recordUi.finishRecord(0);
                }
                return false;
            }
        });
    }

    /** The faces and my sticker sets in the face panel, with the shop's "add" entry before them. */
    private void initEmoticons(XhsEmoticonsKeyBoard keyboard) {
        SimpleCommonUtils.initEmoticonsEditText(keyboard.getEtChat());
        keyboard.setAdapter(SimpleCommonUtils.getCommonAdapter(getContext(), emoticonClickListener));
        keyboard.getEmoticonsToolBarView().addFixedToolItemView(false, R.drawable.icon_add, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmotionShopTabActivity.jump(v.getContext());
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(emotionShopReceiver, new IntentFilter(Constants.ACTION_EMOTION_SHOP),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(emotionShopReceiver, new IntentFilter(Constants.ACTION_EMOTION_SHOP));
        }
        SimpleAppsGridView appsGridView = new SimpleAppsGridView(getContext()); // the "+" panel: Picture opens the phone's pictures
        TextView picture = new TextView(getContext());
        picture.setText(R.string.taps_picture);
        picture.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_photo_nomal, 0, 0);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoSelectorActivity.Companion.startFromChat((BaseActivity) getActivity(), chatData.mode, chatData.chatId, 9, 1);
            }
        });
        appsGridView.getInflateRootView().addView(picture);
        keyboard.addFuncView(appsGridView);
    }

    /** The pictures picked in the phone's pictures are sent, one message each. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("pick_ok", false)) {
            ChatMgr.sendImages(sendMgr, chatData.timestamp, chatData.mode, chatData.numericChatId,
                    AlbumHelper.getPhotoPathWithDegreeList(OrderedImageList.getOrCreate().getImages()));
            OrderedImageList.getOrCreate().clear();
            refreshChatList(true);
        }
    }

    /** Sends the sticker as the handler sends a built-in set's emoticon: its picture and its name. */
    private void sendSticker(EmoticonEntity emoticon) {
        if (shutup || sendMgr == null) {
            return;
        }
        chatData.uiData.isRefreshing = true;
        ChatMgr.sendWithStrings(sendMgr, chatData.timestamp, chatData.mode, chatData.numericChatId,
                emoticon.fileid, emoticon.description, emoticon.fileid, emoticon.thumb, emoticon.thumb, "");
        refreshChatList(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentSelection.setState(1);
        if (T.isNotEmpty(chatData.chatId)) {
            LoaderManager.getInstance(this).initLoader(LOADER_ID, null, loaderCallbacks);
            setLoading(true);
        }
        updateAccountBadge();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (chatCallback != null) {
            chatCallback.onVisibilityChanged(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        cancelDelayScroll();
        handler.removeCallbacksAndMessages(null);
        requireContext().unregisterReceiver(emotionShopReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /** The "useful" rating of a recommended answer changed in its web page: show it in the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UsefulValueFlag flag) {
        refreshChatList(false);
    }

    private void parseArgs(Bundle args) {
        int type = args.getInt("type", 1);
        Object target = args.get("target");
        if (target == null) {
            target = args.get("qid");
        }
        if (target == null) {
            target = args.get("id");
        }
        title = args.getString("title");
        for (String key : new String[]{"title_name", "name", "nickNames"}) { // a chat of several: the name its opener gives
            title = T.isNotEmpty(title) ? title : args.getString(key);
        }
        iconPath = args.getString("iconPath");
        String json = args.getString("json");
        if (type == 1) {
            chatData = new PersonChatData();
            chatData.chatType = 1;
            chatData.mode = 1;
            chatData.setChatId(target == null ? null : String.valueOf(target));
        } else {
            QunChatData qunChatData = new QunChatData();
            chatData = qunChatData;
            chatData.isLoading = true; // the rows read it as a group chat's: each line of another shows its writer's name
            boolean applied = false;
            if (T.isNotEmpty(json)) {
                try {
                    qunChatData.qunInfo = new JSONObject(json);
                    applied = qunChatData.applyIdAndType(qunChatData.qunInfo, type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!applied) {
                chatData.chatType = type;
                chatData.mode = 2;
                chatData.setChatId(target == null ? null : String.valueOf(target));
            }
        }
        chatData.timestamp = AppUtils.getLoginUid();
        sendMgr = ChatSendMgr.getInstance(requireContext().getApplicationContext(), chatData.timestamp,
                chatData.numericChatId, chatData.mode);
        final AdapterEntity entity = chatData.adapterEntity;
        entity.setSendMgr(sendMgr);
        entity.setFragmentInteraction(this);
        entity.setInteractListener(new OnInteractListenerWithAdapter() {
            @Override
            public void refresh() {
                refreshChatList(false);
            }
        });
        entity.initDimens(getContext());
        entity.initListeners(requireContext());
        entity.setCommonData(new AdapterEntity.ICommonData() {
            @Override
            public int getCommonType() {
                return chatData.mode;
            }

            @Override
            public long getQunId() {
                return chatData.numericChatId;
            }

            @Override
            public long getFirstId() {
                return chatData.timestamp;
            }

            @Override
            public Boolean getOptionalFlag() {
                return chatData.mode == 2;
            }

            @Override
            public ChatFragment getChatFragment() {
                return ChatFragment.this;
            }

            @Override
            public Handler getHandler() {
                return handler;
            }

            @Override
            public String getDisplayName() {
                return iconPath; // the rows draw it as the other side's picture
            }
        });
        longMenuUtils = new ChatLongMenuUtils(this);
    }

    /**
     * Takes the chat named by new arguments (the course tabs switch the class this way) and loads
     * its messages.
     */
    public void handleChatArgs(Bundle args) {
        if (args == null) {
            return;
        }
        parseArgs(args);
        longRecordMgr = null;
        if (multiShareMgr != null) {
            chatData.adapterEntity.setMultiShareMgr(multiShareMgr);
        }
        if (recyclerCtx != null) {
            recyclerCtx.bindAdapter(this);
        }
        if (getView() != null && T.isNotEmpty(chatData.chatId)) {
            currentSelection.setState(1);
            setLoading(true);
            LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, loaderCallbacks);
        }
    }

    public void setChatCallback(OnChatFragmentCallback callback) {
        chatCallback = callback;
    }

    /** A shut-up chat (the course class is closed for talk) takes no input. */
    public void setAllowSpeak(boolean isShutup) {
        shutup = isShutup;
        applyShutup();
    }

    private void applyShutup() {
        if (binding != null && binding.emoticonsKeyBoard.getEtChat() != null) {
            binding.emoticonsKeyBoard.getEtChat().setEnabled(!shutup);
        }
    }

    private void sendInputText() {
        if (shutup || binding == null || binding.emoticonsKeyBoard.getEtChat() == null) {
            return;
        }
        Editable text = binding.emoticonsKeyBoard.getEtChat().getText();
        String content = text == null ? "" : text.toString().trim();
        if (!T.isNotEmpty(content) || sendMgr == null) {
            return;
        }
        ChatMgr.sendWithCount(sendMgr, chatData.timestamp, chatData.mode, chatData.numericChatId, content, 1);
        binding.emoticonsKeyBoard.getEtChat().setText("");
        refreshChatList(true);
    }

    // ---- data sources ----

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public BaseChatEntityData getChatEntityData() {
        return chatData;
    }

    @Override
    public BaseChatEntityData getChatData() {
        return chatData;
    }

    @Override
    public long getChatId() {
        return chatData.numericChatId;
    }

    @Override
    public ChatLongMenuUtils getLongMenuUtils() {
        return longMenuUtils;
    }

    @Override
    public RecyclerChatFragmentCtx getRecyclerCtx() {
        return recyclerCtx;
    }

    @Override
    public BaseChatEntityData getEntity() {
        return chatData;
    }

    @Override
    public android.content.Context getContext2() {
        return getContext();
    }

    public ChatSendMgr getSendMgr() {
        return sendMgr;
    }

    public Handler getHandler() {
        return handler;
    }

    public Runnable getScrollRunnable() {
        return scrollRunnable;
    }

    public Selection getCurrentSelection() {
        return currentSelection;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public MultiShareMsgMgr getMultiShareMgr() {
        return multiShareMgr;
    }

    public ChatRcyAdapter getChatAdapter() {
        return recyclerCtx == null ? null : recyclerCtx.getAdapter();
    }

    /** The list of the older list mode; the recycler list shows the messages. */
    public ListView getListView() {
        return binding == null ? null : binding.msgSendList.getListView();
    }

    public LongRecordMgr getLongRecordMgr() {
        if (longRecordMgr == null) {
            longRecordMgr = new LongRecordMgr(this, chatData, sendMgr);
        }
        return longRecordMgr;
    }

    // ---- AdapterInteractionWithFragment ----

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getFirstVisiblePosition() {
        if (recyclerCtx == null || recyclerCtx.getLayoutManager() == null) {
            return -1;
        }
        return recyclerCtx.getLayoutManager().findFirstVisibleItemPosition();
    }

    /** How many rows of the list are on screen. */
    @Override
    public int getVisibleItemId() {
        if (recyclerCtx == null || recyclerCtx.getLayoutManager() == null) {
            return 0;
        }
        int first = recyclerCtx.getLayoutManager().findFirstVisibleItemPosition();
        int last = recyclerCtx.getLayoutManager().findLastVisibleItemPosition();
        return first < 0 || last < first ? 0 : last - first + 1;
    }

    @Override
    public boolean needsScrollToBottom() {
        if (recyclerCtx == null || recyclerCtx.getLayoutManager() == null || recyclerCtx.getAdapter() == null) {
            return false;
        }
        int last = recyclerCtx.getLayoutManager().findLastVisibleItemPosition();
        return last >= recyclerCtx.getAdapter().getItemCount() - 1;
    }

    @Override
    public int getListHeight() {
        if (recyclerCtx == null || recyclerCtx.getRecyclerView() == null) {
            return 0;
        }
        return recyclerCtx.getRecyclerView().getHeight();
    }

    // ---- loading ----

    /** Pull-down on the list: fetch the older messages from the server. */
    @Override
    public void onLoadOrRefresh() {
        currentSelection.setState(2);
        invokeLoadChatHistory(false);
        if (chatCallback != null) {
            chatCallback.onRefresh();
        }
    }

    /** Fetches the messages of this chat that are newer than the local ones from the server, once those are in. */
    public void invokeLoadChatHistory() {
        invokeLoadChatHistory(true);
    }

    /** Fetches this chat's newer or (a pull-down, the handler told when saved) older messages from the server. */
    public void invokeLoadChatHistory(boolean newer) {
        if (sendMgr == null || chatData.numericChatId <= 0) {
            if (recyclerCtx != null) {
                recyclerCtx.finishRefresh();
            }
            return;
        }
        if (newer) {
            ChatMgr.scheduleFlow(sendMgr, chatData.timestamp, chatData.mode, chatData.numericChatId);
        } else {
            ChatMgr.scheduleFlowWithHandler(sendMgr, chatData.timestamp, chatData.mode, chatData.numericChatId, handler);
        }
    }

    /** Reloads the messages; with scrollToBottom the list goes to the last one when they are in. */
    public void refreshChatList(boolean scrollToBottom) {
        fillDataSource(scrollToBottom ? 1 : 0, true, false);
    }

    /**
     * Sets what the next finished load does (see {@link Selection}), and reloads when asked; with
     * loading set, the server is asked for newer messages once the local ones are in.
     */
    public void fillDataSource(int state, boolean reload, boolean loading) {
        currentSelection.setState(state);
        if (loading) {
            setLoading(true);
        }
        if (recyclerCtx != null) {
            recyclerCtx.finishRefresh();
        }
        if (reload && getView() != null && T.isNotEmpty(chatData.chatId)) {
            LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, loaderCallbacks);
        }
    }

    /** Sends the messages that wait in the queue, and shows them. */
    public void resumeChat() {
        if (sendMgr != null) {
            ChatMgr.submitSend(sendMgr, chatData.timestamp, chatData.mode, chatData.numericChatId);
        }
        refreshChatList(false);
    }

    public void resetInputState() {
        if (multiShareMgr != null) {
            multiShareMgr.reset();
        }
        chatData.adapterEntity.clearSelection();
        if (binding != null) {
            binding.emoticonsKeyBoard.resetKeyboard();
        }
        refreshChatList(false);
    }

    // ---- scrolling ----

    public void cancelDelayScroll() {
        if (recyclerCtx != null && recyclerCtx.getRecyclerView() != null) {
            recyclerCtx.getRecyclerView().removeCallbacks(scrollRunnable);
        }
    }

    public void scrollToBottom3() {
        if (recyclerCtx != null) {
            recyclerCtx.scrollToBottom();
        }
    }

    /** Goes to the last message when forced, or when the user is already at the end of the list. */
    public void scrollToLastIfNeeded(boolean force) {
        if (recyclerCtx == null) {
            return;
        }
        if (force || recyclerCtx.isLastItemVisible()) {
            recyclerCtx.scrollToBottom();
        }
    }

    /** Shows the message with this server id (after a recall or delete the list is read again). */
    public void locateMsg(long srvId) {
        fillDataSource(3, true, false);
        if (sendMgr == null || srvId <= 0) {
            return;
        }
        int position = sendMgr.countBeforeServerId(srvId);
        if (position >= 0) {
            handler.sendMessage(handler.obtainMessage(23, position));
        }
    }

    /** Messages of the filter result, from lower to upper server id: go to the first of them. */
    public void dispatchMessageIds(long lowerBound, long upperBound) {
        locateMsg(lowerBound > 0 ? lowerBound : upperBound);
    }

    // ---- unread tip ----

    /** Unread messages above the list: offer the tip that jumps to the first of them. */
    public void handleUnreadCount(int count) {
        chatData.unreadData.unreadCount = count;
        if (count <= 0) {
            showUnReadTip(false);
            return;
        }
        View tip = getUnreadTipView();
        if (tip != null) {
            TextView text = tip.findViewById(R.id.tv_not_read_msg_tip);
            if (text != null) {
                text.setText(String.valueOf(count));
            }
            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(25);
                }
            });
        }
        showUnReadTip(true);
    }

    public void showUnReadTip(boolean show) {
        View tip = show ? getUnreadTipView() : unreadTipView;
        if (tip == null || show == tipVisible) {
            return;
        }
        Animation animation = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        animation.setDuration(300);
        animation.setAnimationListener(show ? new ChatFragmentUnReadMsgShowListener(animation, this)
                : new ChatFragmentUnReadMsgHideListener(animation, this));
        tip.setVisibility(View.VISIBLE);
        tip.startAnimation(animation);
    }

    /** The tip's animation ended: it is now shown or hidden. */
    public void setTipVisibleFrom(boolean visible) {
        tipVisible = visible;
        if (unreadTipView != null) {
            unreadTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Jumps to the first unread message, the one after the last read id. */
    public void locateUnRead(long lastReadId) {
        showUnReadTip(false);
        if (sendMgr == null) {
            return;
        }
        int position = lastReadId > 0 ? sendMgr.countBeforeServerId(lastReadId) + 1
                : sendMgr.getListSize() - chatData.unreadData.unreadCount;
        handler.sendMessage(handler.obtainMessage(23, Math.max(position, 0)));
    }

    /** Shows how many new messages came in below while the user reads above, or hides the note. */
    public void updateUnreadAfterView() {
        if (binding == null || recyclerCtx == null) {
            return;
        }
        int newCount = chatData.unreadData.newCount;
        if (newCount <= 0 || recyclerCtx.isLastItemVisible()) {
            chatData.unreadData.newCount = 0;
            if (newMsgView != null) {
                newMsgView.setVisibility(View.GONE);
            }
            return;
        }
        if (newMsgView == null) {
            newMsgView = binding.vstubNewMsg.inflate();
            newMsgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatData.unreadData.newCount = 0;
                    v.setVisibility(View.GONE);
                    scrollToLastIfNeeded(true);
                }
            });
        }
        TextView number = newMsgView.findViewById(R.id.tv_number);
        if (number != null) {
            number.setText(String.valueOf(newCount));
        }
        newMsgView.setVisibility(View.VISIBLE);
    }

    private View getUnreadTipView() {
        if (unreadTipView == null && binding != null) {
            unreadTipView = binding.vstubUnreadMsgTip.inflate();
            unreadTipView.setVisibility(View.GONE);
        }
        return unreadTipView;
    }

    // ---- earpiece mode ----

    /** The earpiece sign of the page follows the stored receiver mode of the account. */
    public void updateAccountBadge() {
        View toast = getHeaderLayoutOf();
        if (toast == null) {
            return;
        }
        View icon = toast.findViewById(R.id.iv_mode_in_call_l);
        if (icon != null) {
            icon.setVisibility(SharedAccountHelper.isInCallMode(getContext(), chatData.timestamp)
                    ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the earpiece or speaker mode for a moment, then fades it out. */
    public void showModeToast() {
        View toast = getHeaderLayoutOf();
        if (toast == null) {
            return;
        }
        updateAccountBadge();
        toast.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setStartOffset(1500);
        animation.setDuration(500);
        animation.setAnimationListener(new ChatFragmentToastAnimateListener(animation, this));
        toast.startAnimation(animation);
    }

    /** The mode toast layout, inflated on first use. */
    public View getHeaderLayoutOf() {
        if (modeToastView == null && binding != null) {
            modeToastView = binding.vstubModeToast.inflate();
            modeToastView.setVisibility(View.GONE);
        }
        return modeToastView;
    }

    // ---- voice recording ----

    /** A new file under the audio folder for the next recording. */
    public String createRecordPath() {
        VoicePlayManager.stop2();
        File dir = new File(Constants.AUDIO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath() + "/" + UUID.randomUUID().toString() + ".g71";
        chatData.recordData.recordPath = path;
        return path;
    }

    /** Recording starts: playback stops, and the list shows the recording row. */
    public void handleRecordState() {
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop2();
        }
        chatData.recordData.isRecording = true;
    }

    public void updateRecordStatus(String path, int state) {
        chatData.recordData.recordPath = path;
        chatData.recordData.recordState = state;
        if (state == 1 && sendMgr != null) {
            chatData.recordData.startTime = System.currentTimeMillis();
            sendMgr.showRecordingTip();
            refreshChatList(true);
        }
    }

    /** The recording row shows the running time. */
    public void updateRecordTime(long time) {
        ChatRcyAdapter adapter = getChatAdapter();
        if (adapter != null && sendMgr != null && sendMgr.hasRecordingTip()) {
            adapter.notifyItemChanged(sendMgr.getListSize() - 1);
        }
    }

    /** 0: the recording is sent as a voice message; else it is dropped. */
    public void onRecordFinished(int result) {
        String path = chatData.recordData.recordPath;
        long duration = (System.currentTimeMillis() - chatData.recordData.startTime) / 1000;
        chatData.recordData.isRecording = false;
        if (sendMgr != null) {
            sendMgr.clearRecordingTip();
            if (result == 0 && T.isNotEmpty(path)) {
                sendMgr.sendVoice(path, duration);
                ChatMgr.submitSend(sendMgr, chatData.timestamp, chatData.mode, chatData.numericChatId);
            }
        }
        if (result != 0 && T.isNotEmpty(path)) {
            new File(path).delete();
        }
        chatData.recordData.reset();
        refreshChatList(result == 0);
    }

    // ---- emoticons ----

    /** Size order of the small emoticon image in a theme (EmoThemeUtil: 1 thumb, 2 thumb_2x). */
    public int getSmallEmoSize() {
        return getResources().getDisplayMetrics().density >= 2f ? 2 : 1;
    }

    /** Size order of the large emoticon image in a theme (EmoThemeUtil: 3 fileid, 4 fileid_2x). */
    public int getBigEmoSize() {
        return getResources().getDisplayMetrics().density >= 2f ? 4 : 3;
    }
}
