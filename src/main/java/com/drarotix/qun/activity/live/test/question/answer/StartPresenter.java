/*
 * Drives answering a list of questions for one test id. It turns the current question into an
 * answer string, then decides from the position, the unanswered count and the time limit whether
 * to submit at once or ask first in a dialog. The answer goes out through one of three task types.
 * A countdown, started in the constructor when the time is positive, reports each tick to the
 * title view. When it ends, it submits what is saved for the current question and shows a time-up
 * dialog that cannot be cancelled. Each task's success reaches SubmitSuccessListener with the
 * last-question and time-up flags, and the stored context must be an Activity because it is cast
 * for the tasks and for finishing.
 */
package com.drarotix.qun.activity.live.test.question.answer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.drarotix.qun.ActivitiesSnap;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.question.answer.ITitleView;
import com.drarotix.qun.activity.live.test.model.OptionCell;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.question.task.SubmitAnswerTask;
import com.drarotix.qun.activity.live.test.question.task.SubmitExamTask;
import com.drarotix.qun.activity.live.test.question.task.SubmitMixAnswerTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StartPresenter {

    // 0: robot answer mode, 1: test mode
    private int answerMode = 0;
    /**
     * Weak references let the title view and the activity be collected while the timer is still
     * running; the timer callbacks check for null before using them.
     */
    private WeakReference<ITitleView> titleViewRef;
    private WeakReference<Context> activityRef;
    /**
     * Created once by startTimer and then reused.
     */
    private MyCountDownTimer timer;
    /**
     * Exists only when a time limit was given; released when the countdown finishes.
     */
    private ActivitiesSnap snap;
    private SubmitSuccessListener successListener;
    /**
     * Answer string built by saveAnswer. submitAnswer and submitMixAnswer send whatever is stored
     * here, so saveAnswer must run for the current question before submitCurrent.
     */
    private String selectedAnswer = "";
    /**
     * Becomes true when the countdown finishes. It then forces the final flag of later submissions
     * to 1 and is passed to the success listener.
     */
    private boolean timeUp = false;
    /**
     * All three listeners act alike: each reads index when the response arrives, not when the
     * request was made, to tell successListener whether the current question is the last one.
     */
    private OnWorkflowListener answerListener = new OnWorkflowListener() {

        public void onSuccessInUiThread(@NonNull final JSONObject json) {
            if (successListener != null) {
                successListener.onSubmitSuccess(index == questions.size() - 1, timeUp);
            }
        }
    };
    private OnWorkflowListener mixAnswerListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (successListener != null) {
                successListener.onSubmitSuccess(index == questions.size() - 1, timeUp);
            }
        }
    };
    private String testId = "";
    /**
     * Time limit in milliseconds. onSubmitClick only checks whether it is above zero; 0 or less
     * means there is no limit.
     */
    private long duration;
    ArrayList<Question> questions;
    /**
     * Position of the current question in questions; callers move it with setIndex.
     */
    private int index;
    private OnWorkflowListener examListener = new OnWorkflowListener() {

        public void onSuccessInUiThread(@NonNull final JSONObject json) {
            if (successListener != null) {
                successListener.onSubmitSuccess(index == questions.size() - 1, timeUp);
            }
        }
    };

    /**
     * The time is in milliseconds and ticks come every 1000 ms. With a time of 0 or less, neither
     * the timer nor the snap is created, so no time-up handling ever runs.
     */
    public StartPresenter(Context context, ITitleView titleView, long time, String testId, ArrayList<Question> questions, int index, int answerMode) {
        activityRef = new WeakReference<>(context);
        titleViewRef = new WeakReference<>(titleView);
        this.index = index;
        this.testId = testId;
        this.duration = time;
        this.questions = questions;
        this.answerMode = answerMode;
        if (time > 0) {
            snap = new ActivitiesSnap();
            startTimer(time, 1000);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * An existing timer is reused, so a second call restarts it with its original duration and
     * ignores the new arguments.
     */
    private void startTimer(long millisInFuture, long countDownInterval) {
        if (timer == null) {
            timer = new MyCountDownTimer(millisInFuture, countDownInterval);
        }
        timer.start();
    }

    /**
     * For each child returned by b(), it joins with commas the a values of options whose e flag is
     * set and emits a question_id/option_id pair, with question_id taken from c(). Children with
     * nothing flagged are left out, and "" is returned when none remain; countUnanswered and
     * saveAnswer treat "" as unanswered. Example: a child with c() = "X" and flagged options a = 3
     * and a = 5, plus a child with none flagged, give [{"question_id":"X","option_id":"3,5"}].
     */
    public static String getMultiAnswerJson(Question question) {
        if (question == null) {
            return "";
        }
        List<Question> list = question.b();
        if ((list == null) || (list.size() == 0)) {
            return "";
        } else {
            List<Map<String, String>> answerList = new ArrayList<>();
            for (int k = 0; k < list.size(); k++) {
                Question child = list.get(k);
                child.c();
                List<OptionCell> optionCells = child.e();
                // LinkedHashMap keeps question_id ahead of option_id in the Gson output.
                Map<String, String> map = new LinkedHashMap<>();
                map.put("question_id", child.c());
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < optionCells.size(); i++) {
                    if (optionCells.get(i).e) {
                        result.append(optionCells.get(i).a);
                        result.append(",");
                    }
                }
                // Drops the trailing comma the loop leaves, e.g. "3,5," becomes "3,5".
                if (result.length() > 0) {
                    result.deleteCharAt(result.length() - 1);
                }
                if (!"".equals(result.toString())) {
                    map.put("option_id", result.toString());
                    answerList.add(map);
                }

            }
            if (answerList.size() < 1) {
                return "";
            }
            return new Gson().toJson(answerList);
        }
    }

    public void setSubmitSuccessListener(SubmitSuccessListener successListener) {
        this.successListener = successListener;
    }

    /**
     * Does nothing when no timer was created, that is, when the time limit was 0 or less.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Checks every question in the list, not just the current one, with the same emptiness tests
     * saveAnswer applies. For l() of 0 or 1 it looks at the flagged options, for 2 at whether d()
     * is null, and for 3 at the child JSON; any other value is never counted.
     */
    public int countUnanswered() {
        int count = 0;
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            int mode = question.l();
            switch (mode) {
                case 0:
                case 1:
                    if ("".equals(getChoiceAnswer(question))) {
                        count++;
                    }
                    break;
                case 2:
                    if (question.d() == null) {
                        count++;
                    }
                    break;
                case 3:
                    if ("".equals(getMultiAnswerJson(question))) {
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
     * Joins the a values of options whose e flag is set, e.g. flagged options 2 and 4 give "2,4",
     * and returns "" when none are flagged. The question must not be null.
     */
    @NonNull
    public static String getChoiceAnswer(Question question) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < question.e().size(); i++) {
            OptionCell optionCell = question.e().get(i);
            if (optionCell.e) {
                String op = optionCell.a;
                result.append(op).append(",");
            }
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    private void submitMixAnswer() {
        SubmitMixAnswerTask submitMixAnswerTask = new SubmitMixAnswerTask((Activity) activityRef.get(), mixAnswerListener);
        // The last argument is 1 when the current question is the last one or time has run out,
        // otherwise 0. Example: index 2 of 5 questions with time left sends 0, and index 4 sends
        // 1.
        submitMixAnswerTask.a(testId, selectedAnswer, index != questions.size() - 1 && !timeUp ? 0 : 1);
        submitMixAnswerTask.a();
    }

    private void submitAnswer() {
        SubmitAnswerTask submitAnswerTask = new SubmitAnswerTask((Activity) activityRef.get(), answerListener);
        // Uses the same 0/1 final flag as submitMixAnswer, and also passes k().d() of the current
        // question.
        submitAnswerTask.a(testId, questions.get(index).k().d(), selectedAnswer, index != questions.size() - 1 && !timeUp ? 0 : 1);
        submitAnswerTask.a();
    }

    /**
     * Only emptiness matters: saveAnswer compares the result with "", so a non-null d() maps to a
     * fixed non-empty string.
     */
    private String getSubjectiveAnswer(Question question) {
        String result;
        if (question.d() == null) {
            result = "";
        } else {
            result = "has data";
        }
        return result;
    }

    /**
     * Puts the unanswered count into the message. Confirming submits the whole exam through
     * submitExam, while the continue button only dismisses the dialog.
     */
    public void showUndoneExamDialog(int count) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityRef.get());
        builder.setMessage(String.format(activityRef.get().getString(R.string.str_undone), count));
        builder.setPositiveButton(R.string.str_confirm_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitExam();
            }
        });
        builder.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same message as showUndoneExamDialog, but confirming sends only the current question through
     * submitCurrent.
     */
    private void showUndoneSubmitDialog(int count) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityRef.get());
        builder.setMessage(String.format(activityRef.get().getString(R.string.str_undone), count));
        builder.setPositiveButton(R.string.str_confirm_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCurrent();
            }
        });
        builder.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Test-mode wording of showUndoneSubmitDialog; confirming also goes through submitCurrent.
     */
    private void showUndoneSubmitTestDialog(int count) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityRef.get());
        builder.setMessage(String.format(activityRef.get().getString(R.string.str_undone_test), count));
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCurrent();
            }
        });
        builder.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shown when every question is answered but a time limit exists; confirming submits the
     * current question.
     */
    private void showHasTimeDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityRef.get());
        builder.setMessage(R.string.str_has_time);
        builder.setPositiveButton(R.string.str_confirm_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCurrent();
            }
        });
        builder.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Test-mode wording of showUndoneExamDialog; confirming submits the whole exam.
     */
    public void showUndoneTestDialog(int count) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityRef.get());
        builder.setMessage(String.format(activityRef.get().getString(R.string.str_undone_test), count));
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitExam();
            }
        });
        builder.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Test-mode wording of showHasTimeDialog; confirming submits the current question.
     */
    private void showHasTimeTestDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityRef.get());
        builder.setMessage(R.string.str_has_time_test);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCurrent();
            }
        });
        builder.setNegativeButton(R.string.str_confirm_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Before the last question it submits at once, without asking. On the last question with
     * answers missing, it asks with the unanswered count, worded by answerMode. With everything
     * answered, it submits directly when there is no limit and otherwise asks about submitting
     * with time left. An answerMode other than 0 or 1 leaves both last-question cases with no
     * action.
     */
    public void onSubmitClick() {
        if (index != questions.size() - 1) {
            submitCurrent();
        } else if (index == questions.size() - 1 && countUnanswered() > 0) {
            if (answerMode == 0) {
                showUndoneSubmitDialog(countUnanswered());
            } else if (answerMode == 1) {
                showUndoneSubmitTestDialog(countUnanswered());
            }
        } else if (index == questions.size() - 1 && countUnanswered() == 0) {
            if (duration <= 0) {
                submitCurrent();
            } else {
                if (answerMode == 0) {
                    showHasTimeDialog();
                } else if (answerMode == 1) {
                    showHasTimeTestDialog();
                }
            }
        }
    }

    /**
     * Returns early when the activity is gone or finishing, so no window is shown on it. The
     * dialog cannot be cancelled, so its button is the only way out: it reports time-up for the
     * test and finishes the activity.
     */
    private void showTimeUpTestDialog() {
        if (activityRef.get() == null || ((Activity) activityRef.get()).isFinishing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityRef.get());
        builder.setMessage(R.string.str_time_is_up_test);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.safe_xnw_buy_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LiveCourseUtils.onTestTimeUp(activityRef.get(), testId);
                ((Activity) (activityRef.get())).finish();
            }
        });
        builder.create().show();
    }

    /**
     * Answer-mode counterpart of showTimeUpTestDialog, using its own message and
     * LiveCourseUtils.onAnswerTimeUp.
     */
    private void showTimeUpDialog() {
        if (activityRef.get() == null || ((Activity) activityRef.get()).isFinishing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityRef.get());
        builder.setMessage(R.string.str_time_is_up);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.safe_xnw_buy_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LiveCourseUtils.onAnswerTimeUp(activityRef.get(), testId);
                ((Activity) (activityRef.get())).finish();
            }
        });
        builder.create().show();
    }

    /**
     * Routes by l() of the current question: 0 and 1 go through submitAnswer, 3 through
     * submitMixAnswer, and 2 submits the whole exam, while any other value sends nothing.
     */
    public void submitCurrent() {
        int mode = questions.get(index).l();
        switch (mode) {
            case 0:
            case 1:
                submitAnswer();
                break;
            case 2:
                submitExam();
                break;
            case 3:
                submitMixAnswer();
                break;
            default:
                break;
        }
    }

    /**
     * Sends only the test id, with no answer text.
     */
    public void submitExam() {
        SubmitExamTask submitExamTask = new SubmitExamTask((Activity) activityRef.get(), examListener, testId);
        submitExamTask.a();
    }

    /**
     * Public entry point that asks before submitting the whole exam, worded by answerMode.
     */
    public void warnUndone() {
        if (answerMode == 0) {
            showUndoneExamDialog(countUnanswered());
        } else if (answerMode == 1) {
            showUndoneTestDialog(countUnanswered());
        }
    }

    /**
     * Called only from the end of the countdown. It stores the current question's answer and
     * submits it when non-empty, and otherwise submits the whole exam. timeUp is already true at
     * this point, so a submitted answer carries final flag 1.
     */
    private void advanceOrSubmit() {
        if (saveAnswer(questions.get(index))) {
            submitCurrent();
        } else {
            submitExam();
        }
    }

    /**
     * Overwrites selectedAnswer according to l() and returns whether the result is non-empty. For
     * an l() outside 0–3 the previous selectedAnswer stays and decides the result.
     */
    public boolean saveAnswer(Question question) {
        int mode = question.l();
        switch (mode) {
            case 0:
            case 1:
                selectedAnswer = getChoiceAnswer(question);
                break;
            case 2:
                selectedAnswer = getSubjectiveAnswer(question);
                break;
            case 3:
                selectedAnswer = getMultiAnswerJson(question);
                break;
            default:
                break;
        }
        return !"".equals(selectedAnswer);
    }

    /**
     * Reads and writes the presenter's fields directly, so it shares timeUp, snap and both
     * references with the enclosing instance.
     */
    private class MyCountDownTimer extends CountDownTimer {
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // If either reference has been collected, the countdown ends silently and submits
            // nothing.
            if (activityRef.get() == null || titleViewRef.get() == null) {
                return;
            }
            titleViewRef.get().onCountdown(0);
            // Must be set before advanceOrSubmit so that the submission's final flag and the
            // success callback both see that time is up.
            timeUp = true;
            advanceOrSubmit();
            if (snap != null) {
                snap.release();
            }
            // The time-up dialog is chosen by answerMode; any other mode shows none.
            if (answerMode == 0) {
                showTimeUpDialog();
            } else if (answerMode == 1) {
                showTimeUpTestDialog();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks are dropped once the title view is gone; the value passed on is the remaining
            // time in milliseconds.
            if (titleViewRef.get() == null) {
                return;
            }
            titleViewRef.get().onCountdown(millisUntilFinished);
        }

    }

    /**
     * Called from the task listeners on success. isLast compares index with the last position at
     * the moment the response arrives.
     */
    public interface SubmitSuccessListener {
        void onSubmitSuccess(boolean isLast, boolean timeUp);
    }
}
