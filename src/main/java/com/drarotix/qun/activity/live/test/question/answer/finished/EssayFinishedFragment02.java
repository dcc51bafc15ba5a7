/*
 * Shows a finished essay question like the plain finished page, adding a history button: the stem,
 * the user's answer with any teacher remark, a score line, the reference answer and the question
 * label. The host creates it with newInstance and may call setRole; after onCreateView has bound
 * the views through initView, setData fills them from one Question. hasAnswer chooses between the
 * answer and the "no answer" text and drives the rating rules. A positive role is applied after
 * the reference and review steps and overrides them, and the history button is wired last, from
 * the question's hasHistory flag and id.
 */
package com.drarotix.qun.activity.live.test.question.answer.finished;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.live.model.TeacherRemarkBean;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.widget.AnswerContentView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.activity.live.test.wrong.HistoryAnswerActivity;
import com.drarotix.qun.utils.CollectionUtils;
import com.drarotix.qun.view.horizontalSscrollviewImageView.MorePicturesView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

public class EssayFinishedFragment02 extends BaseFragment implements SetDataListener {


    private StemContentView stemView;
    private AnswerContentView myAnswerView;
    private AnswerContentView referAnswerView;
    private TextView ratingText;
    private QuestionNumberLayout numberLayout;
    private LinearLayout referLayout;
    private TextView noReferText;
    private TextView answerTypeText;
    private TextView lineText;
    private TextView noAnswerText;
    private View teacherReviewView;
    private TextView commentText;
    private MorePicturesView commentImages;
    private WeiboVoicesView commentVoice;
    private TextView historyButton;


    /**
     * Read only by setData: a value above zero swaps the answer label and hides the reference,
     * divider and review parts. It is a plain field, not stored in fragment arguments.
     */
    int role;


    /**
     * True when answer content exists and has text or at least one image, audio or video item. A
     * null content string passes the text test, because only an exact empty string counts as no
     * text.
     */
    private boolean hasAnswer(Question question) {
        return question.getMyAnswerContent() != null && (!"".equals(question.getMyAnswerContent().content) || question.getMyAnswerContent().imageList.size() > 0 || question.getMyAnswerContent().audioList.size() > 0 || question.getMyAnswerContent().videoList.size() > 0);
    }

    /**
     * Called from onCreateView; every field here, including the history button, must be bound
     * before setData runs.
     */
    private void initView(View view) {
        stemView = view.findViewById(R.id.view_stem);
        myAnswerView = view.findViewById(R.id.answer_my);
        referAnswerView = view.findViewById(R.id.answer_refer);
        answerTypeText = view.findViewById(R.id.tv_answer_type);
        teacherReviewView = view.findViewById(R.id.csl_teacher_review);
        commentText = view.findViewById(R.id.tv_comment_text);
        commentVoice = view.findViewById(R.id.comment_voice);
        commentImages = view.findViewById(R.id.comment_images);
        referLayout = view.findViewById(R.id.llayout_refer);
        lineText = view.findViewById(R.id.tv_line);
        noAnswerText = view.findViewById(R.id.tv_no_answer);
        noReferText = view.findViewById(R.id.tv_no_refer);
        ratingText = view.findViewById(R.id.tv_rating);
        numberLayout = view.findViewById(R.id.view_number);
        historyButton = view.findViewById(R.id.button_history);
    }

    public static EssayFinishedFragment02 newInstance() {
        EssayFinishedFragment02 fragment = new EssayFinishedFragment02();
        return fragment;
    }

    @Override
    public void setData(Question question) {
        stemView.setData(question.getStemContent());
        if (!hasAnswer(question)) {
            noAnswerText.setVisibility(View.VISIBLE);
            myAnswerView.setVisibility(View.GONE);
            teacherReviewView.setVisibility(View.GONE);
        } else {
            noAnswerText.setVisibility(View.GONE);
            myAnswerView.setData(question.getMyAnswerContent());
            myAnswerView.setVisibility(View.VISIBLE);
            // With a remark the review block shows, then its text, images and voices are each
            // shown or hidden on their own terms.
            if (question.getMyAnswerContent() != null && question.getMyAnswerContent().teacherRemark != null) {
                teacherReviewView.setVisibility(View.VISIBLE);
                TeacherRemarkBean teacherRemark = question.getMyAnswerContent().teacherRemark;
                if (!TextUtils.isEmpty(teacherRemark.content)) {
                    commentText.setVisibility(View.VISIBLE);
                    commentText.setText(teacherRemark.content);
                } else {
                    commentText.setVisibility(View.GONE);
                }
                if (CollectionUtils.isNotEmpty(teacherRemark.imageList)) {
                    commentImages.setData(teacherRemark.imageList);
                } else {
                    commentImages.setVisibility(View.GONE);
                }
                if (CollectionUtils.isNotEmpty(teacherRemark.audioList)) {
                    commentVoice.setVoiceList(teacherRemark.audioList, 0L, 0L);
                } else {
                    commentVoice.setVisibility(View.GONE);
                }
            } else {
                teacherReviewView.setVisibility(View.GONE);
            }
        }

        // Always formatted from the score, even when hidden; a score of 5 puts "5" into the
        // str_rating pattern.
        ratingText.setText(String.format(getString(R.string.str_rating), String.valueOf(question.score)));
        // Scored answer shows the rating, unscored answer hides it, and no answer shows it
        // whatever the scoring.
        if (hasAnswer(question) && question.getMyAnswerContent().scored) {
            ratingText.setVisibility(View.VISIBLE);
        }
        if (hasAnswer(question) && !question.getMyAnswerContent().scored) {
            ratingText.setVisibility(View.GONE);
        }
        if (!hasAnswer(question)) {
            ratingText.setVisibility(View.VISIBLE);
        }


        // No reference means null, or an exactly empty text with all three media lists empty; any
        // one non-empty part shows the reference view.
        if (question.getReferAnswer() == null || ("".equals(question.getReferAnswer().content) && question.getReferAnswer().imageList.size() <= 0 && question.getReferAnswer().audioList.size() <= 0 && question.getReferAnswer().videoList.size() <= 0)) {
            noReferText.setVisibility(View.VISIBLE);
            referAnswerView.setVisibility(View.GONE);
        } else {
            noReferText.setVisibility(View.GONE);
            referAnswerView.setData(question.getReferAnswer());
            referAnswerView.setVisibility(View.VISIBLE);
        }


        // Placed after the reference and review steps so a positive role hides them even when they
        // hold content.
        if (role > 0) {
            answerTypeText.setText(R.string.str_stu_answer);
            referLayout.setVisibility(View.GONE);
            noReferText.setVisibility(View.GONE);
            referAnswerView.setVisibility(View.GONE);
            lineText.setVisibility(View.GONE);
            teacherReviewView.setVisibility(View.GONE);
        } else {
            answerTypeText.setText(R.string.wdda_str);
        }

        numberLayout.setData(question.getQuestionLabel());
        // The button is shown and given a listener only when the question reports history.
        if (question.hasHistory) {
            historyButton.setVisibility(View.VISIBLE);
            historyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this question, so a click opens the history screen for
                    // the id of the question last passed here with history.
                    HistoryAnswerActivity.Companion.start(getActivity(), question.id);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.layout_fragment_essay_finished_02, null);
        initView(view);
        return view;
    }
}
