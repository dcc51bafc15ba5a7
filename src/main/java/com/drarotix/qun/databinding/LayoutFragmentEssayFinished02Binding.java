/*
 * Binds the second finished-essay layout, rooted in a LinearLayout: the student's answer view, the
 * teacher comment text, images and voice, the review container, the resolve layout, the number and
 * stem views, and several labels all become public fields. inflate builds the layout and forwards
 * it to bind, which looks up sixteen children in a fixed order and stops at the first one missing,
 * so no instance is built from an incomplete tree. Beyond the other finished-essay binding, it
 * also requires and exposes tv_history_answer and tv_no_refer.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.AnswerContentView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.horizontal.MorePicturesView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

public final class LayoutFragmentEssayFinished02Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnswerContentView answerMy;

  @NonNull
  public final MorePicturesView commentImages;

  @NonNull
  public final WeiboVoicesView commentVoice;

  /**
   * Declared as ConstraintLayout, so the view under csl_teacher_review must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout cslTeacherReview;

  @NonNull
  public final ResolveLayout resolve;

  @NonNull
  public final TextView tvAnswerType;

  /**
   * Typed as the app's FontSizeTextView rather than a plain TextView, so the layout must declare
   * that class for tv_comment_text.
   */
  @NonNull
  public final FontSizeTextView tvCommentText;

  @NonNull
  public final TextView tvHistoryAnswer;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvNoAnswer;

  /**
   * tvNoAnswer and tvNoRefer are both plain TextViews, so the compiler cannot catch the two being
   * swapped.
   */
  @NonNull
  public final TextView tvNoRefer;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final QuestionNumberLayout viewNumber;

  @NonNull
  public final StemContentView viewStem;

  private LayoutFragmentEssayFinished02Binding(@NonNull LinearLayout rootView,
      @NonNull AnswerContentView answerMy, @NonNull MorePicturesView commentImages,
      @NonNull WeiboVoicesView commentVoice, @NonNull ConstraintLayout cslTeacherReview,
      @NonNull ResolveLayout resolve, @NonNull TextView topLine, @NonNull TextView tvAnswerType,
      @NonNull FontSizeTextView tvCommentText, @NonNull TextView tvHistoryAnswer,
      @NonNull TextView tvLine, @NonNull TextView tvNoAnswer, @NonNull TextView tvNoRefer,
      @NonNull TextView tvReview, @NonNull TextView tvScore,
      @NonNull QuestionNumberLayout viewNumber, @NonNull StemContentView viewStem) {
    this.rootView = rootView;
    this.answerMy = answerMy;
    this.commentImages = commentImages;
    this.commentVoice = commentVoice;
    this.cslTeacherReview = cslTeacherReview;
    this.resolve = resolve;
    this.tvAnswerType = tvAnswerType;
    this.tvCommentText = tvCommentText;
    this.tvHistoryAnswer = tvHistoryAnswer;
    this.tvLine = tvLine;
    this.tvNoAnswer = tvNoAnswer;
    this.tvNoRefer = tvNoRefer;
    this.tvScore = tvScore;
    this.viewNumber = viewNumber;
    this.viewStem = viewStem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentEssayFinished02Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentEssayFinished02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's root, not the parent, comes back; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_fragment_essay_finished_02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentEssayFinished02Binding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // A labeled block stands in for nested ifs: each failed lookup jumps past the constructor call
    // to the shared error path, with id still holding the failing resource.
    missingId: {
      id = R.id.answer_my;
      AnswerContentView answerMy = rootView.findViewById(id);
      if (answerMy == null) {
        break missingId;
      }

      id = R.id.comment_images;
      MorePicturesView commentImages = rootView.findViewById(id);
      if (commentImages == null) {
        break missingId;
      }

      id = R.id.comment_voice;
      WeiboVoicesView commentVoice = rootView.findViewById(id);
      if (commentVoice == null) {
        break missingId;
      }

      id = R.id.csl_teacher_review;
      ConstraintLayout cslTeacherReview = rootView.findViewById(id);
      if (cslTeacherReview == null) {
        break missingId;
      }

      id = R.id.resolve;
      ResolveLayout resolve = rootView.findViewById(id);
      if (resolve == null) {
        break missingId;
      }

      // top_line must be present for bind to succeed even though no field of this class refers to
      // it; the same holds for tv_review below.
      id = R.id.top_line;
      TextView topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_answer_type;
      TextView tvAnswerType = rootView.findViewById(id);
      if (tvAnswerType == null) {
        break missingId;
      }

      id = R.id.tv_comment_text;
      FontSizeTextView tvCommentText = rootView.findViewById(id);
      if (tvCommentText == null) {
        break missingId;
      }

      id = R.id.tv_history_answer;
      TextView tvHistoryAnswer = rootView.findViewById(id);
      if (tvHistoryAnswer == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = rootView.findViewById(id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_no_answer;
      TextView tvNoAnswer = rootView.findViewById(id);
      if (tvNoAnswer == null) {
        break missingId;
      }

      id = R.id.tv_no_refer;
      TextView tvNoRefer = rootView.findViewById(id);
      if (tvNoRefer == null) {
        break missingId;
      }

      id = R.id.tv_review;
      TextView tvReview = rootView.findViewById(id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.view_number;
      QuestionNumberLayout viewNumber = rootView.findViewById(id);
      if (viewNumber == null) {
        break missingId;
      }

      id = R.id.view_stem;
      StemContentView viewStem = rootView.findViewById(id);
      if (viewStem == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order; with nine TextView parameters in a
      // row, a swap would compile and bind the wrong labels.
      return new LayoutFragmentEssayFinished02Binding((LinearLayout) rootView, answerMy,
          commentImages, commentVoice, cslTeacherReview, resolve, topLine, tvAnswerType,
          tvCommentText, tvHistoryAnswer, tvLine, tvNoAnswer, tvNoRefer, tvReview, tvScore,
          viewNumber, viewStem);
    }
    // If tv_score is absent, every earlier lookup succeeds, id holds R.id.tv_score, and the
    // message ends with id/tv_score.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
