/*
 * Binds the answer_question_single_choice layout: a LinearLayout root with one required TextView,
 * R.id.tv_option. It matches AnswerQuestionMultiChoiceBinding line for line except for the layout
 * it inflates, so both bindings expose their option text through the same optionText field.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class AnswerQuestionSingleChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optionText;

  private AnswerQuestionSingleChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView optionText) {
    this.rootView = rootView;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerQuestionSingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated with no container to supply layout params, and it
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerQuestionSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.answer_question_single_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerQuestionSingleChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_option;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      // The unchecked cast to LinearLayout makes bind fail with ClassCastException if it is handed
      // a root of another type.
      return new AnswerQuestionSingleChoiceBinding((LinearLayout) rootView, optionText);
    }
    // This runs only after a break. getResourceName turns the numeric ID into a name of the form
    // package:id/tv_option for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
