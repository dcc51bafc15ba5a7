/*
 * Binds the finished-essay layout, rooted in a LinearLayout, exposing the student's answer, the
 * teacher comment text, images and voice, the review container, the resolve layout, the score and
 * status labels, and the number and stem views. inflate creates the layout and forwards it to
 * bind, which looks up fourteen children in order and throws on the first absent one, so every
 * public field of a built instance is non-null. Unlike the 02 variant, it neither looks for nor
 * exposes tv_history_answer and tv_no_refer.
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

public final class LayoutFragmentEssayFinishedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnswerContentView answerMy;

  @NonNull
  public final MorePicturesView commentImages;

  @NonNull
  public final WeiboVoicesView commentVoice;

  /**
   * The view under csl_teacher_review must be a ConstraintLayout or subclass; any other class
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout cslTeacherReview;

  @NonNull
  public final ResolveLayout resolve;

  @NonNull
  public final TextView tvAnswerType;

  /**
   * The layout has to declare FontSizeTextView for tv_comment_text, since a plain TextView would
   * fail the cast in bind.
   */
  @NonNull
  public final FontSizeTextView tvCommentText;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvNoAnswer;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final QuestionNumberLayout viewNumber;

  @NonNull
  public final StemContentView viewStem;

  private LayoutFragmentEssayFinishedBinding(@NonNull LinearLayout rootView,
      @NonNull AnswerContentView answerMy, @NonNull MorePicturesView commentImages,
      @NonNull WeiboVoicesView commentVoice, @NonNull ConstraintLayout cslTeacherReview,
      @NonNull ResolveLayout resolve, @NonNull TextView topLine, @NonNull TextView tvAnswerType,
      @NonNull FontSizeTextView tvCommentText, @NonNull TextView tvLine,
      @NonNull TextView tvNoAnswer, @NonNull TextView tvReview, @NonNull TextView tvScore,
      @NonNull QuestionNumberLayout viewNumber, @NonNull StemContentView viewStem) {
    this.rootView = rootView;
    this.answerMy = answerMy;
    this.commentImages = commentImages;
    this.commentVoice = commentVoice;
    this.cslTeacherReview = cslTeacherReview;
    this.resolve = resolve;
    this.tvAnswerType = tvAnswerType;
    this.tvCommentText = tvCommentText;
    this.tvLine = tvLine;
    this.tvNoAnswer = tvNoAnswer;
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
  public static LayoutFragmentEssayFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentEssayFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root; a non-null parent only lends layout params until it is
    // attached explicitly below.
    View root = inflater.inflate(R.layout.layout_fragment_essay_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentEssayFinishedBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // Setting id before each lookup lets the single error path after this block report whichever
    // view stopped the chain.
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

      // top_line, and tv_review further down, are required for bind to succeed although no field
      // keeps them, so deleting either from the layout makes bind throw.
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

      // Arguments follow the constructor's parameter order; neighbouring TextViews such as tvLine
      // and tvNoAnswer would compile if swapped but bind the wrong views.
      return new LayoutFragmentEssayFinishedBinding((LinearLayout) rootView, answerMy, commentImages,
          commentVoice, cslTeacherReview, resolve, topLine, tvAnswerType, tvCommentText, tvLine,
          tvNoAnswer, tvReview, tvScore, viewNumber, viewStem);
    }
    // For instance, a missing view_stem means all thirteen earlier lookups passed and the message
    // ends with id/view_stem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
