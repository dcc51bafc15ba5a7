/*
 * Binds the fragment_choice_question layout: a ConstraintLayout root with a NestedScrollView
 * nsView, an OptionsView options_view, a StemContentView stem_content_view, an AppCompatButton
 * submit_btn and a ResolveLayout view_resolve. bind requires all five, checked in that order,
 * before building the holder, and inflate creates the tree and delegates to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class FragmentChoiceQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OptionsView optionsView;

  @NonNull
  public final StemContentView stemContentView;

  /**
   * Looked up by id submit_btn.
   */
  @NonNull
  public final AppCompatButton submitButton;

  /**
   * Looked up by id view_resolve.
   */
  @NonNull
  public final ResolveLayout resolveLayout;

  private FragmentChoiceQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView nsView, @NonNull OptionsView optionsView,
      @NonNull StemContentView stemContentView, @NonNull AppCompatButton submitButton,
      @NonNull ResolveLayout resolveLayout) {
    this.rootView = rootView;
    this.optionsView = optionsView;
    this.stemContentView = stemContentView;
    this.submitButton = submitButton;
    this.resolveLayout = resolveLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChoiceQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent when attachToParent is true, since the root is added with
   * parent.addView after inflation.
   */
  @NonNull
  public static FragmentChoiceQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choice_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoiceQuestionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id in `id` so a missing view can be reported by name.
    int id;
    // nsView is checked first, so a layout without it fails here with ...:id/nsView before the
    // option, stem, button and resolve views are looked up.
    missingId: {
      id = R.id.nsView;
      NestedScrollView nsView = rootView.findViewById(id);
      if (nsView == null) {
        break missingId;
      }

      id = R.id.options_view;
      OptionsView optionsView = rootView.findViewById(id);
      if (optionsView == null) {
        break missingId;
      }

      id = R.id.stem_content_view;
      // Each assignment also throws ClassCastException if the view under the id is not of the
      // declared class, e.g. a plain View under stem_content_view.
      StemContentView stemContentView = rootView.findViewById(id);
      if (stemContentView == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.view_resolve;
      ResolveLayout resolveLayout = rootView.findViewById(id);
      if (resolveLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentChoiceQuestionBinding((ConstraintLayout) rootView, nsView, optionsView,
          stemContentView, submitButton, resolveLayout);
    }
    // Reached only after a break, with id naming the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
