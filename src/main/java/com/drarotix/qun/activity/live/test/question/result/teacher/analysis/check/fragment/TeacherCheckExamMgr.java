/*
 * Drives the send button on a teacher's check screen. The constructor reads the qid, course,
 * chapter, token, exam and question values from the extras, makes tv_send visible, and either
 * marks it as already sent or makes this object its click listener. A tap sends the current
 * question through the /v1/live/add_msg API, and on success the activity finishes with RESULT_OK.
 * setQuestion keeps questionId in step with the question on screen, so the send refers to that
 * question.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.check.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public class TeacherCheckExamMgr implements View.OnClickListener {
    public String qid;
    public String courseId;
    public String chapterId ;
    public String token ;
    public String examId;
    public String questionId ;
    private BaseActivity activity;

    public TeacherCheckExamMgr(BaseActivity activity, @NonNull Bundle extras) {
       this.activity=activity;

        TextView sendView=activity.findViewById(R.id.tv_send);
        sendView.setVisibility(View.VISIBLE);
        qid=extras.getString("qid");
        courseId=extras.getString("course_id");
        chapterId=extras.getString("chapter_id");
        token=extras.getString("token");
        examId=extras.getString("exam_id");
        questionId=extras.getString("question_id");
        boolean isSending=extras.getBoolean("is_sending", false);
        boolean hasSend=extras.getBoolean("hasSend", false);
        // When hasSend is true the button shows the sent text on a gray background and gets no
        // listener, so it cannot send again.
        if (hasSend){
            sendView.setText(R.string.transpond_success);
            sendView.setBackgroundResource(R.drawable.bg_btn_gray_corner);
        }else{
            sendView.setOnClickListener(this);
        }



    }
    public String getQuestionId(){
        return questionId;
    }

    /** The question shown now is the one a send is about. */
    public void setQuestion(Question question) {
        // Overwrites the id taken from the extras; question must be non-null.
        questionId = question.getId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send:
                // The request is skipped when any of the six values fails T.isNotEmpty, and the
                // user is shown nothing.
                if (!T.isNotEmpty(qid)
                        ||!T.isNotEmpty(courseId)
                        ||!T.isNotEmpty(chapterId)
                        ||!T.isNotEmpty(examId)
                        ||!T.isNotEmpty(token)
                        ||!T.isNotEmpty(questionId)){
                    return;
                }
                submitMessage();
                break;
            default:
                break;
        }
    }

    /**
     * 强制推送题目(发送题目)
     */
    private OnWorkflowListener workflowListener=new OnWorkflowListener(){
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
           // RESULT_OK tells the launching screen that the question was sent, and the screen then
           // closes.
           activity.setResult(Activity.RESULT_OK);
           activity.finish();
        }
        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            // Failures are left to the base listener's handling, and the screen stays open.
            super.onFailedInUiThread(json, code, msg);
        }
    };
    public void submitMessage() {
        // Every value checked in onClick is sent, plus content_type "question" to mark the message
        // as a question.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/add_msg");
        builder.addParam("qid", qid);
        builder.addParam("course_id", courseId);
        builder.addParam("chapter_id", chapterId);
        builder.addParam("exam_id", examId);
        builder.addParam("token", token);
        builder.addParam("question_id", questionId);
        builder.addParam("content_type", "question");

        ApiWorkflow.request(activity,builder, workflowListener, true);
    }
}
