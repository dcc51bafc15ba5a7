/*
 * Shows the result of a question with child questions to the teacher: the parent stem and label,
 * and the children drawn by MultiAnalysisLayout. initView, called from onCreateView, finds the
 * three views. setQuestion fills them when they exist and otherwise does nothing, keeping no copy
 * of the question.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.answer.wedget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.question.result.teacher.analysis.wedget.MultiAnalysisLayout;
import com.drarotix.qun.activity.live.widget.StemContentView;

public class MultiAnalysisFragment extends Fragment {

    private StemContentView stemView;
    QuestionNumberLayout numberView;

    private MultiAnalysisLayout multiView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_multi_analysis, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
       stemView = view.findViewById(R.id.view_stem);
       numberView = view.findViewById(R.id.view_number);
        multiView = view.findViewById(R.id.view_multi);
    }


    /**
     * The arguments are an empty Bundle; the question is supplied only through setQuestion.
     */
    public static MultiAnalysisFragment newInstance() {
        MultiAnalysisFragment fragment = new MultiAnalysisFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only stemView is tested, because initView sets all three views together. question must not
     * be null, and its child questions go straight to multiView.
     */
    public void setQuestion(Question question) {
        if (null != stemView){
            stemView.setDada(question.getStem());
            numberView.setData(question.getLabel());
            multiView.setChildStemAndChoiceData(question.getChildQuestions());
        }
    }
}
