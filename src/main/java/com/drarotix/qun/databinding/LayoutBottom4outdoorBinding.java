/*
 * Binds the layout_bottom4outdoor layout to typed fields: a FrameLayout, an ImageView, two
 * LottieAnimationView instances, two RelativeLayouts, two TextViews and a FontSizeTextView. The
 * layout is inflated directly into a required parent, and that parent then acts as the root, so
 * getRoot returns the caller's parent. bind checks nine IDs in order and returns a binding only
 * when all are present; otherwise it throws for the first missing ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class LayoutBottom4outdoorBinding implements ViewBinding {
  /**
   * Holds the parent the layout was inflated into when created through inflate, or whatever view
   * was passed to bind. It is never cast, so any View type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flPortal;

  @NonNull
  public final ImageView ivPortal;

  @NonNull
  public final LottieAnimationView lottieClass;

  @NonNull
  public final LottieAnimationView lottieMe;

  @NonNull
  public final RelativeLayout rlClass;

  @NonNull
  public final RelativeLayout rlMe;

  @NonNull
  public final TextView tvMy;

  @NonNull
  public final FontSizeTextView tvNumMy;

  @NonNull
  public final TextView tvSquare;

  private LayoutBottom4outdoorBinding(@NonNull View rootView, @NonNull FrameLayout flPortal,
      @NonNull ImageView ivPortal, @NonNull LottieAnimationView lottieClass,
      @NonNull LottieAnimationView lottieMe, @NonNull RelativeLayout rlClass,
      @NonNull RelativeLayout rlMe, @NonNull TextView tvMy, @NonNull FontSizeTextView tvNumMy,
      @NonNull TextView tvSquare) {
    this.rootView = rootView;
    this.flPortal = flPortal;
    this.ivPortal = ivPortal;
    this.lottieClass = lottieClass;
    this.lottieMe = lottieMe;
    this.rlClass = rlClass;
    this.rlMe = rlMe;
    this.tvMy = tvMy;
    this.tvNumMy = tvNumMy;
    this.tvSquare = tvSquare;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottom4outdoorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check, so a missing parent fails with the message parent before the inflater
    // is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent, so bind is called on parent and looks
    // for the nine IDs among its children.
    inflater.inflate(R.layout.layout_bottom4outdoor, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutBottom4outdoorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fl_portal;
      // A view with this ID but of a different class throws ClassCastException at the assignment
      // rather than taking the missing-view path.
      FrameLayout flPortal = ViewBindings.findChildViewById(rootView, id);
      if (flPortal == null) {
        break missingId;
      }

      id = R.id.iv_portal;
      ImageView ivPortal = ViewBindings.findChildViewById(rootView, id);
      if (ivPortal == null) {
        break missingId;
      }

      id = R.id.lottieClass;
      LottieAnimationView lottieClass = ViewBindings.findChildViewById(rootView, id);
      if (lottieClass == null) {
        break missingId;
      }

      id = R.id.lottieMe;
      LottieAnimationView lottieMe = ViewBindings.findChildViewById(rootView, id);
      if (lottieMe == null) {
        break missingId;
      }

      id = R.id.rl_class;
      RelativeLayout rlClass = ViewBindings.findChildViewById(rootView, id);
      if (rlClass == null) {
        break missingId;
      }

      id = R.id.rl_me;
      RelativeLayout rlMe = ViewBindings.findChildViewById(rootView, id);
      if (rlMe == null) {
        break missingId;
      }

      id = R.id.tv_my;
      TextView tvMy = ViewBindings.findChildViewById(rootView, id);
      if (tvMy == null) {
        break missingId;
      }

      id = R.id.tv_num_my;
      // Must be a FontSizeTextView or subclass; a plain TextView with the ID tv_num_my fails the
      // implicit cast here.
      FontSizeTextView tvNumMy = ViewBindings.findChildViewById(rootView, id);
      if (tvNumMy == null) {
        break missingId;
      }

      id = R.id.tv_square;
      TextView tvSquare = ViewBindings.findChildViewById(rootView, id);
      if (tvSquare == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so no cast can fail at this point.
      return new LayoutBottom4outdoorBinding(rootView, flPortal, ivPortal, lottieClass, lottieMe,
          rlClass, rlMe, tvMy, tvNumMy, tvSquare);
    }
    // Example: if fl_portal, iv_portal and lottieClass are found but lottieMe is not, id is
    // R.id.lottieMe and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
