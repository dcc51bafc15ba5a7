/*
 * Wraps an inflated item_label_select_bottom_layout and exposes six required child views: two
 * ImageViews, two nested LinearLayouts and two RelativeLayouts. Both inflate overloads inflate the
 * layout, optionally attach it to a parent and hand the root to bind. bind looks each child up by
 * id in a fixed order and calls the private constructor only when all six are present. If any is
 * absent it throws a NullPointerException naming the first missing id, so a returned binding never
 * has a null field.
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

/**
 * {@link ViewBinding} for {@code R.layout.item_label_select_bottom_layout}.
 */
public final class ItemLabelSelectBottomLayoutBinding implements ViewBinding {
  /**
   * Set from the cast in bind, so the layout's root must be a LinearLayout; llCreateTip and
   * llIntroduceTip are separate children of the same type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHeaderCreateTip;

  @NonNull
  public final ImageView ivHeaderIntroduceTip;

  /**
   * Nested LinearLayout found by id beneath the root; it is distinct from rootView even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout llCreateTip;

  @NonNull
  public final LinearLayout llIntroduceTip;

  @NonNull
  public final RelativeLayout rlQunTagMgrCreate;

  @NonNull
  public final RelativeLayout rlQunTagMgrIntroduce;

  /**
   * Both pairs of parameters share a type (two ImageViews, two LinearLayouts, two
   * RelativeLayouts), so swapping arguments in bind's call would compile but would bind the wrong
   * views.
   */
  private ItemLabelSelectBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHeaderCreateTip, @NonNull ImageView ivHeaderIntroduceTip,
      @NonNull LinearLayout llCreateTip, @NonNull LinearLayout llIntroduceTip,
      @NonNull RelativeLayout rlQunTagMgrCreate, @NonNull RelativeLayout rlQunTagMgrIntroduce) {
    this.rootView = rootView;
    this.ivHeaderCreateTip = ivHeaderCreateTip;
    this.ivHeaderIntroduceTip = ivHeaderIntroduceTip;
    this.llCreateTip = llCreateTip;
    this.llIntroduceTip = llIntroduceTip;
    this.rlQunTagMgrCreate = rlQunTagMgrCreate;
    this.rlQunTagMgrIntroduce = rlQunTagMgrIntroduce;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelSelectBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelSelectBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; the view is not attached by
    // this call.
    View root = inflater.inflate(R.layout.item_label_select_bottom_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelSelectBottomLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Six lookups run in order from iv_header_create_tip to rl_qun_tag_mgr_introduce, each storing
    // its id before the search so a break leaves the failing id in place.
    missingId: {
      id = R.id.iv_header_create_tip;
      ImageView ivHeaderCreateTip = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderCreateTip == null) {
        break missingId;
      }

      id = R.id.iv_header_introduce_tip;
      ImageView ivHeaderIntroduceTip = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderIntroduceTip == null) {
        break missingId;
      }

      id = R.id.ll_create_tip;
      LinearLayout llCreateTip = ViewBindings.findChildViewById(rootView, id);
      if (llCreateTip == null) {
        break missingId;
      }

      id = R.id.ll_introduce_tip;
      LinearLayout llIntroduceTip = ViewBindings.findChildViewById(rootView, id);
      if (llIntroduceTip == null) {
        break missingId;
      }

      id = R.id.rl_qun_tag_mgr_create;
      RelativeLayout rlQunTagMgrCreate = ViewBindings.findChildViewById(rootView, id);
      if (rlQunTagMgrCreate == null) {
        break missingId;
      }

      id = R.id.rl_qun_tag_mgr_introduce;
      RelativeLayout rlQunTagMgrIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (rlQunTagMgrIntroduce == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views, so every constructor argument is
      // non-null.
      return new ItemLabelSelectBottomLayoutBinding((LinearLayout) rootView, ivHeaderCreateTip,
          ivHeaderIntroduceTip, llCreateTip, llIntroduceTip, rlQunTagMgrCreate,
          rlQunTagMgrIntroduce);
    }
    // Example: if only rl_qun_tag_mgr_introduce is absent, the first five lookups pass, id is that
    // layout's id at the break, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
