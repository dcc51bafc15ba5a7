/*
 * Builds and binds layout_fragment_choice_analysis, a LinearLayout that holds answer text,
 * question number, options, percentage, resolve and stem views. inflate creates the tree and
 * passes it to bind. bind looks up each view by id, stops at the first one that is missing, and
 * otherwise exposes all six as public final fields alongside the root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.widget.PercentageLayout;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentChoiceAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once in the constructor from bind's lookups, so no field is null once
   * a binding exists.
   */
  @NonNull
  public final TextView answerText;

  @NonNull
  public final QuestionNumberLayout numberLayout;

  @NonNull
  public final OptionsView optionsView;

  @NonNull
  public final PercentageLayout percentageLayout;

  @NonNull
  public final ResolveLayout resolveLayout;

  @NonNull
  public final StemContentView stemContentView;

  private LayoutFragmentChoiceAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerText, @NonNull QuestionNumberLayout numberLayout,
      @NonNull OptionsView optionsView, @NonNull PercentageLayout percentageLayout,
      @NonNull ResolveLayout resolveLayout, @NonNull StemContentView stemContentView) {
    this.rootView = rootView;
    this.answerText = answerText;
    this.numberLayout = numberLayout;
    this.optionsView = optionsView;
    this.percentageLayout = percentageLayout;
    this.resolveLayout = resolveLayout;
    this.stemContentView = stemContentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentChoiceAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentChoiceAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that parent only provides layout params. The manual addView below
    // decides whether the root ends up in parent.
    View root = inflater.inflate(R.layout.layout_fragment_choice_analysis, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentChoiceAnalysisBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    // Lookups run in this order: tv_answer, view_number, view_option, view_percentage,
    // view_resolve, view_stem. A layout that lacks both view_percentage and view_stem reports
    // view_percentage, and no binding is built.
    missingId: {
      TextView answerText = rootView.findViewById(R.id.tv_answer);
      if (answerText == null) {
        id = R.id.tv_answer;
        break missingId;
      }

      QuestionNumberLayout numberLayout = rootView.findViewById(R.id.view_number);
      if (numberLayout == null) {
        id = R.id.view_number;
        break missingId;
      }

      OptionsView optionsView = rootView.findViewById(R.id.view_option);
      if (optionsView == null) {
        id = R.id.view_option;
        break missingId;
      }

      PercentageLayout percentageLayout = rootView.findViewById(R.id.view_percentage);
      if (percentageLayout == null) {
        id = R.id.view_percentage;
        break missingId;
      }

      ResolveLayout resolveLayout = rootView.findViewById(R.id.view_resolve);
      if (resolveLayout == null) {
        id = R.id.view_resolve;
        break missingId;
      }

      StemContentView stemContentView = rootView.findViewById(R.id.view_stem);
      if (stemContentView == null) {
        id = R.id.view_stem;
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout, even when all six
      // child views were found.
      return new LayoutFragmentChoiceAnalysisBinding((LinearLayout) rootView, answerText,
          numberLayout, optionsView, percentageLayout, resolveLayout, stemContentView);
    }
    // The missing id is turned into its package:type/entry name, for example
    // com.drarotix.qun:id/view_option, and appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
