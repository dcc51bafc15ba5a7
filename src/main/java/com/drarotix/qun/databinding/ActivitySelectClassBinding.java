/*
 * Gives typed access to the activity_select_class layout, with a RelativeLayout root holding a
 * PullDownView and a RelativeLayout with the id rl_title. inflate creates the tree and calls bind,
 * which finds both ids in order and builds the binding, or throws an exception naming the first id
 * that is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class ActivitySelectClassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullDownView pullDownView;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Only bind calls this, after both lookups have returned non-null.
   */
  private ActivitySelectClassBinding(@NonNull RelativeLayout rootView,
      @NonNull PullDownView pullDownView, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.pullDownView = pullDownView;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the returned root is the layout itself; when
   * attachToParent is true, a null parent makes addView throw.
   */
  @NonNull
  public static ActivitySelectClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose subtree contains both pull_down_view and rl_title.
   */
  @NonNull
  public static ActivitySelectClassBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // pull_down_view is checked first, so when both ids are absent, the exception names
    // pull_down_view and rl_title is never searched.
    missingId: {
      id = R.id.pull_down_view;
      PullDownView pullDownView = ViewBindings.findChildViewById(rootView, id);
      if (pullDownView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed and throws ClassCastException for any
      // other root type.
      return new ActivitySelectClassBinding((RelativeLayout) rootView, pullDownView, rlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
