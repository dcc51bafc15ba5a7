/*
 * Shows an essay question's label and stem on the check screen. Unlike the choice and multi check
 * fragments, it keeps the last question passed to setQuestion. A question set before the view
 * exists is therefore drawn when onCreateView calls initView.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.check.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.answer.wedget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.widget.StemContentView;

public class CheckEssayFragment extends Fragment {

    private StemContentView stemView;
    private QuestionNumberLayout numberView;
    /**
     * Holds the last non-null question given to setQuestion, so initView can draw it after the
     * views are found.
     */
    private Question question;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_essay_check, null);
        initView(view);
        return view;
    }

    /**
     * Finds the views, then draws any question stored by an earlier setQuestion call, such as one
     * the manager sent before this fragment was inflated.
     */
    private void initView(View view) {
        stemView = view.findViewById(R.id.view_stem);
        numberView = view.findViewById(R.id.view_number);
        if (question != null) setQuestion(question);
    }


    public static CheckEssayFragment newInstance() {
        CheckEssayFragment fragment = new CheckEssayFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setQuestion(Question question) {
        // A null question is ignored. If the views are not created yet, the question is kept
        // and shown once onCreateView runs.
        if (question == null) return;
        this.question = question;
        if (numberView == null) return;
        numberView.setData(question.getLabel());
        stemView.setDada(question.getStem());
    }
}
