/*
 * Static helpers for the course selector: a check of whether a course's registration is open, and
 * launchers for the course detail and course list screens. Every launcher except startCourseList
 * returns early on a too-fast tap, and openCourseList picks the screen from the current account's
 * children.
 */
package com.drarotix.qun.activity.courseselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.FamilyItem;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.List;

import org.json.JSONObject;

public final class CourseSelectorUtils {
    /**
     * True only when reg_status is 1.
     */
    public static boolean isRegistrationOpen(JSONObject json) {
        return SJ.getInt(json, "reg_status", 0) == 1;
    }

    public static void startCourseDetail(BaseActivity context, String suid, String classId) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("suid", suid);
        intent.putExtra("class_id", classId);
        context.startActivity(intent);
    }

    /**
     * Takes the class id from the row's id field; the caller receives the result under
     * requestCode.
     */
    public static void startCourseDetailForResult(BaseActivity context, String suid, JSONObject json, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("suid", suid);
        intent.putExtra("class_id", SJ.getString(json, "id"));
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * No tap throttling here; both callers shown check it themselves.
     */
    public static void startCourseList(Context context, FamilyItem familyItem) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("uid", familyItem.getId());
        intent.putExtra("name", familyItem.getName());
        intent.putExtra("orgId", familyItem.getPublisherId());
        context.startActivity(intent);
    }

    public static void openCourseList(Activity context) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        List<FamilyItem> items = CacheMyAccountInfo.getChildListEx(Xnw.getInstance(), OnlineData.getCurrentGidFor());
        // With no children the user's own courses open; with several, a chooser opens; with
        // exactly one, that child's list opens directly.
        if (!T.isNonEmptyList(items)) {
            // 取自己
            FamilyItem myself = CacheMyAccountInfo.createSelfFamilyItem();
            startCourseList(context, myself);
        } else if (items.size() > 1) {
            Intent intent = new Intent(context, SelectChildActivity.class);
            context.startActivity(intent);
        } else {
            startCourseList(context, items.get(0));
        }
    }
}
