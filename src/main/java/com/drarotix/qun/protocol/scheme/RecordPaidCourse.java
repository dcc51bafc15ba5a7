/*
 * Handles the "/course/record_qun" link by opening a recorded course from its numeric "id" and its
 * "course_id" query values.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.live.LiveCourseUtils;

public final class RecordPaidCourse implements ISchemeItem {
    private Activity activity;

    private void openRecordCourse(Uri uri) {
        // A missing or non-numeric id makes Long.parseLong throw. The exception is only printed,
        // so nothing opens while handle still returns true.
        try {
            String id = uri.getQueryParameter("id");
            String courseId = uri.getQueryParameter("course_id");
            LiveCourseUtils.startRecordCourse(activity, Long.parseLong(id), courseId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/course/record_qun".equals(path)) {
            this.activity = activity;
            openRecordCourse(uri);
            return true;
        }
        return false;
    }
}
