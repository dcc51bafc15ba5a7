/*
 * Wraps the layout_365renew layout, a ConstraintLayout root with two TextViews. Both inflate
 * overloads build the tree and pass it to bind. bind finds both views, throws a
 * NullPointerException naming the first id it cannot find, and otherwise builds the binding.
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

public final class Layout365renewBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout, because bind casts the given view to that type after both
   * lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCharge;

  @NonNull
  public final TextView tvTimeRange;

  private Layout365renewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCharge,
      @NonNull TextView tvTimeRange) {
    this.rootView = rootView;
    this.tvCharge = tvCharge;
    this.tvTimeRange = tvTimeRange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Layout365renewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Layout365renewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.layout_365renew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Layout365renewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // This layout's ids are camelCase, so error messages name them as written, for example
      // com.drarotix.qun:id/tvCharge.
      id = R.id.tvCharge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      id = R.id.tvTimeRange;
      TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRange == null) {
        break missingId;
      }

      // Argument order matters: both children are TextViews, so swapping them would still compile.
      return new Layout365renewBinding((ConstraintLayout) rootView, tvCharge, tvTimeRange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
