/*
 * Inflates the multi-question analysis layout and uses bind to check that it holds a
 * child-question LinearLayout, a QuestionNumberLayout and a StemContentView under the ids listed
 * there. Both inflate overloads create the tree detached, optionally add it to the parent, and
 * pass its root to bind. bind throws naming the first id that finds nothing.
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
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentMultiAnalysisBinding implements ViewBinding {
  private LayoutFragmentMultiAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout childQuestionLayout, @NonNull QuestionNumberLayout viewNumber,
      @NonNull StemContentView viewStem) {
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    throw new UnsupportedOperationException();
  }

  @NonNull
  public static LayoutFragmentMultiAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentMultiAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself, not the parent, which is what
    // bind needs to search.
    View root = inflater.inflate(R.layout.layout_fragment_multi_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMultiAnalysisBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run layout_child_question, then view_number, then view_stem; a break leaves id on
    // the one that failed.
    missingId: {
      id = R.id.layout_child_question;
      LinearLayout layoutChildQuestion = rootView.findViewById(id);
      if (layoutChildQuestion == null) {
        break missingId;
      }

      id = R.id.view_number;
      // The result is cast to QuestionNumberLayout on assignment, so a different view class under
      // view_number throws ClassCastException here.
      QuestionNumberLayout viewNumber = rootView.findViewById(id);
      if (viewNumber == null) {
        break missingId;
      }

      id = R.id.view_stem;
      StemContentView viewStem = rootView.findViewById(id);
      if (viewStem == null) {
        break missingId;
      }

      return new LayoutFragmentMultiAnalysisBinding((LinearLayout) rootView, layoutChildQuestion,
          viewNumber, viewStem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
