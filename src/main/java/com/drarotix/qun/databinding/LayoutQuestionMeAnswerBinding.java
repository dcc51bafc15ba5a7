/*
 * Wraps a small layout holding a history answer TextView, reached through tvHistoryAnswer, with
 * getRoot returning its LinearLayout root. Both inflate overloads end in bind, which requires
 * tv_history_answer under the root and otherwise throws naming that id.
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

public final class LayoutQuestionMeAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHistoryAnswer;

  private LayoutQuestionMeAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHistoryAnswer) {
    this.rootView = rootView;
    this.tvHistoryAnswer = tvHistoryAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionMeAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionMeAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so inflate returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.layout_question_me_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionMeAnswerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_history_answer;
      // With only one required view, this is the sole id that can appear in the error message.
      TextView tvHistoryAnswer = rootView.findViewById(id);
      if (tvHistoryAnswer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutQuestionMeAnswerBinding((LinearLayout) rootView, tvHistoryAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
