/*
 * Resumes or reviews a single exam. fetchExamInfo runs an ExamInfoTask, and its success callback
 * parses the "data_info" object into a question list and a paper description. openResultPage then
 * chooses between the review screen and the answer screen from the exam status. The context given
 * to the constructor must be an Activity, because the task is built with a cast.
 */
package com.drarotix.qun.activity.live.question.result.freetest;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.question.model.PaperDescription;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.question.task.ExamInfoTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiagnosisMgr {

    /**
     * Must be an Activity instance; fetchExamInfo casts it.
     */
    private Context context;
    private String examId;

    public DiagnosisMgr(Context context, String examId) {
        this.context = context;
        this.examId = examId;
    }

    public void fetchExamInfo() {
        // A non-Activity context throws ClassCastException here.
        ExamInfoTask task = new ExamInfoTask((Activity) context, workflowListener, examId);
        task.execute();
    }

    /**
     * Only success is overridden; failures fall back to OnWorkflowListener's own handling.
     */
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            ArrayList<Question> questions = parseQuestions(json);
            PaperDescription desciption = parsePaperDescription(json);

            // Nothing opens unless there is at least one question and a description.
            if (T.isNotEmpty(questions) && desciption != null) {
                openResultPage(questions, desciption);
            }
        }
    };

    /**
     * Returns null when "data_info" is missing, which stops the page from opening.
     */
    private PaperDescription parsePaperDescription(JSONObject json) {
        JSONObject result = SJ.getJSONObject(json, "data_info");
        if (result == null) {
            return null;
        }
        return JsonObjectParser.parsePaperDescription(result);

    }

    /**
     * Returns null when "data_info" or "question_list" is missing. Entries that are not JSON
     * objects are skipped, so the list can be shorter than the array.
     */
    private ArrayList<Question> parseQuestions(JSONObject json) {
        JSONObject result = SJ.getJSONObject(json, "data_info");
        if (result == null) {
            return null;
        }

        JSONArray questions = SJ.getJSONArray(result, "question_list");
        if (questions == null) {
            return null;
        }

        ArrayList<Question> questionList = new ArrayList<>(questions.length());
        Question question;
        for (int i = 0; i < questions.length(); i++) {
            JSONObject j = questions.optJSONObject(i);
            if (j != null) {
                question = JsonObjectParser.parseQuestion(j, true, context);
                questionList.add(question);
            }
        }
        return questionList;
    }

    // 状态为3时打开回顾，状态为5时不处理，其余状态继续作答
    private void openResultPage(ArrayList<Question> questions, PaperDescription description) {
        // Status 3 opens the review. Status 5 matches neither branch, so nothing opens. Any other
        // value, such as 1 or 4, resumes answering with getRestTime().
        if (description.getExamStatus() == 3 && description.getExamStatus() != 5) {
            LiveCourseUtils.startExamReview(context, examId, description, questions,true);
        }else if (description.getExamStatus() != 3 && description.getExamStatus() != 5) {
            LiveCourseUtils.startExamAnswer(context, questions, examId, description.getRestTime(),true);
        }
    }
}
