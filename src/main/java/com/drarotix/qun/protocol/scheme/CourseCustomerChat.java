/*
 * Opens a customer-service chat about a course for the /course/cs_chat path. openCustomerChat
 * copies the course and class query values into a JSON object, attaches its text as course-card
 * extra info to a chat target whose id comes from uid, and opens the person chat. If uid is
 * missing or not a number, or JSON building fails, nothing opens and the error is dropped.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.chat.model.info.CourseCardChatExtraTransmitInfo;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 课程客服对话
 * xnw://com.drarotix.xnw/course/cs_chat?uid={用户id}&course_id={课程id}&course_name={课程名称}&teacher_name={老师姓名}&class_name={班级名称}&class_id={班级id}&icon={图标地址}&category={分类名称}
 */
public final class CourseCustomerChat implements ISchemeItem {
    /**
     * Set in handle before openCustomerChat uses it to open the chat.
     */
    private Activity activity;

    @Override
    public boolean handle(Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/course/cs_chat".equals(uri.getPath())) {
            this.activity = activity;
            openCustomerChat(uri);
            return true;
        }
        return false;
    }

    private void openCustomerChat(Uri uri) {
        String userId = uri.getQueryParameter("uid");
        String courseId = uri.getQueryParameter("course_id");
        String courseName = uri.getQueryParameter("course_name");
        String teacherName = uri.getQueryParameter("teacher_name");
        String classId = uri.getQueryParameter("class_id");
        String className = uri.getQueryParameter("class_name");
        String cover = uri.getQueryParameter("icon");
        String category = uri.getQueryParameter("category");

        // Missing query values are null, and org.json's put with a null value removes the key, so
        // those fields are simply absent from the card text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("course_id", courseId);
            jsonObject.put("course_name", courseName);
            jsonObject.put("teacher_name", teacherName);
            // When the check on classId fails, it is replaced by the marker "noClassId", so the
            // class_id key is always present in the card.
            if (!T.isNotEmpty(classId)) {
                classId = "noClassId";
            }
            jsonObject.put("class_id", classId);
            jsonObject.put("class_name", className);
            jsonObject.put("cover", cover);
            jsonObject.put("category", category);
            UserTitleBean userTitleBean = new UserTitleBean();
            userTitleBean.setId(Long.valueOf(userId));
            CourseCardChatExtraTransmitInfo transmitInfo = new CourseCardChatExtraTransmitInfo();
            transmitInfo.content = jsonObject.toString();
            userTitleBean.setExtraTransmitInfo(transmitInfo);
            JumpPersonChatUtil.openChat(activity, userTitleBean,false,null);
        } catch (JSONException | NumberFormatException ignored) {
        }
    }

}
