/*
 * Binds the fill-in check layout, whose root must be a LinearLayout. inflate builds the layout and
 * passes the root to bind, which requires fill_in_view, nsView and view_number to exist somewhere
 * beneath it and throws on the first that is missing. getRoot is the only accessor, so callers
 * reach the children through the root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.FillInView;

public final class LayoutFragmentFillinCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutFragmentFillinCheckBinding(@NonNull LinearLayout rootView,
      @NonNull FillInView fillInView, @NonNull NestedScrollView nsView,
      @NonNull QuestionNumberLayout viewNumber) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentFillinCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentFillinCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than the parent; when attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.layout_fragment_fillin_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentFillinCheckBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // Lookups run in the order fill_in_view, nsView, view_number, and the first missing one is the
    // only one reported.
    missingId: {
      id = R.id.fill_in_view;
      FillInView fillInView = rootView.findViewById(id);
      if (fillInView == null) {
        break missingId;
      }

      id = R.id.nsView;
      // nsView must be a NestedScrollView; a plain ScrollView under that id fails the cast in
      // findViewById.
      NestedScrollView nsView = rootView.findViewById(id);
      if (nsView == null) {
        break missingId;
      }

      id = R.id.view_number;
      QuestionNumberLayout viewNumber = rootView.findViewById(id);
      if (viewNumber == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutFragmentFillinCheckBinding((LinearLayout) rootView, fillInView, nsView,
          viewNumber);
    }
    // If only view_number is absent, both earlier lookups pass and the message ends with
    // id/view_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
