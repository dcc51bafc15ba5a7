/*
 * Opens the practice screen for an exam message in a live class. An answered message goes straight
 * to the test screen; otherwise the question is fetched with the class identifiers and the
 * message's server id, and the listener opens the teacher review or the student test screen. The
 * activity is held weakly, so each step does nothing once it is gone. loadQuestion stores
 * examData, which showAnswer and the listener read for the chat id.
 */
package com.drarotix.qun.activity.live.utils;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.ChatAnswerData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.QuestionItem;
import com.drarotix.qun.activity.live.test.LiveTestActivity;
import com.drarotix.qun.activity.live.test.TeacherExamineActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 课后练习
 */

public class LiveTestCardUtil02 {

    private WeakReference<Activity> activityRef;
    /**
     * Last message given to loadQuestion; its srvId becomes the chat_id extra as a string.
     */
    private ChatExamData examData;
    private EnterClassModel enterModel;

    public LiveTestCardUtil02(Activity activity, EnterClassModel enterClassModel) {
        this.activityRef = new WeakReference<>(activity);
        this.enterModel = enterClassModel;
    }

    /**
     * Requests /v1/live/get_question with qid, course, chapter and token from the class model plus
     * the message's srvId as mid.
     */
    public void loadQuestion(final ChatExamData examData) {
        this.examData = examData;
        if (examData instanceof ChatAnswerData){
            showAnswer((ChatAnswerData) examData);
        }else {
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/get_question");
            builder.addParam("qid", enterModel.getQid());
            builder.addParam("course_id", enterModel.getCourse_id());
            builder.addParam("chapter_id", enterModel.getChapter_id());
            builder.addParam("token", enterModel.getToken());
            builder.addParam("mid", examData.srvId);
            // Without a live activity no request is sent, since it is the request context.
            if (activityRef.get() != null) {
                ApiWorkflow.request(activityRef.get(), builder, workflowListener, true);
            }
        }
    }

    /**
     * Sets the answer content's user to the student, then opens the test screen with single set to
     * true and the fade-in transition; no request is made.
     */
    public void showAnswer(ChatAnswerData answerData) {
        answerData.answer.getAnswerContent().user = answerData.student;
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LiveTestActivity.class);
        intent.putExtra("question_item", answerData.answer);
        intent.putExtra("enter_model", enterModel);
        intent.putExtra("chat_id", "" + examData.srvId);
        intent.putExtra("single", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_no_anim);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        // Failures only run the base handling and open no screen.
        @Override
        public void onFailed(JSONObject response, int errCode, String msg) {
            super.onFailed(response, errCode, msg);

        }

        @Override
        public void onSuccess(@NonNull JSONObject json) {
            JSONObject questionJson = json.optJSONObject("question");
            // A response without a question object opens nothing.
            if (questionJson != null) {
                QuestionItem item = QuestionItem.parseJson(questionJson);
                if (activityRef.get() != null) {
                    // Only a type 2 question seen by the master opens the teacher review screen; a
                    // type 2 for anyone else, and every other type, opens the test screen.
                    if (item.getType() == 2 && enterModel.isMaster()) {
                        Intent intent = new Intent(activityRef.get(), TeacherExamineActivity.class);
                        intent.putExtra("question_item", item);
                        intent.putExtra("enter_model", enterModel);
                        intent.putExtra("chat_id", "" + examData.srvId);
                        activityRef.get().startActivity(intent);
                    } else {
                        Intent intent = new Intent(activityRef.get(), LiveTestActivity.class);
                        intent.putExtra("question_item", item);
                        intent.putExtra("enter_model", enterModel);
                        intent.putExtra("chat_id", "" + examData.srvId);
                        activityRef.get().startActivity(intent);
                        activityRef.get().overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_no_anim);

                    }
                }
            }
        }
    };

}
