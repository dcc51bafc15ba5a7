/*
 * Static helpers that build Intents for the curriculum screens, each with the extras its target
 * activity reads, and start them. Most start the activity for a result, using the caller's request
 * code. The add and edit launchers open the same activity and differ only in the "action" extra (0
 * or 1) and in whether an index or a Course is sent. parseCourse builds a Course from JSON.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public final class CurriculumUtil {

    public static void openPortalEdit(Activity act, int requestCode, int index, String qid) {
        // The new Course carries only the slot index; true asks the portal screen for edit mode.
        Course course = new Course();
        course.setIndex(index);
        CurriculumForPortalActivity.launch(act, requestCode, course, qid, true);
    }

    public static void startAddCurriculum(BaseActivity act, int requestCode, int index, String qid, String scheduleId, String interval) {
        Intent intent = new Intent(act, CurriculumForQunActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("schedule_id", scheduleId);
        intent.putExtra("qid", qid);
        intent.putExtra("interval", interval);
        // Action 0 marks an add; startEditCurriculum sends 1 for the same activity.
        intent.putExtra("action", 0);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Package-private; the "qid" and "schedule" keys match those read in
     * CurriculumTermModifyActivity.readIntent.
     */
    static void startModifyTerm(BaseActivity act, int requestCode, String qid,  CurriculumSchedule schedule) {
        Intent intent = new Intent();
        intent.putExtra("qid", qid);
        intent.putExtra("schedule", schedule);
        intent.setClass(act, CurriculumTermModifyActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    public static void openPortalDetail(Activity act, int requestCode, String qid, Course course) {
        // false opens the portal screen in view mode, the opposite of openPortalEdit.
        CurriculumForPortalActivity.launch(act, requestCode, course, qid, false);
    }

    public static void startEditCurriculum(BaseActivity act, int requestCode, Course course, String qid, String sid, String interval) {
        Intent intent = new Intent(act, CurriculumForQunActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("schedule_id", sid);
        intent.putExtra("action", 1);
        intent.putExtra("course", course);
        intent.putExtra("interval", interval);
        act.startActivityForResult(intent, requestCode);
    }

    public static void openMyCurriculumDetail(Activity activity, int requestCode, Course course, String title, String sid) {
        Intent intent = new Intent(activity, MyCurriculumDetailActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("title", title);
        intent.putExtra("sid", sid);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openQunCurriculumDetail(Activity activity, int requestCode, Course course, String scheduleId, String qid, String title, String interval) {
        Intent intent = new Intent(activity, QunCurriculumDetailActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("course", course);
        intent.putExtra("schedule_id", scheduleId);
        intent.putExtra("title", title);
        intent.putExtra("interval", interval);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Takes any Context and uses startActivity, so no result comes back to the caller.
     */
    public static void openQunCurriculumDetailOnly(Context context, Course course, String qid, String title, String interval) {
        Intent intent = new Intent(context, QunCurriculumDetailOnlyActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("course", course);
        intent.putExtra("title", title);
        intent.putExtra("interval", interval);
        context.startActivity(intent);
    }

    public static Course parseCourse(JSONObject course) {
        // Only the name is read from the JSON; every other Course field keeps the default of a new
        // Course.
        Course result = new Course();
        result.setName(SJ.getString(course, "name"));
        return result;
    }

}
