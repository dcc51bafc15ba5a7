/*
 * Binds the fill-in question layout, whose root must be a ScrollView, either by inflating it or by
 * wrapping an existing view. bind requires fill_in_view and question_number_layout under the root
 * and throws if either is missing. getRoot is the only accessor the binding offers.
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
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.FillInView;

public final class LayoutFragmentFillinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private LayoutFragmentFillinBinding(@NonNull ScrollView rootView,
      @NonNull FillInView fillInView, @NonNull QuestionNumberLayout questionNumberLayout) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentFillinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentFillinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout's root rather than the parent, so attaching is done here, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_fragment_fillin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentFillinBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // id is updated before each lookup, so on a break it names the missing view; fill_in_view is
    // checked first.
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

      // A plain ScrollView root is required here; a NestedScrollView or LinearLayout root would
      // fail the cast, since neither extends ScrollView.
      return new LayoutFragmentFillinBinding((ScrollView) rootView, fillInView,
          questionNumberLayout);
    }
    // The stored id becomes a readable resource name, for example ending in
    // id/question_number_layout when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
