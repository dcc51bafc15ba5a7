/*
 * Maps a channel_id string to the string and drawable resources that label and draw a group app
 * entry, and builds the "app_manager" entry. Each lookup compares the id against fixed values in
 * order. Null, empty or unmatched ids fall back to qr_unknown or app_default.
 */
package com.drarotix.qun.activity.qun.app;

import android.text.TextUtils;

import com.drarotix.qun.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用名称资源类
 */
public final class AppRes {

    /**
     * Builds the single-key entry that QunAppFragment appends for managers. The catch only
     * satisfies the checked JSONException. An empty object returned there reads as channel_id ""
     * later, which gives the unknown name and default icon.
     */
    public static JSONObject createAppManagerItem() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("channel_id", "app_manager");
            return obj;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Example: "course" returns R.string.timetable. "archive" has no case here, so it returns
     * qr_unknown even though getIconRes maps it.
     */
    public static int getNameRes(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return R.string.qr_unknown;
        }

        if ("notify".equals(channelId)) {
            return R.string.portal_notify;
        } else if ("work".equals(channelId)) {
            return R.string.portal_work;
        } else if ("exam_report".equals(channelId)) {
            return R.string.portal_score;
        } else if ("vote".equals(channelId)) {
            return R.string.portal_vote;
        } else if ("activity".equals(channelId)) {
            return R.string.portal_activity;
        } else if ("course".equals(channelId)) {
            return R.string.timetable;
        } else if ("attendance".equals(channelId)) {
            return R.string.attendance_tip;
        } else if ("class_perform".equals(channelId)) {
            return R.string.class_show;
        } else if ("class_note_book".equals(channelId)) {
            return R.string.course_note;
        } else if ("album".equals(channelId)) {
            return R.string.album_tip;
        } else if ("app_manager".equals(channelId)) {
            return R.string.app_manager;
        } else if ("evaluation".equals(channelId)) {
            return R.string.str_gqa;
        }
        return R.string.qr_unknown;
    }

    /**
     * Covers the same ids as getNameRes plus "archive", which gets portal_icon_archive;
     * "evaluation" gets img_label_evaluation.
     */
    public static int getIconRes(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return R.drawable.app_default;
        }

        if ("notify".equals(channelId)) {
            return R.drawable.portal_icon_notify;
        } else if ("work".equals(channelId)) {
            return R.drawable.portal_icon_work;
        } else if ("exam_report".equals(channelId)) {
            return R.drawable.portal_icon_score;
        } else if ("archive".equals(channelId)) {
            return R.drawable.portal_icon_archive;
        } else if ("vote".equals(channelId)) {
            return R.drawable.portal_icon_vote;
        } else if ("activity".equals(channelId)) {
            return R.drawable.portal_icon_activity;
        } else if ("course".equals(channelId)) {
            return R.drawable.portal_icon_curriculum;
        } else if ("attendance".equals(channelId)) {
            return R.drawable.img_label_attendance;
        } else if ("class_perform".equals(channelId)) {
            return R.drawable.img_label_classroom;
        } else if ("class_note_book".equals(channelId)) {
            return R.drawable.icon_course_note;
        } else if ("album".equals(channelId)) {
            return R.drawable.img_label_album;
        } else if ("app_manager".equals(channelId)) {
            return R.drawable.image_lable_app_manager;
        } else if ("evaluation".equals(channelId)) {
            return R.drawable.img_label_evaluation;
        }
        return R.drawable.app_default;
    }
}
