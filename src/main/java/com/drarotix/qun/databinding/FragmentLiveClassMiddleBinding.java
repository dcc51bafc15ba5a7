/*
 * Binds fragment_live_class_middle: a ConstraintLayout root containing a nested ConstraintLayout,
 * a FrameLayout, a ConstraintLayout Group and two image views. The inflate overloads create the
 * tree and pass its root to bind. bind resolves the five children in a fixed order and either
 * returns a holder whose public fields are all non-null or throws on the first absent ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentLiveClassMiddleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the cl_16x9 ID.
   */
  @NonNull
  public final ConstraintLayout ratio16x9Layout;

  @NonNull
  public final FrameLayout frameVideoLeftTop;

  /**
   * A Group is a ConstraintLayout helper that draws nothing itself. It is found by ID like any
   * child, and setting its visibility applies to the views it references.
   */
  @NonNull
  public final Group pauseGroup;

  @NonNull
  public final ImageView leftBottomImage;

  @NonNull
  public final ImageView rightTopImage;

  private FragmentLiveClassMiddleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ratio16x9Layout, @NonNull FrameLayout frameVideoLeftTop,
      @NonNull Group pauseGroup, @NonNull ImageView leftBottomImage,
      @NonNull ImageView rightTopImage) {
    this.rootView = rootView;
    this.ratio16x9Layout = ratio16x9Layout;
    this.frameVideoLeftTop = frameVideoLeftTop;
    this.pauseGroup = pauseGroup;
    this.leftBottomImage = leftBottomImage;
    this.rightTopImage = rightTopImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveClassMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root gets no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveClassMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_class_middle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveClassMiddleBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order cl_16x9, frame_video_left_top, group_pause, iv_left_bottom,
    // iv_right_top; with several views missing, the earliest in this list is reported.
    missingId: {
      id = R.id.cl_16x9;
      ConstraintLayout ratio16x9Layout = ViewBindings.findChildViewById(rootView, id);
      if (ratio16x9Layout == null) {
        break missingId;
      }

      id = R.id.frame_video_left_top;
      FrameLayout frameVideoLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (frameVideoLeftTop == null) {
        break missingId;
      }

      id = R.id.group_pause;
      Group pauseGroup = ViewBindings.findChildViewById(rootView, id);
      if (pauseGroup == null) {
        break missingId;
      }

      id = R.id.iv_left_bottom;
      ImageView leftBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomImage == null) {
        break missingId;
      }

      id = R.id.iv_right_top;
      ImageView rightTopImage = ViewBindings.findChildViewById(rootView, id);
      if (rightTopImage == null) {
        break missingId;
      }

      return new FragmentLiveClassMiddleBinding((ConstraintLayout) rootView, ratio16x9Layout,
          frameVideoLeftTop, pauseGroup, leftBottomImage, rightTopImage);
    }
    // id still holds the value set just before the failing lookup, since each assignment comes
    // before its own check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
