/*
 * Shows a question made of several sub-questions and lets the viewer submit selected options for
 * all of them in one request. onCreate takes the parent question, its sub-question list and the
 * class bean from the host activity's environment, and onCreateView builds a header/footer list
 * over that same list through ReadAdapter. Public methods let the host lock rows, toggle the
 * published answer and merge incoming scores into the shared items. A footer button sends the
 * answers, and the success callback marks everything answered and removes the footer. The fields
 * set in onCreate must exist before onCreateView, which uses them without checks.
 */
package com.drarotix.qun.activity.live.test;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag;
import com.drarotix.qun.activity.live.model.EnterClassBean;
import com.drarotix.qun.activity.live.model.EnterClassBeanExKt;
import com.drarotix.qun.activity.live.test.environment.IContext;
import com.drarotix.qun.activity.live.test.environment.IEnvironment;
import com.drarotix.qun.activity.live.test.model.OptionCell;
import com.drarotix.qun.activity.live.test.model.QuestionItem;
import com.drarotix.qun.activity.live.test.model.RequestAnswer;
import com.drarotix.qun.activity.live.test.model.StemContentBean;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.activity.live.test.widget.TestTopView;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.HeaderFooterRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReadQuestionFragment extends BaseFragment {

    private TestTopView topView;
    private StemContentView stemView;
    private TextView titleView;
    private TextView publishedAnswerView;
    private HeaderFooterRecyclerView recyclerView;

    private ReadAdapter adapter;
    /**
     * Read from the arguments with an empty-string default and sent as "mid" when submitting.
     */
    private String chatId;
    private EnterClassBean enterClassBean;
    private List<QuestionItem> questions;
    /**
     * The parent question; questions is its sub-question list, so both refer to the same item
     * objects.
     */
    private QuestionItem currentQuestion;

    /**
     * The chat id travels in the argument bundle under "chat_id" so it survives the fragment being
     * recreated.
     */
    public static ReadQuestionFragment newInstance(String mChatId) {
        ReadQuestionFragment fragment = new ReadQuestionFragment();
        Bundle args = new Bundle();
        args.putString("chat_id", mChatId);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateView() {
        // For example, type name "Reading" with 3 sub-questions gives "【Reading】" followed by
        // dxxt_str formatted with 3.
        String tag = "【" + currentQuestion.getTypeName() + "】";
        String count = String.format(getString(R.string.dxxt_str), questions.size());
        titleView.setText(tag + count);
        // Only a teacher, during the lesson or before it goes live, sees the published answer
        if ((EnterClassBeanExKt.isInLesson(enterClassBean) || enterClassBean.getLive_status() == 0) && enterClassBean.isTeacher() && currentQuestion.isShowAnswer()) {
            publishedAnswerView.setVisibility(View.VISIBLE);
        } else {
            publishedAnswerView.setVisibility(View.GONE);
        }
        // This view shows the parent's stem; each sub-question's stem is shown in its own row.
        stemView.setData(currentQuestion.getStemContent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView relies on these fields, so the host must implement IContext, set arguments
        // and return a non-null environment.
        if(!(getActivity() instanceof IContext) || getArguments() == null){
            return;
        }
        IEnvironment environment = ((IContext)getActivity()).getEnvironment();
        if(environment == null){
            return;
        }
        currentQuestion = environment.getQuestion();
        questions = currentQuestion.getSubQuestions();
        enterClassBean = environment.getClassBean();
        chatId = getArguments().getString("chat_id", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_question, container, false);
        topView = (TestTopView) view.findViewById(R.id.top_view);
        topView.setCloseListener(closeClickListener);
        titleView = (TextView) view.findViewById(R.id.title_view);
        publishedAnswerView = (TextView) view.findViewById(R.id.tv_published_answer);
        stemView = (StemContentView) view.findViewById(R.id.stem_view);
        recyclerView = (HeaderFooterRecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Both views are inflated against recyclerView only to get layout params; they are
        // attached through addHeaderView and addFooterView.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_read_question_item_header, recyclerView, false);
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.layout_read_question_item_footer, recyclerView, false);
        footer.findViewById(R.id.submit_btn).setOnClickListener(submitClickListener);
        recyclerView.addHeaderView(header);
        // The submit footer is added only when the viewer is not master, the parent is unanswered
        // (-1) and live status is below 2.
        if (!enterClassBean.isMaster() && currentQuestion.getAnswerStatus() == -1 && enterClassBean.getLive_status() < 2) {
            recyclerView.addFooterView(footer);
        }
        // The adapter shares the list, so the numbering and master flags set in the loop below
        // change the same objects it binds.
        adapter = new ReadAdapter(getContext(), questions, enterClassBean);
        recyclerView.setAdapter(adapter);
        updateView();
        // Prefix each sub-question's stem with its 1-based number
        for (int i = 0; i < questions.size(); i++) {
            QuestionItem item = questions.get(i);
            // For the master, every sub-question is forced to answered and locked.
            if (enterClassBean.isMaster()){
                item.setAnswerStatus(1);
                item.setLocked(true);
            }
            StemContentBean entity = item.getStemContent();
            // For example, the second item with content "Which..." becomes "2、Which...".
            entity.setContent((i + 1) + "、" + item.getStemContent().getContent());
        }
        return view;
    }

    /**
     * Masters are skipped because onCreateView already locked their rows. If the parent is
     * unanswered, every row is locked without a refresh. If it is answered and not yet locked,
     * every row is locked and the list redrawn. Otherwise nothing changes, and the parent's own
     * locked flag is never set here.
     */
    public void applyLockState() {
        if(enterClassBean.isMaster()){
            return;
        }
        if (currentQuestion.getAnswerStatus() == -1) {
            for (int i = 0; i < questions.size(); i++) {
                questions.get(i).setLocked(true);
            }
        } else if (!currentQuestion.isLocked()) {
            for (int i = 0; i < questions.size(); i++) {
                questions.get(i).setLocked(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void updateAnswerState(boolean showAnswer) {
        currentQuestion.setShowAnswer(showAnswer);
        updateView();
    }

    // Raises local question and option counts to the incoming ones where those are larger
    public void mergeScores(QuestionItem source) {
        try {
            // The first pass indexes incoming counts by sub-question stem id and by option id. The
            // second pass raises local values: a local 4 against an incoming 6 becomes 6, while a
            // local 7 against 5 stays 7.
            Map<String, Integer> questionScores = new HashMap<>(10);
            Map<String, Integer> optionScores = new HashMap<>(32);
            List<QuestionItem> sources = source.getSubQuestions();
            for (int i = 0; i < sources.size(); i++) {
                QuestionItem sourceEntity = sources.get(i);
                questionScores.put(sourceEntity.getStemContent().getId(), sourceEntity.getScore());
                for (int j = 0; j < sourceEntity.getOptionList().size(); j++) {
                    OptionCell option = sourceEntity.getOptionList().get(j);
                    optionScores.put(option.id, option.score);
                }
            }
            for (int i = 0; i < questions.size(); i++) {
                QuestionItem target = questions.get(i);
                // An id absent from the source gives a null from get, and unboxing it throws. The
                // catch then ends the merge, leaving earlier items already updated.
                if (target.getScore() < questionScores.get(target.getStemContent().getId())) {
                    target.setScore(questionScores.get(target.getStemContent().getId()));
                }
                for (int j = 0; j < target.getOptionList().size(); j++) {
                    OptionCell targetOption = target.getOptionList().get(j);
                    if (targetOption.score < optionScores.get(targetOption.id)) {
                        targetOption.score = optionScores.get(targetOption.id);
                    }
                }
            }
            // Rows are redrawn only once the parent has an answer status above -1.
            if(currentQuestion.getAnswerStatus() > -1) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitAnswers() {
        String optionIds;
        List<RequestAnswer> answerList = new ArrayList<>();
        int countOfAnswer = 0;
        // Every sub-question yields an entry, even one with nothing selected, which gets an empty
        // option_id.
        for (int i = 0; i < questions.size(); i++) {
            QuestionItem sqs = questions.get(i);
            RequestAnswer answerData = new RequestAnswer();
            answerData.setQuestion_id(sqs.getStemContent().getId());
            StringBuilder oids = new StringBuilder();
            for (int j = 0; j < sqs.getOptionList().size(); j++) {
                OptionCell item = sqs.getOptionList().get(j);
                if (item.selected) {
                    oids.append(item.id);
                    oids.append(",");
                }
            }
            // Selected ids 11 and 13 build "11,13,", and dropping the last comma gives "11,13";
            // any non-empty selection counts as one answered sub-question.
            if (oids.length() > 0) {
                oids.deleteCharAt(oids.length() - 1);
                countOfAnswer++;
            }
            optionIds = oids.toString();
            answerData.setOption_id(optionIds);
            answerList.add(answerData);
        }
        // Submission is blocked only when no option is selected anywhere; partly answered sets are
        // sent.
        if(countOfAnswer == 0){
            Toast.makeText(getContext(), R.string.str_hint_answer_pls, Toast.LENGTH_SHORT).show();
            return ;
        }
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/commit_complex_answer");
        builder.addParam("qid", enterClassBean.getQunId());
        builder.addParam("course_id", enterClassBean.getCourseId());
        builder.addParam("chapter_id", enterClassBean.getChapterId());
        builder.addParam("token", enterClassBean.getToken());
        builder.addParam("mid", chatId);
        builder.addParam("question_id", currentQuestion.getStemContent().getId());
        // Gson serializes the list so each entry carries its question_id and option_id.
        builder.addParam("answer_list", new Gson().toJson(answerList));
        ApiWorkflow.request(getActivity(), builder, workflowListener, true);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject jsonObject) {
            // Parent and sub-questions are set to 1 so rows rebind as answered, and so a rebuilt
            // view would no longer qualify for the footer.
            currentQuestion.setAnswerStatus(1);
            for(int i = 0; i < questions.size(); i++){
                questions.get(i).setAnswerStatus(1);
            }
            // Removing the footer takes away the submit button, so the same set cannot be sent
            // again from this view.
            recyclerView.removeFooterView();
            adapter.notifyDataSetChanged();
            // Other listeners learn which parent question was answered through its stem id.
            EventBusUtils.post(new SubmitAnswerSuccessFlag(currentQuestion.getStemContent().getId()));
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closing finishes the whole host activity, not just this fragment.
            getActivity().finish();
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitAnswers();
        }
    };
}
