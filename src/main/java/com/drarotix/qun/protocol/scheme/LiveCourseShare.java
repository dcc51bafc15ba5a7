/*
 * Shows a share panel for a course on the /course/share path. shareCourse reads the page URL,
 * title, description and course and class details from the query, falls back to a built-in string
 * when the description is empty, parses the ids as longs, and hands everything to a ShareManager
 * offering five share targets.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.share.ShareManager;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.utils.share.APPInfo;

/**
 * 分享课程（支付回调与应用内打开Https协议）
 * xnw://com.drarotix.xnw/course/share?url=课程页url&title=课程标题&description=课程描述&course_id=课程id&course_name=课程名称&class_id=班级id&class_name=班级名称&icon=课程封面图
 */
public final class LiveCourseShare implements ISchemeItem {
    /**
     * Set in handle; used for the fallback string and as the share panel's host.
     */
    private Activity activity;

    @Override
    public boolean handle(Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/course/share".equals(uri.getPath())) {
            this.activity = activity;
            shareCourse(uri);
            return true;
        }
        return false;
    }

    private void shareCourse(Uri uri) {
        String courseId = uri.getQueryParameter("course_id");
        String courseName = uri.getQueryParameter("course_name");

        String shareUrl = uri.getQueryParameter("url");
        String shareTitle = uri.getQueryParameter("title");
        String shareDescription = uri.getQueryParameter("description");

        // Covers both a missing and an empty description.
        shareDescription = TextUtils.isEmpty(shareDescription) ? activity.getString(R.string.str_center_class) : shareDescription;

        // Missing or non-numeric ids stay 0 instead of aborting the share; Long.parseLong(null)
        // throws NumberFormatException, so a missing class_id is also caught here.
        long classId = 0;
        try {
            classId = Long.parseLong(uri.getQueryParameter("class_id"));
        } catch (NumberFormatException ignored) {}

        long courseIdValue = 0;
        try {
            courseIdValue = Long.parseLong(courseId);
        } catch (NumberFormatException ignored) {}

        String className = uri.getQueryParameter("class_name");
        String cover = uri.getQueryParameter("icon");

        XnwShareInfo shareInfo = new XnwShareInfo(shareUrl, shareTitle, shareDescription, 1, classId, className, courseIdValue, courseName, cover);
        ShareManager shareManager = new ShareManager(activity, shareInfo);
        shareManager.addItem(APPInfo.WechatMoments)
                .addItem(APPInfo.WeChat)
                .addItem(APPInfo.QQ)
                .addItem(APPInfo.SinaWeibo)
                .addItem(APPInfo.Qun);
        shareManager.show();
    }

}
