/*
 * Exposes the five child views of the finished multi layout as typed final fields; unlike the 02
 * variant it has no history-answer text view. Calls flow from either inflate overload into bind.
 * bind must find question_number_layout, stem_content_view, tv_question_total, tv_score and
 * view_multi under the root before the private constructor stores them. The first id that finds
 * nothing stops the lookups and becomes the text of the thrown NullPointerException.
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
import com.drarotix.qun.activity.live.test.question.answer.widget.ReadFinishedLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentMultiFinishedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuestionNumberLayout questionNumberLayout;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final TextView tvQuestionTotal;

  @NonNull
  public final TextView tvScore;

  /**
   * Read from the view_multi id; LayoutFragmentMultiFinished02Binding takes its ReadFinishedLayout
   * from the same id.
   */
  @NonNull
  public final ReadFinishedLayout readFinishedLayout;

  private LayoutFragmentMultiFinishedBinding(@NonNull LinearLayout rootView,
      @NonNull QuestionNumberLayout questionNumberLayout,
      @NonNull StemContentView stemContentView, @NonNull TextView tvQuestionTotal,
      @NonNull TextView tvScore, @NonNull ReadFinishedLayout readFinishedLayout) {
    this.rootView = rootView;
    this.questionNumberLayout = questionNumberLayout;
    this.stemContentView = stemContentView;
    this.tvQuestionTotal = tvQuestionTotal;
    this.tvScore = tvScore;
    this.readFinishedLayout = readFinishedLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentMultiFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentMultiFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, so the branch
    // below decides attachment and bind searches the right tree.
    View root = inflater.inflate(R.layout.layout_fragment_multi_finished, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMultiFinishedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.question_number_layout;
      QuestionNumberLayout questionNumberLayout = rootView.findViewById(id);
      if (questionNumberLayout == null) {
        break missingId;
      }

      id = R.id.stem_content_view;
      StemContentView stemContentView = rootView.findViewById(id);
      if (stemContentView == null) {
        break missingId;
      }

      // tv_question_total is checked before tv_score, so a layout lacking both reports
      // tv_question_total.
      id = R.id.tv_question_total;
      TextView tvQuestionTotal = rootView.findViewById(id);
      if (tvQuestionTotal == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      // A view of another class under view_multi fails the assignment with ClassCastException
      // instead of reaching the null check.
      id = R.id.view_multi;
      ReadFinishedLayout readFinishedLayout = rootView.findViewById(id);
      if (readFinishedLayout == null) {
        break missingId;
      }

      // Casting the root requires a LinearLayout at the top of the layout.
      return new LayoutFragmentMultiFinishedBinding((LinearLayout) rootView, questionNumberLayout,
          stemContentView, tvQuestionTotal, tvScore, readFinishedLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
