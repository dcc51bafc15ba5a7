/*
 * Provides the entry points that turn a user description into a one-to-one chat. Each public
 * opener fills a UserTitleBean and passes it to openChat. openChat drops taps that come too fast,
 * converts the bean into a Bundle with buildChatBundle, and wraps that Bundle in a
 * JumpPersonChatMgr.Builder with the finish flag. A new manager's jump then opens the chat. The
 * manager also calls buildChatBundle to merge fetched user data into existing extras.
 */
package com.drarotix.qun.activity.qun.util.jump.jumpperson;

import android.content.Context;
import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.control.ChatWithXnwAssistantMgr;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.chat.model.info.AssistantInfo;
import com.drarotix.qun.activity.chat.model.info.CourseCardChatExtraTransmitInfo;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class JumpPersonChatUtil {

    /**
     * Only the id and the assistant flags are set. The assistant is always marked enabled, and
     * isVisible becomes the bundle's showDefaultTip.
     */
    public static void openChatWithId(Context context, long id, boolean isVisible, boolean finishOnJump,
                                      OnJumpPersonChatListener listener) {
        UserTitleBean userTitleBean = new UserTitleBean();
        userTitleBean.setId(id);
        AssistantInfo assistantInfo = new AssistantInfo();
        assistantInfo.setAssistantVisible(isVisible);
        assistantInfo.setAssistantEnabled(true);
        userTitleBean.setAssistantInfo(assistantInfo);
        openChat(context, userTitleBean, finishOnJump, listener);
    }

    /**
     * Packs the course fields into a JSON string carried as the chat's extra transmit info. The
     * chat always opens with finishOnJump true and no listener. A JSONException or
     * NumberFormatException thrown inside the try is caught and nothing more happens.
     */
    public static void openCourseCardChat(Context context, EnterClassModel model) {
        JSONObject object = new JSONObject();
        try {
            object.put("course_id", model.getCourseId());
            object.put("course_name", model.getTitle());
            object.put("teacher_name", model.getHost().getName());
            object.put("class_id", "noClassId");
            object.put("class_name", "");
            object.put("cover", model.getCourseCover());
            object.put("category", model.getCategory());
            UserTitleBean userTitleBean = new UserTitleBean();
            userTitleBean.setId(80001L);
            CourseCardChatExtraTransmitInfo extraTransmitInfo = new CourseCardChatExtraTransmitInfo(); // 用于私信聊天  传送一些特定类型的消息
            extraTransmitInfo.content = object.toString();
            userTitleBean.setExtraTransmitInfo(extraTransmitInfo);
            openChat(context, userTitleBean, true, null);
        } catch (JSONException e) {
        } catch (NumberFormatException e) {
        }
    }

    public static void openChat(Context context, UserTitleBean userTitleBean, boolean finishOnJump,
                                OnJumpPersonChatListener listener) {
        // A tap judged too fast returns before anything else, so no bundle, builder or request is
        // created.
        if (BaseActivityUtils.isTooFastTap()) return;
        JumpPersonChatMgr.Builder builder;
        // Every branch builds the same bundle from a null start. Only the titleJson branch first
        // parses that JSON into the bean's fields, and it is reached only when the bean has no
        // assistant info.
        if (null != userTitleBean.getAssistantInfo()) {
            Bundle extras = buildChatBundle(null, userTitleBean);
            builder = new JumpPersonChatMgr.Builder(context, extras);
        } else if (ValueUtil.isNonEmptyJsonObject(userTitleBean.getTitleJson())) {
            UserBean.parse(userTitleBean, userTitleBean.getTitleJson());
            Bundle extras = buildChatBundle(null, userTitleBean);
            builder = new JumpPersonChatMgr.Builder(context, extras);
        } else if (ValueUtil.isNotEmpty(userTitleBean.getTitleText())) {
            Bundle extras = buildChatBundle(null, userTitleBean);
            builder = new JumpPersonChatMgr.Builder(context, extras);
        } else if (userTitleBean.isChecked()) {
            Bundle extras = buildChatBundle(null, userTitleBean);
            builder = new JumpPersonChatMgr.Builder(context, extras);
        } else {
            Bundle extras = buildChatBundle(null, userTitleBean);
            builder = new JumpPersonChatMgr.Builder(context, extras);
        }
        builder.setFinishOnJump(finishOnJump);
        dispatchChat(context, builder, listener);
    }

    /**
     * A fresh manager per call; its constructor computes the mode before jump runs.
     */
    private static void dispatchChat(Context context, JumpPersonChatMgr.Builder builder, OnJumpPersonChatListener listener) {
        new JumpPersonChatMgr(context, builder, listener).jump();
    }

    /**
     * The assistant's account comes from a string resource and its id from
     * ChatWithXnwAssistantMgr. The default tip is hidden and finishOnJump is false. If
     * DisplayNameUtil derives a non-empty name from the account, the bundle gets a title and the
     * manager opens the chat directly.
     */
    public static void openXnwAssistantChat(Context context) {
        String account = context.getString(R.string.xnw_assistant_account);
        UserTitleBean userTitleBean = new UserTitleBean();
        AssistantInfo assistantInfo = new AssistantInfo();
        assistantInfo.setAssistantVisible(false);
        assistantInfo.setAssistantEnabled(true);
        userTitleBean.setAssistantInfo(assistantInfo);
        userTitleBean.setId(Long.valueOf(ChatWithXnwAssistantMgr.xnwAssistantId));
        userTitleBean.setIcon("http://cdn.example/down/{C400768B-6FA2-AF1E-618D-C7C1FDCA22C5}/s:110x110/1.jpg");
        userTitleBean.setRemark("");
        userTitleBean.setNickname("");
        userTitleBean.setAccount(account);
        openChat(context, userTitleBean, false, null);
    }

    /**
     * Writes into the given bundle, or into a new one when bd is null, so callers that pass
     * existing extras get them updated in place.
     */
    public static Bundle buildChatBundle(Bundle bd, UserTitleBean userTitleBean) {
        if (bd == null)
            bd = new Bundle();
        bd.putInt("type", 1);//单聊
        // The id is stored as text. For example, id 5 becomes "5", which startChat later rejects
        // because it is shorter than two characters.
        bd.putString(JumpPersonAnnotations.KEY_TARGET, String.valueOf(userTitleBean.getId()));
        bd.putString("iconPath", userTitleBean.getIcon());
        // Starts as the bean's checked flag and may be forced to true below when a display name is
        // found.
        bd.putBoolean(JumpPersonAnnotations.KEY_FORCE_JUMP_PERSON_CHAT, userTitleBean.isChecked());
        AssistantInfo assistantInfo = userTitleBean.getAssistantInfo();
        if (assistantInfo != null) {
            bd.putBoolean("isAssistant", assistantInfo.getAssistantEnabled());
            bd.putBoolean("showDefaultTip", assistantInfo.getAssistantVisible());
        }
        if (userTitleBean.getExtraTransmitInfo() != null) {
            bd.putParcelable("chatExtraTransmitInfo", userTitleBean.getExtraTransmitInfo()); // 用于  私信聊天是传送灵活消息
        }
        // Explicit title text wins and returns early. The display-name fallback is skipped, and
        // the force flag stays equal to isChecked.
        if (ValueUtil.isNotEmpty(userTitleBean.getTitleText())) {
            bd.putString(JumpPersonAnnotations.KEY_NAME_TITLE, userTitleBean.getTitleText());
            return bd;
        }
        String displayName = DisplayNameUtil.getDisplayName(userTitleBean.getRemark(), userTitleBean.getNickname(), userTitleBean.getNick(), userTitleBean.getAccount());
        // A non-empty derived name sets the title and also forces the flag, so computeMode picks
        // MODE_CHAT for this bundle because it always carries a target string.
        if (ValueUtil.isNotEmpty(displayName)) {
            // 客户端强制跳单聊
            bd.putBoolean(JumpPersonAnnotations.KEY_FORCE_JUMP_PERSON_CHAT, true);
            bd.putString(JumpPersonAnnotations.KEY_NAME_TITLE, displayName);
        }
        return bd;
    }

}
