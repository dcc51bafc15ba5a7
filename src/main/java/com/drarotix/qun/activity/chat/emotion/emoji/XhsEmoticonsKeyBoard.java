/*
 * Hosts the chat input bar: a text field with voice, emoticon and multimedia buttons, plus a
 * multi-select bar that can replace it, and a function panel that sits where the soft keyboard
 * would. The constructor inflates the layout, finds the views and then wires listeners, so the
 * panel and edit text exist before any callback arrives. Button clicks go through onClick into
 * showFunc, which toggles the panel by key (-1 for the emoticon view, -2 for an added multimedia
 * view), and the panel reports back through onFuncChange to update icons. Soft keyboard callbacks
 * and back-key handling share the funcLayout state and the skipBackKey flag so the panel and
 * keyboard stay in step.
 */
package com.drarotix.qun.activity.chat.emotion.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.PageSetAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.data.PageSetEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonClickListener;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.ShopToEmojiUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.AutoHeightLayout;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsEditText;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsFuncView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsIndicatorView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsToolBarView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout;
import com.drarotix.qun.activity.chat.control.MultiShareMsgMgr;
import com.drarotix.qun.activity.chat.emotion.emotionshop.data.ItemData;
import com.drarotix.qun.activity.chat.model.BaseChatEntityData;
import com.drarotix.qun.activity.chat.model.MultiChatData;
import com.drarotix.qun.activity.chat.model.QunChatData;

import java.util.ArrayList;

public class XhsEmoticonsKeyBoard extends AutoHeightLayout implements View.OnClickListener,
        EmoticonsEditText.OnBackKeyClickListener, EmoticonsFuncView.OnEmoticonsPageViewListener,
        EmoticonsToolBarView.OnToolBarItemClickListener, FuncLayout.OnFuncChangeListener {
    protected FuncLayout funcLayout;

    protected ImageView btnVoiceOrText;

    protected FrameLayout voiceContainer;

    protected RelativeLayout rlInput;

    protected ImageView btnFace;

    protected ImageView btnMultimedia;

    protected Button btnSend;


    protected EmoticonsEditText etChat;
    public EditTextWatchListener editTextWatchListener;
    private ImageView ivToTarget;


    protected EmoticonsIndicatorView emoticonsIndicatorView;
    protected EmoticonsToolBarView emoticonsToolBarView;

    protected EmoticonsFuncView emoticonsFuncView;

    /**
     * Set when the edit text reports a back key while the panel is shown; the next back event seen
     * by dispatchKeyEvent is then consumed once without resetting the keyboard again.
     */
    protected boolean skipBackKey = false;
    protected LayoutInflater inflater;

    private RelativeLayout rlMultiMsgShow;
    private LinearLayout llMsgKeyboard;
    private TextView tvSelMsgCount;
    private TextView tvSelMsgTotalCount;
    private TextView tvSelMsgTip;
    private ImageView ivMsgShareOrDel;
    private OnClickListener chatClickListener;

    /**
     * The steps must run in this order: findViews needs the inflated layout, and initListeners
     * uses funcLayout and etChat, which findViews assigns.
     */
    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflateView();
        findViews();
        initListeners();
    }

    private View rootView;

    protected void inflateView() {
        rootView = inflater.inflate(R.layout.view_keyboard_xhs_chat_class_center, this);
    }

    /**
     * Creates the emoticon panel view.
     */
    protected View createFuncView() {
        View funcView = inflater.inflate(R.layout.view_func_emoticon_chat_class_center, null);
        return funcView;
    }

    public final void hideAutoLayout() {
        View autoView = findViewById(R.id.id_autolayout);
        if (autoView != null) {
            autoView.setVisibility(GONE);
        }
    }

    /**
     * Only the views in the main layout are looked up here; the emoticon views live in the
     * function view and are found later in initFuncViews.
     */
    protected void findViews() {
        rlMultiMsgShow = findViewById(R.id.rl_multi_msg_show);
        llMsgKeyboard = findViewById(R.id.ll_msg_keyboard);
        tvSelMsgCount = findViewById(R.id.tv_sel_msg_count);
        tvSelMsgTotalCount = findViewById(R.id.tv_sel_msg_total_count);
        tvSelMsgTip = findViewById(R.id.tv_sel_msg_tip);
        ivMsgShareOrDel = findViewById(R.id.iv_msg_share_or_del);
        btnVoiceOrText = findViewById(R.id.btn_voice_or_text);
        etChat = findViewById(R.id.et_chat);
        btnFace = findViewById(R.id.btn_face);
        rlInput = findViewById(R.id.rl_input);
        btnMultimedia = findViewById(R.id.btn_multimedia);
        btnSend = findViewById(R.id.btn_send);
        funcLayout = findViewById(R.id.ly_kvml);
        ivToTarget = ((ImageView) findViewById(R.id.iv_to_target));

        btnVoiceOrText.setOnClickListener(this);
        btnFace.setOnClickListener(this);
        btnMultimedia.setOnClickListener(this);
        etChat.setOnBackKeyClickListener(this);
        ivToTarget.setOnClickListener(this);

    }

    /**
     * The listener handles clicks on the share-or-delete button of the multi-select bar.
     */
    public final void setOnChatClickListener(OnClickListener model) {
        chatClickListener = model;
        ivMsgShareOrDel.setOnClickListener(chatClickListener);
    }

    /**
     * Shows the multi-select bar in place of the input bar.
     */
    public final void showMultiSelect(MultiShareMsgMgr state, int pageRole) {
        // A null state leaves both bars as they are.
        if (state != null) {
            rlMultiMsgShow.setVisibility(VISIBLE);
            llMsgKeyboard.setVisibility(GONE);
            switch (state.shareMode) {
                case 1:

                    // With 3 messages selected in mode 1 the bar reads "3" followed by "/50", the
                    // tip is shown and the share background is used.
                    tvSelMsgCount.setText(state.selectData.totalCount() + "");
                    tvSelMsgTotalCount.setText("/50");
                    tvSelMsgTip.setVisibility(VISIBLE);
                    ivMsgShareOrDel.setBackgroundResource(R.drawable.selector_msg_multi_share);

                    break;
                case 2:
                    tvSelMsgCount.setText(state.selectData.totalCount() + "");
                    tvSelMsgTip.setVisibility(GONE);
                    ivMsgShareOrDel.setBackgroundResource(R.drawable.selector_msg_multi_del);
                    break;
                default:
                    break;

            }
            // The button is disabled whenever nothing is selected, so a count of 0 can never
            // trigger share or delete.
            if (state.selectData.totalCount() <= 0) {
                ivMsgShareOrDel.setEnabled(false);
            } else {
                ivMsgShareOrDel.setEnabled(true);
            }

        }

    }

    public final void hideMultiSelect() {
        // Restores the input bar and clears the count so a later showMultiSelect starts from an
        // empty label.
        rlMultiMsgShow.setVisibility(GONE);
        llMsgKeyboard.setVisibility(VISIBLE);
        tvSelMsgCount.setText("");

    }

    public void setVoiceContainer(FrameLayout voiceContainer) {
        this.voiceContainer = voiceContainer;
    }

    protected void initListeners() {
        initFuncViews();
        initEditText();
    }


    /**
     * The emoticon view is registered under key -1, the same key the face button passes to
     * showFunc.
     */
    protected void initFuncViews() {
        View func = createFuncView();
        funcLayout.addFuncView(-1, func);

        // These lookups only succeed after addFuncView has put the inflated function view into
        // this layout's tree.
        emoticonsFuncView = ((EmoticonsFuncView) findViewById(R.id.view_epv));
        emoticonsIndicatorView = ((EmoticonsIndicatorView) findViewById(R.id.view_eiv));
        emoticonsToolBarView = ((EmoticonsToolBarView) findViewById(R.id.view_etv));

        emoticonsFuncView.setOnIndicatorListener(this);
        // Keeps up to three emoticon pages on each side of the current one alive while paging.
        emoticonsFuncView.setOffscreenPageLimit(3);
        emoticonsToolBarView.setOnToolBarItemClickListener(this);
        funcLayout.setOnFuncChangeListener(this);
    }

    protected void initEditText() {
        etChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field while the multimedia panel (key -2) is open asks the panel to
                // switch to text input.
                if (event.getAction() == MotionEvent.ACTION_DOWN && funcLayout
                        .getCurrentFuncKey() == -2) {
                    funcLayout.changeToTextKey();
                }
                // Focusability is restored on touch so the field can take focus and bring up the
                // soft keyboard.
                if(!etChat.isFocused()){
                    etChat.setFocusable(true);
                    etChat.setFocusableInTouchMode(true);
                }


                // Returning false lets the edit text still handle the touch itself, such as
                // placing the cursor.
                return false;
            }
        });
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editTextWatchListener != null) {
                    editTextWatchListener.onBeforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (editTextWatchListener != null) {
                    editTextWatchListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Show the send button while there is text, otherwise the multimedia button
                if (!TextUtils.isEmpty(s)) {
                    btnSend.setVisibility(VISIBLE);
                    btnMultimedia.setVisibility(GONE);
                    btnSend.setBackgroundResource(R.drawable.selector_chat_send_bg);
                } else {
                    btnMultimedia.setVisibility(VISIBLE);
                    btnSend.setVisibility(GONE);
                }

                // The outside listener is called after the buttons are switched, so it sees the
                // updated send and multimedia visibility.
                if (editTextWatchListener != null) {
                    editTextWatchListener.onAfterTextChanged(s);
                }
            }
        });
    }


    /**
     * The toolbar is cleared first so repeated calls never duplicate items; one item is added per
     * page set, in the adapter's order.
     */
    public void setAdapter(PageSetAdapter pageSetAdapter) {
        emoticonsToolBarView.removeAllToolItemView();
        addToolBarItems(pageSetAdapter);
        emoticonsFuncView.setAdapter(pageSetAdapter);
    }

    private void addToolBarItems(PageSetAdapter pageSetAdapter) {
        // A null adapter or a null page set list leaves the toolbar empty.
        if (pageSetAdapter != null) {
            ArrayList<PageSetEntity> pageList = pageSetAdapter.getPageSetEntityList();
            if (pageList != null) {
                for (PageSetEntity pageSetEntity : pageList) {
                    emoticonsToolBarView.addToolItemView(pageSetEntity);
                }
            }
        }
    }


    /**
     * Registers the given view as the panel for key -2, the key the multimedia button passes to
     * showFunc.
     */
    public void addFuncView(View view) {
        funcLayout.addFuncView(-2, view);
    }

    /**
     * Hides the soft keyboard and all function panels.
     */
    public void resetKeyboard() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        funcLayout.hideAllFuncView();
        btnFace.setImageResource(R.drawable.selector_chat_emo_btn);
    }

    /**
     * Switches from the text input bar to the voice container.
     */
    protected void showTextKeyboard() {
        rlInput.setVisibility(GONE);
        if (voiceContainer != null) {
            voiceContainer.setVisibility(VISIBLE);
        }
        resetKeyboard();
    }

    /**
     * Shows the keyboard icon while the voice container is on screen, so the button offers a way
     * back to text input.
     */
    protected void updateVoiceIcon() {
        if (voiceContainer != null && voiceContainer.isShown()) {
            btnVoiceOrText.setImageResource(R.drawable.btn_voice_or_text_keyboard);
        } else {
            btnVoiceOrText.setImageResource(R.drawable.btn_voice_or_text);
        }
    }

    protected void showInputBar() {
        rlInput.setVisibility(VISIBLE);
        if (voiceContainer != null) {
            voiceContainer.setVisibility(GONE);
        }
    }

    /**
     * The input bar is shown first so the panel opens below a visible text field even if voice
     * mode was active.
     */
    protected void showFunc(int key) {
        showInputBar();
        if (mSoftKeyboardHeight <= 0) {
            // No soft keyboard has come up yet to give its height: the panel takes 220dp, as the live keyboard's does.
            funcLayout.updateHeight(EmoticonsKeyboardUtils.dip2px(getContext(), 220));
        }
        funcLayout.toggleFuncView(key, isSoftKeyboardPop(), etChat);
    }

    @Override
    public void onFuncChange(int key) {
        // Key -1 is the emoticon panel; any other key, including Integer.MIN_VALUE from onSoftPop,
        // resets the face icon.
        if (-1 == key) {
            btnFace.setImageResource(R.drawable.icon_face_pop);
        } else {
            btnFace.setImageResource(R.drawable.selector_chat_emo_btn);
        }
        updateVoiceIcon();
    }

    /**
     * Requires funcLayout to sit in a LinearLayout; the cast fails with any other parent's layout
     * params.
     */
    protected void setFuncViewHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) funcLayout.getLayoutParams();
        params.height = height;
        funcLayout.setLayoutParams(params);
    }

    @Override
    public void onSoftKeyboardHeightChanged(int visibleHeight) {
        // The panel follows the measured keyboard height, so switching between keyboard and panel
        // keeps the input bar in the same place.
        funcLayout.updateHeight(visibleHeight);
    }

    @Override
    public void onSoftPop(int visibleHeight) {
        super.onSoftPop(visibleHeight);
        // The panel area is kept visible under the keyboard and the icons are reset, because no
        // function key is active while typing.
        funcLayout.setVisibility(true);
        onFuncChange(Integer.MIN_VALUE);
    }

    @Override
    public void onSoftClose() {
        super.onSoftClose();
        // If the closing keyboard was the only thing shown, everything is hidden; otherwise the
        // icons are brought in line with the panel still open.
        if (funcLayout.isOnlyShowSoftKeyboard()) {
            resetKeyboard();
        } else {
            onFuncChange(funcLayout.getCurrentFuncKey());
        }
    }

    public void addVisibilityListener(FuncLayout.VisibilityListener listener) {
        funcLayout.addVisibilityListener(listener);
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        // Keeps the toolbar selection in step with the page set the user has swiped to.
        emoticonsToolBarView.setToolBtnSelect(pageSetEntity.getPageSetId());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        emoticonsIndicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int position, PageSetEntity pageSetEntity) {
        emoticonsIndicatorView.playBy(oldPosition, position, pageSetEntity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host is notified before the keyboard and panels close.
            case R.id.iv_to_target:
                if (keyboardClickListener != null) {
                    keyboardClickListener.onToTargetClick();
                }
                resetKeyboard();
                break;
            case R.id.btn_voice_or_text:
                // A visible input bar means text mode, so the click switches to voice and hides
                // the face button; otherwise it returns to text and opens the soft keyboard on the
                // field.
                if (rlInput.isShown()) {
                    btnVoiceOrText.setImageResource(R.drawable.btn_voice_or_text_keyboard);
                    btnFace.setVisibility(GONE);
                    showTextKeyboard();
                } else {
                    showInputBar();
                    btnVoiceOrText.setImageResource(R.drawable.btn_voice_or_text);
                    btnFace.setVisibility(VISIBLE);
                    EmoticonsKeyboardUtils.openSoftKeyboard(etChat);
                }
                // The listener is notified after either switch, so it sees the new mode.
                if (keyboardClickListener != null) {
                    keyboardClickListener.onVoiceTextClick();
                }
                break;
            case R.id.btn_face:
                showFunc(-1);
                if (keyboardClickListener != null) {
                    keyboardClickListener.onFaceClick();
                }
                break;
            case R.id.btn_multimedia:
                // The face button is made visible again in case voice mode had hidden it.
                btnFace.setVisibility(VISIBLE);
                showFunc(-2);
                if (keyboardClickListener != null) {
                    keyboardClickListener.onMultimediaClick();
                }
                break;
        }
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        emoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }

    @Override
    public void onBackKeyClick() {
        // Nothing is done while the panel is hidden, so the back key then behaves as usual.
        if (funcLayout.isShown()) {
            skipBackKey = true;
            resetKeyboard();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back events either consume the one flagged by onBackKeyClick, or close an open panel;
        // otherwise they fall through to default handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (skipBackKey) {
                    skipBackKey = false;
                    // Breaking out reaches the final return true, consuming this back event
                    // without another reset.
                    break;
                }
                if (funcLayout.isShown()) {
                    resetKeyboard();
                    return true;
                }
            // Reached by every non-back key and by back when the panel is hidden, because the back
            // case has no break on that path.
            default:
                return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Refuses focus while the activity is full screen.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Requires the context to be an Activity; the cast throws for any other context.
        if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
            return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // In full screen, child focus requests are dropped instead of being passed up the view
        // tree.
        if (!EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
            super.requestChildFocus(child, focused);
        }
    }

    // Lets the host forward key events: back closes the function panel in full screen,
    // other key-down events are passed on to the chat EditText.
    public boolean handleKeyEvent(KeyEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Outside full screen, or with the panel hidden, back falls through to the common
                // handling below.
                if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
                    if (funcLayout.isShown()) {
                        resetKeyboard();
                        return true;
                    }
                }
            default:
                break;
        }
        // Only key-down events are forwarded, so each key press reaches the field once rather than
        // twice.
        if (event.getAction() != KeyEvent
                .ACTION_DOWN) {
            return false;
        }
        // From Lollipop on, the field's show-soft-input-on-focus setting decides; on older
        // versions, whether the field has focus decides.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? etChat.getShowSoftInputOnFocus() : etChat
                .isFocused())) {
            etChat.onKeyDown(event.getKeyCode(), event);
        }
        // Returns false even after forwarding, so the host still goes on to handle the event
        // itself.
        return false;
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public FrameLayout getBtnVoice() {
        return voiceContainer;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public EmoticonsFuncView getEmoticonsFuncView() {
        return emoticonsFuncView;
    }

    public EmoticonsIndicatorView getEmoticonsIndicatorView() {
        return emoticonsIndicatorView;
    }

    public EmoticonsToolBarView getEmoticonsToolBarView() {
        return emoticonsToolBarView;
    }

    public final void setOnWatchEditTextListener(EditTextWatchListener editTextWatchListener) {
        this.editTextWatchListener = editTextWatchListener;
    }

    private BaseChatEntityData data;

    /**
     * Shows the iv_to_target container only for group chats that are not multi-person chats.
     */
    public final void setData(BaseChatEntityData data) {
        this.data = data;

        // A QunChatData that is also a MultiChatData falls into the else branch and hides the
        // container.
        if (this.data instanceof QunChatData && !(this.data instanceof MultiChatData)) {
            // The parent is shown or hidden rather than the image itself, so the whole container
            // around it changes.
            View view = (View) ivToTarget.getParent();
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        } else {
            View view = (View) ivToTarget.getParent();
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }


    public KeyboardClickListener keyboardClickListener;

    public final void setOnClickXhsEmoticonsKeyBoardChildView(KeyboardClickListener model) {
        this.keyboardClickListener = model;
    }

    /**
     * Adds or removes an emoticon page set and refreshes the toolbar and pages.
     */
    public final void updateEmoticons(boolean addOrRemove, EmoticonClickListener emoticonClickListener, ItemData modleData) {
        // A null adapter or a missing page set ends in a caught exception that is only printed,
        // leaving the toolbar and pages as they were.
        try {
            PageSetAdapter pageSetAdapter = emoticonsFuncView.getPageSetAdapter();
            if (!addOrRemove) {
                // A negative position means no matching page set was removed, so no toolbar item
                // is removed either.
                int modlePosition = ShopToEmojiUtils.removeBigEmoPageSetEntity(modleData, pageSetAdapter);
                if (modlePosition >= 0) {
                    emoticonsToolBarView.removeToolItemView(modlePosition);
                }
                // Rebuilds the whole toolbar from the adapter's current list, so the toolbar
                // matches the remaining page sets.
                setAdapter(pageSetAdapter);
                emoticonsFuncView.refreshCurrentPage();
            } else {
                // A return of -1 means nothing was added, and the toolbar and pages are left as
                // they are.
                int position = ShopToEmojiUtils.addBigEmoPageSetEntity
                        (modleData, pageSetAdapter, getContext(), emoticonClickListener);
                // The new page set is appended as the last one
                if (position != -1) {
                    ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
                    PageSetEntity pageSetEntity = pageSetEntities.get(pageSetEntities.size() - 1);
                    emoticonsToolBarView.addToolItemView(pageSetEntity);

                    // The adapter is notified before the pages are reloaded, so the function view
                    // reads the grown list.
                    pageSetAdapter.notifyDataSetChanged();
                    emoticonsFuncView.reloadPageSets();
                    emoticonsFuncView.refreshCurrentPage();
                }
            }

        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }


    /**
     * Receives the edit text's three text-change callbacks, forwarded unchanged from the internal
     * TextWatcher.
     */
    public interface EditTextWatchListener {
        void onBeforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void onAfterTextChanged(Editable s);
    }

    /**
     * Each callback fires after the keyboard has handled the matching button click.
     */
    public interface KeyboardClickListener {
        void onVoiceTextClick();

        void onFaceClick();

        void onMultimediaClick();

        void onToTargetClick();
    }
}
