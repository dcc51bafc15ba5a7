/*
 * Loads a score sheet for an exam and hands it to an IGeneralView. The student and teacher loaders
 * run different tasks but share one listener, so both results go through handleScoreSheet. The
 * context must be an Activity because it is cast when creating the tasks.
 */
package com.drarotix.qun.activity.live.question.result.student;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.question.result.bean.ScoreSheet;
import com.drarotix.qun.activity.live.question.result.teacher.task.TeacherCheckScoreTask;
import com.drarotix.qun.activity.live.question.task.StuScoreTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

public class BaseResultHomepagePresenter {

    private Context context;
    private IGeneralView view;
    private String examId = "";

    private int classId;

    /**
     * Shared callback for both score tasks; it runs on the UI thread, so the view can be updated
     * directly.
     */
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            handleScoreSheet(json);
        }
    };

    public BaseResultHomepagePresenter(Context mContext, IGeneralView view, String examId, int classId) {
        this.context = mContext;
        this.view = view;
        this.examId = examId;
        this.classId = classId;
    }

    private void handleScoreSheet(JSONObject json) {
        // A null response, a missing "data_info", or an empty data_info object leaves the view
        // untouched.
        if (json == null || json.optJSONObject("data_info") == null || json.optJSONObject("data_info").length() <= 0) {
            return;
        }
        ScoreSheet scoreSheet = new ScoreSheet(json.optJSONObject("data_info"));
        if (view != null) {
            view.showScoreSheet(scoreSheet);
        }
    }

    /**
     * 学生查看成绩
     */
    public void loadStudentScore() {
        new StuScoreTask((Activity) context, workflowListener, examId).execute();
    }

    /**
     * 老师查看成绩
     */
    public void loadTeacherScore() {
        // The teacher request also sends the class id given to the constructor.
        new TeacherCheckScoreTask((Activity) context, workflowListener, examId, classId).execute();
    }

    public void enterCourse() {
        // Uses the same exam id and class id as the score requests.
        LiveCourseUtils.enterCourse(context, examId, classId);
    }

}
