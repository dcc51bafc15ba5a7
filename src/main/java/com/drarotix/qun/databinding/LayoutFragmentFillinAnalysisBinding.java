/*
 * Binds the fill-in analysis layout, whose root must be a NestedScrollView, exposing the fill-in
 * view and the question number view. Either inflate overload creates the layout and forwards the
 * root to bind; bind can also wrap an existing tree. bind throws on the first of the two children
 * that is missing, so both fields are non-null on any instance.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.FillInView;

public final class LayoutFragmentFillinAnalysisBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Comes from fill_in_view; FillInView is the app's own widget, so the layout must declare that
   * class.
   */
  @NonNull
  public final FillInView fillInView;

  @NonNull
  public final QuestionNumberLayout viewNumber;

  private LayoutFragmentFillinAnalysisBinding(@NonNull NestedScrollView rootView,
      @NonNull FillInView fillInView, @NonNull QuestionNumberLayout viewNumber) {
    this.rootView = rootView;
    this.fillInView = fillInView;
    this.viewNumber = viewNumber;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentFillinAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentFillinAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; when attachToParent is true it must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.layout_fragment_fillin_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentFillinAnalysisBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // fill_in_view is looked up before view_number, so it is the one reported if both are absent.
    missingId: {
      id = R.id.fill_in_view;
      FillInView fillInView = rootView.findViewById(id);
      if (fillInView == null) {
        break missingId;
      }

      id = R.id.view_number;
      QuestionNumberLayout viewNumber = rootView.findViewById(id);
      if (viewNumber == null) {
        break missingId;
      }

      // A root of any type other than NestedScrollView makes this cast throw ClassCastException.
      return new LayoutFragmentFillinAnalysisBinding((NestedScrollView) rootView, fillInView,
          viewNumber);
    }
    // The id left from the failed step becomes its package:id/name form in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
