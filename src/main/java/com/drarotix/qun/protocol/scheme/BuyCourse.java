/*
 * Handles the course-purchase link: for the path /course/buy it builds a Course from the class_id,
 * type and is_free query values, queues a purchase-popup behavior record when a report id and
 * class id are present, and starts an order on the current activity; other paths return false.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.PopupBuyClass;
import com.drarotix.qun.model.course.Course;
import com.drarotix.qun.model.course.CourseFactory;

/**
 *
 * 弹出购买界面
 * xnw://com.drarotix.xnw/course/buy?class_id={班级id}&type={类型}&is_free={0:收费，1:免费}
 *              &report={购买行为ID}
 */
public final class BuyCourse implements ISchemeItem {
    private Activity activity;

    @Override
    public boolean handle(Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/course/buy".equals(uri.getPath())) {
            this.activity = activity;
            buyCourse(uri);
            return true;
        }
        return false;
    }

    private void buyCourse(Uri uri) {
        final String classId = uri.getQueryParameter("class_id");
        final String type = uri.getQueryParameter("type");
        // is_free means free only when it equals "1" exactly; a missing value or any other value,
        // such as "true", means paid.
        final Course course = CourseFactory.getCourse(type, TextUtils.equals(uri.getQueryParameter("is_free"), "1"), classId, 0);
        final String report = uri.getQueryParameter("report");
        if (Macro.isNotEmptyString(report) && classId != null) {
            BehaviorReporter.INSTANCE.addBehavior(new PopupBuyClass().configure(classId, report));
        }
        course.addOrder(activity, null);
    }

}
