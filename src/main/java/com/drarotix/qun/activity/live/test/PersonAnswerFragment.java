/*
 * Shows a single person's answer to a question as a read-only page, with the stem, the answer
 * content and a caption naming the answer's creator. onCreate takes the question from the host's
 * IContext environment. It does so only when arguments exist, but the chat_id they carry is not
 * read here. The top bar's close button finishes the host activity.
 */
package com.drarotix.qun.activity.live.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.live.test.environment.IContext;
import com.drarotix.qun.activity.live.test.environment.IEnvironment;
import com.drarotix.qun.activity.live.test.model.AnswerContentBean;
import com.drarotix.qun.activity.live.test.model.QuestionItem;
import com.drarotix.qun.activity.live.test.widget.AnswerContentView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.activity.live.test.widget.TestTopView;

public class PersonAnswerFragment extends BaseFragment {
    private QuestionItem question;

    public static PersonAnswerFragment newInstance(String mid) {
        PersonAnswerFragment f = new PersonAnswerFragment();
        Bundle b = new Bundle();
        b.putString("chat_id", mid);
        f.setArguments(b);
        return f;
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an IContext host, arguments or an environment, question stays null. onCreateView
        // reads it unconditionally.
        if (getActivity() instanceof IContext && getArguments() != null) {
            IEnvironment environment = ((IContext) getActivity()).getEnvironment();
            if (environment != null) {
                question = environment.getQuestion();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_person_answer, container, false);
        TestTopView testTopView = (TestTopView) view.findViewById(R.id.top_view);
        testTopView.setCloseListener(closeListener);
        TextView leftText = testTopView.getLeftTxt();
        leftText.setText(R.string.fxdda_str);
        StemContentView stemContentView = (StemContentView) view.findViewById(R.id.stem_view);
        AnswerContentView answerContentView = (AnswerContentView) view.findViewById(R.id.answer_view);
        TextView userTxt = (TextView) view.findViewById(R.id.person_txt);
        stemContentView.setData(question.getStem());
        AnswerContentBean bean = question.getAnswerContent();
        // Answer content and its creator are optional, so the answer view and the caption are left
        // empty when either is missing.
        if (bean != null) {
            answerContentView.setData(bean);
            if (bean.creator != null) {
                userTxt.setText(String.format(getString(R.string.dda_str), bean.creator.name));
            }
        }
        return view;
    }
}
