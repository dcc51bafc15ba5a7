/*
 * Fetches an exam's questions and hands them, parsed, to a title view and an update listener.
 * loadExam sends either a teacher-view request or a student-view request. Both report to one
 * workflow listener, whose success callback calls handleResult on the UI thread. handleResult
 * reads data_info.question_list, sets the title to the question count and replaces the stored
 * question list.
 */
package com.drarotix.qun.activity.live.test.question.result.student;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.live.question.answer.ITitleView;
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.question.result.student.task.StudentViewExamTask;
import com.drarotix.qun.activity.live.test.question.result.teacher.task.TeacherViewExamTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResultDetailPresenter {
    private Context context;
    private ArrayList<Question> questions;
    private IUpdate updateListener;
    private ITitleView titleView;
    private boolean preferStudentView;
    private int courseId;
    private int examId;
    /**
     * Both request types share this listener, so every response goes through the same parsing.
     */
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            handleResult(json);
        }
    };

    public ResultDetailPresenter(Context context,
                                 ITitleView titleView,
                                 IUpdate updateListener,
                                 int examId, int courseId, boolean preferStudentView) {
        this.context = context;
        this.titleView = titleView;
        this.updateListener = updateListener;
        this.examId = examId;
        this.courseId = courseId;
        this.preferStudentView = preferStudentView;
    }

    private void handleResult(JSONObject json) {
        JSONObject data = SJ.optJsonObject(json, "data_info");
        // If the response lacks data_info or its question_list, the method returns without
        // touching the title, the stored list or the listener.
        if (data == null) {
            return;
        }
        JSONArray array = SJ.optJSONArray(SJ.optJsonObject(json, "data_info"), "question_list");
        if (array == null) {
            return;
        }
        if (titleView != null) {
            // The title is the raw array length, which counts entries that are later skipped. An
            // array of 5 with one non-object entry shows 5 but delivers 4 questions.
            titleView.onTitleChanged(String.valueOf(array.length()));
        }
        // Each response gets a new list instead of clearing the old one, so a list handed to the
        // listener earlier is not changed by later loads.
        questions = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                questions.add(JsonObjectParser.parseQuestion(item, false, context));
            }
        }
        if (updateListener != null) {
            updateListener.onQuestionsUpdated(questions);
        }
    }

    public void loadExam() {
        // The teacher view is used only when the course id is positive and the student view is not
        // preferred. Otherwise the student request is sent with only the exam id. Both branches
        // cast the context, so it must be an Activity.
        if (courseId > 0 && !preferStudentView) {

                TeacherViewExamTask workflow = new TeacherViewExamTask((Activity) context, workflowListener,
                        examId,
                        courseId);
                workflow.execute();

        } else {
                StudentViewExamTask workflow = new StudentViewExamTask((Activity) context, workflowListener,
                        examId);
                workflow.execute();

        }
    }
}
