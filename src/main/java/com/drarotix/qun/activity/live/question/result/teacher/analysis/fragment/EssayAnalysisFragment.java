/*
 * Shows an essay question's result to the teacher: the label, the stem and how many answers were
 * submitted. onCreateView inflates the layout and initView finds the three views, which
 * setQuestion then fills.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.answer.wedget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.widget.StemContentView;

public class EssayAnalysisFragment extends Fragment {
    private StemContentView stemView;
    private QuestionNumberLayout numberView;
    private TextView countText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_essay_analysis, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        stemView = view.findViewById(R.id.view_stem);
        numberView = view.findViewById(R.id.view_number);
        countText = view.findViewById(R.id.tv_count_answered);
    }


    public static EssayAnalysisFragment newInstance() {
        EssayAnalysisFragment fragment = new EssayAnalysisFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null question is ignored. The views are used without a check, so this must run after
     * onCreateView.
     */
    public void setQuestion(Question question) {
        if (question == null) return;
        numberView.setData(question.getLabel());
        stemView.setDada(question.getStem());
        // The submitted count is formatted into the str_count_answered text, and getString needs
        // the fragment to be attached.
        countText.setText(String.format(getString(R.string.str_count_answered),question.getSubmittedCount()));
    }
}
