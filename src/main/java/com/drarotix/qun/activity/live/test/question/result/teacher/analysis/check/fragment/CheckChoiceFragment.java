/*
 * Shows a choice question for checking: its stem, its question label and its option list. The
 * views are looked up in onViewCreated, and showQuestion fills them only once that has happened.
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
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public class CheckChoiceFragment extends Fragment {
    private StemContentView stemView;
    private QuestionNumberLayout numberLayout;
    private OptionsView optionsView;

    public static CheckChoiceFragment newInstance() {
        CheckChoiceFragment fragment = new CheckChoiceFragment();
        // The argument bundle is empty because the question arrives later through showQuestion,
        // not through arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void showQuestion(Question question) {
        // stemView is bound together with the other two views in onViewCreated, so checking it
        // alone tells whether all three exist; calls made earlier are dropped.
        if (stemView != null) {
            stemView.setData(question.getStemContent());
            numberLayout.setData(question.getQuestionLabel());
            // The question type is passed along with the options so OptionsView can render them
            // according to the kind of question.
            optionsView.setOptions(question.getOptionList(), question.getType(), false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_choice_check, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
        optionsView = view.findViewById(2131300656);
    }
}
