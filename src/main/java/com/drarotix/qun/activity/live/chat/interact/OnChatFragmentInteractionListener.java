/*
 * Callbacks a chat fragment uses to report input visibility, chat area bounds and received exams
 * to its host, and to obtain the host's BaseActivity.
 */
package com.drarotix.qun.activity.live.chat.interact;

import android.graphics.Rect;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.model.ChatExamData;

public interface OnChatFragmentInteractionListener {

    void onInputToggled(boolean isShow);

    void onChatAreaChanged(Rect bound);

    BaseActivity getBaseActivity();

    void onExamReceived(ChatExamData examData);
}
