/*
 * Binds a layout with a LinearLayout root to a child LinearLayout and a TextView. inflate builds
 * the tree and delegates to bind. bind finds child_layout and name by id and returns a binding
 * only when both exist; otherwise it throws, naming whichever id was missing first.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutEvaluationCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout childLayout;

  /**
   * The field is named nameView, but the id it is looked up by is R.id.name.
   */
  @NonNull
  public final TextView nameView;

  private LayoutEvaluationCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout childLayout, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.childLayout = childLayout;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluationCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root because no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEvaluationCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_evaluation_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluationCategoryBinding bind(@NonNull View rootView) {
    int id;
    // child_layout is checked first, so when both views are missing the message names
    // child_layout; when only name is missing, id is R.id.name at the break.
    missingId: {
      id = R.id.child_layout;
      LinearLayout childLayout = ViewBindings.findChildViewById(rootView, id);
      if (childLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type fails with a
      // ClassCastException.
      return new LayoutEvaluationCategoryBinding((LinearLayout) rootView, childLayout, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
