/*
 * Turns a fill-in result layout into typed references to its five child views. Both inflate
 * overloads end in bind, which looks each child up by id under the root and either builds the
 * binding or throws with the first id it could not find. Fields are final and set once, so a
 * freshly inflated tree needs its own bind call.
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
import com.drarotix.qun.activity.live.test.widget.FillInView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentFillinFinished02Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FillInView fillInView;

  @NonNull
  public final QuestionNumberLayout questionNumberLayout;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final TextView tvHistoryAnswer;

  @NonNull
  public final TextView tvScore;

  private LayoutFragmentFillinFinished02Binding(@NonNull LinearLayout rootView,
      @NonNull FillInView fillInView, @NonNull QuestionNumberLayout questionNumberLayout,
      @NonNull StemContentView stemContentView, @NonNull TextView tvHistoryAnswer,
      @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.fillInView = fillInView;
    this.questionNumberLayout = questionNumberLayout;
    this.stemContentView = stemContentView;
    this.tvHistoryAnswer = tvHistoryAnswer;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentFillinFinished02Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentFillinFinished02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params. Passing false
    // makes inflate return the layout's own root rather than the parent, so bind gets the right
    // view and attachment is left to addView below.
    View root = inflater.inflate(R.layout.layout_fragment_fillin_finished_02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentFillinFinished02Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the return with id still holding the failed lookup. Checks run in the listed
    // order, so only the first missing view is named.
    missingId: {
      id = R.id.fill_in_view;
      FillInView fillInView = rootView.findViewById(id);
      if (fillInView == null) {
        break missingId;
      }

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

      id = R.id.tv_history_answer;
      TextView tvHistoryAnswer = rootView.findViewById(id);
      if (tvHistoryAnswer == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new LayoutFragmentFillinFinished02Binding((LinearLayout) rootView, fillInView,
          questionNumberLayout, stemContentView, tvHistoryAnswer, tvScore);
    }
    // getResourceName gives the id's package:type/entry form, so a missing tv_score is reported by
    // that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
