/*
 * Shows a choice question: its stem, its label and its options. The question arrives in the
 * arguments bundle built by newInstance and is read in onCreate, and the views are drawn once they
 * exist. AnswerFragmentManger later swaps the question with setQuestion and calls refreshView to
 * redraw the same views.
 */
package com.drarotix.qun.activity.live.question.answer;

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

public class ChoiceFragment extends Fragment {

    private StemContentView stemView;
    private QuestionNumberLayout numberLayout;
    private OptionsView optionsView;
    private Question question;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        // Precondition: the fragment was made through newInstance, since the arguments bundle is
        // read without a null check.
        question = arguments.getParcelable("question");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_choice, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    private void bindViews(View view) {
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
        optionsView = view.findViewById(R.id.view_option);
    }

    public static ChoiceFragment newInstance(Question question) {

        ChoiceFragment fragment = new ChoiceFragment();
        Bundle args = new Bundle();
        args.putParcelable("question", question);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until bindViews has run, so a call before the view exists is a no-op and
     * onViewCreated draws the views later. The options are passed with the question's type and two
     * fixed flags, false and true.
     */
    public void refreshView() {
        if (stemView != null) {
            stemView.setDada(question.getStem());
            numberLayout.setData(question.getLabel());
            optionsView.setOptions(question.getOptions(), question.getType(), false, true);
        }
    }

    public void setQuestion(Question question) {
        this.question = question;
    }


}
