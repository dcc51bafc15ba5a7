/*
 * Shows a finished essay question: its stem, the user's own answer with any teacher remark, a
 * score line, the reference answer and the question label. The host creates it with newInstance,
 * may call setRole, and once onCreateView has bound the views through initView it passes a
 * Question to setData, which fills each view and sets its visibility. hasAnswer chooses between
 * the answer and the "no answer" text and also drives the rating rules. A positive role is applied
 * last, so it overrides the visibility already chosen for the reference and review parts.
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
import com.drarotix.qun.utils.CollectionUtils;
import com.drarotix.qun.view.horizontalSscrollviewImageView.MorePicturesView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

public class EssayFinishedFragment extends BaseFragment implements SetDataListener {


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


    /**
     * Read only by setData: any value above zero swaps the answer label and hides the reference,
     * divider and review parts. It lives in this plain field rather than in fragment arguments.
     */
    int role;


    /**
     * True when answer content exists and has text or at least one image, audio or video item.
     * Only an exact empty string counts as no text, so a null content string passes the text test.
     */
    private boolean hasAnswer(Question question) {
        return question.getMyAnswerContent() != null && (!"".equals(question.getMyAnswerContent().content) || question.getMyAnswerContent().imageList.size() > 0 || question.getMyAnswerContent().audioList.size() > 0 || question.getMyAnswerContent().videoList.size() > 0);
    }

    /**
     * Called from onCreateView; setData dereferences every field bound here, so it must not run
     * before the view exists.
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
    }

    public static EssayFinishedFragment newInstance() {
        return new EssayFinishedFragment();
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
            // A remark makes the review block visible, then its text, images and voices are each
            // handled on their own, so a remark with only audio shows just the voice view.
            if(question.getMyAnswerContent() != null && question.getMyAnswerContent().teacherRemark != null) {
                teacherReviewView.setVisibility(View.VISIBLE);
                TeacherRemarkBean teacherRemark = question.getMyAnswerContent().teacherRemark;
                if(!TextUtils.isEmpty(teacherRemark.content)){
                    commentText.setVisibility(View.VISIBLE);
                    commentText.setText(teacherRemark.content);
                }else {
                    commentText.setVisibility(View.GONE);
                }
                if(CollectionUtils.isNotEmpty(teacherRemark.imageList)){
                    commentImages.setData(teacherRemark.imageList);
                }else {
                    commentImages.setVisibility(View.GONE);
                }
                if(CollectionUtils.isNotEmpty(teacherRemark.audioList)){
                    commentVoice.setVoiceList(teacherRemark.audioList,0L,0L);
                }else {
                    commentVoice.setVisibility(View.GONE);
                }
            }else {
                teacherReviewView.setVisibility(View.GONE);
            }
        }

        // The text is always built from the score, whether or not it ends up shown; a score of 8
        // puts "8" into the str_rating pattern.
        ratingText.setText(String.format(getString(R.string.str_rating), String.valueOf(question.score)));
        // Three cases set the rating's visibility: a scored answer shows it, an unscored answer
        // hides it, and no answer at all shows it regardless of scoring.
        if (hasAnswer(question) && question.getMyAnswerContent().scored) {
            ratingText.setVisibility(View.VISIBLE);
        }
        if (hasAnswer(question) && !question.getMyAnswerContent().scored) {
            ratingText.setVisibility(View.GONE);
        }
        if (!hasAnswer(question)) {
            ratingText.setVisibility(View.VISIBLE);
        }


        // Counts as no reference when it is null, or its text is exactly empty and all three media
        // lists are empty; any single non-empty part shows the reference view.
        if (question.getReferAnswer() == null || ("".equals(question.getReferAnswer().content) && question.getReferAnswer().imageList.size() <= 0 && question.getReferAnswer().audioList.size() <= 0 && question.getReferAnswer().videoList.size() <= 0)) {
            noReferText.setVisibility(View.VISIBLE);
            referAnswerView.setVisibility(View.GONE);
        } else {
            noReferText.setVisibility(View.GONE);
            referAnswerView.setData(question.getReferAnswer());
            referAnswerView.setVisibility(View.VISIBLE);
        }


        // This runs after the reference and review steps, so a positive role hides those parts
        // even when they have content.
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

    }

    /**
     * Takes effect only on the next setData call; views already filled are not refreshed here.
     */
    public void setRole(int role) {
        this.role = role;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and the view is returned for the fragment to attach.
        View view = inflater.inflate(R.layout.layout_fragment_essay_finished, null);
        initView(view);
        return view;
    }
}
