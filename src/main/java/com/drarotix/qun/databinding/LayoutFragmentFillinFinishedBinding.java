/*
 * Binds the simpler fill-in result layout, exposing its fill-in view and question number view as
 * typed fields. Each inflate overload creates the tree detached and hands its root to bind. bind
 * must find both children by id before it builds the binding, and otherwise throws naming the
 * missing id.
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
import com.drarotix.qun.activity.live.test.widget.FillInView;

public final class LayoutFragmentFillinFinishedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FillInView fillInView;

  @NonNull
  public final QuestionNumberLayout questionNumberLayout;

  private LayoutFragmentFillinFinishedBinding(@NonNull LinearLayout rootView,
      @NonNull FillInView fillInView, @NonNull QuestionNumberLayout questionNumberLayout) {
    this.rootView = rootView;
    this.fillInView = fillInView;
    this.questionNumberLayout = questionNumberLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentFillinFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentFillinFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_fillin_finished, parent, false);
    // A true attachToParent needs a non-null parent, since parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentFillinFinishedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // fill_in_view is checked before question_number_layout, so if both are missing the message
    // names fill_in_view.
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

      // Casting fails with ClassCastException when the root is not a LinearLayout.
      return new LayoutFragmentFillinFinishedBinding((LinearLayout) rootView, fillInView,
          questionNumberLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
