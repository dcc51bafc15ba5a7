/*
 * Binds the invitememberpage layout, a LinearLayout root with three RelativeLayout children found
 * by rl_invite_friend, rl_invite_phone and rl_title. Callers inflate or bind, then use the public
 * final fields; the binding holds no other state.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class InvitememberpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed RelativeLayout; if the view under rl_invite_friend in this layout is another class, bind
   * fails with ClassCastException at the assignment rather than with the missing-view exception.
   */
  @NonNull
  public final RelativeLayout inviteFriendLayout;

  @NonNull
  public final RelativeLayout invitePhoneLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  private InvitememberpageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout inviteFriendLayout, @NonNull RelativeLayout invitePhoneLayout,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.inviteFriendLayout = inviteFriendLayout;
    this.invitePhoneLayout = invitePhoneLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitememberpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitememberpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.invitememberpage, parent, false);
    if (attachToParent) {
      // Adding the root by hand after inflating keeps bind working on the page root instead of on
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitememberpageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The order here is friend, phone, title; for example, a layout lacking only rl_title passes
    // two lookups and then reports rl_title.
    missingId: {
      id = R.id.rl_invite_friend;
      RelativeLayout inviteFriendLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendLayout == null) {
        break missingId;
      }

      id = R.id.rl_invite_phone;
      RelativeLayout invitePhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (invitePhoneLayout == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new InvitememberpageBinding((LinearLayout) rootView, inviteFriendLayout,
          invitePhoneLayout, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
