/*
 * Binds the activity_rank layout, whose root is a ConstraintLayout, to six typed child views,
 * among them an AppTitleBar, a NotOnRankScoreView and an XRecyclerView. inflate builds the tree
 * detached and passes its root to bind. bind resolves each id in turn and calls the private
 * constructor only when all six exist. The first missing id ends binding with a
 * NullPointerException carrying that id's resource name, so no field of a returned binding is
 * null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.star.view.NotOnRankScoreView;
import com.drarotix.qun.widget.AppTitleBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityRankBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout, the type bind casts its argument to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBg;

  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final AppTitleBar titleBar;

  @NonNull
  public final TextView tvNoContent;

  @NonNull
  public final NotOnRankScoreView viewScoreNotOn;

  @NonNull
  public final XRecyclerView xRecyclerView;

  private ActivityRankBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flBg,
      @NonNull FrameLayout flTop, @NonNull AppTitleBar titleBar, @NonNull TextView tvNoContent,
      @NonNull NotOnRankScoreView viewScoreNotOn, @NonNull XRecyclerView xRecyclerView) {
    this.rootView = rootView;
    this.flBg = flBg;
    this.flTop = flTop;
    this.titleBar = titleBar;
    this.tvNoContent = tvNoContent;
    this.viewScoreNotOn = viewScoreNotOn;
    this.xRecyclerView = xRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params. false keeps inflate from attaching, leaving
    // that to addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ids here use camelCase resource names, and the lookup order runs from flBg first to
    // xRecyclerView last. For example, with titleBar absent, flBg and flTop are found, the third
    // lookup breaks, and the message names titleBar.
    missingId: {
      id = R.id.flBg;
      FrameLayout flBg = ViewBindings.findChildViewById(rootView, id);
      if (flBg == null) {
        break missingId;
      }

      id = R.id.flTop;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.titleBar;
      AppTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvNoContent;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.viewScoreNotOn;
      NotOnRankScoreView viewScoreNotOn = ViewBindings.findChildViewById(rootView, id);
      if (viewScoreNotOn == null) {
        break missingId;
      }

      id = R.id.xRecyclerView;
      XRecyclerView xRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (xRecyclerView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout.
      return new ActivityRankBinding((ConstraintLayout) rootView, flBg, flTop, titleBar, tvNoContent,
          viewScoreNotOn, xRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
