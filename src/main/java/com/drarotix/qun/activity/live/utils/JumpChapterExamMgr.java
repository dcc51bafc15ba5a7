/*
 * Routes a user to a chapter exam using values supplied through IData. Teachers go straight to the
 * correction start screen, students who have submitted go to the result launcher, and other
 * students trigger a student_get_exam request whose successful reply opens a paper page.
 * jumpToExam is the entry point, and the request's listener calls jumpToPaperPage on the UI
 * thread. Every path that opens a screen posts a JumpFlag event afterwards. The manager keeps no
 * state beyond the IData it was given, so each call reads current values from it.
 */
package com.drarotix.qun.activity.live.utils;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.activity.live.LessonParams;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean;
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.test.question.model.PaperDescription;
import com.drarotix.qun.activity.live.test.question.result.LaunchUtils;
import com.drarotix.qun.activity.live.test.question.result.student.startpage.StartAlertActivity;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.CorrectStartActivity;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.CorrectStartParam;
import com.drarotix.qun.activity.room.model.JumpFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class JumpChapterExamMgr {
    /**
     * Source of the activity, lesson params, role and exam ids, read afresh on every call rather
     * than cached.
     */
    private final IData data;

    public JumpChapterExamMgr(IData data) {
        this.data = data;
    }

    /**
     * listener for question-list request
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        // A failed request only defers to the base listener, so no screen opens and no JumpFlag is
        // posted.
        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            super.onFailedInUiThread(json, errCode, errMsg);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // A reply opens a page only when both the question list and the data_info paper
            // description parse; otherwise nothing happens and no JumpFlag is posted.
            ArrayList questions =
                    JsonObjectParser.parseQuestionList(json, data.getActivity());
            PaperDescription paper =
                    JsonObjectParser.parsePaperDescription(json.optJSONObject("data_info"));
            if (T.isNonEmptyArrayList(questions) && paper != null) {
                jumpToPaperPage(questions, paper);
            }
        }
    };

    /**
     * Picks the page by exam status: 3 opens the start alert with the teacher flag, 5 opens
     * nothing, and any other value opens the student H5 page. Each opened page is followed by a
     * JumpFlag post, and missing params end the call first.
     */
    private void jumpToPaperPage(ArrayList questions, PaperDescription paper) {
        LessonParams params = data.getParams();
        if (params == null) {
            return;
        }
        Bundle extras = new Bundle();
        if (data.isTeacher()) {
            extras.putBoolean("isTeacher", true);
        }
        if (params.getExtraChapterId() > 0) {
            extras.putLong("stuId", params.getExtraChapterId());
        }
        if (params.getQunId() > 0) {
            extras.putLong("qid", params.getQunId());
        }
        Activity activity = data.getActivity();
        if (paper.getExamStatus() == 3) {
            StartAlertActivity.startWithTeacherFlag(activity, paper, params.getQunId(),
                    data.isTeacher());
            EventBusUtils.post(new JumpFlag());
        } else if (paper.getExamStatus() != 3
                && paper.getExamStatus() != 5) {
            StartAlertActivity.startStudentH5Page(activity, paper, params.getQunId());
            EventBusUtils.post(new JumpFlag());
        }
    }

    /**
     * Sends exam_id and qid, and adds student_id only when the params carry a positive extra
     * chapter id. The reply is handled by workflowListener, so the page opens later, if at all.
     */
    private void requestStudentExam() {
        LessonParams params = data.getParams();
        if (params == null) {
            return;
        }

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/live/exam/student_get_exam");
        builder.addInt("exam_id", data.getExamId());
        builder.addLong("qid", params.getQunId());
        long studId = data.getParams().getExtraChapterId();
        if (studId > 0) {
            builder.addLong("student_id", studId);
        }
        ApiWorkflow.request(data.getActivity(), builder, workflowListener, false);
    }

    /**
     * Entry point that returns silently when there is no activity or no params. For example, a
     * student with isSubmitted() true goes to LaunchUtils with an empty string and false as the
     * last two arguments, while isSubmitted() false starts the network request instead.
     */
    public void jumpToExam() {
        Activity activity = data.getActivity();
        if (activity == null) {
            return;
        }
        LessonParams params = data.getParams();
        if (params == null) {
            return;
        }
        boolean isTch = data.isTeacher();
        if (isTch) {
            // The correction start takes an ItemBean, so a bare one carrying only the exam id is
            // built here.
            ItemBean item = new ItemBean();
            item.setId(data.getExamId());
            CorrectStartActivity.startWithParam(activity, CorrectStartParam.create(params, item));
            EventBusUtils.post(new JumpFlag());
        } else {
            if (data.isSubmitted()) {
                LaunchUtils.launch(activity, new LaunchUtils.Param(
                        params.getQunId(), params.getCourseId(),
                        params.getChapterId(), data.getExamId(), data.getPaperId(),
                        params.getExtraChapterId(), "", false));
                EventBusUtils.post(new JumpFlag());
            } else {
                requestStudentExam();
            }
        }
    }

    /**
     * getActivity or getParams may return null, and either one makes jumpToExam do nothing.
     */
    public interface IData {
        Activity getActivity();

        LessonParams getParams();

        boolean isTeacher();

        int getExamId();

        int getPaperId();

        boolean isSubmitted();
    }
}
