/*
 * Opens a lesson player for the /course/video/play_room path. jumpChapter needs positive
 * chapter_id and course_id values; otherwise it shows a parameter-error toast. With both present
 * it gathers the optional group ids, remark id, mode, tabs, task, action and learning method into
 * InputExtra and LessonParams, resets the too-fast timer, opens the lesson and writes a log line
 * with the link.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.InputExtra;
import com.drarotix.qun.activity.live.LessonParams;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.widget.FinishAlertDialog;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ToastUtil;

/**
 * 跳转到播放间。
 * xnw://com.drarotix.xnw/course/video/play_room?course_id={课程id}&chapter_id={章节id}&remark_id={评语id}&qid={群id}&share_qid&mode&tabs&task_id&action&learn_method
 */
public final class PlayRoom implements ISchemeItem {

    /**
     * Set in handle before jumpChapter passes it to openLesson.
     */
    private Activity activity;

    @Override
    public boolean handle(Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/course/video/play_room".equals(uri.getPath())) {
            this.activity = activity;
            jumpChapter(uri);
            return true;
        }
        return false;
    }

    private void jumpChapter(Uri uri) {
        final long qid = SchemeDelegate.parseLongParam(uri,"qid");
        final long chapterId = SchemeDelegate.parseLongParam(uri,"chapter_id");
        final long courseId = SchemeDelegate.parseLongParam(uri,"course_id");
        if (chapterId > 0 && courseId > 0 ) {
            String shareQid = uri.getQueryParameter("share_qid");
            // A missing share_qid becomes an empty string, so LessonParams never gets null for it.
            if(shareQid == null){
                shareQid = "";
            }
            final long remarkId = SchemeDelegate.parseLongParam(uri,"remark_id");
            BaseActivityUtils.resetTooFastTimer();
            String mode = uri.getQueryParameter("mode");
            // Only mode exactly "1" sets isPreview to false; a missing mode or any other value,
            // such as "2", leaves it true.
            boolean isPreview = !"1".equals(mode);
            String tabs = uri.getQueryParameter("tabs");
            final int taskId = SchemeDelegate.parseIntParam(uri,"task_id");
            String action = uri.getQueryParameter("action");
            final int learnMethod = SchemeDelegate.parseIntParam(uri, "learn_method");
            InputExtra inputExtra = new InputExtra(remarkId, 0, tabs, taskId, action);
            LessonParams lessonParams = new LessonParams(
                    courseId,
                    chapterId,
                    qid,
                    learnMethod,
                    false,
                    shareQid,
                    isPreview,
                    -1,
                    inputExtra);
            LiveCourseUtils.openLesson(activity, lessonParams);
            FinishAlertDialog.log( " PlayRoom:jumpChapter "+ uri);
        }else {
            ToastUtil.show(R.string.error_params);
        }
    }

}
