/*
 * Opens the right screen for a live-class question or a student's answer, holding the activity
 * only weakly. showExam and showExamItem filter out unsupported question types, then handleExam
 * records the exam as current and routes it. An answer opens LiveTestActivity with the answered
 * question, a case activity opens an H5 preview, a master or compere on question type 2 or 6 opens
 * an H5 exercise page, and any other case opens LiveTestActivity from the exam data. Both entry
 * points are synchronized, so routing runs one call at a time per instance.
 */
package com.drarotix.qun.activity.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.live.model.ChatAnswerData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.test.live.LiveTestActivity;
import com.drarotix.qun.activity.live.test.model.AnswerContentBean;
import com.drarotix.qun.activity.live.test.model.QuestionItem;
import com.drarotix.qun.activity.live.test.model.QuestionType;
import com.drarotix.qun.activity.room.cases.ICaseActionKt;
import com.drarotix.qun.activity.room.live.IEnvironment;
import com.drarotix.qun.activity.room.model.ExamItemBean;
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier;
import com.drarotix.qun.activity.score.publish.selection.Person;
import com.drarotix.qun.utils.ParcelHelper;
import com.drarotix.qun.utils.PathH5Util;
import com.drarotix.qun.utils.SJ;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class LiveQuestionUtil {

    /**
     * Weak, so this helper does not keep a finished activity alive; every use re-reads it, and
     * several paths return when it has been cleared.
     */
    private final WeakReference activityRef;
    public final EnterClassModel classModel;
    /**
     * Last exam routed. handleAnswer reads its srvId, so it must be set before an answer is
     * handled, which handleExam does first.
     */
    private ChatExamData currentExam;

    public LiveQuestionUtil(Activity activity, EnterClassModel classModel) {
        this.activityRef = new WeakReference(activity);
        this.classModel = classModel;
    }

    /**
     * True only when content_type is exactly question.
     */
    public static boolean isQuestionMessage(JSONObject json) {
        return "question".equals(SJ.getString(json, "content_type"));
    }

    /**
     * Switches to portrait first when the screen is in landscape, then attaches the student as the
     * answer content's creator. The question passed on is the result of ParcelHelper.copy on the
     * answer.
     */
    private void handleAnswer(ChatAnswerData answer) {
        adjustOrientation();
        AnswerContentBean content = answer.answer.getAnswerContent();
        Person creator = new Person();
        creator.uid = answer.student.getId();
        creator.name = answer.student.getNick();
        creator.icon = answer.student.getIcon();
        creator.account = answer.student.getAccount();
        content.creator = creator;
        Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            return;
        }
        LiveTestActivity.launch(activity,
            (QuestionItem) ParcelHelper.copy(answer.answer), this.classModel, "" + currentExam.srvId);
    }

    public void onProgress(int time) {

    }

    private void handleExam(ChatExamData exam) {
        currentExam = exam;
        if (exam instanceof ChatAnswerData) {
            handleAnswer((ChatAnswerData) exam);
            postDelayedNoop();
            return;
        }
        Activity activity = ((Activity) activityRef.get());
        if (activity == null) {
            return;
        }
        // Activities that implement IEnvironment have window resizing disabled before any screen
        // opens.
        if (activity instanceof IEnvironment) {
            ((IEnvironment) activity).disableWindowResize(activity);
        }
        if (ICaseActionKt.isCaseActivity(activity)) {
            // A missing sender is passed to the preview URL as 0.
            long sender = exam.sender != null ? exam.sender.uid : 0;
            String url = PathH5Util.getLiveExercisePreviewUrl(exam.srvId,
                classModel.getQunId(), classModel.getCourseId(), this.classModel.getChapterId(),
                "", sender);
            WebWeiboActivity.start(activity, url);
            postDelayedNoop();
            return;
        }
        int questionType = exam.questionType;
        int sort = questionType;
        // Master status comes from the class model or from the room compere supplier, and either
        // one is enough.
        boolean isMaster = classModel.isMaster() || RoomCompereSupplier.isCompere();
        // For example, type 6 with isMaster false falls through to LiveTestActivity like any other
        // type.
        if (sort == 2 || sort == 6) {
            if (isMaster) {
                // master goto h5 page
                String webUrl = PathH5Util.getLiveExerciseUrl(exam.srvId, classModel.getQunId(),
                    classModel.getCourseId(), classModel.getChapterId(), classModel.getToken(), 1, 0);
                WebWeiboActivity.start((Context) this.activityRef.get(), webUrl);
                postDelayedNoop();
                return;
            }
        }
        QuestionItem item = QuestionItem.fromChatExamData(exam);
        LiveTestActivity.launch((Activity) this.activityRef.get(), item, classModel,
            "" + exam.srvId);
        postDelayedNoop();
    }

    private void adjustOrientation() {
        BaseActivity activity = (BaseActivity) this.activityRef.get();
        if (activity != null && activity.isLandScape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void postDelayedNoop() {
        if (this.activityRef.get() == null) return;

        View decorView = ((Activity) this.activityRef.get()).getWindow().getDecorView();
        if (decorView != null) {
            decorView.postDelayed(
                () -> {

                },
                1000L
            );
        }
    }

    /**
     * An autobot exam is dropped when Xnw reports an activity for 3001. An unsupported type is
     * dropped silently for autobot calls but shows a tip otherwise.
     */
    public synchronized void showExam(ChatExamData exam, boolean isAutobot) {
        if (isAutobot
            && Xnw.getInstance().hasActivityOf(3001)) {
            return;
        }
        if (!QuestionType.isSupported(exam.questionType)) {
            if (!isAutobot) {
                QuestionType.showUnsupportedTip((Context) this.activityRef.get());
            }
            return;
        }
        handleExam(exam);
    }

    /**
     * Always shows the tip for an unsupported type. Otherwise it converts the item to chat exam
     * data so it follows the same routing as showExam.
     */
    public synchronized void showExamItem(ExamItemBean examItem) {
        if (!QuestionType.isSupported(examItem.getType())) {
            QuestionType.showUnsupportedTip((Context) this.activityRef.get());
            return;
        }
        handleExam(examItem.toChat());
    }
}
