/*
 * Opens the right screen for a paper in a live course. jump first loads the exam description and
 * questions through ExamInfoTask when no description is held; QuestionJumpListener then fills
 * description and questions and calls jump again. The second pass opens the report screen for a
 * student when there are submissions and the exam status is 3. Otherwise it opens the answer
 * screen for a student unless the status is 5, and it calls openItem for a teacher. A student who
 * has already submitted gets neither screen.
 */
package com.drarotix.qun.activity.live.question.model;

import android.app.Activity;
import android.content.Context;

import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Paper;
import com.drarotix.qun.activity.live.question.task.ExamInfoTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//用了解析，然后打开
public class QuestionJumpMgr {
    private Context context;
    private Paper paper;
    /**
     * Package-private so QuestionJumpListener can fill it; null until the first request succeeds.
     */
    PaperDescription description;
    ArrayList<Question> questions;

    /**
     * The context must be an Activity: the exam is loaded through an ApiWorkflow on it.
     */
    public QuestionJumpMgr(Context context, Paper paper) {
        this.context = context;
        this.paper = paper;
        this.questions = new ArrayList<>();
    }

    /**
     * Parses with answer true, so options carry no right/wrong mark; non-object entries are
     * skipped.
     */
    final ArrayList<Question> parseQuestions(JSONArray array) {
        ArrayList<Question> questions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (jsonObject != null) {
                Question question = JsonObjectParser.parseQuestion(jsonObject, true, context);
                questions.add(question);
            }
        }
        return questions;
    }

    public final void jump() {
        // The paper's description and questions are loaded first; QuestionJumpListener calls
        // jump again once they are in.
        if (description == null) {
            QuestionJumpListener listener = new QuestionJumpListener();
            listener.mgr = this;
            new ExamInfoTask((Activity) context, listener, String.valueOf(paper.getId())).execute();
            return;
        }
        // Example: submitCount 2, status 3, and a student who has not submitted open the report
        // with the description and questions.
        if (paper.getSubmitCount() > 0 && description.getExamStatus() == 3
                && description.getExamStatus() != 5 && !paper.isTeacher() && !paper.isSubmitted()) {
            LiveCourseUtils.startPaperReport(context, String.valueOf(paper.getId()), description, questions);
        }

        // 课程内试卷
        if ((paper.getSubmitCount() <= 0 || description.getExamStatus() != 3)
                && description.getExamStatus() != 5 && !paper.isTeacher() && !paper.isSubmitted()) {
            // Example: submitCount 0 and status 1 open the answer screen, passing restTime.
            LiveCourseUtils.startPaperAnswer(context,
                    questions, String.valueOf(paper.getId()), description.getRestTime());
        }
        if (paper.isTeacher()) {
            LiveCourseUtils.openItem(context, (ItemBean) null);
        }
    }
}
