/*
 * Shows an essay question's stem and label, plus either a button that opens the answer editor or
 * the student's answer once one exists. The question, exam id and submit state come through the
 * arguments bundle built by newInstance and read in onCreate, and onViewCreated then draws the
 * views. AnswerFragmentManger swaps the question with setQuestion and calls refreshView, including
 * after the host activity stores a returned answer on the question.
 */
package com.drarotix.qun.activity.live.question.answer;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.question.answer.wedget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.widget.AnswerContentView;
import com.drarotix.qun.activity.live.widget.StemContentView;

public class EssayFragment extends Fragment {

    private StemContentView stemView;
    private QuestionNumberLayout numberLayout;
    private LinearLayout myAnswerLayout;
    private AnswerContentView answerView;
    private TextView goView;
    private Question question;
    private String examId;
    private int isSubmit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_essay, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    private void bindViews(View view) {
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
        myAnswerLayout = view.findViewById(R.id.llayout_myanswer);
        answerView = view.findViewById(R.id.view_answer);
        goView = view.findViewById(R.id.tv_go);
        // Opens the answer activity for this question's id and examId, with the remaining
        // arguments fixed. Clicks are ignored while no question is set.
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question != null) {
                    LiveCourseUtils.startAnswerActivity(getActivity(), null, "", question.getId(), examId, 0, false, 0);
                }
            }
        });
    }

    public static EssayFragment newInstance(Question question, String examId, int isSubmit) {

        EssayFragment fragment = new EssayFragment();
        Bundle args = new Bundle();
        args.putParcelable("question", question);
        args.putString("examId", examId);
        args.putInt("is_submit", isSubmit);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        question = bundle.getParcelable("question");
        examId = bundle.getString("examId", "");
        // A missing "examId" defaults to an empty string, and a missing "is_submit" to 0.
        isSubmit = bundle.getInt("is_submit");
    }

    public void setQuestion(Question question) {
        this.question = question;
    }


    /**
     * Precondition: bindViews has run, because only the question is null-checked here, not the
     * views. With no student answer, the go button shows and the answer block is hidden. Once
     * setStudentAnswerContent has filled one, the reverse applies and the answer is drawn.
     */
    public void refreshView() {
        if (question == null) {
            return;
        }
        stemView.setDada(question.getStem());
        numberLayout.setData(question.getLabel());
        if (question.getStudentAnswerContent() == null) {
            goView.setVisibility(View.VISIBLE);
            myAnswerLayout.setVisibility(View.GONE);
        } else {
            goView.setVisibility(View.GONE);
            myAnswerLayout.setVisibility(View.VISIBLE);
            answerView.setDada(question.getStudentAnswerContent());
        }
    }

}
