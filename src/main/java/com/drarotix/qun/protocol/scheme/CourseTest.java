/*
 * Starts a course test for the /course/do_test path by creating a DetailModel on the current
 * activity and asking it to load the exam given by exam_id.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.live.detail.model.DetailModel;

/**
 * 在课堂做测验
 * <p/>
 * xnw://com.drarotix.xnw/course/do_test?exam_id={课程测验id}
 */
public final class CourseTest implements ISchemeItem {
    private Activity activity;
    /**
     * Kept as a field so the model stays referenced after startTest returns; each handled link
     * replaces it.
     */
    private DetailModel detailModel;

    @Override
    public boolean handle(Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/course/do_test".equals(uri.getPath())) {
            this.activity = activity;
            startTest(uri);
            return true;
        }
        return false;
    }

    private void startTest(Uri uri) {
        String examId = uri.getQueryParameter("exam_id");
        detailModel = new DetailModel(activity, "");
        detailModel.loadExamInfo(examId);
    }

}
