/*
 * Binds the activity_listening_list layout, a LinearLayout root holding an SWPullRecyclerLayout
 * and a RelativeLayout. inflate passes the new root to bind, which looks up recycler_view, then
 * rl_title. It builds the binding when both exist, or throws naming the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.common.SWPullRecyclerLayout;

public final class ActivityListeningListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its type is SWPullRecyclerLayout, not RecyclerView. The same recycler_view id is bound as a
   * RecyclerView in ActivityLabelSelectListBinding, since each binding types an id by its own
   * layout.
   */
  @NonNull
  public final SWPullRecyclerLayout recyclerView;

  @NonNull
  public final RelativeLayout rlTitle;

  private ActivityListeningListBinding(@NonNull LinearLayout rootView,
      @NonNull SWPullRecyclerLayout recyclerView, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListeningListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListeningListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. parent must be non-null when attachToParent is true, since addView is
    // then called on it.
    View root = inflater.inflate(R.layout.activity_listening_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListeningListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its id.
    int id;
    missingId: {
      id = R.id.recycler_view;
      SWPullRecyclerLayout recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException at this cast.
      return new ActivityListeningListBinding((LinearLayout) rootView, recyclerView, rlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
