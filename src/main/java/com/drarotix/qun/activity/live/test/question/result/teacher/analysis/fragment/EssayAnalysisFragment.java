/*
 * Displays the analysis of a single essay question: its label, its stem and how many answers it
 * received. Views are looked up as soon as onCreateView inflates the layout, and bindQuestion then
 * fills them from the question.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public class EssayAnalysisFragment extends Fragment {

    private StemContentView stemView;
    private QuestionNumberLayout numberLayout;
    private TextView countView;

    /**
     * Called from onCreateView before the view is returned, so the fields are set by the time the
     * fragment is shown.
     */
    private void initView(View view) {
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
        countView = view.findViewById(R.id.tv_count_answered);
    }

    public static EssayAnalysisFragment newInstance() {
        EssayAnalysisFragment fragment = new EssayAnalysisFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void bindQuestion(Question question) {
        // A null question leaves the views unchanged.
        if (question == null) {
            return;
        }
        numberLayout.setData(question.getQuestionLabel());
        stemView.setData(question.getStemContent());
        // The question's answer count is inserted into the str_count_answered format string;
        // getString needs the fragment to be attached to a context.
        countView.setText(String.format(getString(R.string.str_count_answered), question.getAnswer_count()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_essay_analysis, null);
        initView(view);
        return view;
    }


}
