/*
 * Gives typed access to the activity_correct_start layout: a LinearLayout root plus seven required
 * children, two of them typed only as View. inflate builds the tree and passes its root to bind,
 * which finds each child by id in order. bind throws a NullPointerException naming the first id it
 * cannot find, and otherwise fills the final fields once.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityCorrectStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flFragmentContent;

  @NonNull
  public final ImageView ivHalfBg;

  @NonNull
  public final LinearLayout llHeaderContent;

  @NonNull
  public final RelativeLayout rlSubmitContainer;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * Typed as plain View, so the lookup accepts a view of any class under this id; only its absence
   * fails bind.
   */
  @NonNull
  public final View vAnchor01;

  @NonNull
  public final View vAnchor02;

  private ActivityCorrectStartBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flFragmentContent, @NonNull ImageView ivHalfBg,
      @NonNull LinearLayout llHeaderContent, @NonNull RelativeLayout rlSubmitContainer,
      @NonNull RelativeLayout rlTop, @NonNull View vAnchor01, @NonNull View vAnchor02) {
    this.rootView = rootView;
    this.flFragmentContent = flFragmentContent;
    this.ivHalfBg = ivHalfBg;
    this.llHeaderContent = llHeaderContent;
    this.rlSubmitContainer = rlSubmitContainer;
    this.rlTop = rlTop;
    this.vAnchor01 = vAnchor01;
    this.vAnchor02 = vAnchor02;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCorrectStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCorrectStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent, which bind requires; attaching is
    // done by addView only when asked, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_correct_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCorrectStartBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // The lookup order here decides which id is reported: with both v_anchor01 and v_anchor02
    // missing, only v_anchor01 appears in the error.
    missingId: {
      id = R.id.fl_fragment_content;
      FrameLayout flFragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContent == null) {
        break missingId;
      }

      id = R.id.iv_half_bg;
      ImageView ivHalfBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHalfBg == null) {
        break missingId;
      }

      id = R.id.ll_header_content;
      LinearLayout llHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderContent == null) {
        break missingId;
      }

      id = R.id.rl_submit_container;
      RelativeLayout rlSubmitContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSubmitContainer == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.v_anchor01;
      View vAnchor01 = ViewBindings.findChildViewById(rootView, id);
      if (vAnchor01 == null) {
        break missingId;
      }

      id = R.id.v_anchor02;
      View vAnchor02 = ViewBindings.findChildViewById(rootView, id);
      if (vAnchor02 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root class throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityCorrectStartBinding((LinearLayout) rootView, flFragmentContent, ivHalfBg,
          llHeaderContent, rlSubmitContainer, rlTop, vAnchor01, vAnchor02);
    }
    // getResourceName converts the last assigned id into its package:id/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
