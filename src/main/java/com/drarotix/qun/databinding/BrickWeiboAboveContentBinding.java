/*
 * Wraps the brick_weibo_above_content layout, a RelativeLayout root with a TextView and a plain
 * View, and exposes the root a second time as rlContent. bind takes rlContent from the root
 * without a lookup, then finds tv_vote_status_tag and v_view_space. It throws a
 * NullPointerException naming the first of these two ids that is missing. inflate creates the tree
 * and calls bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class BrickWeiboAboveContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object that getRoot returns, so changes made through either reference affect one
   * view.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvVoteStatusTag;

  /**
   * Typed as plain View, so any view class under v_view_space satisfies the lookup.
   */
  @NonNull
  public final View vViewSpace;

  private BrickWeiboAboveContentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlContent, @NonNull TextView tvVoteStatusTag,
      @NonNull View vViewSpace) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.tvVoteStatusTag = tvVoteStatusTag;
    this.vViewSpace = vViewSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrickWeiboAboveContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrickWeiboAboveContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.brick_weibo_above_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrickWeiboAboveContentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // No lookup happens here. The root itself is cast, so a root that is not a RelativeLayout
      // throws ClassCastException before any id is checked, and rlContent can never be the cause
      // of the missing-view error.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.tv_vote_status_tag;
      TextView tvVoteStatusTag = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteStatusTag == null) {
        break missingId;
      }

      id = R.id.v_view_space;
      View vViewSpace = ViewBindings.findChildViewById(rootView, id);
      if (vViewSpace == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so both fields end up holding the same
      // RelativeLayout.
      return new BrickWeiboAboveContentBinding((RelativeLayout) rootView, rlContent, tvVoteStatusTag,
          vViewSpace);
    }
    // id is either tv_vote_status_tag or v_view_space, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
