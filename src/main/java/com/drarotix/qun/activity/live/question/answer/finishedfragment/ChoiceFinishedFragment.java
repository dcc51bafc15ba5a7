/*
 * Shows a finished choice question: its stem, the number header, the option list and the
 * right/wrong badge from AnsweredStateLayout. Child views are looked up in onViewCreated, and
 * bindData fills them only once they exist.
 */
package com.drarotix.qun.activity.live.question.answer.finishedfragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.answer.wedget.AnsweredStateLayout;
import com.drarotix.qun.activity.live.question.answer.wedget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.widget.OptionsView;
import com.drarotix.qun.activity.live.widget.StemContentView;

/**
 * description 选择题结束
 *
 */
public class ChoiceFinishedFragment extends Fragment {
    private StemContentView stemView;
    private QuestionNumberLayout numberLayout;
    private OptionsView optionsView;
    private AnsweredStateLayout stateLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.layout_fragment_choice_finished, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
        optionsView = view.findViewById(R.id.view_option);
        stateLayout = view.findViewById(R.id.view_state);
    }

    /**
     * Attaches an empty Bundle; no arguments are read back anywhere in this class.
     */
    public static ChoiceFinishedFragment newInstance() {
        ChoiceFinishedFragment fragment = new ChoiceFinishedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binding before onViewCreated does nothing, since stemView is still null, and no question is
     * stored, so data given that early is never shown; the question itself must be non-null.
     */
    public void bindData(Question question) {
        if (stemView != null) {
            stemView.setDada(question.getStem());
            numberLayout.setData(question.getLabel());
            optionsView.setOptions(question.getOptions(), question.getType(), false, false);
            stateLayout.setState(question);
        }
    }

}
