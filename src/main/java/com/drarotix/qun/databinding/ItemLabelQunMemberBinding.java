/*
 * Wraps an inflated item_label_qun_member layout and exposes eight required child views: a
 * CheckBox, two ImageViews, an AsyncImageView, a nested RelativeLayout and three TextViews. The
 * inflate overloads inflate the layout, optionally add it to a parent and pass the root to bind.
 * bind resolves every child by id in a fixed order and reaches the private constructor only when
 * none is missing. A miss throws a NullPointerException naming the first absent id. Each field is
 * assigned once in the constructor and never changes afterwards.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

/**
 * {@link ViewBinding} for {@code R.layout.item_label_qun_member}.
 */
public final class ItemLabelQunMemberBinding implements ViewBinding {
  /**
   * bind casts the given view to RelativeLayout, so the layout's root element must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as CheckBox, so the view with id cb must be a CheckBox or a subclass of it, or binding
   * fails with a ClassCastException.
   */
  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ImageView ivQunMember;

  @NonNull
  public final ImageView ivQunZhu;

  @NonNull
  public final AsyncImageView qunIcon;

  @NonNull
  public final TextView qunNick;

  /**
   * A nested RelativeLayout looked up by id, separate from rootView; getRoot never returns it.
   */
  @NonNull
  public final RelativeLayout rlLeft;

  @NonNull
  public final TextView tvClassification;

  @NonNull
  public final TextView tvNeverLogin;

  /**
   * Private, so bind is the only way to get an instance; the argument order in bind's call must
   * follow this parameter list exactly.
   */
  private ItemLabelQunMemberBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cb,
      @NonNull ImageView ivQunMember, @NonNull ImageView ivQunZhu,
      @NonNull AsyncImageView qunIcon, @NonNull TextView qunNick,
      @NonNull RelativeLayout rlLeft, @NonNull TextView tvClassification,
      @NonNull TextView tvNeverLogin) {
    this.rootView = rootView;
    this.cb = cb;
    this.ivQunMember = ivQunMember;
    this.ivQunZhu = ivQunZhu;
    this.qunIcon = qunIcon;
    this.qunNick = qunNick;
    this.rlLeft = rlLeft;
    this.tvClassification = tvClassification;
    this.tvNeverLogin = tvNeverLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelQunMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelQunMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false; the addView below attaches the root only when asked, and
    // then the parent must be non-null.
    View root = inflater.inflate(R.layout.item_label_qun_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelQunMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The eight lookups run from cb to tv_never_login, and the first null ends the block.
      // Example: with cb and iv_qun_member present but iv_qun_zhu missing, the exception names
      // iv_qun_zhu and the later lookups are never tried.
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.iv_qun_member;
      ImageView ivQunMember = ViewBindings.findChildViewById(rootView, id);
      if (ivQunMember == null) {
        break missingId;
      }

      id = R.id.iv_qun_zhu;
      ImageView ivQunZhu = ViewBindings.findChildViewById(rootView, id);
      if (ivQunZhu == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout rlLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlLeft == null) {
        break missingId;
      }

      id = R.id.tv_classification;
      TextView tvClassification = ViewBindings.findChildViewById(rootView, id);
      if (tvClassification == null) {
        break missingId;
      }

      id = R.id.tv_never_login;
      TextView tvNeverLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvNeverLogin == null) {
        break missingId;
      }

      // Only reached once all eight locals are non-null, which makes the @NonNull field
      // annotations hold.
      return new ItemLabelQunMemberBinding((RelativeLayout) rootView, cb, ivQunMember, ivQunZhu,
          qunIcon, qunNick, rlLeft, tvClassification, tvNeverLogin);
    }
    // id holds the id of the lookup that failed, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
