/*
 * Shows, for checking, a question made of child questions: its stem and label, plus each child's
 * stem and choices passed as a list to MultiCheckLayout. The views are bound in onCreateView, and
 * showQuestion writes to them only once they exist.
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
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.wedget.MultiCheckLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public class CheckMultiFragment extends Fragment {
    private StemContentView stemView;
    /**
     * Package-visible, unlike the other view fields.
     */
    QuestionNumberLayout numberLayout;
    private MultiCheckLayout multiCheckLayout;

    public static CheckMultiFragment newInstance() {
        CheckMultiFragment fragment = new CheckMultiFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void showQuestion(Question question) {
        // stemView is bound together with the other two views, so a non-null value means all three
        // are ready; calls made earlier are dropped.
        if (stemView != null) {
            stemView.setData(question.getStemContent());
            numberLayout.setData(question.getQuestionLabel());
            // The child list supplies the sub-questions shown beneath the main stem.
            multiCheckLayout.setChildStemAndChoiceData(question.getChildList());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_multi_check, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
        multiCheckLayout = view.findViewById(2131300652);
    }

}
