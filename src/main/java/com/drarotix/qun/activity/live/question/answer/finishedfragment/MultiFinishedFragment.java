/*
 * Shows a finished question made of child questions: the stem, the number header, a count of
 * children, the score and the children rendered through MultiFinishedLayout. Views are looked up
 * in onCreateView, and bindData fills them only after that.
 */
package com.drarotix.qun.activity.live.question.answer.finishedfragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.answer.wedget.MultiFinishedLayout;
import com.drarotix.qun.activity.live.question.answer.wedget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.widget.StemContentView;

/**
 * description 含子题的题目结束页面
 *
 */
public class MultiFinishedFragment extends Fragment {
    TextView totalText;
    TextView ratingText;
    private StemContentView stemView;
    private MultiFinishedLayout multiLayout;
    QuestionNumberLayout numberLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_multi_finished, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
        totalText = view.findViewById(R.id.tv_question_total);
        ratingText = view.findViewById(R.id.tv_rating);
        multiLayout = view.findViewById(R.id.view_multi);
    }

    public static MultiFinishedFragment newInstance() {
        MultiFinishedFragment fragment = new MultiFinishedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void bindData(Question question) {
        // Skips binding before the view exists; nothing is stored, so an early call shows nothing
        // later.
        if (stemView != null) {
            stemView.setDada(question.getStem());
            numberLayout.setData(question.getLabel());
            // getChildQuestions must be non-null here even though MultiFinishedLayout accepts
            // null; with 3 children the total string is formatted with 3.
            totalText.setText(String.format(getString(R.string.str_sub_q_total), question.getChildQuestions().size()));
            // Uses the question's getScore, where the essay fragment shows getUserScore.
            ratingText.setText(String.format(getString(R.string.str_rating), String.valueOf(question.getScore())));
            // Replaces whatever child views an earlier bind created.
            multiLayout.setChildStemAndChoiceData(question.getChildQuestions());
        }
    }

}
