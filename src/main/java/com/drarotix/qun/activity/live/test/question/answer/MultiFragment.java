/*
 * Shows one question that travels in the fragment's arguments bundle. newInstance stores it under
 * the "question" key and onCreate reads it back. onCreateView inflates the layout and looks up the
 * stem, number and multi views, and onViewCreated fills them. After setQuestion, fillData can be
 * called again to redraw, but it draws only once the views exist.
 */
package com.drarotix.qun.activity.live.test.question.answer;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.MultiLayout;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public class MultiFragment extends Fragment {

    private Question question;
    private StemContentView stemView;
    private QuestionNumberLayout numberLayout;
    private MultiLayout multiLayout;

    /**
     * Relies on newInstance (or some other caller) having set an arguments bundle before onCreate
     * runs.
     */
    private void loadQuestion() {
        question = getArguments().getParcelable("question");
    }

    /**
     * Putting the question in the arguments bundle instead of a field lets the framework hand it
     * back when it recreates the fragment.
     */
    public static MultiFragment newInstance(Question question) {
        MultiFragment multiFragment = new MultiFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("question", question);
        multiFragment.setArguments(bundle);
        return multiFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadQuestion();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the XML root's layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.layout_fragment_multi, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        stemView = view.findViewById(R.id.view_stem);
        numberLayout = view.findViewById(R.id.view_number);
        multiLayout = view.findViewById(R.id.view_multi);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView has assigned the views, so the first fill finds stemView non-null.
        fillData();
    }

    /**
     * Does nothing while the view is not yet created (stemView still null) or no question is set.
     */
    public void fillData() {
        if (stemView != null && question != null) {

            numberLayout.setData(question.getQuestionLabel());
            stemView.setData(question.getStemContent());
            multiLayout.setData(question.getChildList());
        }
    }

    /**
     * Only replaces the field; the views keep showing the old question until fillData runs again.
     */
    public void setQuestion(Question question) {
        this.question = question;
    }
}
