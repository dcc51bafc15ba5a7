/*
 * Shows a single choice question on the teacher's check screen: the stem, the question label and
 * the options. onCreateView inflates the layout, onViewCreated looks up the three views, and
 * setQuestion fills them from a Question. setQuestion draws only once the views exist. A call made
 * before onViewCreated is dropped and not repeated later, so CheckFragmentManger runs pending
 * transactions before calling it.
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
import com.drarotix.qun.activity.live.widget.OptionsView;
import com.drarotix.qun.activity.live.widget.StemContentView;

public class CheckChoiceFragment extends Fragment {

    private StemContentView stemView;
    private QuestionNumberLayout numberView;
    private OptionsView optionsView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_choice_check, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stemView = view.findViewById(R.id.view_stem);
        numberView = view.findViewById(R.id.view_number);
        optionsView = view.findViewById(R.id.view_option);
    }

    /**
     * The arguments are an empty Bundle; every piece of data arrives later through setQuestion.
     */
    public static CheckChoiceFragment newInstance() {
        CheckChoiceFragment fragment = new CheckChoiceFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only stemView is tested, because onViewCreated assigns all three views together. question
     * must not be null, and both option flags are passed as false.
     */
    public void setQuestion(Question question){
        if (null != stemView) {
            stemView.setDada(question.getStem());
            numberView.setData(question.getLabel());
            optionsView.setOptions(question.getOptions(),question.getType(),false,false);
        }
    }
}
