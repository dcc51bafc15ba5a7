/*
 * Inflates fragment_question_link_line_check and binds its LinkLineView, QuestionNumberLayout and
 * StemContentView under a ConstraintLayout root. inflate creates the tree without attaching,
 * optionally adds it to the parent, then calls bind. bind looks up link_line_view,
 * question_number_layout and stem_content_view in order and throws at the first missing ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.line.LinkLineView;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

/**
 * Binding for R.layout.fragment_question_link_line_check; the constructor stores the root and
 * the three required views.
 */
public final class FragmentQuestionLinkLineCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinkLineView linkLineView;

  @NonNull
  public final QuestionNumberLayout questionNumberLayout;

  @NonNull
  public final StemContentView stemContentView;

  private FragmentQuestionLinkLineCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinkLineView linkLineView, @NonNull QuestionNumberLayout questionNumberLayout,
      @NonNull StemContentView stemContentView) {
    this.rootView = rootView;
    this.linkLineView = linkLineView;
    this.questionNumberLayout = questionNumberLayout;
    this.stemContentView = stemContentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionLinkLineCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionLinkLineCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout itself; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_question_link_line_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionLinkLineCheckBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. Example: with question_number_layout absent, the second
    // check breaks, stem_content_view is never looked up, and the exception names
    // question_number_layout.
    missingId: {
      id = R.id.link_line_view;
      LinkLineView linkLineView = rootView.findViewById(id);
      if (linkLineView == null) {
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

      return new FragmentQuestionLinkLineCheckBinding((ConstraintLayout) rootView, linkLineView,
          questionNumberLayout, stemContentView);
    }
    // getResourceName gives the package:type/entry form, ending in id/link_line_view for that
    // view, which is easier to trace than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
