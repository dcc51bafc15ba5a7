/*
 * Callback that delivers a freshly parsed list of exam questions to a listener.
 */
package com.drarotix.qun.activity.live.test.question.result.student;

import com.drarotix.qun.activity.live.test.question.model.Question;

import java.util.ArrayList;

public interface IUpdate {

	void onQuestionsUpdated(ArrayList<Question> mQuestions);
}
