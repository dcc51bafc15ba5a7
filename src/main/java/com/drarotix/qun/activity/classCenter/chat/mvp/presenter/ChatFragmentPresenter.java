/*
 * Implements the chat fragment presenter: it registers itself with its view on construction,
 * normalizes chat types, opens the system-message settings screen from the view's host Activity,
 * and reduces intent actions to two accepted values or "-1".
 */
package com.drarotix.qun.activity.classCenter.chat.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.chat.ChatData;
import com.drarotix.qun.activity.classCenter.chat.mvp.contract.IChatFragmentContract;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

public final class ChatFragmentPresenter implements IChatFragmentContract.IChatFragmentPresenter {

    private final IChatFragmentContract.IChatFragmentView mVIew;


    public ChatFragmentPresenter(IChatFragmentContract.IChatFragmentView iView) {
        mVIew = iView;
        // Registration happens in the constructor, so the view holds this presenter as soon as the
        // presenter exists.
        mVIew.setPresenter(this);
    }


    @Override
    public void markChatType(ChatData bean) {
        // 13、14 以外的类型统一按 13 处理
        final int d = bean.type;

        if (d == 14 || d == 13) {
            return;
        }

        // Example: a type of 7 becomes 13, while 13 and 14 stay unchanged.
        bean.type = 13;
    }

    @Override
    public void openClassCenter(Bundle bundle) {
        ClassCenterUtils.openSystemMsgSet(mVIew.getHostActivity(), bundle, 99);
    }

    @Override
    public String getValidAction(Intent intent) {
        String act = intent.getAction();
        String action;
        // An action that fails the isNotEmpty check or matches neither constant yields "-1"; a
        // matching action is returned as is.
        if (!T.isNotEmpty(act)) {
            action = "-1";
        } else if (act.equals(Constants.ACTION_CHAT_RECEIVE)) {
            action = act;
        } else if (act.equals(Constants.ACTION_CHAT_REFRESH)) {
            action = act;
        } else {
            action = "-1";
        }

        return action;
    }
}
