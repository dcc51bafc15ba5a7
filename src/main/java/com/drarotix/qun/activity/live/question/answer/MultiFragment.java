/*
 * Shows a question made of child questions: the parent stem and label above a layout filled from
 * the child questions. Like the other answer screens, it takes its question from the arguments
 * bundle set by newInstance in onCreate and draws in onViewCreated. AnswerFragmentManger redraws
 * it through setQuestion and refreshView.
 */
package com.drarotix.qun.activity.live.question.answer;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.answer.wedget.MultiLayout;
import com.drarotix.qun.activity.live.question.answer.wedget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.widget.StemContentView;

public class MultiFragment extends Fragment {

    private StemContentView stemView;
    private QuestionNumberLayout numberLayout;
    private MultiLayout multiLayout;
    private ScrollView stemScroll;
    private ScrollView optionScroll;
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
        View view = inflater.inflate(R.layout.layout_fragment_multi, null);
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
        multiLayout = view.findViewById(R.id.view_multi);
        stemScroll = view.findViewById(R.id.scroll_stem);
        optionScroll = view.findViewById(R.id.scroll_option);
    }

    public static MultiFragment newInstance(Question question) {

        MultiFragment fragment = new MultiFragment();
        Bundle args = new Bundle();
        args.putParcelable("question", question);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both stemView and question are checked, so a call before the view exists or with no question
     * does nothing. The child question list is passed to the layout as a whole.
     */
    public void refreshView() {
        if (stemView != null && question != null) {
            stemView.setDada(question.getStem());
            numberLayout.setData(question.getLabel());
            multiLayout.setChildStemAndChoiceData(question.getChildQuestions());
        }
    }

    public void setQuestion(Question question) {
        this.question = question;
    }
}
