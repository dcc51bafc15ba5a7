/*
 * Shows a choice question of type 0 or 1 and lets a participant submit the options they checked.
 * onCreate takes the question and class bean from the host's IContext environment, and
 * onCreateView binds stem, options and submit button through refreshView. A successful submit
 * stores the checked ids, scores them and rebinds the options. It then posts
 * SubmitAnswerSuccessFlag with the question id. The host activity later pushes answer counts,
 * publish events and answer visibility into onAnswerReceived, onPublishAnswer and
 * setAnswerVisible. An answerResult of -1 is treated as unanswered throughout.
 */
package com.drarotix.qun.activity.live.test;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag;
import com.drarotix.qun.activity.live.model.EnterClassBean;
import com.drarotix.qun.activity.live.model.EnterClassBeanExKt;
import com.drarotix.qun.activity.live.test.environment.IContext;
import com.drarotix.qun.activity.live.test.environment.IEnvironment;
import com.drarotix.qun.activity.live.test.model.OptionCell;
import com.drarotix.qun.activity.live.test.model.QuestionItem;
import com.drarotix.qun.activity.live.test.model.StemContentBean;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.activity.live.test.widget.TestTopView;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChoiceQuestionFragment extends BaseFragment {
    private QuestionItem question;
    private EnterClassBean classBean;
    private String chatId;
    private StemContentView stemView;
    private OptionsView optionsView;
    private AppCompatButton submitButton;

    private final OnWorkflowListener submitListener = new OnWorkflowListener() {
        @Override public void onSuccessInUiThread(@NonNull JSONObject data) {
            question.setMyAnswer(optionsView.getCheckedIds());
            // Scores by exact string equality, so the result is 1 only when the checked-id string
            // matches the right-answer string character for character.
            question.setAnswerResult(question.getMyAnswer().equals(question.getRightAnswer())? 1: 0);
            bindOptions(question, classBean, optionsView);
            updateSubmitButton(question);
            EventBusUtils.post(new SubmitAnswerSuccessFlag(question.getStemContent().getId()));
        }
    };

    /**
     * Tapping the mask view behaves like the close button and finishes the host activity.
     */
    private final View.OnClickListener maskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeListener.onClick(v);
        }
    };

    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitAnswer();
        }
    };

    private final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    /**
     * For a master class bean, the question is forced to answered-correct with the answer shown
     * before binding. This hides the submit button and makes the options read-only.
     */
    private void refreshView() {
        if (classBean.isMaster()) {
            question.setAnswerResult(1);
            question.setShowAnswer(true);
        }
        bindStem(question);
        bindOptions(question, classBean, optionsView);
        updateSubmitButton(question);
    }

    /**
     * With nothing checked, a hint toast is shown and no request is sent. Otherwise the checked
     * ids are sent under option_id_str, and the mid is the chat id from the arguments.
     */
    private void submitAnswer() {
        String optionIds = optionsView.getCheckedIds();
        if (TextUtils.isEmpty(optionIds)) {
            Toast.makeText(getContext(), R.string.str_hint_answer_pls, Toast.LENGTH_SHORT).show();
            return;
        }

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/commit_selected_answer");
        builder.addParam("qid", classBean.getQunId());
        builder.addParam("course_id", classBean.getCourseId());
        builder.addParam("chapter_id", classBean.getChapterId());
        builder.addParam("token", classBean.getToken());
        builder.addParam("mid", chatId);
        builder.addParam("question_id", question.getStemContent().getId());
        builder.addParam("option_id_str", optionIds);
        ApiWorkflow.request(getActivity(), builder, submitListener, true);
    }

    public static ChoiceQuestionFragment newInstance(String mid) {
        ChoiceQuestionFragment f = new ChoiceQuestionFragment();
        Bundle b = new Bundle();
        b.putString("chat_id", mid);
        f.setArguments(b);
        return f;
    }

    /**
     * Masters are ignored because refreshView already shows them the answer. If the user has not
     * answered, only the flag is set, and the answer appears once a successful submit runs
     * bindOptions. If the user has answered, the options are rebound unless the answer is already
     * shown.
     */
    public void onPublishAnswer() {
        if (classBean.isMaster()) {
            return;
        }

        if (question.getAnswerResult() == -1) {
            question.setShowAnswer(true);
        } else if (!question.isShowAnswer()) {
            question.setShowAnswer(true);
            bindOptions(question, classBean, optionsView);
        }
    }

    /**
     * Changing published affects the stem label in bindStem, so a full refresh is done rather than
     * an options-only rebind.
     */
    public void setAnswerVisible(boolean visible) {
        question.setPublished(visible);
        refreshView();
    }

    /**
     * The fields are filled only when the activity implements IContext, arguments exist and the
     * environment is non-null. onCreateView and every later method use them. The chat id defaults
     * to an empty string.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof IContext && getArguments() != null) {
            IEnvironment environment = ((IContext) getActivity()).getEnvironment();
            if (environment != null) {
                question = environment.getQuestion();
                classBean = environment.getClassBean();
                chatId = getArguments().getString("chat_id", "");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice_question, container, false);
        view.findViewById(R.id.view).setOnClickListener(maskClickListener);
        TestTopView topView = (TestTopView) view.findViewById(R.id.top_view);
        topView.setCloseListener(closeListener);
        stemView = (StemContentView) view.findViewById(R.id.stem_view);
        optionsView = (OptionsView) view.findViewById(R.id.options_view);
        submitButton = (AppCompatButton) view.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(submitClickListener);
        refreshView();
        return view;
    }

    /**
     * For types 0 and 1 the type string is placed one of two ways. It goes into a separate label,
     * with the content indented by two spaces, when all three hold: the lesson is running or
     * live_status is 0, the user is a teacher, and the question is published. Otherwise the label
     * is cleared and the type string is prefixed to the content. Other types are shown unchanged.
     */
    private void bindStem(QuestionItem question) {
        StemContentBean stem = new StemContentBean(question.getStemContent());
        if (question.getType() == 0) {
            if ((EnterClassBeanExKt.isInLesson(classBean) || classBean.getLive_status() == 0) && classBean.isTeacher() && question.isPublished()) {
                stem.setTypeLabel(getString(R.string.dxt01_str));
                stem.setContent("  " + stem.getContent());
            } else {
                stem.setTypeLabel(null);
                stem.setContent(getString(R.string.dxt01_str) + stem.getContent());
            }
        } else if (question.getType() == 1) {
            if ((EnterClassBeanExKt.isInLesson(classBean) || classBean.getLive_status() == 0) && classBean.isTeacher() && question.isPublished()) {
                stem.setTypeLabel(getString(R.string.dxt02_str));
                stem.setContent("  " + stem.getContent());
            } else {
                stem.setTypeLabel(null);
                stem.setContent(getString(R.string.dxt02_str) + stem.getContent());
            }
        }
        stemView.setData(stem);
    }

    /**
     * Only ever hides the button, once the question is answered or live_status is 2. Nothing here
     * shows it again.
     */
    private void updateSubmitButton(QuestionItem question) {
        if (question.getAnswerResult() != -1 || classBean.getLive_status() == 2) {
            submitButton.setVisibility(View.INVISIBLE);
            submitButton.setClickable(false);
        }
    }

    /**
     * Static so it can be called without a fragment instance. A master sees checkState 1 or 0
     * taken from myAnswer and cannot edit. Other users get 1 or 0 once they have answered and the
     * answer is shown, and 2 otherwise.
     */
    public static void bindOptions(QuestionItem question, EnterClassBean classBean, OptionsView optionsView) {
        List<OptionCell> optionCells = question.getOptionList();
        for (int i = 0, size = optionCells.size() ; i < size ; i ++) {
            OptionCell o = optionCells.get(i);
            o.totalCount = question.getAnswerCount();
            if (classBean.isMaster()) {
                o.checkState = question.getMyAnswer().contains(o.id)? 1: 0;
                o.editable = false;
            } else {
                if (question.getAnswerResult() != -1 && question.isShowAnswer()) {
                    if (question.getMyAnswer().contains(o.id)) {
                        o.checkState = 1;
                    } else {
                        o.checkState = 0;
                    }
                } else {
                    o.checkState = 2;
                }
            }
        }

        // fn is true once answered. exe is true only while unanswered and live_status is not 2.
        // For example, an unanswered question with live_status 2 gives fn false and exe false.
        boolean fn = question.getAnswerResult() > -1;
        boolean ca = question.getAnswerResult() == -1? true: false;
        boolean exe = classBean.getLive_status() == 2? false: ca;

        optionsView.setData(optionCells, question.getType(), fn, exe);
    }

    /**
     * Merges pushed statistics into the local question by raising counts only, never lowering
     * them. For example, a local answerCount of 3 and a pushed 5 becomes 5 and marks a redraw.
     * Unanswered users see no redraw, because their options stay in the unanswered state anyway.
     */
    public void onAnswerReceived(QuestionItem questionItem) {
        Map<String, Integer> values = new HashMap<>(questionItem.getOptionList().size());
        for (int i = 0 ; i < questionItem.getOptionList().size() ; i ++) {
            OptionCell cell = questionItem.getOptionList().get(i);
            values.put(cell.id, cell.selectCount);
        }

        boolean redraw = false;
        if (question.getAnswerCount() < questionItem.getAnswerCount()) {
            question.setAnswerCount(questionItem.getAnswerCount());
            redraw = true;
        }

        for (int i = 0 ; i < question.getOptionList().size() ; i ++) {
            OptionCell cell = question.getOptionList().get(i);
            if (cell.selectCount < values.get(cell.id)) {
                cell.selectCount = values.get(cell.id);
                redraw = true;
            }
        }

        if (redraw && question.getAnswerResult() > -1) {
            bindOptions(question, classBean, optionsView);
        }
    }
}
