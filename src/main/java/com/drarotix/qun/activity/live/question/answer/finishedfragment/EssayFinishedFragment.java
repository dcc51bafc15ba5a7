/*
 * Shows a finished subjective question: the stem, the student's answer with any teacher remark,
 * the score and a reference answer. bindData sets every part's visibility from the Question in a
 * fixed order, with the view-mode step last so it can override what earlier steps showed. An
 * answer, student's or reference, counts as present unless it is null or has exactly empty text
 * and no images, audio or video. hasAnswer applies that rule to the student answer, and bindData
 * repeats it inline for the reference answer.
 */
package com.drarotix.qun.activity.live.question.answer.finishedfragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.TeacherRemarkBean;
import com.drarotix.qun.activity.live.question.answer.wedget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.widget.AnswerContentView;
import com.drarotix.qun.activity.live.widget.StemContentView;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.horizontalSscrollviewImageView.MorePicturesView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

/**
 * description 主观题 答题完成页面
 *
 */
public class EssayFinishedFragment extends Fragment {
    private StemContentView stemView;
    private AnswerContentView myAnswerView;
    private AnswerContentView referAnswerView;
    private QuestionNumberLayout numberLayout;
    private TextView noAnswerText;
    private TextView noReferText;
    private TextView ratingText;
    private TextView answerTypeText;
    private LinearLayout referLayout;
    private TextView lineView;
    /**
     * 老师的评语模块
     */
    private View teacherReviewView;
    private TextView teacherCommentText;
    private WeiboVoicesView commentVoicesView;
    private MorePicturesView commentImagesView;
    /**
     * Set through setViewMode; any value above zero switches the label to the student-answer
     * string and hides the reference and review sections, while 0 or -1 keeps the default label
     * and those sections.
     */
    int viewMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_essay_finished, null);
        // Views are bound here, so bindData works only once onCreateView has run; unlike the
        // choice and multi fragments, bindData here has no null guard.
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        stemView = view.findViewById(R.id.view_stem);
        myAnswerView = view.findViewById(R.id.answer_my);
        referAnswerView = view.findViewById(R.id.answer_refer);
        answerTypeText = view.findViewById(R.id.tv_answer_type);
        teacherReviewView = view.findViewById(R.id.csl_teacher_review);
        teacherCommentText = view.findViewById(R.id.tv_comment_text);
        commentVoicesView = view.findViewById(R.id.comment_voice);
        commentImagesView = view.findViewById(R.id.comment_images);
        referLayout = view.findViewById(R.id.llayout_refer);
        lineView = view.findViewById(R.id.tv_line);
        noAnswerText = view.findViewById(R.id.tv_no_answer);
        noReferText = view.findViewById(R.id.tv_no_refer);
        ratingText = view.findViewById(R.id.tv_rating);
        numberLayout = view.findViewById(R.id.view_number);
    }

    public static EssayFinishedFragment newInstance() {
        EssayFinishedFragment fragment = new EssayFinishedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void bindData(Question question) {
        stemView.setDada(question.getStem());

        // Without an answer the review block is hidden too, because a remark is only read from the
        // student answer content.
        if (!hasAnswer(question)) {
            noAnswerText.setVisibility(View.VISIBLE);
            myAnswerView.setVisibility(View.GONE);
            teacherReviewView.setVisibility(View.GONE);
        } else {
            noAnswerText.setVisibility(View.GONE);
            myAnswerView.setDada(question.getStudentAnswerContent());
            myAnswerView.setVisibility(View.VISIBLE);
            if (question.getStudentAnswerContent() != null && question.getStudentAnswerContent().teacheRemark != null) {
                //教师给予评价
                teacherReviewView.setVisibility(View.VISIBLE);
                TeacherRemarkBean teacherRemarkBean = question.getStudentAnswerContent().teacheRemark;
                if (!TextUtils.isEmpty(teacherRemarkBean.content)) {
                    teacherCommentText.setVisibility(View.VISIBLE);
                    teacherCommentText.setText(teacherRemarkBean.content);
                } else {
                    teacherCommentText.setVisibility(View.GONE);
                }
                // setData and setAudioList show these views again when they have items, so the
                // empty branches only hide them.
                if (T.isNotEmpty(teacherRemarkBean.imageList)) {
                    commentImagesView.setData(teacherRemarkBean.imageList);
                } else {
                    commentImagesView.setVisibility(View.GONE);
                }
                if (T.isNotEmpty(teacherRemarkBean.audioList)) {
                    commentVoicesView.setAudioList(teacherRemarkBean.audioList,0,0);
                } else {
                    commentVoicesView.setVisibility(View.GONE);
                }
            } else {
                //没有教师给予评价
                teacherReviewView.setVisibility(View.GONE);
            }
        }

        // The score text is always set, and the three checks below decide its visibility: answered
        // and scored shows it, answered but not scored hides it, unanswered shows it. For example,
        // an answer with isScore false hides the getUserScore value.
        ratingText.setText(String.format(getString(R.string.str_rating), String.valueOf(question.getUserScore())));

        if (hasAnswer(question)) {
            if (question.getStudentAnswerContent().isScore) {//老师评分后
                ratingText.setVisibility(View.VISIBLE);
            }
        }
        if (hasAnswer(question)) {
            if (!question.getStudentAnswerContent().isScore) {//老师没有评分
                ratingText.setVisibility(View.GONE);
            }
        }
        if (!hasAnswer(question)) {//没有答案
            ratingText.setVisibility(View.VISIBLE);
        }

        // Null content counts as present here, because only the exact empty string passes; when
        // content is empty, the three lists must be non-null for the size checks.
        if (question.getSubjectiveAnswer() == null || ("".equals(question.getSubjectiveAnswer().content) && question.getSubjectiveAnswer().imageList.size() <= 0
                && question.getSubjectiveAnswer().audioList.size() <= 0 && question.getSubjectiveAnswer().videoList.size() <= 0)) {
            noReferText.setVisibility(View.VISIBLE);
            referAnswerView.setVisibility(View.GONE);
        } else {
            noReferText.setVisibility(View.GONE);
            referAnswerView.setDada(question.getSubjectiveAnswer());
            referAnswerView.setVisibility(View.VISIBLE);
        }

        // Runs after the reference block so it wins: with viewMode 1 the reference layout, its
        // placeholder, the divider line and the teacher review are all hidden even if set visible
        // above.
        if (viewMode > 0) {
            answerTypeText.setText(R.string.str_stu_answer);
            referLayout.setVisibility(View.GONE);
            noReferText.setVisibility(View.GONE);
            referAnswerView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            teacherReviewView.setVisibility(View.GONE);
        } else {
            answerTypeText.setText(R.string.wdda_str);
        }
        numberLayout.setData(question.getLabel());
    }

    /**
     * Same emptiness rule as the reference check: content "" with one image counts as an answer,
     * while a null student answer does not.
     */
    private boolean hasAnswer(Question question) {
        if (question.getStudentAnswerContent() == null || ("".equals(question.getStudentAnswerContent().content) && question.getStudentAnswerContent().imageList.size() <= 0 &&
                question.getStudentAnswerContent().audioList.size() <= 0 && question.getStudentAnswerContent().videoList.size() <= 0)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Read only inside bindData, so it must be set before binding; the manager does this right
     * before bindData for type 2.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }
}
