/*
 * Holds typed references to six children of the qun_tag_mgr_item layout, rooted at a LinearLayout:
 * an ImageView, a RelativeLayout, a LinearLayout, two TextViews and a plain View. The static
 * inflate pair creates the hierarchy and delegates to bind, which also works on a view inflated
 * elsewhere. bind checks the children in a fixed order and stops at the first absent one, so a
 * layout missing several views reports only the earliest in that order.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunTagMgrItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final RelativeLayout introduceLayout;

  @NonNull
  public final LinearLayout itemRightLayout;

  @NonNull
  public final TextView secondTagTipText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final View baselineView;

  /**
   * Private; instances come only from bind, which supplies non-null views.
   */
  private QunTagMgrItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftIcon,
      @NonNull RelativeLayout introduceLayout, @NonNull LinearLayout itemRightLayout,
      @NonNull TextView secondTagTipText, @NonNull TextView tagText, @NonNull View baselineView) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.introduceLayout = introduceLayout;
    this.itemRightLayout = itemRightLayout;
    this.secondTagTipText = secondTagTipText;
    this.tagText = tagText;
    this.baselineView = baselineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunTagMgrItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes have no container to resolve
    // against and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunTagMgrItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated row, not the parent, is what bind receives;
    // attachment, if asked for, follows.
    View root = inflater.inflate(R.layout.qun_tag_mgr_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise a
      // NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunTagMgrItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_qun_tag_left;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      // rl_qun_tag_mgr_introduce is also looked up by the footer binding. The search is scoped to
      // this rootView, so a view with the same id elsewhere matches only if it lies beneath this
      // root.
      id = R.id.rl_qun_tag_mgr_introduce;
      RelativeLayout introduceLayout = ViewBindings.findChildViewById(rootView, id);
      if (introduceLayout == null) {
        break missingId;
      }

      id = R.id.rl_qun_tag_mgr_item_right;
      // The view under rl_qun_tag_mgr_item_right is taken as a LinearLayout; a view of another
      // type throws ClassCastException at this assignment rather than reaching the missing-view
      // path.
      LinearLayout itemRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemRightLayout == null) {
        break missingId;
      }

      id = R.id.tv_second_tag_tip;
      TextView secondTagTipText = ViewBindings.findChildViewById(rootView, id);
      if (secondTagTipText == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.v_item_baseline;
      View baselineView = ViewBindings.findChildViewById(rootView, id);
      if (baselineView == null) {
        break missingId;
      }

      // All six lookups succeeded; the root must be a LinearLayout for this cast.
      return new QunTagMgrItemBinding((LinearLayout) rootView, leftIcon, introduceLayout,
          itemRightLayout, secondTagTipText, tagText, baselineView);
    }
    // For example, when only tv_tag is absent, the first four lookups pass, id is R.id.tv_tag, and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
