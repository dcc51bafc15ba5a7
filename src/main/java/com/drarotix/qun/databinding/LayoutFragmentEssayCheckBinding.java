/*
 * Binds the essay check layout, whose root must be a LinearLayout, either by inflating it or by
 * wrapping an existing view. bind requires view_number and view_stem under the root and throws if
 * either is missing. getRoot is the only accessor on the binding.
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

public final class LayoutFragmentEssayCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutFragmentEssayCheckBinding(@NonNull LinearLayout rootView,
      @NonNull QuestionNumberLayout viewNumber, @NonNull StemContentView viewStem) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentEssayCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentEssayCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout's root rather than the parent; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_fragment_essay_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentEssayCheckBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // view_number is checked before view_stem, so if both are missing only view_number appears in
    // the message.
    missingId: {
      id = R.id.view_number;
      QuestionNumberLayout viewNumber = rootView.findViewById(id);
      if (viewNumber == null) {
        break missingId;
      }

      id = R.id.view_stem;
      StemContentView viewStem = rootView.findViewById(id);
      if (viewStem == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new LayoutFragmentEssayCheckBinding((LinearLayout) rootView, viewNumber, viewStem);
    }
    // The id left from the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
