/*
 * Builds and binds layout_fragment_choice_wrong. Its layout_answer subtree is wrapped in a nested
 * LayoutQuestionMeAnswerBinding. The question number, stem content, options, resolve and
 * answered-state views are exposed directly. inflate creates the tree and passes it to bind, which
 * checks the views in a fixed order and stops at the first one that is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.AnsweredStateLayout;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentChoiceWrongBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout_answer subtree's children are reached through this nested binding, not through
   * fields of this class.
   */
  @NonNull
  public final LayoutQuestionMeAnswerBinding answerBinding;

  @NonNull
  public final QuestionNumberLayout questionNumberLayout;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final OptionsView optionsView;

  @NonNull
  public final ResolveLayout resolveLayout;

  @NonNull
  public final AnsweredStateLayout answeredStateLayout;

  private LayoutFragmentChoiceWrongBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutQuestionMeAnswerBinding answerBinding,
      @NonNull QuestionNumberLayout questionNumberLayout,
      @NonNull StemContentView stemContentView, @NonNull OptionsView optionsView,
      @NonNull ResolveLayout resolveLayout, @NonNull AnsweredStateLayout answeredStateLayout) {
    this.rootView = rootView;
    this.answerBinding = answerBinding;
    this.questionNumberLayout = questionNumberLayout;
    this.stemContentView = stemContentView;
    this.optionsView = optionsView;
    this.resolveLayout = resolveLayout;
    this.answeredStateLayout = answeredStateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentChoiceWrongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentChoiceWrongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that parent only provides layout params. The flag below decides whether
    // to attach.
    View root = inflater.inflate(R.layout.layout_fragment_choice_wrong, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentChoiceWrongBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    missingId: {
      // layout_answer is checked before the other views, so it is the one reported even if later
      // views are missing too.
      View layoutAnswer = rootView.findViewById(R.id.layout_answer);
      if (layoutAnswer == null) {
        id = R.id.layout_answer;
        break missingId;
      }
      // The nested bind runs before the remaining lookups. An exception it throws leaves this
      // method before the later checks and the message below.
      LayoutQuestionMeAnswerBinding answerBinding = LayoutQuestionMeAnswerBinding.bind(layoutAnswer);

      // The remaining order is question_number_layout, stem_content_view, view_option,
      // view_resolve, view_state. With view_option and view_state both missing, the message names
      // view_option.
      QuestionNumberLayout questionNumberLayout = rootView.findViewById(R.id.question_number_layout);
      if (questionNumberLayout == null) {
        id = R.id.question_number_layout;
        break missingId;
      }

      StemContentView stemContentView = rootView.findViewById(R.id.stem_content_view);
      if (stemContentView == null) {
        id = R.id.stem_content_view;
        break missingId;
      }

      OptionsView optionsView = rootView.findViewById(R.id.view_option);
      if (optionsView == null) {
        id = R.id.view_option;
        break missingId;
      }

      ResolveLayout resolveLayout = rootView.findViewById(R.id.view_resolve);
      if (resolveLayout == null) {
        id = R.id.view_resolve;
        break missingId;
      }

      AnsweredStateLayout answeredStateLayout = rootView.findViewById(R.id.view_state);
      if (answeredStateLayout == null) {
        id = R.id.view_state;
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout.
      return new LayoutFragmentChoiceWrongBinding((LinearLayout) rootView, answerBinding,
          questionNumberLayout, stemContentView, optionsView, resolveLayout, answeredStateLayout);
    }
    // A missing layout_answer, for example, gives a message ending in
    // com.drarotix.qun:id/layout_answer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
