/*
 * Lets the teacher forward the current question as a live message from the check screen. The
 * constructor reads the exam and question identifiers from a Bundle and sets up the send button.
 * If the bundle says the question was already sent, the button shows a success text on a gray
 * background and gets no click listener. A click sends only when all six identifiers are
 * non-empty, and a successful reply closes the activity with RESULT_OK.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.check.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.StringUtils;

import org.json.JSONObject;

public class TeacherCheckExamMgr implements View.OnClickListener{

    private BaseActivity activity;
     public String qid;
     public String courseId;
     public String chapterId;
     public String token;
     public String examId;
     public String questionId;
     public boolean isSending;

    /**
     * The activity's layout must contain tv_send, because the view is made visible without a null
     * check. Any string key missing from the bundle leaves the matching field null.
     */
    public TeacherCheckExamMgr(BaseActivity activity, @NonNull Bundle bundle) {
        this.activity = activity;
        TextView tvSend = activity.findViewById(R.id.tv_send);
        tvSend.setVisibility(View.VISIBLE);
        qid = bundle.getString("qid");
        courseId = bundle.getString("course_id");
        chapterId = bundle.getString("chapter_id");
        token = bundle.getString("token");
        examId = bundle.getString("exam_id");
        questionId = bundle.getString("question_id");
        isSending = bundle.getBoolean("is_sending", false);
        boolean hasSend = bundle.getBoolean("hasSend", false);
        if (hasSend) {
            tvSend.setText(R.string.transpond_success);
            tvSend.setBackgroundResource(R.drawable.bg_btn_gray_corner);
        } else {
            tvSend.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // All six identifiers are checked, not only qid. If any one is empty, the click
                // does nothing and shows no message.
                if (StringUtils.isNotEmpty(qid) && StringUtils.isNotEmpty(courseId) && StringUtils.isNotEmpty(chapterId) && StringUtils.isNotEmpty(examId) && StringUtils.isNotEmpty(token)
                        && StringUtils.isNotEmpty(questionId))
                    sendMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the reply to sendMessage. On success the caller receives RESULT_OK and this screen
     * closes. A failure goes to the listener's default handling, and the screen stays open.
     */
    private OnWorkflowListener websocket = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            super.onFailedInUiThread(json, errorCode, errorMsg);
        }
    };

    public String getQuestionId() {
        return questionId;
    }

    public void sendMessage() {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/live/add_msg");
        b.addParam("qid", qid);
        b.addParam("course_id", courseId);
        b.addParam("chapter_id", chapterId);
        b.addParam("exam_id", examId);
        b.addParam("token", token);
        b.addParam("question_id", questionId);
        // content_type is fixed to question for every message sent from here.
        b.addParam("content_type", "question");
        ApiWorkflow.request(activity, b, websocket, true);
    }

}
