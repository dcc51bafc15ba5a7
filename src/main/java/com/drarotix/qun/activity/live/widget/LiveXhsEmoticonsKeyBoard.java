/*
 * A live-room chat input bar: it inflates an edit row with text field, face, exercise, more,
 * forbid and send controls, plus a FuncLayout that hosts an emoji pager with its toolbar and page
 * indicator. Clicks are routed through onClick to the host's OnClickXhsEmoticonsKeyBoardChildView
 * or to dialogs, and text changes recompute which buttons show and detect a typed "@".
 * Soft-keyboard pop and close callbacks from the AutoHeightLayout base drive the FuncLayout and
 * the face icon, and are forwarded to a resize listener and a delegate. Role checks read the
 * LiveChatPageEntity given to setPageEntity and count as false while it is null. In landscape,
 * text entry goes through a LandscapeEditDialogControl, whose output is either sent or written
 * back into the field.
 */
package com.drarotix.qun.activity.live.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.emotion.emoji.SimpleCommonUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.PageSetAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.data.PageSetEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.AutoHeightLayout;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsEditText;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsFuncView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsIndicatorView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsToolBarView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout;
import com.drarotix.qun.activity.live.chat.dialog.LandscapeEditDialogControl;
import com.drarotix.qun.activity.live.live.controller.LiveRoomSetDialog;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;

/**
 * Implements every listener it wires, so it receives its own button clicks, emoji page events,
 * toolbar clicks, the edit text's back key and FuncLayout key changes; all views are found and
 * wired in the constructor.
 */
public final class LiveXhsEmoticonsKeyBoard extends AutoHeightLayout implements View.OnClickListener, EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener, EmoticonsEditText.OnBackKeyClickListener, FuncLayout.OnFuncChangeListener {
    private final LayoutInflater inflater;
    private View keyboardRoot;
    private FuncLayout funcLayout;
    private LinearLayout keyboardLayout;
    private ImageView faceButton;
    private ImageView sendExerciseButton;
    private View forbidView;
    private EmoticonsIndicatorView indicatorView;

    private RelativeLayout editLayout;
    private EmoticonsEditText editChat;
    /**
     * Second receiver for FuncLayout key changes; onFuncChange first updates the face icon and
     * then forwards the key here.
     */
    private FuncLayout.OnFuncChangeListener funcChangeDelegate;
    private TextView forbidText;
    private AppCompatTextView speakText;
    private View keyboardTopLine;
    /**
     * Null until setPageEntity; isTeacher, isCompere and isMasterViewer return false while it is
     * null.
     */
    private LiveChatPageEntity pageEntity;
    /**
     * Passes the listener straight to FuncLayout's delegate list; funcLayout is set in the
     * constructor, so this works on any constructed instance.
     */
    public void addFuncKeyBoardDelegate(FuncLayout.OnFuncKeyBoardListener listener) {
        funcLayout.addOnKeyBoardListenerDelagate(listener);
    }

    /**
     * 编辑区域的右侧发送和更多按钮
     */
    private Button sendButton;
    private ImageView moreButton;
    private EmoticonsFuncView funcView;
    private EmoticonsToolBarView toolBarView;
    /**
     * If this is an OnResizeFuncListener, onSoftClose also tells it whether the close caused a
     * full reset.
     */
    private SoftKeyboardSizeWatchLayout.OnResizeListener resizeListener;
    /**
     * Told of every soft-keyboard pop and close, always after resizeListener.
     */
    private SoftKeyboardSizeWatchLayout.OnResizeListener resizeDelegate;
    private OnWatchkeyBoardHeightListener keyBoardHeightListener;
    private OnClickXhsEmoticonsKeyBoardChildView childViewListener;

    /**
     * Set when the edit text's back key has already collapsed the func layout, so dispatchKeyEvent
     * swallows that same back press once instead of letting it reach the activity.
     */
    private boolean backKeyPending = false;
    private OnAtListener atListener;
    private LandscapeEditDialogControl landscapeDialogControl;
    /**
     * When run, shows the func layout area and the edit row again.
     */
    private Runnable h5Recover = new Runnable() {
        @Override
        public void run() {
            funcLayout.setVisibility(true);
            setEditLayoutVisible(true);
        }
    };


    /**
     * Order matters: the bar layout must be inflated before initView looks up its views, and
     * initFuncView needs the funcLayout and editChat that initView assigns.
     */
    public LiveXhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflateKeyboardBar();
        initView();

        initFuncView();
    }

    private void initFuncView() {
        initEmoticonFuncView();
        initEditView();
    }

    @SuppressLint("InflateParams")
    private View inflateFunc() {
        // Inflated with a null root, so it is not attached here; initEmoticonFuncView hands it to
        // FuncLayout.
        return inflater.inflate(R.layout.view_func_emoticon, null);
    }

    private void inflateKeyboardBar() {
        inflater.inflate(R.layout.view_keyboard_xhs_live, this);
    }

    /**
     * All ids come from view_keyboard_xhs_live. updateSendState(false) runs while pageEntity is
     * still null, so at first the face button shows and the exercise and more buttons are hidden.
     */
    private void initView() {
        keyboardRoot = findViewById(R.id.ll_msg_keyboard_root);
        keyboardTopLine = findViewById(R.id.v_keyboard);
        keyboardLayout = findViewById(R.id.ll_msg_keyboard);
        editChat = findViewById(R.id.et_chat);
        forbidText = findViewById(R.id.tv_chat_forbid);
        speakText = findViewById(R.id.tv_chat_speak);
        faceButton = findViewById(R.id.iv_face);
        forbidView = findViewById(R.id.iv_forbid);
        sendExerciseButton = findViewById(R.id.img_send_exercise);
        moreButton = findViewById(R.id.img_more);
        sendButton = findViewById(R.id.btn_send);
        funcLayout = findViewById(R.id.ly_kvml);
        editLayout = findViewById(R.id.rl_edit_layout);

        faceButton.setOnClickListener(this);
        sendExerciseButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        editChat.setOnBackKeyClickListener(this);
        forbidView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        speakText.setOnClickListener(this);
        updateSendState(false);
        // Registers the one-shot height listener declared below.
        keyboardRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    // 首次布局完成后回调键盘区域高度，之后移除自身
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // A height of 0 means the root has not been laid out yet, so the listener stays
            // attached and tries again on the next layout pass; only a positive height is
            // reported, once.
            int keyboardHeight = keyboardRoot.getHeight();
            if (keyboardHeight > 0) {
                if (keyBoardHeightListener != null) {
                    keyBoardHeightListener.onHeightChanged(keyboardHeight);
                }
                keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    };

    public void setOnWatchkeyBoardHeightListener(OnWatchkeyBoardHeightListener listener) {
        keyBoardHeightListener = listener;
    }

    /**
     * In the master branch the face button is enabled again, so a face button disabled while
     * forbidden becomes usable if the role later becomes master.
     */
    public void refreshEditState(boolean isForbid) {
        // Style is refreshed first because single-line mode and hint depend on the layout
        // position. A master always gets the edit text whatever isForbid says; anyone else gets
        // the forbid label instead while forbidden. Send state uses trimmed text, so a field
        // holding only "  " hides send here, while typing uses the untrimmed text and would show
        // it.
        updateEditStyle();
        if (null != pageEntity && pageEntity.isMaster()) {
            forbidText.setVisibility(View.GONE);
            editChat.setVisibility(View.VISIBLE);
            speakText.setVisibility(View.GONE);
            faceButton.setEnabled(true);
        } else {
            forbidText.setVisibility(isForbid ? View.VISIBLE : View.GONE);
            editChat.setVisibility(isForbid ? View.GONE : View.VISIBLE);
            speakText.setVisibility(View.GONE);
            faceButton.setEnabled(!isForbid);
        }
        updateSendState(Macro.isNotEmpty(editChat.getText().toString().trim()));
    }

    public void setSendExerciseVisible(boolean visible) {
        // updateSendState sets this button's visibility again on every text change, so a value set
        // here lasts only until the next edit or refreshEditState.
        if (sendExerciseButton == null) {
            return;
        }
        if (visible) {
            sendExerciseButton.setVisibility(View.VISIBLE);
        } else {
            sendExerciseButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置更多按钮
     */
    public void setMoreVisible(boolean visible) {
        // Like the exercise button, this visibility is overwritten by updateSendState on the next
        // text change.
        if (moreButton == null) {
            return;
        }
        if (visible) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Host callbacks for the bar's actions; onSendText gets the text from either the send button
     * or the landscape dialog.
     */
    public interface OnClickXhsEmoticonsKeyBoardChildView {
        void onSendText(String text);

        // 更多
        void onMoreClick();

        // 练习
        void onExerciseClick();

        //禁言
        void onForbidToggle();
    }

    public final void setOnClickXhsEmoticonsKeyBoardChildView(OnClickXhsEmoticonsKeyBoardChildView listener) {
        childViewListener = listener;
    }


    /**
     * 设置右侧表情、练习、更多按钮和发送按钮的可视状态
     */
    private void updateSendState(boolean showSendBtn) {
        // Example, teacher with empty text: send hidden, face hidden, exercise shown, more shown.
        // Teacher with text: send and face shown, exercise and more hidden. A compere who is not a
        // teacher, with empty text, keeps the face button and gets exercise; more appears only for
        // a master viewer. forbidView is always hidden by this method.
        sendButton.setVisibility(showSendBtn ? View.VISIBLE : View.GONE);
        sendButton.setEnabled(showSendBtn);
        boolean showFaceBtn = !((!showSendBtn && isTeacher()));
        faceButton.setVisibility(showFaceBtn ? View.VISIBLE : View.GONE);
        forbidView.setVisibility(View.GONE);
        boolean showExerciseBtn = (!showSendBtn && isTeacher() ||
                (!showSendBtn && isCompere()));
        sendExerciseButton.setVisibility(showExerciseBtn ? View.VISIBLE : View.GONE);
        boolean showMoreBtn = !showSendBtn && (isTeacher() || isMasterViewer());
        moreButton.setVisibility(showMoreBtn ? View.VISIBLE : View.GONE);
    }

    private void setEditLayoutVisible(boolean visible) {
        editLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Speak mode replaces the edit text with the speak label; the forbid label is hidden in both
     * modes.
     */
    public void setSpeakMode(boolean open) {
        editChat.setVisibility(open ? GONE : View.VISIBLE);
        forbidText.setVisibility(GONE);
        speakText.setVisibility(open ? View.VISIBLE : GONE);
    }

    private boolean isTeacher() {
        if (null != pageEntity) {
            // Assumes pageEntity.model is non-null whenever pageEntity is set.
            return pageEntity.model.isTeacher();
        }
        return false;
    }

    private boolean isCompere() {
        if (null != pageEntity) {
            return pageEntity.model.isCompere();
        }
        return false;
    }

    /**
     * 设置表情内容布局
     */
    private void initEmoticonFuncView() {
        // The emoji panel is registered under key -1, the key used for the emoji panel throughout
        // (toggleFuncView(-1, ...), the pop icon in onFuncChange). Its child ids are found through
        // this layout, so the lookups must come after addFuncView.
        View view = inflateFunc();
        funcLayout.addFuncView(-1, view);
        funcView = findViewById(R.id.view_epv);
        indicatorView = findViewById(R.id.view_eiv);
        toolBarView = findViewById(R.id.view_etv);
        funcView.setOnIndicatorListener(this);
        // Keeps up to three pages on each side of the current one alive while swiping.
        funcView.setOffscreenPageLimit(3);
        toolBarView.setOnToolBarItemClickListener(this);
        funcLayout.setOnFuncChangeListener(this);
    }


    /**
     * EditText的点击、文字变化事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initEditView() {
        editChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Key -2 is the custom view from addFuncView; tapping the field switches that
                // panel back to text input.
                if (funcLayout.getCurrentFuncKey() == -2) {
                    funcLayout.changeToTextKey(); // 切换到文字输入
                } else if (null != pageEntity && !pageEntity.model.getScreenParam().isLandscape()) {
                    // In portrait with the emoji panel open, tapping the field hides the panel,
                    // marking the FuncLayout to ignore its func listener first.
                    if (funcLayout.getCurrentFuncKey() == -1) {
                        funcLayout.markIgnoreFuncListener(true);
                        funcLayout.setVisibility(false);
                    }
                }
                // In landscape with a dialog control, the bar is reset and the edit dialog opens
                // 50 ms later with the current text, so the draft carries into the dialog.
                if (null != landscapeDialogControl && null != pageEntity
                        && pageEntity.model.getScreenParam().isLandscape()) {
                    reset();
                    changeToCustomerKeyBoardMode(false);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            landscapeDialogControl.showEditDialog(editChat.getText().toString());
                        }
                    }, 50);
                }
                // Makes the field focusable again if it is not already focused.
                if (!editChat.isFocused()) {
                    editChat.setFocusable(true);
                    editChat.setFocusableInTouchMode(true);
                }
            }
        });

        // The two lengths give the direction of an edit: "hi" to "hi@" is 2 to 3, a growth, so the
        // "@" check runs; deleting from "hi@x" to "hi@" is a shrink and does not trigger it.
        editChat.addTextChangedListener(new TextWatcher() {
            int afterTextLengths;
            int beforeTextLengths;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLengths = s.toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                afterTextLengths = s.toString().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isLandscape comes from the base layout; in landscape, typing does not recompute
                // the buttons.
                if (!isLandscape) {
                    updateSendState(!TextUtils.isEmpty(s));   //如果满足条件则执行 显示发送按钮
                }
                checkAtTrigger(s, afterTextLengths - beforeTextLengths > 0);
            }
        });
    }

    /**
     * Fires only when text grew and the last character is "@" with a space or nothing before it.
     * Examples: "hello @" fires (the character before is a space); "a@" does not; a lone "@" has
     * subLength -1, counts as a space and fires. Only the end of the text is checked, not the
     * cursor position, and the listener gets the full text.
     */
    private void checkAtTrigger(Editable s, boolean b) {
        String editCharSequence = s.toString();
        int length = editCharSequence.length();
        if (length <= 0) {
            return;
        }
        if (!b) {
            return;
        }
        char[] atText = "@".toCharArray();
        char atTextString = atText[0];
        boolean aBoolean = (s.toString().charAt(length - 1) == atTextString);
        if (aBoolean) {
            int subLength = length - 1 - 1;
            char isLastBlank = subLength >= 0 ? s.toString().charAt(subLength) : ' ';
            if (isLastBlank == ' ') {
                if (atListener != null) {
                    atListener.onAtTyped(s.toString());
                }
            }
        }
    }

    private boolean isMasterViewer() {
        // A master who is not a teacher; updateSendState uses this to show the more button.
        return null != pageEntity && pageEntity.isMaster() && !isTeacher();
    }


    /**
     * Adds one toolbar item per page set, in list order; a null adapter or a null list adds
     * nothing.
     */
    private void notifyAddToolItemView(PageSetAdapter pageSetAdapter) {
        if (pageSetAdapter == null) {
            return;
        }
        ArrayList<PageSetEntity> pageSetEntities=pageSetAdapter.getPageSetEntityList();
        if (pageSetEntities != null) {
            for (PageSetEntity pageSetEntity : pageSetEntities) {
                toolBarView.addToolItemView(pageSetEntity);
            }
        }
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        // Called when swiping moves the pager into another page set, keeping the toolbar selection
        // in step; onToolBarItemClick handles the other direction.
        toolBarView.setToolBtnSelect(pageSetEntity.getPageSetId());
    }

    @Override
    public void playBy(int oldPageIndex, int newPageIndex, PageSetEntity pageSetEntity) {
        indicatorView.playBy(oldPageIndex, newPageIndex, pageSetEntity);
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        indicatorView.playTo(position, pageSetEntity);
    }

    @Override
    protected int getEditAreaHeight() {
        // Gives the base layout the edit row's height for its own layout sums.
        return editLayout.getHeight();
    }


    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        // Jumps the pager to the set whose toolbar item was clicked.
        funcView.setCurrentPageSet(pageSetEntity);
    }

    public EmoticonsEditText getEtChat() {
        return editChat;
    }

    @Override
    public void onBackKeyClick() {
        // Acts only while the func layout is shown, and sets backKeyPending so dispatchKeyEvent
        // drops the same back press.
        if (funcLayout.isShown()) {
            backKeyPending = true;
            reset();
        }
    }

    // 输入模式 改成没有输入框
    public void applyKeyboardMode(boolean interactScrollup) {
        // Closes any panel through the non-focus toggle, then hides the edit row when
        // interactScrollup is true.
        toggleFuncView(-1, false);
        setEditLayoutVisible(!interactScrollup);
    }

    public void setLandscapeEditDialogControl(LandscapeEditDialogControl control) {
        landscapeDialogControl = control;
        if (landscapeDialogControl != null) {
            // The field is cleared first. In landscape the dialog's text goes straight to
            // onSendText; in portrait valid text is written back with emoji formatting and the
            // cursor placed at the end. Invalid portrait text leaves the field empty, and both
            // paths end with reset.
            landscapeDialogControl.setOutPutInteract(new LandscapeEditDialogControl.IOutPutInteract() {
                @Override
                public void onOutPut(@Nullable String text) {
                    editChat.setText("");
                    if (isLandscape) {
                        if (childViewListener != null) {
                            childViewListener.onSendText(text);
                        }
                    } else if (T.isValid(text)) {
                        SimpleCommonUtils.formatEmoji(getContext(), editChat, text);
                        editChat.setSelection(text.length());
                    }
                    reset();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_send_exercise: { //练习模板
                if (childViewListener != null) {
                    childViewListener.onExerciseClick();
                }
            }
            break;
            case R.id.img_more: // 更多
                showRoomSetDialog();
                break;
            case R.id.iv_face:
                // In landscape with a dialog control the emoji dialog opens; otherwise the emoji
                // panel (-1) is toggled and the field takes focus.
                if (isLandscape && null != landscapeDialogControl) {
                    landscapeDialogControl.showEmoticonDialog();
                } else {
                    toggleFuncView(-1, true);
                    editChat.requestFocus();
                }
                break;
            case R.id.iv_forbid: { //禁言
                // Only a master gets the dialog; the item list depends on the current forbid flag.
                // Item 0 calls onForbidToggle and dismisses, item 1 only dismisses.
                if (null != pageEntity && pageEntity.isMaster()) {
                    int textResId = pageEntity.isForbid ? R.array.no_forbid_word : R.array.forbid_word;
                    new MyAlertDialog.Builder(getContext())
                            .setItems(textResId, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            if (childViewListener != null) {
                                                childViewListener.onForbidToggle();
                                            }
                                            dialog.dismiss();
                                            break;
                                        case 1:
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).create().showDialog();
                }
            }
            break;
            case R.id.btn_send: {
                // Sends the raw, untrimmed text; clearing the field afterwards fires the
                // TextWatcher, which hides send again outside landscape.
                if (childViewListener != null) {
                    childViewListener.onSendText(editChat.getText().toString());
                }
                editChat.setText("");
            }
            break;
            case R.id.tv_chat_speak: {
                // Without a dialog control, tapping the speak label does nothing.
                if (null != landscapeDialogControl) {
                    reset();
                    changeToCustomerKeyBoardMode(false);
                    landscapeDialogControl.showEditDialog(editChat.getText().toString());
                }
            }
            break;
        }
    }


    /**
     * 切换功能布局中的视图
     *
     * @param type              ：位于功能布局中的位置
     * @param tagGetFailFoucuse ：为true时切换到功能布局中的其他键盘（如表情键盘）
     */
    private void toggleFuncView(int type, boolean tagGetFailFoucuse) {
        // Both branches pass the current soft-keyboard state and the edit text; only the two
        // trailing flags differ, both true for the focus-taking switch and both false otherwise.
        if (tagGetFailFoucuse) {
            funcLayout.toggleFuncViewForLive(type, isSoftKeyboardPop(), editChat, true, true);
        } else {
            funcLayout.toggleFuncViewForLive(type, isSoftKeyboardPop(), editChat, false, false);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // The context is cast without a check, so it must be an Activity; in a full-screen
        // activity this layout refuses focus.
        if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
            return false;
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Checks the context type before casting, then drops child focus requests in full screen.
        if ((getContext() instanceof Activity) && EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
            return;
        }
        super.requestChildFocus(child, focused);
    }

    /**
     * reset layout's height
     */
    public void resetLayoutHeights() {
        // resetKeyboardLayout
        ViewGroup.LayoutParams flp = keyboardLayout.getLayoutParams();
        // LayoutParams are set again only when the height differs, so an unchanged layout is not
        // re-laid out.
        if (flp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            flp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            keyboardLayout.setLayoutParams(flp);
        }
        // resetFuncLayout
        ViewGroup.LayoutParams layoutParams = funcLayout.getLayoutParams();
        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            funcLayout.setLayoutParams(layoutParams);
        }

        // After heights are restored, any open panel is closed through the non-focus toggle.
        toggleFuncView(-1, false);
    }

    public void reset() {
        // mIsSoftKeyboardPop comes from the base layout; the keyboard is closed only if it is up,
        // but the panels are always hidden and the face icon restored.
        boolean show = mIsSoftKeyboardPop;
        if (show) {
            EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        }

        funcLayout.hideAllFuncView();
        faceButton.setImageResource(R.drawable.selector_chat_emo_btn);
    }

    @Override
    public void onFuncChange(int key) {
        // -1 (emoji) shows the pop icon; any other key, including the Integer.MIN_VALUE sent by
        // onSoftPop, restores the normal icon.
        if (-1 == key) {
            faceButton.setImageResource(R.drawable.icon_face_pop);
        } else {
            faceButton.setImageResource(R.drawable.selector_chat_emo_btn);
        }
        if (null != funcChangeDelegate) {
            funcChangeDelegate.onFuncChange(key);
        }
    }

    @Override
    public void onSoftClose() {
        super.onSoftClose();
        boolean reset = false;
        // When only the soft keyboard was showing, closing it resets the bar and reset becomes
        // true; otherwise a panel is still open and the icon is refreshed for its key.
        if (funcLayout.isOnlyShowSoftKeyboard()) { //如果仅仅是软件盘  那么隐藏掉图标就ok,其他都OK
            reset();
            reset = true;
        } else {
            onFuncChange(funcLayout.getCurrentFuncKey());
        }

        if (resizeListener instanceof SoftKeyboardSizeWatchLayout.OnResizeFuncListener) {
            ((SoftKeyboardSizeWatchLayout.OnResizeFuncListener) resizeListener).onSoftClose(reset);
        } else if (null != resizeListener) {
            resizeListener.onSoftClose();
        }

        if (null != resizeDelegate) {
            resizeDelegate.onSoftClose();
        }
    }

    @Override
    public void onSoftKeyboardHeightChanged(int height) {
        // Keeps the func layout's height in line with the last measured soft-keyboard height.
        funcLayout.updateHeight(height);
    }

    @Override
    public void onSoftPop(int softKeyboardHeight) {
        super.onSoftPop(softKeyboardHeight);
        // Integer.MIN_VALUE matches no panel key, so onFuncChange restores the normal face icon
        // and the delegate learns that no panel is shown.
        funcLayout.setVisibility(true);
        onFuncChange(Integer.MIN_VALUE);
        if (resizeListener != null) {
            resizeListener.onSoftPop(softKeyboardHeight);
        }
        if (null != resizeDelegate) {
            resizeDelegate.onSoftPop(softKeyboardHeight);
        }
    }

    /**
     * 设置内容布局的中View
     *
     * @param view : 要替换FuncLayout中的View
     */
    public void addFuncView(View view) {
        // Registered under key -2, the key the edit text's click handler switches away from.
        funcLayout.addFuncView(-2, view);
    }

    public View getKeyboardTopLine() {
        return keyboardTopLine;
    }

    public View getEditLayout() {
        return editLayout;
    }

    public EmoticonsEditText getEditChat() {
        return editChat;
    }

    /**
     * 拦截back建 做自己的处理 不交给系统处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled in three ways: a press already handled by onBackKeyClick is swallowed
        // once; a shown func layout is reset and the press consumed; otherwise it goes to the
        // normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backKeyPending) {
                backKeyPending = false;
                return true;
            } else {
                if (funcLayout.isShown()) {
                    reset();
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        // The toolbar is cleared first, so repeated calls do not duplicate items; the pager gets
        // the adapter last.
        toolBarView.removeAllToolItemView();
        notifyAddToolItemView(pageSetAdapter);
        funcView.setAdapter(pageSetAdapter);
    }

    public void setOnFuncChangeListenerDelegate(FuncLayout.OnFuncChangeListener l) {
        funcChangeDelegate = l;
    }

    public void setOnResizeListener(SoftKeyboardSizeWatchLayout.OnResizeListener l) {
        resizeListener = l;
    }

    public void setOnResizeListenerDelegate(SoftKeyboardSizeWatchLayout.OnResizeListener l) {
        resizeDelegate = l;
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener l) {
        funcLayout.addOnKeyBoardListener(l);
    }

    public void addEditNormalContent(String content) {
        addEditContent(false, content);
    }

    public void addEditContent(boolean emotion, String content) {
        // Null or empty content is ignored. Text is inserted at the selection start, not appended.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (emotion) {
            int location = editChat.getSelectionStart();
            // An emoticon name is wrapped in brackets before conversion, e.g. "smile" becomes
            // "[smile]", and inserted as a span.
            SpannableString spannableString = TextUtil.toEmoticonSpannable(String.format("[%s]", content), getContext());
            editChat.getText().insert(location, spannableString);
        } else {
            int location = editChat.getSelectionStart();
            editChat.getText().insert(location, content);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout position can change with the configuration, so the edit style is recomputed.
        updateEditStyle();
    }

    private void updateEditStyle() {
        // isRightBottomArea comes from the base layout; there the field is one line with the
        // "speak" hint, elsewhere it allows four lines with the longer hint.
        editChat.setSingleLine(isRightBottomArea());
        editChat.setMaxLines(isRightBottomArea() ? 1 : 4);
        editChat.setHint(isRightBottomArea() ? R.string.speak : R.string.i_need_speak);
    }

    /**
     * Shows or hides the edit row and the top divider together.
     */
    public void setKeyboardLayoutVisible(boolean visibility) {
        keyboardLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        keyboardTopLine.setVisibility(visibility ? VISIBLE : View.GONE);
    }

    /**
     * 设置透明背景或白色背景
     */
    public void setBackground(boolean transparent) {
        if (transparent) {
            keyboardRoot.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.transparent80));
            forbidText.setBackground(
                    ContextCompat.getDrawable(getContext(), R.drawable.bg_chat_speak));
            forbidText.setTextColor(ContextCompat.getColor(getContext(), R.color.white)
            );
            faceButton.setBackground(
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_face_nomal_landscape));
            keyboardTopLine.setVisibility(GONE);
        } else {
            keyboardRoot.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.white));
            forbidText.setBackground(
                    ContextCompat.getDrawable(getContext(), R.drawable.bg_chat_input));
            forbidText.setTextColor(ContextCompat.getColor(getContext(), R.color.black)
            );
            faceButton.setBackground(
                    ContextCompat.getDrawable(getContext(), R.drawable.selector_chat_emo_btn));
            keyboardTopLine.setVisibility(VISIBLE);
        }
    }

    private void showRoomSetDialog() {
        // Needs a BaseActivity context and a non-null pageEntity. An already added dialog under
        // the tag is left alone; an existing dialog that is not added is shown again; otherwise a
        // new one is built.
        FragmentManager fm = ((BaseActivity) getContext()).getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("live_room_set");
        if (fragment instanceof LiveRoomSetDialog && fragment.isAdded()) {
            return;
        }
        if (!(fragment instanceof LiveRoomSetDialog)) {
            fragment = LiveRoomSetDialog.newInstance(pageEntity.model, childViewListener);
        }
        ((LiveRoomSetDialog) fragment).show(fm, "live_room_set");
    }

    /**
     * Receives the keyboard root's height once, after its first laid-out pass with a positive
     * height.
     */
    public interface OnWatchkeyBoardHeightListener {
        void onHeightChanged(int height);
    }

    public interface OnAtListener {
        /**
         * Gets the whole text when "@" is typed at the end after a space or at the start.
         */
        void onAtTyped(String value);
    }

    public void setOnAtListener(OnAtListener listener) {
        atListener = listener;
    }

    /**
     * Only stores the entity; visible buttons change on the next refreshEditState or text change.
     */
    public void setPageEntity(LiveChatPageEntity pageEntity) {
        this.pageEntity = pageEntity;
    }
}
