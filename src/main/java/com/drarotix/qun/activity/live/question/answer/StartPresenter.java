/*
 * Runs the answering flow for a list of live-course questions and sends answers through one of
 * three submit tasks. collectAnswer must run before submitCurrent, because it is the only place
 * that sets selectedAnswer, which the per-question tasks send. onSubmitClick either submits
 * directly or first asks for confirmation, depending on the position in the list, unanswered
 * questions and whether a time limit exists. When timeLimit is positive, a countdown feeds the
 * title view; at the end it sets timeUp, submits automatically and shows a dialog that closes the
 * activity. Each task's success calls SubmitSuccessListener with whether currentIndex is the last
 * question and whether time ran out.
 */
package com.drarotix.qun.activity.live.question.answer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.drarotix.qun.ActivitiesSnap;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.model.OptionCell;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.question.task.SubmitAnswerTask;
import com.drarotix.qun.activity.live.question.task.SubmitExamTask;
import com.drarotix.qun.activity.live.question.task.SubmitMixAnswerTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class StartPresenter {
    /**
     * Read through get(), which can return null; the timer callbacks and time-up dialogs check for
     * null, while the submit tasks cast the result to Activity directly.
     */
    private WeakReference<Context> activityRef;
    private WeakReference<ITitleView> titleViewRef;
    private SubmitSuccessListener successListener;
    private MyCountDownTimer countDownTimer;
    /**
     * 0 picks the answer-style dialogs and 1 the test-style ones; any other value shows no
     * confirmation or time-up dialog at all.
     */
    private int submitMode = 0;
    /**
     * Holds the result of the latest collectAnswer: comma-joined option ids, a presence marker for
     * fill-in questions, or JSON for mixed questions. Empty means nothing was answered.
     */
    private String selectedAnswer = "";

    /**
     * Index into questions; it decides both the isLast value reported on success and the final
     * flag sent with per-question answers.
     */
    private int currentIndex;
    /**
     * In milliseconds. A value of zero or less starts no timer, and the last question is then
     * submitted without the remaining-time confirmation.
     */
    private long timeLimit;
    ArrayList<Question> questions;
    /**
     * Set only when the countdown finishes. From then on every per-question submit sends the final
     * flag 1, and the listener receives true.
     */
    private boolean timeUp = false;

    /**
     * isLast is computed when the response arrives, so it uses currentIndex at that moment, not
     * the index the task was started with.
     */
    private OnWorkflowListener answerListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (successListener != null) {
                successListener.onResult(currentIndex == questions.size() - 1, timeUp);
            }
        }
    };

    /**
     * Same reporting as answerListener, used for mixed-question submissions.
     */
    private OnWorkflowListener mixAnswerListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (successListener != null) {
                successListener.onResult(currentIndex == questions.size() - 1, timeUp);
            }
        }
    };

    private String sourceId = "";
    /**
     * Created only when a time limit exists, and released after the time-up auto-submit.
     */
    private ActivitiesSnap activitiesSnap;

    /**
     * Same reporting as answerListener, used when the whole exam is submitted.
     */
    private OnWorkflowListener examListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (successListener != null) {
                successListener.onResult(currentIndex == questions.size() - 1, timeUp);
            }
        }
    };
    /**
     * Strong reference used to build the confirmation dialogs and format their messages.
     */
    private Context context;

    /**
     * The countdown starts inside the constructor, so time runs from construction and ticks every
     * 1000 ms. The context must be an Activity, because the submit tasks cast it.
     */
    public StartPresenter(Context context, ITitleView titleView, long timeLimit, String sourceId, ArrayList<Question> questions, int currentIndex, int type) {
        this.context = context;
        this.activityRef = new WeakReference<>(context);
        this.titleViewRef = new WeakReference<>(titleView);
        this.currentIndex = currentIndex;
        this.sourceId = sourceId;
        this.timeLimit = timeLimit;
        this.questions = questions;
        this.submitMode = type;
        if (timeLimit > 0) {
            activitiesSnap = new ActivitiesSnap();
            startTimer(timeLimit, 1000);
        }
    }

    private void startTimer(long timeLimit, long countDownInterval) {
        // Reuses an existing timer; CountDownTimer.start on an existing timer restarts it from the
        // full limit.
        if(null==countDownTimer){
            countDownTimer = new MyCountDownTimer(timeLimit, countDownInterval);
        }
        countDownTimer.start();
    }

    /**
     * Does nothing without a time limit. Unless cancelled, onFinish still runs later and
     * auto-submits.
     */
    public void stopTimer() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * 判断当前题目作答情况
     */
    public boolean collectAnswer(Question question) {

        // Types 0 and 1 are option-based, 2 is fill-in, and 3 is a mixed question with child
        // questions. Other types leave selectedAnswer as it was.
        switch(question.getType()){
            case 0:
            case 1:
                selectedAnswer = buildSelectedOptions(question);
                break;
            case 2:
                selectedAnswer = collectBlankAnswer(question);
                break;
            case 3:
                selectedAnswer = buildMixAnswerJson(question);
                break;
            default:
                break;
        }
        return !"".equals(selectedAnswer);
    }

    /**
     * Only reports whether student content exists. The content itself is never sent from here,
     * since type 2 goes through submitExam.
     */
    private String collectBlankAnswer(Question question) {
        String answerContent = "";
        if (question.getStudentAnswerContent() == null) {
            answerContent = "";
        } else {
            answerContent = "has data";
        }
        return answerContent;
    }



    /**
     * Example with 5 questions: at index 2 the answer is submitted with no unanswered check. At
     * index 4 with 2 unanswered, a dialog shows the count 2. At index 4 with none unanswered, it
     * submits at once if timeLimit is 0, otherwise it asks whether to submit early.
     */
    public void onSubmitClick() {
        if (currentIndex != questions.size() - 1) {
            submitCurrent();
            return;
        }
        // countUnanswered walks every question on each call, and here it is called up to three
        // times.
        if (currentIndex == questions.size() - 1 && countUnanswered() > 0) {
            if (submitMode == 0) {
                showUndoneAnswerDialog(countUnanswered());
            } else if (submitMode == 1) {
                showUndoneTestDialog(countUnanswered());
            }
            return;
        }

        if (currentIndex == questions.size() - 1 && countUnanswered() == 0) {
            // 无时间限制时直接提交
            if (timeLimit <= 0) {
                submitCurrent();
                return;
            }
            if (submitMode == 0) {
                showHasTimeDialog();
            } else if (submitMode == 1) {
                showHasTimeTestDialog();
            }

        }
    }

    /**
     * The dialogs shown here submit the whole exam, not the current question.
     */
    public void confirmUnanswered() {
        if (submitMode == 0) {
            showUndoneExamDialog(countUnanswered());
        } else if (submitMode == 1) {
            showUndoneTestExamDialog(countUnanswered());
        }
    }

    /**
     * 还有剩余时间
     */
    private void showHasTimeDialog() {
        // Confirming submits the current question. The negative button only dismisses, leaving the
        // index and timer untouched.
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(context);
        dialog.setMessage(R.string.str_has_time);
        dialog.setPositiveButton(R.string.str_confirm_submit, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCurrent();
            }
        });
        dialog.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 测试还有时间
     */
    private void showHasTimeTestDialog(){
        // Differs from showHasTimeDialog only in the message and confirm-button texts.
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(context);
        dialog.setMessage(R.string.str_has_time_test);
        dialog.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCurrent();
            }
        });
        dialog.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 有未完成题目，确认后提交当前题
     */
    private void showUndoneAnswerDialog(int count) {
        // The unanswered count is formatted into the string resource. Confirming submits only the
        // current question.
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(context);
        dialog.setMessage(String.format(context.getString(R.string.str_undone), count));
        dialog.setPositiveButton(R.string.str_confirm_submit, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCurrent();
            }
        });
        dialog.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 测试有未完成
     */
    private void showUndoneTestDialog(int i){
        // Test wording of showUndoneAnswerDialog; the behaviour is the same.
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(context);
        dialog.setMessage(String.format(context.getString(R.string.str_undone_test), i));
        dialog.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCurrent();
            }
        });
        dialog.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 考试有未完成
     */
    public void showUndoneExamDialog(int count) {
        // Confirming calls submitExam, so the whole paper is sent regardless of the current
        // question's type.
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(context);
        dialog.setMessage(String.format(context.getString(R.string.str_undone), count));
        dialog.setPositiveButton(R.string.str_confirm_submit, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitExam();
            }
        });
        dialog.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }
    /**
     * Test wording of showUndoneExamDialog; confirming also submits the whole exam.
     */
    public void showUndoneTestExamDialog(int count){
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(context);
        dialog.setMessage(String.format(context.getString(R.string.str_undone_test), count));
        dialog.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitExam();
            }
        });
        dialog.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 已作答则提交当前题，否则提交整卷
     */
    private void submitCheckedCurrent() {
        // collectAnswer refreshes selectedAnswer first. If the current question is empty, no
        // per-question answer is sent and the exam is submitted as a whole.
        if (collectAnswer(questions.get(currentIndex))) {
            submitCurrent();
        } else {
            submitExam();
        }
    }

    /**
     * Changing the index also changes what in-flight success callbacks report as isLast.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
    /**
     * 提交当前题目
     */
    public void submitCurrent(){
        // Type 2 has no per-question task and submits the exam. Unknown types send nothing, so no
        // success callback fires.
        switch(questions.get(currentIndex).getType()){
            case 0:
            case 1:
                submitAnswerTask();
                break;
            case 2:
                submitExam();
                break;
            case 3:
                submitMixTask();
                break;
            default:
                break;
        }
    }

    private void submitAnswerTask() {
        // Final flag: 0 only when the question is not the last and time is not up. With 5
        // questions before time-up, index 2 sends 0 and index 4 sends 1; after time-up every index
        // sends 1.
        SubmitAnswerTask task = new SubmitAnswerTask((Activity) activityRef.get(), answerListener);
        task.setAnswer(sourceId, questions.get(currentIndex).getStem().id, selectedAnswer,
                    (currentIndex!= questions.size() - 1 && !timeUp) ? 0 : 1);
        task.execute();
    }

    @NonNull
    private String buildSelectedOptions(Question question) {
        StringBuilder selOpt = new StringBuilder();
        // Example: options with ids 3, 7 and 9, where 3 and 9 are checked, give "3,9". No checked
        // option gives "", which counts as unanswered.
        for (int j = 0; j < question.getOptions().size(); j++) {
            OptionCell option = question.getOptions().get(j);
            if (option.isChecked) {
                selOpt.append(option.id).append(",");
            }
        }
        // Drops the trailing comma left by the loop.
        if (selOpt.length() > 0) {
            selOpt.deleteCharAt(selOpt.length() - 1);
        }
        return selOpt.toString();
    }

    /**
     * 提交小圈混合答案
     */
    private void submitMixTask() {
        // Sends only the source id and the JSON built by buildMixAnswerJson; the question ids
        // travel inside that JSON.
        SubmitMixAnswerTask task = new SubmitMixAnswerTask((Activity) activityRef.get(), mixAnswerListener);

        task.setAnswer(sourceId, selectedAnswer, (currentIndex!= questions.size() - 1 && !timeUp) ? 0 : 1);
        task.execute();
    }

    /**
     * 提交考试答案
     */
    public void submitExam() {

        // Sends only the source id; the answers are not passed in here. Success is reported
        // through examListener.
        new SubmitExamTask((Activity) activityRef.get(), examListener, sourceId).execute();
    }

    /**
     * 小圈混合json
     */
    private String buildMixAnswerJson(Question mixStem) {
        // Empty string means unanswered: a null question, no children, or no child with a checked
        // option.
        if (mixStem == null) {
            return "";
        }
        List<Question> children = mixStem.getChildQuestions();
        if (children == null || children.size() == 0) {
            return "";
        }
        List<LinkedHashMap<String, String>> dataList = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            Question child = children.get(i);
            child.getId();
            List<OptionCell> opts = child.getOptions();
            // LinkedHashMap keeps question_id ahead of option_id in the JSON, e.g.
            // [{"question_id":"11","option_id":"4,5"}].
            LinkedHashMap<String, String> data = new LinkedHashMap<>();
            data.put("question_id", child.getId());
            StringBuilder selOpt = new StringBuilder();
            for (int j = 0; j < opts.size(); j++) {
                if (opts.get(j).isChecked) {
                    selOpt.append(opts.get(j).id).append(",");
                }
            }
            if (selOpt.length() > 0) {
                selOpt.deleteCharAt(selOpt.length() - 1);
            }
            // Children without a checked option are left out, so a partly answered mixed question
            // still gives non-empty JSON.
            if (!"".equals(selOpt.toString())) {
                data.put("option_id", selOpt.toString());
                dataList.add(data);
            }
        }
        if (dataList.size() < 1) {
            return "";
        }
        Gson gson = new Gson();
        // toJson already returns a String.
        return gson.toJson(dataList).toString();
    }



    /**
     * 统计未完成习题数量
     */
    public int countUnanswered(){
        // Uses the same emptiness rules as collectAnswer but leaves selectedAnswer untouched.
        // Types outside 0 to 3 are never counted.
        int count = 0;
        for(int i = 0; i < questions.size(); i++){
            Question question = questions.get(i);
            String answer;
            switch(question.getType()){
                case 0:
                case 1:
                    answer = buildSelectedOptions(question);
                    if("".equals(answer)){
                        count++;
                    }
                    break;
                case 2:
                    if(question.getStudentAnswerContent() == null){
                        count++;
                    }
                    break;
                case 3:
                    answer = buildMixAnswerJson(question);
                    if("".equals(answer)){
                        count++;
                    }
                    break;
                default:
                    break;
            }
        }
        return count;
    }

    /**
     * isLast is true when currentIndex is the last question at the time the response arrives.
     */
    public interface SubmitSuccessListener {
        void onResult(boolean isLast, boolean timeUp);
    }

    private class MyCountDownTimer extends CountDownTimer{

        public MyCountDownTimer(long timeLimit, long countDownInterval) {
            super(timeLimit, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A collected title view just skips that tick's display.
            if (titleViewRef.get() == null) {
                return;
            }
            titleViewRef.get().onCountdown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            Context context = activityRef.get();
            // If either reference is gone, all time-up handling is skipped, including the
            // auto-submit.
            if (context == null || titleViewRef.get() == null) {
                return;
            }
            titleViewRef.get().onCountdown(0L);
            // Set before submitting so the tasks send the final flag 1 and the listener gets
            // timeUp true.
            timeUp = true;
            // 时间到期自动提交
            submitCheckedCurrent();
            if (activitiesSnap != null) {
                activitiesSnap.release();
            }

            // The dialog opens right after the submission starts, without waiting for its result.
            if (submitMode == 0) {
                showTimeUpDialog();
            } else if(submitMode == 1){
                showTimeUpTestDialog();
            }
        }
    }

    /**
     * 时间到提示
     */
    private void showTimeUpDialog() {
        // Skips the dialog when the activity is gone or finishing, since a window cannot be shown
        // for it then.
        if (activityRef.get() == null || ((Activity) activityRef.get()).isFinishing()) {
            return;
        }
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(activityRef.get());
        dialog.setMessage(R.string.str_time_is_up);
        // Not cancelable, so the only way out is the button, which reports time-up and then closes
        // the activity.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.safe_xnw_buy_positive, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                LiveCourseUtils.onAnswerTimeUp(activityRef.get(), sourceId);
                // 时间到退出当前页
                ((Activity) activityRef.get()).finish();
            }
        });

        dialog.create().show();
    }

    /**
     * 测试时间到
     */
    private void showTimeUpTestDialog(){
        // Test variant; it reports through onTestTimeUp instead of onAnswerTimeUp.
        if (activityRef.get() == null || ((Activity) activityRef.get()).isFinishing()) {
            return;
        }
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(activityRef.get());
        dialog.setMessage(R.string.str_time_is_up_test);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.safe_xnw_buy_positive, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                LiveCourseUtils.onTestTimeUp(activityRef.get(), sourceId);
                // 时间到退出当前页
                ((Activity) activityRef.get()).finish();
            }
        });

        dialog.create().show();
        }

    /**
     * Without a listener, submit results are ignored. The listeners read this field when the
     * response arrives, so it can be set after construction.
     */
    public void setSubmitSuccessListener(SubmitSuccessListener listener) {
        successListener = listener;
    }
}
