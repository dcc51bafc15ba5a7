/*
 * Binds the activity_qun_tag_permission_select_page layout to final typed fields. Either inflate
 * overload inflates the layout detached and calls bind. bind resolves seven ids one after another,
 * turns the rl_1 view into a TitleCommonBinding, and only then constructs the binding. Lookups
 * stop at the first absent id, so a partly built binding is never returned; a NullPointerException
 * names that resource instead.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityQunTagPermissionSelectPageBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRightGouMaster;

  @NonNull
  public final ImageView ivRightGouMember;

  @NonNull
  public final ImageView ivRightGouOpen;

  @NonNull
  public final RelativeLayout rlMaster;

  @NonNull
  public final RelativeLayout rlMember;

  @NonNull
  public final RelativeLayout rlOpen;

  /**
   * A nested binding rather than a view, made by bind from the child with id rl_1.
   */
  @NonNull
  public final TitleCommonBinding titleCommon;

  private ActivityQunTagPermissionSelectPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRightGouMaster, @NonNull ImageView ivRightGouMember,
      @NonNull ImageView ivRightGouOpen, @NonNull RelativeLayout rlMaster,
      @NonNull RelativeLayout rlMember, @NonNull RelativeLayout rlOpen,
      @NonNull TitleCommonBinding titleCommon) {
    this.rootView = rootView;
    this.ivRightGouMaster = ivRightGouMaster;
    this.ivRightGouMember = ivRightGouMember;
    this.ivRightGouOpen = ivRightGouOpen;
    this.rlMaster = rlMaster;
    this.rlMember = rlMember;
    this.rlOpen = rlOpen;
    this.titleCommon = titleCommon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunTagPermissionSelectPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunTagPermissionSelectPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to inflate, because the root is added by hand below, and a
    // null parent is only allowed while attachToParent is false.
    View root = inflater.inflate(R.layout.activity_qun_tag_permission_select_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunTagPermissionSelectPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block to the throw after it, with id keeping the value
    // set just before the failed lookup. For example, with all three image views present but rl_1
    // absent, the message names rl_1 and rl_master is never looked up.
    missingId: {
      id = R.id.iv_right_gou_master;
      ImageView ivRightGouMaster = ViewBindings.findChildViewById(rootView, id);
      if (ivRightGouMaster == null) {
        break missingId;
      }

      id = R.id.iv_right_gou_member;
      ImageView ivRightGouMember = ViewBindings.findChildViewById(rootView, id);
      if (ivRightGouMember == null) {
        break missingId;
      }

      id = R.id.iv_right_gou_open;
      ImageView ivRightGouOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivRightGouOpen == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

      id = R.id.rl_master;
      RelativeLayout rlMaster = ViewBindings.findChildViewById(rootView, id);
      if (rlMaster == null) {
        break missingId;
      }

      id = R.id.rl_member;
      RelativeLayout rlMember = ViewBindings.findChildViewById(rootView, id);
      if (rlMember == null) {
        break missingId;
      }

      id = R.id.rl_open;
      RelativeLayout rlOpen = ViewBindings.findChildViewById(rootView, id);
      if (rlOpen == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivityQunTagPermissionSelectPageBinding((LinearLayout) rootView, ivRightGouMaster,
          ivRightGouMember, ivRightGouOpen, rlMaster, rlMember, rlOpen, titleCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
