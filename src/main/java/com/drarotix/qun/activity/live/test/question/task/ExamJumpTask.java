/*
 * Loads an exam as a student and, once the response arrives, opens the matching start screen.
 * execute sends the exam id to the same student exam endpoint that ExamInfoTask uses. This task
 * passes no listener; instead it overrides onSuccessInUiThread to parse the question list and the
 * data_info paper description. Only when both parse to usable values does it choose a screen by
 * exam status and post a JumpFlag event.
 */
package com.drarotix.qun.activity.live.test.question.task;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.test.question.model.PaperDescription;
import com.drarotix.qun.activity.live.test.question.result.student.startpage.StartAlertActivity;
import com.drarotix.qun.activity.room.model.JumpFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ExamJumpTask extends ApiWorkflow {
    private final long examId;
    private final long qid;
    private final long studentId;

    public ExamJumpTask(Activity act, long examId, long qid, long studentId) {
        super("", false, act, null);
        this.examId = examId;
        this.qid = qid;
        this.studentId = studentId;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()+"/v2/live/exam/student_get_exam", true);

        builder.addLong("exam_id", examId);

        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }

    @Override
    public void onSuccessInUiThread(JSONObject json) {
        final ArrayList questions = JsonObjectParser.parseQuestionList(json, getLiveActivity());
        final PaperDescription paperDescription = JsonObjectParser
                .parsePaperDescription(json.optJSONObject("data_info"));

        // If the question list is empty or the description is missing, no screen is opened and no
        // event is posted.
        if (T.isNonEmptyArrayList(questions) && paperDescription != null) {
            jumpToStartPage(questions, paperDescription);
        }
    }

    private void jumpToStartPage(ArrayList questions, PaperDescription paperDescription) {
        final Activity _act = getLiveActivity();
        // The activity may be gone by the time the response arrives, and then nothing happens.
        if (_act == null) return;

        final Bundle bundle = new Bundle();
        if (examId > 0) {
            bundle.putLong("exam_id", examId);
        }
        if (qid > 0) {
            bundle.putLong("qid", qid);
        }
        if (studentId > 0) {
            bundle.putLong("stuId", studentId);
        }

        final int paperType = paperDescription.getExamStatus();
        // Status 3 opens the testing start screen with both boolean flags false. Status 5 opens
        // nothing and posts no JumpFlag. Every other status opens the student H5 page.
        if (paperType == 3) {
            StartAlertActivity.startWithTestingFlags(_act,
                    paperDescription, qid, false, false);
            // JumpFlag is posted only right after a screen has been started.
            EventBusUtils.post(new JumpFlag());
        } else if (paperType != 5) {
            StartAlertActivity.startStudentH5Page(_act, paperDescription, qid);
            EventBusUtils.post(new JumpFlag());
        }

    }
}
