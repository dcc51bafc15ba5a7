/*
 * Inflates or wraps the top_view_enrolled layout, a ConstraintLayout root with one TextView found
 * by time_left. bind is the only way to build an instance: it either finds that view and returns a
 * binding or throws NullPointerException naming R.id.time_left.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class TopViewEnrolledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView timeLeft;

  private TopViewEnrolledBinding(@NonNull ConstraintLayout rootView, @NonNull TextView timeLeft) {
    this.rootView = rootView;
    this.timeLeft = timeLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopViewEnrolledBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes get no parent-derived params, and the
    // view is returned unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopViewEnrolledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_view_enrolled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopViewEnrolledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.time_left;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      return new TopViewEnrolledBinding((ConstraintLayout) rootView, timeLeft);
    }
    // Reachable only when time_left was not found beneath rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
