/*
 * Wraps a LinearLayout holding two required text views, tv_high and tv_low. The inflate methods
 * build that layout from a resource and pass it to bind, which checks both ids and throws on the
 * first one missing.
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

public final class LayoutMediaControllerDefinitionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  /**
   * Private; instances come only from bind, after both lookups have succeeded.
   */
  private LayoutMediaControllerDefinitionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHigh, @NonNull TextView tvLow) {
    this.rootView = rootView;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaControllerDefinitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is inflated with no parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static LayoutMediaControllerDefinitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off, so the returned root is the layout's own top view and
    // not the parent. Passing parent still lets the inflater take layout parameters from it.
    View root = inflater.inflate(R.layout.layout_media_controller_definition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated root, so getRoot returns that LinearLayout whether or not it was added to
    // a parent.
    return bind(root);
  }

  @NonNull
  public static LayoutMediaControllerDefinitionBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so that after a break it names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.tv_high;
      TextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      // The root must really be a LinearLayout; any other root type fails with ClassCastException
      // here, even when both children were found.
      return new LayoutMediaControllerDefinitionBinding((LinearLayout) rootView, tvHigh, tvLow);
    }
    // Reached only on a break; the message names the first missing id, checking tv_high before
    // tv_low.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
