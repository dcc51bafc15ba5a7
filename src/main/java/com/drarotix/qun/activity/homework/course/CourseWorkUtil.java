/*
 * Static helpers for course homework: opening the right submission page for a group, reading a
 * commit format from a JSON summary, and entering the two-level course selection. openSubmitPage
 * loads cached group data and stops with a toast when none is found. It then routes by a
 * first-commit check and by the commit format.
 */
package com.drarotix.qun.activity.homework.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
import com.drarotix.qun.activity.qun.members.CourseClassStudentActivity;
import com.drarotix.qun.activity.video.VideoSelectorActivity;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public final class CourseWorkUtil {

    public static void openSubmitPage(Context context, int commitFormat, long qid, long homeworkId, long workId) {
        // Group info is looked up first, keyed by OnlineData.getCurrentGidFor() and the numeric
        // qid, and the general group data is the fallback.
        String data = QunsContentProvider.getQunInfo(context, OnlineData.getCurrentGidFor(), qid);
        // The fallback lookup runs only when the first result fails the T.isNotEmpty check.
        if (!T.isNotEmpty(data)) {
            data = QunsContentProvider.getData(context, OnlineData.getCurrentGidFor(), qid);
        }
        if (!T.isNotEmpty(data)) {
            AppUtils.showShortToastRes(context, R.string.err_data_tip);
            return;
        }
        Intent it = new Intent();
        // These extras are set before the target is known, and only the student page branch uses
        // this intent; the picker branches start through their own methods.
        it.putExtra("type", commitFormat);
        it.putExtra("qunId", qid);
        it.putExtra("workId", homeworkId);
        it.putExtra("ruid", workId);
        // On a first commit everything goes to the student page. Otherwise format 1 opens the
        // photo picker and 2 opens the video picker; any other format does nothing.
        // The cached group data is JSON text; QunSrcUtil reads it as an object.
        JSONObject qunJson = null;
        // If the text is not valid JSON, the stack trace is printed and qunJson stays null, which
        // is still passed to the first-commit check.
        try {
            qunJson = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (QunSrcUtil.isFirstCommitWork(qunJson)) {
            it.setClass(context, CourseClassStudentActivity.class);
            context.startActivity(it);
        } else {
            if (commitFormat == 1) {
                OrderedImageList images = OrderedImageList.getOrCreate();
                // The list from getOrCreate is cleared so the photo picker starts from an empty
                // selection.
                images.clear();
                PhotoSelectorActivity.startForWork(context, homeworkId);
                return;
            } else if (commitFormat == 2) {
                // The video picker needs an Activity; if the context does not unwrap to one,
                // nothing is launched.
                Activity activity = BaseActivityUtils.unwrapActivity(context);
                if (activity != null) {
                    VideoSelectorActivity.launch(activity, homeworkId, workId);
                }
                return;
            }
        }
    }

    public static int getCommitFormat(JSONObject json) {
        JSONObject obj = json.optJSONObject("xcourse_work_summary");
        // -1 is the default when commit_format is missing. openSubmitPage acts only on the formats
        // 1 and 2.
        int commitFormat = SJ.getInt(obj, "commit_format", -1);
        return commitFormat;
    }

    /**
     * 开始选择课程
     */
    public static void startCourseSelect(Context context, String qun_id) {
        // The chapter page reads the group id from the "qid" extra. It is started without
        // requesting a result, so the OK results passed up the chain stop there.
        Intent intent = new Intent(context, CourseSelect01Activity.class);
        intent.putExtra("qid", qun_id);
        context.startActivity(intent);
    }
}
