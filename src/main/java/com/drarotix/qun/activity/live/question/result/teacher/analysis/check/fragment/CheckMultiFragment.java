/*
 * Shows a question made of child questions on the check screen: the parent stem, its label, and
 * the children laid out by MultiCheckLayout. The views are looked up in onCreateView through
 * initView, and setQuestion fills them only when they exist. A question passed before that is not
 * kept, so it never appears.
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
import com.drarotix.qun.activity.live.question.result.teacher.analysis.wedget.MultiCheckLayout;
import com.drarotix.qun.activity.live.widget.StemContentView;

public class CheckMultiFragment extends Fragment {

    private StemContentView stemView;
    private MultiCheckLayout multiView;
    QuestionNumberLayout numberView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_multi_check, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
       stemView = view.findViewById(R.id.view_stem);
       numberView = view.findViewById(R.id.view_number);
        multiView = view.findViewById(R.id.view_multi);
    }


    public static CheckMultiFragment newInstance() {
        CheckMultiFragment fragment = new CheckMultiFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only stemView is tested, because initView sets all three views together. question must not
     * be null, and its child questions go to multiView exactly as returned.
     */
    public void setQuestion(Question question) {
        if (null != stemView){
            stemView.setDada(question.getStem());
            numberView.setData(question.getLabel());
            multiView.setChildStemAndChoiceData(question.getChildQuestions());
        }
    }
}
