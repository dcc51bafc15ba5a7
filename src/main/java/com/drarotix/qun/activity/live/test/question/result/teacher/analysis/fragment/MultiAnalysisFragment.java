/*
 * Displays the analysis of a question made of child questions: the parent's stem and label, then
 * one block per child built by MultiAnalysisLayout. onCreateView looks up the views, and
 * bindQuestion writes the question into them.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.wedget.MultiAnalysisLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public class MultiAnalysisFragment extends Fragment {

    private StemContentView stemView;
    QuestionNumberLayout numberLayout;
    private MultiAnalysisLayout analysisLayout;

    private void initView(View view) {
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
        analysisLayout = view.findViewById(R.id.analysis_view);
    }

    /**
     * The arguments are an empty bundle; the question is supplied later through bindQuestion.
     */
    public static MultiAnalysisFragment newInstance() {
        MultiAnalysisFragment fragment = new MultiAnalysisFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void bindQuestion(Question question) {
        // stemView is null until onCreateView has run, and a call made before then shows nothing.
        if (stemView != null) {
            stemView.setData(question.getStemContent());
            numberLayout.setData(question.getQuestionLabel());
            // A non-null child list makes MultiAnalysisLayout clear and rebuild its blocks, while
            // a null list leaves the previous blocks in place.
            analysisLayout.setChildStemAndChoiceData(question.getChildList());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_multi_analysis, null);
        initView(view);
        return view;
    }

}
