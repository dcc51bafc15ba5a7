/*
 * Inflates fragment_link_line_correct_answer and exposes four of its views under a
 * ConstraintLayout root: two LinkLineView instances, a StemContentView and a ResolveLayout.
 * inflate delegates to bind, which checks five IDs in order and throws on the first one absent.
 * The layout_right_answer LinearLayout is among the five checked and passed to the constructor,
 * but no field holds it, so callers who need it must look it up from getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.line.LinkLineView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class FragmentLinkLineCorrectAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinkLineView linkLineView;

  @NonNull
  public final LinkLineView rightAnswerView;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final ResolveLayout viewResolve;

  private FragmentLinkLineCorrectAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutRightAnswer, @NonNull LinkLineView linkLineView,
      @NonNull LinkLineView rightAnswerView, @NonNull StemContentView stemContentView,
      @NonNull ResolveLayout viewResolve) {
    // layoutRightAnswer arrives here only because bind requires it to exist; it is not stored.
    this.rootView = rootView;
    this.linkLineView = linkLineView;
    this.rightAnswerView = rightAnswerView;
    this.stemContentView = stemContentView;
    this.viewResolve = viewResolve;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkLineCorrectAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkLineCorrectAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_link_line_correct_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkLineCorrectAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the ID that was not found,
    // so the code after the block can name it. The success path returns from inside and never
    // reaches the throw. Example: if link_line_view is absent, id equals R.id.link_line_view and
    // the message reads "Missing required view with ID: " followed by its resource name in
    // package:id/entry form, ending in id/link_line_view.
    missingId: {
      id = R.id.layout_right_answer;
      LinearLayout layoutRightAnswer = rootView.findViewById(id);
      if (layoutRightAnswer == null) {
        break missingId;
      }

      id = R.id.link_line_view;
      LinkLineView linkLineView = rootView.findViewById(id);
      if (linkLineView == null) {
        break missingId;
      }

      id = R.id.right_answer_view;
      LinkLineView rightAnswerView = rootView.findViewById(id);
      if (rightAnswerView == null) {
        break missingId;
      }

      id = R.id.stem_content_view;
      StemContentView stemContentView = rootView.findViewById(id);
      if (stemContentView == null) {
        break missingId;
      }

      id = R.id.view_resolve;
      ResolveLayout viewResolve = rootView.findViewById(id);
      if (viewResolve == null) {
        break missingId;
      }

      return new FragmentLinkLineCorrectAnswerBinding((ConstraintLayout) rootView,
          layoutRightAnswer, linkLineView, rightAnswerView, stemContentView, viewResolve);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
