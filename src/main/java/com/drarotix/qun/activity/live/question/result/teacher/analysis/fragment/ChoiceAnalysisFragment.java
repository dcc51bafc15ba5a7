/*
 * Shows the result of a choice question to the teacher: the stem, the label, the options, the
 * correct-answer line and a percentage breakdown built from the question. onCreateView inflates
 * the layout and onViewCreated finds the five views. setQuestion fills them all at once, but only
 * after that point, and it drops calls made earlier.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.answer.wedget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.question.result.teacher.analysis.wedget.PercentageLayout;
import com.drarotix.qun.activity.live.widget.OptionsView;
import com.drarotix.qun.activity.live.widget.StemContentView;

public class ChoiceAnalysisFragment extends Fragment {
    private StemContentView stemView;
    private QuestionNumberLayout numberView;
    private OptionsView optionsView;
    private TextView answerText;
    private PercentageLayout percentageView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_choice_analysis, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stemView = view.findViewById(R.id.view_stem);
        numberView = view.findViewById(R.id.view_number);
        optionsView = view.findViewById(R.id.view_option);
        answerText = view.findViewById(R.id.tv_answer);
        percentageView = view.findViewById(R.id.view_percentage);
    }

    public static ChoiceAnalysisFragment newInstance() {
        ChoiceAnalysisFragment fragment = new ChoiceAnalysisFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only stemView is tested, because onViewCreated assigns all five views together. question
     * must not be null, and the options are drawn with both flags false.
     */
    public void setQuestion(Question question){
        if (null != stemView) {
            stemView.setDada(question.getStem());
            numberView.setData(question.getLabel());
            optionsView.setOptions(question.getOptions(),question.getType(),false,false);
            // A missing correct answer becomes an empty string, so the label ends with nothing
            // instead of the word null. getString needs the fragment to be attached.
            answerText.setText(String.format(getString(R.string.str_correct_is), TextUtils.isEmpty(question.getRightChose())?"":question.getRightChose()));
            // PercentageLayout receives the whole question rather than a single field of it.
            percentageView.setPercentageList(question);
        }
    }
}
