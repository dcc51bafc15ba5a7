/*
 * Fetches an exam's question list and parses it into Question objects. loadExam picks a student or
 * teacher task by role type, and both tasks report to one listener that runs parseQuestionList on
 * the UI thread. Parsing first reports the question count to the title view, then passes the
 * finished list to the update listener.
 */
package com.drarotix.qun.activity.live.question.result.student;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.live.question.answer.ITitleView;
import com.drarotix.qun.activity.live.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.question.result.student.task.StudentViewExamTask;
import com.drarotix.qun.activity.live.question.result.teacher.task.TeacherViewExamTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultDetailPresenter {

    private Context context;
    private IUpdate updateListener;
    private ITitleView titleView;
    private int roleType;
    private String examId;
    /**
     * Rebuilt on every successful load; this same list is handed to the update listener.
     */
    private ArrayList<Question> questions;

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            parseQuestionList(json);
        }
    };

    public ResultDetailPresenter(Context context, ITitleView titleView, IUpdate updateListener, String examId, int roleType) {
        this.context = context;
        this.titleView = titleView;
        this.updateListener = updateListener;
        this.examId = examId;
        this.roleType = roleType;
    }

    private void parseQuestionList(JSONObject object) {
        // Without "data_info" or its "question_list" array, neither callback runs, so the screen
        // keeps its previous state.
        if (SJ.getJsonObject(object, "data_info") == null) {
            return;
        }
        JSONArray questionArray = SJ.getJSONArray(SJ.getJsonObject(object, "data_info"), "question_list");
        if (questionArray == null) {
            return;
        }
        if (titleView != null) {
            // The count is the raw array length, so an entry that is not a JSON object is counted
            // here but skipped below.
            titleView.onTitleChanged(String.valueOf(questionArray.length()));
        }
        questions = new ArrayList<>(questionArray.length());

        for (int i = 0; i < questionArray.length(); i++) {
            JSONObject json = questionArray.optJSONObject(i);
            if (json == null) {
                continue;
            }
            Question question = JsonObjectParser.parseQuestion(json, false, context);
            questions.add(question);
        }
        // The list goes out only after every entry has been parsed, so the receiver never sees a
        // partial list.
        if (updateListener != null) {
            updateListener.onQuestionsUpdated(questions);
        }
    }


    public void loadExam() {
        // Role type 0 loads the student view; any other value loads the teacher view and passes
        // the role type along.
        if (roleType == 0) {
            new StudentViewExamTask((Activity) context, workflowListener, examId).execute();
        } else {
            new TeacherViewExamTask((Activity) context, workflowListener, examId, roleType).execute();
        }
    }
}
