/*
 * Callback that receives the parsed question list once an exam loads.
 */
package com.drarotix.qun.activity.live.question.result.student;

import com.drarotix.qun.activity.live.question.model.Question;

import java.util.ArrayList;

public interface IUpdate {
    void onQuestionsUpdated(ArrayList<Question> mQuestions);
}
