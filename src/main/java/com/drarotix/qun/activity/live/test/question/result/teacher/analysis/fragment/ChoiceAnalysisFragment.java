/*
 * Displays the analysis of a single choice question: its stem, label, options, correct-answer text
 * and the per-option percentages. onViewCreated fills in the view references, and bindQuestion
 * writes the question into them. bindQuestion does nothing while those references are still null.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.wedget.PercentageLayout;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public class ChoiceAnalysisFragment extends Fragment {

    private StemContentView stemView;
    private QuestionNumberLayout numberLayout;
    private OptionsView optionsView;
    private TextView answerView;
    private PercentageLayout percentageLayout;

    /**
     * The arguments bundle is empty; the question arrives later through bindQuestion rather than
     * through arguments.
     */
    public static ChoiceAnalysisFragment newInstance() {
        ChoiceAnalysisFragment fragment = new ChoiceAnalysisFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void bindQuestion(Question question) {
        // All five view fields are set together in onViewCreated, so checking stemView alone
        // stands for all of them; a call made before that returns without showing anything.
        if (stemView != null) {
            stemView.setData(question.getStemContent());
            numberLayout.setData(question.getQuestionLabel());
            optionsView.setOptions(question.getOptionList(), question.getType(), false);
            // A null or empty right-answer string is replaced by an empty string, so the formatted
            // text never contains null.
            String answer = TextUtils.isEmpty(question.getRightChoseStr()) ? "" : question.getRightChoseStr();
            answerView.setText(String.format(getString(R.string.str_correct_is), answer));
            // PercentageLayout rebuilds its rows from the whole question on each call, so
            // rebinding replaces the old percentages.
            percentageLayout.setPercentageList(question);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_choice_analysis, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
        optionsView = view.findViewById(R.id.options_view);
        answerView = view.findViewById(R.id.tv_answer);
        percentageLayout = view.findViewById(R.id.view_percentage);
    }


}
