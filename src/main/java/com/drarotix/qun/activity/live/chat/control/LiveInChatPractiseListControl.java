/*
 * Binds the chat, practise and student tab bar, the unread dot and the open-video button from the
 * activity's layout, and colours the selected tab: yellow for the selected one, grey for the rest.
 * Construction calls findViewById, so the activity's content view must already be set. Clicks
 * update the tab colours and the chatMode flag, then go on to the listener passed in.
 * onMessageReceived reads chatMode to decide whether to show the unread dot.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.live.LiveActivity;
import com.drarotix.qun.activity.live.live.OpenViewState;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public class LiveInChatPractiseListControl implements View.OnClickListener {
    private final Activity activity;
    /**
     * chatMode starts true to match selectTab(true) in the constructor.
     */
    private View cardView;
    private TextView chatText;
    private TextView practiseText;
    private TextView studentText;
    private ImageView unreadIcon;
    private View openVideoView;
    private RelativeLayout studentLayout;

    private final View.OnClickListener clickListener;

    private boolean chatMode = true;

    public TextView getPractiseText() {
        return practiseText;
    }

    public LiveInChatPractiseListControl(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.clickListener = listener;
        bindViews();

        // Starts on the chat tab, which also hides the unread dot.
        selectTab(true);
    }

    private boolean isLiveActivity() {
        return activity instanceof LiveActivity;
    }

    private void bindViews() {
        cardView = activity.findViewById(R.id.ll_chat_or_practise_card);
        RelativeLayout layout1 = (RelativeLayout) activity.findViewById(R.id.rl_chat_bar);
        chatText = (TextView) activity.findViewById(R.id.tv_chat);
        unreadIcon = (ImageView) activity.findViewById(R.id.iv_chat_unread);

        RelativeLayout layout2 = (RelativeLayout) activity.findViewById(R.id.rl_practise_bar);
        practiseText = (TextView) activity.findViewById(R.id.tv_practise);
        // Only non-LiveActivity hosts relabel the practise tab with str_exercise; in LiveActivity
        // it keeps the layout's text.
        if (!isLiveActivity()) {
            practiseText.setText(R.string.str_exercise);
        }
        openVideoView = activity.findViewById(R.id.iv_open_video);

        studentText = (TextView) activity.findViewById(R.id.tv_student);
        studentLayout = (RelativeLayout) activity.findViewById(R.id.rl_student);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        // The open-video button and the student tab share this listener; for the open-video
        // button, onClick only forwards the click.
        openVideoView.setOnClickListener(this);
        studentText.setOnClickListener(this);
    }

    public void showCard() {
        cardView.setVisibility(View.VISIBLE);
    }

    public void updateOpenView(OpenViewState state) {
        switch (state) {
            case OPEN:
                openVideoView.setVisibility(View.VISIBLE);
                break;
            case DISABLE:
            case HIDE:
                // DISABLE and HIDE look the same here: both remove the button with GONE.
                openVideoView.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Chat and practise clicks also reset the student tab to grey, so exactly one of the
            // three shows yellow afterwards.
            case R.id.rl_chat_bar:
                selectTab(true);
                selectStudentTab(false);
                setChatMode(true);
                break;
            case R.id.rl_practise_bar:
                selectTab(false);
                selectStudentTab(false);
                setChatMode(false);
                break;
            case R.id.tv_student:
                // selectTab is not called for the student tab, so selectStudentTab greys the chat
                // and practise labels itself.
                selectStudentTab(true);
                setChatMode(false);
                break;
            default:
                break;
        }
        // The outside listener is called after the local state has changed, so getChatMode already
        // reflects the click.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }


    // 显示红点
    private void showUnread() {
        unreadIcon.setVisibility(View.VISIBLE);
    }

    // 隐藏红点
    public void hideUnread() {
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so the tab text does not
        // move when it toggles.
        unreadIcon.setVisibility(View.INVISIBLE);
    }

    /***
     * 选中的是聊天标签，还是练习标签
     *
     * 选中聊天标签时，还需要对红点进行处理
     *
     * @param isChat
     */
    private void selectTab(boolean isChat) {
        // 选中聊天标签时隐藏红点
        if (isChat) { // 选中聊天标签
            hideUnread();
        }
        int colorChat, colorPractise;
        if (isChat) {
            colorChat = ContextCompat.getColor(activity, R.color.yellow_ffaa33);
            colorPractise = ContextCompat.getColor(activity, R.color.black_66);
        } else {
            colorChat = ContextCompat.getColor(activity, R.color.black_66);
            colorPractise = ContextCompat.getColor(activity, R.color.yellow_ffaa33);
        }

        chatText.setTextColor(colorChat);
        practiseText.setTextColor(colorPractise);
    }

    public void showInteract(boolean showStudent) {
        // The chat label is renamed only when showStudent is true, but the student layout is shown
        // either way.
        if (chatText != null && showStudent) {
            chatText.setText(R.string.live_interact);
        }
        if (null != studentLayout) {
            studentLayout.setVisibility(View.VISIBLE);
        }
        setStudentVisible(true);
    }

    public void setStudentVisible(boolean isVisible) {
        if (null != studentLayout) {
            studentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void selectStudentTab(boolean isStudent) {
        int color;
        if (isStudent) {
            color = ContextCompat.getColor(activity, R.color.yellow_ffaa33);
            studentText.setTextColor(color);
            color = ContextCompat.getColor(activity, R.color.black_66);
            chatText.setTextColor(color);
            practiseText.setTextColor(color);
        } else {
            color = ContextCompat.getColor(activity, R.color.black_66);
            studentText.setTextColor(color);
        }
    }

    public boolean getChatMode() {
        return chatMode;
    }

    public void setChatMode(boolean chatMode) {
        this.chatMode = chatMode;
    }

    public void onMessageReceived(@NonNull JSONObject joMessage) {
        long posterUid = SJ.optLong(joMessage, 0L, "uid");

        // A missing uid reads as 0 and is ignored, as are the current user's own messages. For
        // example, a message from another user while the practise or student tab is active
        // (chatMode false) shows the dot; on the chat tab it does not.
        if (posterUid != Xnw.getInstance().getUid() &&
                posterUid != 0L && !getChatMode()) {
            showUnread();
        }
    }
}
