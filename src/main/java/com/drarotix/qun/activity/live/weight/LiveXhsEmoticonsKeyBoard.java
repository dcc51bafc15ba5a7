/*
 * Provides a chat input bar for a live page: a text field, a face button that toggles an emoticon
 * panel inside funcLayout, and either a send button or, for the page master, a manager button that
 * opens a forbid-chat dialog. Soft-keyboard callbacks inherited from AutoHeightLayout resize and
 * show funcLayout and keep the face icon in step with the panel key, -1 for emoticons and -2 for a
 * view added through addFuncView. Text changes and clicks go to the optional WatchEditTextListener
 * and ChildViewClickListener, and pageEntity decides whether send or manager is shown.
 */
package com.drarotix.qun.activity.live.weight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.lib_lava.utils.TextInputChecker;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.PageSetAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.data.PageSetEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.AutoHeightLayout;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsEditText;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsFuncView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsIndicatorView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsToolBarView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.view.dialog.CommonAlertDialog.AlertDialogBuilder;

import java.util.ArrayList;

public class LiveXhsEmoticonsKeyBoard extends AutoHeightLayout implements View.OnClickListener, EmoticonsEditText.OnBackKeyClickListener, EmoticonsFuncView.OnEmoticonsPageViewListener,
        EmoticonsToolBarView.OnToolBarItemClickListener, FuncLayout.OnFuncChangeListener {

    protected ImageView btnFace;
    protected RelativeLayout rlInput;
    protected EmoticonsEditText etChat;
    public WatchEditTextListener watchEditTextListener;
    protected Button btnSend;

    /**
     * 表情布局
     */
    protected FuncLayout funcLayout;
    protected EmoticonsFuncView emoticonsFuncView;
    protected EmoticonsIndicatorView emoticonsIndicatorView;
    protected EmoticonsToolBarView emoticonsToolBarView;
    /**
     * Set when the edit field's back key closes the panel, so that dispatchKeyEvent swallows the
     * next BACK event instead of passing it on.
     */
    protected boolean backKeyPending = false;
    protected LayoutInflater inflater;

    private LinearLayout llMsgKeyboard;
    private View vKeyboard;

    private TextView tvChatForbid;
    private RelativeLayout rlMultiAndSend;
    /**
     * Null is treated as a non-master page everywhere it is read.
     */
    private LiveChatPageEntity pageEntity;

    public EmoticonsEditText getEditChat() {
        return etChat;
    }

    public LiveXhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // These steps must run in this order: views are looked up from the inflated layout, and
        // the emoticon views only after their page has been handed to funcLayout.
        inflateLayout();
        findViews();
        initFuncAndListeners();
    }

    private LinearLayout llManager;

    protected void inflateLayout() {
        inflater.inflate(R.layout.view_keyboard_xhs_live, this);
    }

    /**
     * 获取表情页布局，子类可以继承
     */
    protected View createFuncView() {
        // Inflated without a parent; initFuncViews hands it to funcLayout under key -1.
        return inflater.inflate(R.layout.view_func_emoticon, null);
    }

    /**
     * 初始化子view
     */
    protected void findViews() {
        vKeyboard = findViewById(R.id.v_keyboard);
        llMsgKeyboard = findViewById(R.id.ll_msg_keyboard);
        llManager = findViewById(R.id.ll_manager);
        rlMultiAndSend = findViewById(R.id.rl_multi_and_send);
        etChat = findViewById(R.id.et_chat);
        tvChatForbid = findViewById(R.id.tv_chat_forbid);
        btnFace = findViewById(R.id.btn_face);
        rlInput = findViewById(R.id.rl_input);
        btnSend = findViewById(R.id.btn_send);
        funcLayout = findViewById(R.id.ly_kvml);

        btnFace.setOnClickListener(this);
        etChat.setOnBackKeyClickListener(this);
        llManager.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    /**
     * 初始化表情控件，绑定输入框监听
     */
    protected void initFuncAndListeners() {
        initFuncViews();
        setEditTextListeners();
    }

    /**
     * 初始化表情布局
     */
    protected void initFuncViews() {
        // 表情布局
        View funcView = createFuncView();
        // The emoticon lookups below come after this call because the page was inflated detached
        // and is reachable from this view only once funcLayout holds it.
        funcLayout.addFuncView(-1, funcView);

        emoticonsFuncView = findViewById(R.id.view_epv);
        emoticonsIndicatorView = findViewById(R.id.view_eiv);
        emoticonsToolBarView = findViewById(R.id.view_etv);
        // 绑定
        emoticonsFuncView.setOnIndicatorListener(this);
        emoticonsFuncView.setOffscreenPageLimit(3);
        emoticonsToolBarView.setOnToolBarItemClickListener(this);
        funcLayout.setOnFuncChangeListener(this);
    }

    /**
     * 设置输入框监听，主要是焦点获取
     */
    protected void setEditTextListeners() {
        etChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // When the extra view (key -2) is open, a touch on the field switches
                    // funcLayout back to text entry.
                    int key = funcLayout.getCurrentFuncKey();
                    if (key == -2) {
                        // 切换回文字编辑布局
                        funcLayout.AddToTextKey();
                    }
                }
                if (!etChat.isFocused()) {
                    etChat.setFocusable(true);
                    etChat.setFocusableInTouchMode(true);
                }
                // Returning false lets the edit field still handle the touch itself, for example
                // to place the cursor.
                return false;
            }
        });
        etChat.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != watchEditTextListener) {
                    watchEditTextListener.onTextChanged2(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (null != watchEditTextListener) {
                    watchEditTextListener.beforeTextChanged2(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A master page shows send while there is text and manager while the field is
                // empty. Other pages never show manager and keep send visible, enabled only while
                // the text is non-empty.
                if (null != pageEntity && pageEntity.isMaster()) {
                    if (!TextUtils.isEmpty(s)) {
                        btnSend.setVisibility(View.VISIBLE);
                        llManager.setVisibility(GONE);
                        btnSend.setEnabled(true);
                    } else {
                        llManager.setVisibility(View.VISIBLE);
                        btnSend.setVisibility(GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(s)) {
                        llManager.setVisibility(GONE);
                        btnSend.setVisibility(VISIBLE);
                        btnSend.setEnabled(true);
                    } else {
                        llManager.setVisibility(GONE);
                        btnSend.setVisibility(View.VISIBLE);
                        btnSend.setEnabled(false);
                    }
                }
                if (null != watchEditTextListener) {
                    watchEditTextListener.afterTextChanged2(s);
                }
            }
        });
    }

    /**
     * 设置表情数据
     */
    public void setAdapter(PageSetAdapter pageSetAdapter) {
        // Tool items are cleared first, so calling setAdapter again does not duplicate the set
        // buttons; a null adapter or page-set list adds none.
        emoticonsToolBarView.removeAllToolItemView();
        addToolItems(pageSetAdapter);
        emoticonsFuncView.setAdapter(pageSetAdapter);
    }

    /**
     * 添加表情项
     */
    private void addToolItems(PageSetAdapter adapter) {
        if (adapter == null) {
            return;
        }
        ArrayList<PageSetEntity> pageSetEntities = adapter.getPageSetEntityList();
        if (pageSetEntities == null) {
            return;
        }
        for (PageSetEntity entity : pageSetEntities) {
            emoticonsToolBarView.addToolItemView(entity);
        }
    }

    public void addFuncView(View view) {
        // Key -2 is the slot the touch listener watches in order to return to text entry.
        funcLayout.addFuncView(-2, view);
    }

    /**
     * 隐藏所有的功能显示布局
     */
    public void hideAllFuncViews() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        funcLayout.hideAllFuncView();
        // Sets the same default icon that onFuncChange shows for any key other than -1.
        btnFace.setImageResource(R.drawable.selector_chat_emo_btn);
    }

    /**
     * 显示输入区
     */
    protected void showInputArea() {
        rlInput.setVisibility(VISIBLE);
    }

    /**
     * 功能切换控制逻辑
     */
    protected void toggleFuncView(int key) {
        // Makes the input row visible before the panel is toggled.
        showInputArea();
        funcLayout.toggleFuncView(key, isSoftKeyboardPop(), etChat);
    }

    @Override
    public void onFuncChange(int key) {
        // Key -1 is the emoticon page, so its icon marks the panel as open. Any other key,
        // including Integer.MIN_VALUE from OnSoftPop, shows the default selector.
        if (-1 == key) {
            btnFace.setImageResource(R.drawable.icon_face_pop);
        } else {
            btnFace.setImageResource(R.drawable.selector_chat_emo_btn);
        }
    }

    /**
     * 设置表情布局高度
     */
    protected void setFuncViewHeight(int w) {
        // The cast requires funcLayout's layout params to be LinearLayout params; otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) funcLayout.getLayoutParams();
        params.height = w;
        funcLayout.setLayoutParams(params);
    }

    /**
     * 软件盘高度
     */
    @Override
    public void onSoftKeyboardHeightChanged(int w) {
        funcLayout.updateHeight(w);
    }

    /**
     * 软件键盘处于显示状态
     */
    @Override
    public void OnSoftPop(int w) {
        super.OnSoftPop(w);
        funcLayout.setVisibility(true);
        // Integer.MIN_VALUE matches no panel key, so the face icon returns to its default while
        // the keyboard is up.
        onFuncChange(Integer.MIN_VALUE);
    }

    /**
     * 键盘关闭时回调
     */
    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        // If only the keyboard was showing, closing it hides everything; otherwise a panel remains
        // and the icon is set for its key.
        if (funcLayout.isOnlyShowSoftKeyboard()) {
            hideAllFuncViews();
        } else {
            onFuncChange(funcLayout.getCurrentFuncKey());
        }
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        emoticonsToolBarView.setToolBtnSelect(pageSetEntity.getPageSetId());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        emoticonsIndicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        emoticonsIndicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The face button toggles the emoticon page (key -1), tells the listener, then gives the
        // text field focus.
        if (i == R.id.btn_face) {
            toggleFuncView(-1);
            if (null != childViewListener) {
                childViewListener.onFaceClick();
            }
            etChat.requestFocus();
        } else if (i == R.id.btn_send) {
            if (null != childViewListener) {
                // The text is read before it is cleared. Clearing fires afterTextChanged, which
                // resets the buttons for empty input.
                childViewListener.onSendMessage(etChat.getText().toString());
            }
            etChat.setText("");
        } else if (i == R.id.ll_manager) {
            // Only the master gets the dialog, and its item list depends on the current forbid
            // state. Item 0 asks the listener to toggle the state; item 1 only closes the dialog.
            if (null != pageEntity && pageEntity.isMaster()) {
                boolean forbid = pageEntity.isForbid;
                int itemResId = forbid ? R.array.no_forbid_word : R.array.forbid_word;
                new AlertDialogBuilder(getContext())
                        .setItems(itemResId, new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             switch (which) {
                                 case 0:
                                     if (null != childViewListener) {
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
                     }).create()
                        .show();
            }
        }
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        emoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }

    @Override
    public void onBackKeyClick() {
        // Acts only when funcLayout is shown; otherwise the flag stays false and BACK proceeds
        // normally.
        if (funcLayout.isShown()) {
            backKeyPending = true; // 避免键盘隐藏后BACK事件继续向上传
            hideAllFuncViews();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_BACK:
                // With the panel open, back from the edit field hides it in onBackKeyClick, and
                // the next BACK event arriving here is consumed and the flag cleared. Without a
                // pending flag, an open panel is hidden and the event consumed.
                if (backKeyPending) {
                    backKeyPending = false;
                    return true;
                } else {
                    if (funcLayout.isShown()) {
                        hideAllFuncViews();
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                }

            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 是否开启全屏处理
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // The context must be an Activity or the cast throws ClassCastException. In full screen,
        // focus requests for this layout are refused.
        if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
            return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // In full screen, child focus changes are not passed up, matching requestFocus above.
        if (!EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
            super.requestChildFocus(child, focused);
        }
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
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

    public final void setOnWatchEditTextListener(WatchEditTextListener listener) {
        this.watchEditTextListener = listener;
    }

    public void switchInputView(boolean isShow) {
        // Shows or hides the input row and the keyboard area together.
        llMsgKeyboard.setVisibility(isShow ? VISIBLE : GONE);
        vKeyboard.setVisibility(isShow ? VISIBLE : GONE);
    }

    public ChildViewClickListener childViewListener;

    public final void setOnClickXhsEmoticonsKeyBoardChildView(
            ChildViewClickListener listener) {
        this.childViewListener = listener;
    }

    public void setPageEntity(LiveChatPageEntity pageEntity) {
        this.pageEntity = pageEntity;
    }

    public void disableInput() {
        btnFace.setEnabled(false);
        // Disables only the face button and hides the send and manager area; the text field is
        // left as it is.
        rlMultiAndSend.setVisibility(GONE);
    }

    /**
     * 改变禁言状态
     */
    public void updateForbidState(boolean isForbid) {
        // Master pages ignore isForbid: input stays available, manager shows and send hides.
        if (null != pageEntity && pageEntity.isMaster()) {
            tvChatForbid.setVisibility(GONE);
            etChat.setVisibility(VISIBLE);
            btnFace.setEnabled(true);
            rlMultiAndSend.setVisibility(VISIBLE);
            llManager.setVisibility(VISIBLE);
            btnSend.setVisibility(GONE);
        } else {
            // A forbidden non-master sees the forbid text in place of the field, with the face
            // button and the send area off.
            if (isForbid) {
                tvChatForbid.setVisibility(VISIBLE);
                etChat.setVisibility(GONE);
                btnFace.setEnabled(false);
                rlMultiAndSend.setVisibility(GONE);
            } else {
                tvChatForbid.setVisibility(GONE);
                etChat.setVisibility(VISIBLE);
                btnFace.setEnabled(true);
                rlMultiAndSend.setVisibility(VISIBLE);
                llManager.setVisibility(GONE);
                btnSend.setVisibility(VISIBLE);
                // Send is enabled only when TextInputChecker accepts the current text, so text
                // typed before the forbid can be sent once it is lifted.
                if (TextInputChecker.isValid(etChat.getText().toString())) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
            }
        }
    }

    public interface WatchEditTextListener {
        void onTextChanged2(CharSequence s, int start, int before, int count);

        void beforeTextChanged2(CharSequence s, int start, int count, int after);

        void afterTextChanged2(Editable s);
    }


    public interface
    ChildViewClickListener {
        // 发送消息点击
        void onSendMessage(String msg);

        // 表情按钮点击
        void onFaceClick();

        // 禁言开关点击
        void onForbidToggle();
    }
}
