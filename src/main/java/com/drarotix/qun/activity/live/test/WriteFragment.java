/*
 * A fragment that shows a question's stem and then either a write button or the answer already
 * written. In onCreate it takes the question and class bean from the host activity's environment,
 * which works only when the host implements IContext, and the chat id from the arguments set by
 * newInstance. onCreateView builds the views and calls updateView, which chooses what is visible
 * from the question status and the class state. A result with request code 1 that carries an
 * AnswerContentBean marks the question answered and redraws.
 */
package com.drarotix.qun.activity.live.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.live.model.EnterClassBean;
import com.drarotix.qun.activity.live.model.EnterClassBeanExKt;
import com.drarotix.qun.activity.live.test.environment.IContext;
import com.drarotix.qun.activity.live.test.environment.IEnvironment;
import com.drarotix.qun.activity.live.test.model.AnswerContentBean;
import com.drarotix.qun.activity.live.test.model.QuestionItem;
import com.drarotix.qun.activity.live.test.widget.AnswerContentView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.activity.live.test.widget.TestTopView;

public class WriteFragment extends BaseFragment {
    private TestTopView topView;
    private StemContentView stemView;
    private Button writeButton;
    private View answerLayout;
    private View lineView;
    private AnswerContentView answerView;
    private QuestionItem question;
    private String chatId;
    private EnterClassBean enterClassBean;
    private View.OnClickListener writeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This opens the answer editor for the stem's id with the chat id and class bean.
            WriteAnswerActivity.startWriteAnswer(getActivity(), enterClassBean, chatId, question.getStemContent().getId(), "", 1,
                    true, 1, 0);
        }
    };
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    private void updateView() {
        // A status of -1 means no answer yet, so the write button is shown. Any other status shows
        // the answer area.
        if (question.getStatus() == -1) {
            writeButton.setVisibility(View.VISIBLE);
            answerLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            writeButton.setVisibility(View.GONE);
            answerLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            AnswerContentBean contentBean = question.getAnswerContent();
            if (contentBean != null) {
                // A teacher sees a label and two leading spaces only while the class is in lesson
                // or has live status 0, and only if the question can be remarked. In every other
                // case the label is cleared.
                if ((EnterClassBeanExKt.isInLesson(enterClassBean) || enterClassBean.getLive_status() == 0)
                        && enterClassBean.isTeacher() && question.canRemark()) {
                    contentBean.label = getString(R.string.dxt01_str);
                    // The bean is changed in place, so the spaces are added only once.
                    if (contentBean.content == null || !contentBean.content.startsWith("  ")) {
                        contentBean.content = "  " + contentBean.content;
                    }
                } else {
                    contentBean.label = null;
                }
                answerView.setData(contentBean);
            }
        }
        // A live status of 2 hides the write button whatever the question status.
        if (enterClassBean.getLive_status() == 2) {
            writeButton.setVisibility(View.GONE);
        }
    }

    public static WriteFragment newInstance(String chatId) {
        WriteFragment fragment = new WriteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chat_id", chatId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This sets the modified flag and redraws the view from the updated question.
     */
    public void updateAnswerState(boolean modify) {
        question.setModified(modify);
        updateView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with a returned AnswerContentBean sets status 1, so updateView switches
        // to showing the answer.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK
                && data != null) {
            AnswerContentBean answerContentBean = data.getParcelableExtra("AnswerContentBean");
            if (answerContentBean != null) {
                question.setStatus(1);
                question.setAnswerContent(answerContentBean);
                updateView();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are set only when the host implements IContext, arguments exist and the
        // environment is non-null. onCreateView relies on question and enterClassBean being set
        // here.
        if (getActivity() instanceof IContext) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                IEnvironment iEnvironment = ((IContext) getActivity()).getEnvironment();
                if (iEnvironment != null) {
                    question = iEnvironment.getQuestion();
                    enterClassBean = iEnvironment.getClassBean();
                    chatId = bundle.getString("chat_id", "");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_write_question, container, false);
        topView = (TestTopView) view.findViewById(R.id.test_top_view);
        topView.setCloseListener(closeClickListener);
        stemView = (StemContentView) view.findViewById(R.id.question_stem);
        writeButton = (Button) view.findViewById(R.id.write_btn);
        writeButton.setOnClickListener(writeClickListener);

        lineView = view.findViewById(R.id.line_view);
        answerLayout = view.findViewById(R.id.answer_layout);
        answerView = (AnswerContentView) view.findViewById(R.id.answer_content_view);
        // The stem is set once. updateView then handles the button, the answer and the divider.
        stemView.setData(question.getStemContent());
        updateView();
        return view;
    }
}
