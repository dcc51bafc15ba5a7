/*
 * Wraps an inflated layout_bottom view tree in an object whose final fields point straight at its
 * child views, so callers need no repeated lookups. Either inflate overload builds the tree and
 * passes it to bind. bind finds every required child, and the private constructor only stores what
 * bind found. bind throws a NullPointerException naming the first absent id, so a returned binding
 * never holds a null view, and its fields never change once built.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class LayoutBottomBinding implements ViewBinding {
  /**
   * The LinearLayout handed to bind and returned by getRoot; it is the same object as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flPortal;

  @NonNull
  public final ImageView ivPortal;

  @NonNull
  public final LottieAnimationView lottieClass;

  @NonNull
  public final LottieAnimationView lottieMe;

  @NonNull
  public final LottieAnimationView lottieMsg;

  @NonNull
  public final LottieAnimationView lottieQun;

  @NonNull
  public final RelativeLayout rlClass;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it always equals
   * getRoot().
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout rlMe;

  @NonNull
  public final RelativeLayout rlMsg;

  @NonNull
  public final RelativeLayout rlQun;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvMy;

  @NonNull
  public final FontSizeTextView tvNumChat;

  @NonNull
  public final FontSizeTextView tvNumMy;

  @NonNull
  public final FontSizeTextView tvNumQun;

  @NonNull
  public final TextView tvQun;

  @NonNull
  public final TextView tvSquare;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutBottomBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flPortal,
      @NonNull ImageView ivPortal, @NonNull LottieAnimationView lottieClass,
      @NonNull LottieAnimationView lottieMe, @NonNull LottieAnimationView lottieMsg,
      @NonNull LottieAnimationView lottieQun, @NonNull RelativeLayout rlClass,
      @NonNull LinearLayout rootLayout, @NonNull RelativeLayout rlMe, @NonNull RelativeLayout rlMsg,
      @NonNull RelativeLayout rlQun, @NonNull TextView tvChat, @NonNull TextView tvMy,
      @NonNull FontSizeTextView tvNumChat, @NonNull FontSizeTextView tvNumMy,
      @NonNull FontSizeTextView tvNumQun, @NonNull TextView tvQun, @NonNull TextView tvSquare) {
    this.rootView = rootView;
    this.flPortal = flPortal;
    this.ivPortal = ivPortal;
    this.lottieClass = lottieClass;
    this.lottieMe = lottieMe;
    this.lottieMsg = lottieMsg;
    this.lottieQun = lottieQun;
    this.rlClass = rlClass;
    this.rootLayout = rootLayout;
    this.rlMe = rlMe;
    this.rlMsg = rlMsg;
    this.rlQun = rlQun;
    this.tvChat = tvChat;
    this.tvMy = tvMy;
    this.tvNumChat = tvNumChat;
    this.tvNumMy = tvNumMy;
    this.tvNumQun = tvNumQun;
    this.tvQun = tvQun;
    this.tvSquare = tvSquare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add it to a view hierarchy.
   */
  @NonNull
  public static LayoutBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the inflater build layout params suited to
    // parent for the root while leaving it detached. The next step attaches it only on request.
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree whose root must be a LinearLayout. A child of the wrong type
   * causes a ClassCastException at its assignment; a missing child causes a NullPointerException.
   */
  @NonNull
  public static LayoutBottomBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.fl_portal;
      // findChildViewById searches the root's descendants, not the root itself, and returns the
      // first match in child order.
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

      id = R.id.lottieMsg;
      LottieAnimationView lottieMsg = ViewBindings.findChildViewById(rootView, id);
      if (lottieMsg == null) {
        break missingId;
      }

      id = R.id.lottieQun;
      LottieAnimationView lottieQun = ViewBindings.findChildViewById(rootView, id);
      if (lottieQun == null) {
        break missingId;
      }

      id = R.id.rl_class;
      RelativeLayout rlClass = ViewBindings.findChildViewById(rootView, id);
      if (rlClass == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root that is not a LinearLayout throws
      // ClassCastException here even if a later child such as rl_me is also missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rl_me;
      RelativeLayout rlMe = ViewBindings.findChildViewById(rootView, id);
      if (rlMe == null) {
        break missingId;
      }

      id = R.id.rl_msg;
      RelativeLayout rlMsg = ViewBindings.findChildViewById(rootView, id);
      if (rlMsg == null) {
        break missingId;
      }

      id = R.id.rl_qun;
      RelativeLayout rlQun = ViewBindings.findChildViewById(rootView, id);
      if (rlQun == null) {
        break missingId;
      }

      id = R.id.tv_chat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tv_my;
      TextView tvMy = ViewBindings.findChildViewById(rootView, id);
      if (tvMy == null) {
        break missingId;
      }

      id = R.id.tv_num_chat;
      FontSizeTextView tvNumChat = ViewBindings.findChildViewById(rootView, id);
      if (tvNumChat == null) {
        break missingId;
      }

      id = R.id.tv_num_my;
      FontSizeTextView tvNumMy = ViewBindings.findChildViewById(rootView, id);
      if (tvNumMy == null) {
        break missingId;
      }

      id = R.id.tv_num_qun;
      FontSizeTextView tvNumQun = ViewBindings.findChildViewById(rootView, id);
      if (tvNumQun == null) {
        break missingId;
      }

      id = R.id.tv_qun;
      TextView tvQun = ViewBindings.findChildViewById(rootView, id);
      if (tvQun == null) {
        break missingId;
      }

      id = R.id.tv_square;
      TextView tvSquare = ViewBindings.findChildViewById(rootView, id);
      if (tvSquare == null) {
        break missingId;
      }

      return new LayoutBottomBinding((LinearLayout) rootView, flPortal, ivPortal, lottieClass,
          lottieMe, lottieMsg, lottieQun, rlClass, rootLayout, rlMe, rlMsg, rlQun, tvChat, tvMy,
          tvNumChat, tvNumMy, tvNumQun, tvQun, tvSquare);
    }
    // id still holds the value set just before the failed lookup. For example, if fl_portal
    // through rl_class were all found but rl_me was absent, id is R.id.rl_me, and getResourceName
    // turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
