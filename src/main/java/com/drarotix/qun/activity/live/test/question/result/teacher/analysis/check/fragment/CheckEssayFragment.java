/*
 * Shows an essay-type question for checking, displaying only the question label and the stem. The
 * views are bound in onCreateView, so showQuestion relies on the fragment's view having been
 * created first.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.check.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public class CheckEssayFragment extends Fragment {

    private QuestionNumberLayout numberLayout;
    private StemContentView stemView;

    public static CheckEssayFragment newInstance() {
        CheckEssayFragment fragment = new CheckEssayFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void showQuestion(Question question) {
        // A null question is ignored, but the views are used unchecked, so this must only run
        // after onCreateView.
        if (question == null) {
            return;
        }
        numberLayout.setData(question.getQuestionLabel());
        stemView.setData(question.getStemContent());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_essay_check, null);
        // Binding happens before the view is returned, so the fields are set as soon as the view
        // exists.
        initView(view);
        return view;
    }

    private void initView(View view ) {
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
    }
}
