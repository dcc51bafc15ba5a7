/*
 * Fetches one exam by id and, when the response holds questions and a paper description, opens a
 * start page chosen by exam status. start() runs ExamInfoTask with workflowListener. The success
 * callback parses the same data_info object twice, once for the question list and once for the
 * paper. Only when both parses succeed does it call openStartPage. The stored context must be an
 * Activity, because start() casts it.
 */
package com.drarotix.qun.activity.live.test.question.result.freetest;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.test.question.model.PaperDescription;
import com.drarotix.qun.activity.live.test.question.result.student.startpage.StartAlertActivity;
import com.drarotix.qun.activity.live.test.question.task.ExamInfoTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DiagnosisMgr {

    private final Context context;
    private final String examId;

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Parsing returns null when data_info or question_list is missing. A null result, an
            // empty list or a null paper ends the flow here without opening any page.
            ArrayList questions = parseQuestions(json);
            PaperDescription paperDescription = parsePaper(json);
            if (T.isNonEmptyArrayList(questions) && paperDescription!=null) {
                openStartPage(questions, paperDescription);
            }
        }
    };

    public DiagnosisMgr(Context context, String examId) {
        this.context = context;
        this.examId = examId;
    }

    /**
     * Exam status picks the route. Status 3 opens the testing-flags start page, status 5 opens
     * nothing here, and any other value opens the student H5 page. Because a status equal to 3 can
     * never also be 5, isTraining comes down to status == 3.
     */
    private void openStartPage(ArrayList questions, PaperDescription paperDescription) {
        // level 3: training, level 5: diagnosis only in H5
        boolean isTraining =
                paperDescription.getExamStatus() == 3
                        && paperDescription.getExamStatus() != 5;

        if (isTraining) {
            // Both start calls pass 0L as their long argument, and this call also passes the
            // boolean flags false and true.
            StartAlertActivity.startWithTestingFlags(
                    context,
                    paperDescription,
                    0L,
                    false,
                    true);
        } else if (paperDescription.getExamStatus() != 3 && paperDescription.getExamStatus() != 5) {
            StartAlertActivity.startStudentH5Page(context, paperDescription, 0L);
        }
    }

    @Nullable
    private PaperDescription parsePaper(JSONObject json) {
        JSONObject dataInfo = SJ.getJSONObject(json, "data_info");
        if (dataInfo == null) return null;

        return JsonObjectParser.parsePaperDescription(dataInfo);
    }

    @Nullable
    private ArrayList parseQuestions(JSONObject json) {
        JSONObject dataInfo = SJ.getJSONObject(json, "data_info");
        if (dataInfo == null) return null;

        JSONArray questionList = SJ.getJSONArray(dataInfo, "question_list");
        if (questionList == null) return null;

        ArrayList result = new ArrayList<>(questionList.length());
        for (int i = 0; i < questionList.length(); ++i) {
            JSONObject obj = questionList.optJSONObject(i);
            if (obj == null) continue;

            result.add(JsonObjectParser.parseQuestion(obj, true, context));
        }

        return result;
    }

    public void start() {
        // A Context that is not an Activity throws ClassCastException here.
        final ExamInfoTask task = new ExamInfoTask((Activity) context, workflowListener, examId);
        task.execute();
    }
}
