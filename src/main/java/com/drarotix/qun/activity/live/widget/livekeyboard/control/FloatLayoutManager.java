package com.drarotix.qun.activity.live.widget.livekeyboard.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard;
import com.drarotix.qun.activity.live.widget.livekeyboard.control.innerclass.FloatInnerClassManager;
import com.drarotix.qun.databinding.LayoutLiveChatFloatLeftBinding;
import com.drarotix.qun.databinding.LayoutLiveChatFloatRightBinding;

/**
 * The float layer of the live chat keyboard, laid over the top of the keyboard: on the left the
 * chat/practice switch (layout_live_chat_float_left), on the right the button back to the playing
 * position, the new-messages tip and the unread @-me pointer (layout_live_chat_float_right); views
 * handed in through addBottomFirstChild (the sub-group picker) go first in the bottom part.
 */
public final class FloatLayoutManager {

    /** Touches on the chat/practice switch. */
    public interface OnChangeButtonTouchListener extends View.OnTouchListener {
    }

    /** The chat/practice switch: onOpen shows the chat list, onClose the practice list. */
    public interface OnChangeToChatPracticeButtonListener {
        void onOpen();

        void onClose();
    }

    private final LiveXhsEmoticonsKeyBoard keyboard;
    private final LinearLayout rootLayout;
    private final LinearLayout bottomLayout;
    private final LayoutLiveChatFloatLeftBinding leftBinding;
    private final LayoutLiveChatFloatRightBinding rightBinding;
    private LiveXhsEmoticonsKeyBoard.DataSource dataSource;
    private FloatInnerClassManager innerClassManager;
    private OnChangeToChatPracticeButtonListener changeListener;
    private boolean enabled;
    private boolean chatMode = true;
    private int itemCount = -1;

    public FloatLayoutManager(LiveXhsEmoticonsKeyBoard keyboard) {
        this.keyboard = keyboard;
        Context context = keyboard.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        leftBinding = LayoutLiveChatFloatLeftBinding.inflate(inflater);
        buttonRow.addView(leftBinding.getRoot(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonRow.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        rightBinding = LayoutLiveChatFloatRightBinding.inflate(inflater);
        buttonRow.addView(rightBinding.getRoot(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(buttonRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(bottomLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        keyboard.addView(rootLayout, params);

        leftBinding.changeChatPractice.setOnClickListener(v -> {
            // Each tap switches to the other list.
            setChatMode(!chatMode);
            if (changeListener != null) {
                if (chatMode) {
                    changeListener.onOpen();
                } else {
                    changeListener.onClose();
                }
            }
        });
        setChatMode(true);
        reset();
    }

    public void setDataSource(LiveXhsEmoticonsKeyBoard.DataSource dataSource) {
        this.dataSource = dataSource;
        if (innerClassManager != null) {
            innerClassManager.setDataSource(dataSource);
        }
    }

    /** The sub-group picker; made on first use, when the keyboard already holds this manager. */
    public FloatInnerClassManager getInnerClassManager() {
        if (innerClassManager == null) {
            innerClassManager = new FloatInnerClassManager(keyboard);
            innerClassManager.setDataSource(dataSource);
        }
        return innerClassManager;
    }

    /** Shows or hides the chat/practice switch; a positive flag is the practice count on it. */
    public void setState(boolean bShow, int flag) {
        leftBinding.changeChatPractice.setVisibility(bShow && enabled ? View.VISIBLE : View.GONE);
        leftBinding.changeChatPractice.setTag(flag > 0 ? flag : null);
        updateChangeText();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            leftBinding.changeChatPractice.setVisibility(View.GONE);
        }
    }

    /** isTeacherChat true: the chat list shows, so the switch offers the practice list. */
    public void setChatMode(boolean isTeacherChat) {
        chatMode = isTeacherChat;
        updateChangeText();
    }

    public boolean isChatMode() {
        return chatMode;
    }

    private void updateChangeText() {
        String text = leftBinding.getRoot().getContext().getString(chatMode ? R.string.str_exercise : R.string.chat);
        Object count = leftBinding.changeChatPractice.getTag();
        leftBinding.changeChatPractice.setText(count instanceof Integer ? text + " " + count : text);
    }

    /** True while any float button shows. */
    public boolean isOpen() {
        return leftBinding.changeChatPractice.getVisibility() == View.VISIBLE
                || rightBinding.currentPlayPosition.getVisibility() == View.VISIBLE
                || rightBinding.lookNews.getVisibility() == View.VISIBLE
                || rightBinding.unreadPointerView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowing() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    public void show(boolean bShow) {
        rootLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void hide() {
        show(false);
    }

    /** The layer may close when it shows. */
    public boolean needHide() {
        return isShowing();
    }

    /** Hides every button and clears the counts; the layer itself stays as it is. */
    public void reset() {
        leftBinding.changeChatPractice.setVisibility(View.GONE);
        leftBinding.changeChatPractice.setTag(null);
        rightBinding.currentPlayPosition.setVisibility(View.GONE);
        rightBinding.currentPlayPosition.setTag(null);
        rightBinding.lookNews.setVisibility(View.GONE);
        rightBinding.unreadPointerView.setVisibility(View.GONE);
        updateChangeText();
    }

    public void addBottomFirstChild(View view) {
        bottomLayout.addView(view, 0);
    }

    public void updateUnread(boolean bUnread, int count) {
        rightBinding.unreadPointerView.setVisibility(bUnread ? View.VISIBLE : View.GONE);
        if (bUnread) {
            rightBinding.unreadPointerView.setNums(count);
        }
    }

    /** The new-messages tip, shown while the user reads older messages in a live room. */
    public void showNewChatTip(boolean bShow) {
        rightBinding.lookNews.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public boolean isNewChatTipShowing() {
        return rightBinding.lookNews.getVisibility() == View.VISIBLE;
    }

    /** The button back to the playing position; its tag is the count of messages behind it. */
    public void showMoreMessageButton(boolean bShow, int count) {
        rightBinding.currentPlayPosition.setVisibility(bShow ? View.VISIBLE : View.GONE);
        rightBinding.currentPlayPosition.setTag(bShow ? count : null);
    }

    /** In landscape the layer is not shown. */
    public void updateBackground(boolean isLandscape) {
        if (isLandscape) {
            hide();
        }
    }

    /** Without pointer work (the replay list is not moving) the button back to it hides. */
    public void setHasPointerWork(boolean hasPointerWork) {
        if (!hasPointerWork) {
            rightBinding.currentPlayPosition.setVisibility(View.GONE);
        }
    }

    /** The count of chat items the layer was last placed for. */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setUnreadPointerOnClickListener(View.OnClickListener listener) {
        rightBinding.unreadPointerView.setOnViewClickListener(listener);
    }

    public void setNewChatOnClickListener(View.OnClickListener listener) {
        rightBinding.lookNews.setOnClickListener(listener);
    }

    public void setMoreMessageButtonOnClickListener(View.OnClickListener listener) {
        rightBinding.currentPlayPosition.setOnClickListener(listener);
    }

    public void setOnChangeButtonTouchListener(OnChangeButtonTouchListener listener) {
        leftBinding.changeChatPractice.setOnTouchListener(listener);
    }

    public void setOnChangeToChatPracticeButtonListener(OnChangeToChatPracticeButtonListener listener) {
        this.changeListener = listener;
    }
}
