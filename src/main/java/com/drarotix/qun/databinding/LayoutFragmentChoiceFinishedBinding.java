/*
 * Builds and binds layout_fragment_choice_finished, whose root is a ScrollView. inflate creates
 * the tree and passes it to bind. bind looks up the question number, stem content, options,
 * resolve and answered-state views in order and exposes all five as public final fields. bind
 * fails on the first view it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.AnsweredStateLayout;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentChoiceFinishedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * These five fields are assigned only in the private constructor, which bind calls after every
   * lookup has returned non-null.
   */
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

  private LayoutFragmentChoiceFinishedBinding(@NonNull ScrollView rootView,
      @NonNull QuestionNumberLayout questionNumberLayout,
      @NonNull StemContentView stemContentView, @NonNull OptionsView optionsView,
      @NonNull ResolveLayout resolveLayout, @NonNull AnsweredStateLayout answeredStateLayout) {
    this.rootView = rootView;
    this.questionNumberLayout = questionNumberLayout;
    this.stemContentView = stemContentView;
    this.optionsView = optionsView;
    this.resolveLayout = resolveLayout;
    this.answeredStateLayout = answeredStateLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentChoiceFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentChoiceFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root. Attaching to parent is handled
    // separately below.
    View root = inflater.inflate(R.layout.layout_fragment_choice_finished, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentChoiceFinishedBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    // Order is question_number_layout, stem_content_view, view_option, view_resolve, view_state.
    // If view_resolve and view_state are both missing, the message names view_resolve and
    // view_state is never looked up.
    missingId: {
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

      // The cast throws a ClassCastException if the root is not a ScrollView.
      return new LayoutFragmentChoiceFinishedBinding((ScrollView) rootView, questionNumberLayout,
          stemContentView, optionsView, resolveLayout, answeredStateLayout);
    }
    // The missing id becomes a name such as com.drarotix.qun:id/view_state in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
