/*
 * Opens a chat with a customer-service account for the /cs_chat path, passing the msg query value
 * as the chat's extra content. The uid must parse as a long; a missing or non-numeric uid ends the
 * call silently, and handle still returns true.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.chat.model.info.CourseCardChatNewExtraTransmitInfo;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;

/**
 *
 * 对话：跳转到课堂对话
 * xnw://com.drarotix.xnw/cs_chat?uid={客服id}&msg={信息}
 */
public final class CourseCustomerChatVersion2 implements ISchemeItem {
    /**
     * Set in handle before openCustomerChat uses it.
     */
    private Activity activity;

    @Override
    public boolean handle(Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/cs_chat".equals(uri.getPath())) {
            this.activity = activity;
            openCustomerChat(uri);
            return true;
        }
        return false;
    }

    private void openCustomerChat(Uri uri) {
        String userId = uri.getQueryParameter("uid");
        String message = uri.getQueryParameter("msg");

        UserTitleBean userTitleBean = new UserTitleBean();
        try {
            userTitleBean.setId(Long.valueOf(userId));
        } catch (NumberFormatException e) {
            return;
        }
        CourseCardChatNewExtraTransmitInfo transmitInfo = new CourseCardChatNewExtraTransmitInfo();
        // The message is passed unchanged and is null when msg is absent.
        transmitInfo.content = message;
        userTitleBean.setExtraTransmitInfo(transmitInfo);
        JumpPersonChatUtil.openChat(activity, userTitleBean,false, null);
    }

}
