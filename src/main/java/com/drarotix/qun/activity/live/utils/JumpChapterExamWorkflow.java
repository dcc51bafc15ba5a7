/*
 * Loads a chapter's detail, picks the first exam-type item from it and sends the user to that
 * exam. execute sends the chapter id to /v2/course/chapter/detail. onSuccessInUiThread pulls the
 * chapter object, parseExamItem finds the item, and dispatchExam hands it to the static
 * jumpToExam, which other code can also call directly with an item it already holds. Teachers open
 * correction, submitted students open results, and the rest trigger a student_get_exam request
 * whose reply decides between the start alert and the student H5 page.
 */
package com.drarotix.qun.activity.live.utils;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.LessonParams;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.LivePaperExam;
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
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Workflow: retrieve chapter-detail, parse current-chapter content, find exercise id,
 * then jump to the exercise
 */
public final class JumpChapterExamWorkflow extends ApiWorkflow {

  /**
   * Chapter, course and group ids used for the detail request and for every screen opened later.
   */
  private final LessonParams params;
  /**
   * Fixed by the caller, not taken from the reply; it decides between the correction flow and the
   * student flow in jumpToExam.
   */
  private final boolean isTeacher;

  public JumpChapterExamWorkflow(String webApi, Activity activity, LessonParams params,
                                 boolean isTeacher) {
    super(webApi, false, activity);
    this.params = params;
    this.isTeacher = isTeacher;
  }

  /**
   * Fetches the paper for a student who has not submitted, using the id of the item's
   * LivePaperExam. Unlike the chapter-detail call, this URL is prefixed with the site API base
   * URL.
   */
  private static void requestExamDetail(final Activity activity, final LessonParams params,
                                        final ItemBean bean) {
    int examId = bean.getLivePaperExam().getId();
    ApiEnqueue.Builder builder =
        new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v2/live/exam/student_get_exam");
    builder.addInt("exam_id", examId);
    ApiWorkflow.request(activity, builder, new OnWorkflowListener() {
      @Override
      public boolean isWeak() {
        return false; // nothing else holds this listener until the paper comes
      }

      @Override
      public void onSuccessInUiThread(JSONObject json) {
        ArrayList questions =
            JsonObjectParser.parseQuestionList(json, activity);
        PaperDescription paper =
            JsonObjectParser.parsePaperDescription(json.optJSONObject("data_info"));
        // An empty question list or a missing data_info paper ends the flow silently, with no page
        // and no JumpFlag.
        if (!T.isNonEmptyArrayList(questions) || paper == null) {
          return;
        }
        launchPaperPage(activity, params, bean, paper);
      }
    });
  }

  /**
   * Exam status 3 opens the start alert built from the item, 5 opens nothing, and any other status
   * opens the student H5 page. Each opened page posts a JumpFlag.
   */
  private static void launchPaperPage(Activity activity,
                                      LessonParams params,
                                      ItemBean bean,
                                      PaperDescription paper) {
    Bundle extras = new Bundle();
    if (bean != null && bean.getLivePaperExam().isTeacher()) {
      extras.putBoolean("isTeacher", true);
      extras.putLong("stuId", AppUtils.getCurrentUid());
    } else {
      if (params.getQunId() > 0) {
        extras.putLong("qid", params.getQunId());
      }
    }
    if (paper.getExamStatus() == 3) {
      StartAlertActivity.startFromItem(activity, paper, params.getQunId(), bean);
      EventBusUtils.post(new JumpFlag());
    } else if (paper.getExamStatus() != 3
        && paper.getExamStatus() != 5) {
      StartAlertActivity.startStudentH5Page(activity, paper, params.getQunId());
      EventBusUtils.post(new JumpFlag());
    }
  }

  /**
   * Linear scan that returns the first item typed examination or exam, or null if there is none;
   * later exam items in the chapter are ignored.
   */
  private static ItemBean findExamItem(List<ItemBean> items) {
    ItemBean ret = null;
    for (ItemBean item : items) {
      String type = item.getType();
      if ("examination".equals(type) || "exam".equals(type)) {
        ret = item;
        break;
      }
    }
    return ret;
  }

  /**
   * A miss shows the exam exception toast before returning null, so callers need not show their
   * own message.
   */
  public static ItemBean parseExamItem(JSONObject json) {
    List<ItemBean> items = JsonObjectParser.parseItemList(json);
    ItemBean ret = findExamItem(items);
    if (ret == null) {
      ToastUtil.show(R.string.str_exam_exception);
    }
    return ret;
  }

  /**
   * Skips the jump when getLiveActivity returns null.
   */
  private void dispatchExam(ItemBean item) {
    Activity activity = getLiveActivity();
    if (activity == null) {
      return;
    }
    jumpToExam(activity, params, item, isTeacher);
  }

  /**
   * Requires the item to carry a LivePaperExam, because its id is read up front for every role.
   * For example, a student whose exam isSubmitted() goes to LaunchUtils with the exam's paper id
   * and the params' extra chapter id. If the exam is not submitted, requestExamDetail runs and the
   * screen opens only after its reply.
   */
  public static void jumpToExam(Activity activity,
                                LessonParams params,
                                ItemBean item,
                                boolean isTeacher) {
    int examId = item.getLivePaperExam().getId();
    if (isTeacher) {
      CorrectStartActivity.startWithParam(activity, CorrectStartParam.create(params, item));
      EventBusUtils.post(new JumpFlag());
    } else {
      LivePaperExam exam = item.getLivePaperExam();
      if (exam.isSubmitted()) {
        LaunchUtils.launch(activity, new LaunchUtils.Param(
            params.getQunId(), params.getCourseId(),
            params.getChapterId(), examId, exam.getPaperId(),
            params.getExtraChapterId(), "", false));
        EventBusUtils.post(new JumpFlag());
      } else {
        requestExamDetail(activity, params, item);
      }
    }
  }

  @Override
  public void execute() {
    super.execute();
    ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/course/chapter/detail");
    builder.addLong("id", params.getChapterId()); // get exercise-id
    pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
  }

  @Override
  protected void onSuccessInUiThread(JSONObject json) {
    super.onSuccessInUiThread(json);
    // Only a non-empty chapter object is parsed; an absent chapter leaves the workflow with no
    // toast and no jump.
    JSONObject jsonChapter = SJ.getJSONObject(json, "chapter");
    if (T.isNonEmptyJsonObject(jsonChapter)) {
      ItemBean item = parseExamItem(jsonChapter);
      if (item != null) {
        dispatchExam(item);
      }
    }
  }
}
