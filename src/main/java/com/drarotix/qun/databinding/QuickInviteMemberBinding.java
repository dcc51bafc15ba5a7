/*
 * Binds R.layout.quick_invite_member, a LinearLayout root holding an XnwEditText and a TextView.
 * Calls flow from inflate to bind. bind finds et_invited_addr and then tv_quick_invite, throwing
 * on the first that is absent, and otherwise builds the binding through the private constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class QuickInviteMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText etInvitedAddr;

  @NonNull
  public final TextView tvQuickInvite;

  private QuickInviteMemberBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText etInvitedAddr, @NonNull TextView tvQuickInvite) {
    this.rootView = rootView;
    this.etInvitedAddr = etInvitedAddr;
    this.tvQuickInvite = tvQuickInvite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickInviteMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickInviteMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_invite_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickInviteMemberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.et_invited_addr;
      // The generic findChildViewById result is assigned straight to XnwEditText. If the view with
      // this id is of another type, that mismatch appears as a ClassCastException at this line.
      XnwEditText etInvitedAddr = ViewBindings.findChildViewById(rootView, id);
      if (etInvitedAddr == null) {
        break missingId;
      }

      id = R.id.tv_quick_invite;
      TextView tvQuickInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickInvite == null) {
        break missingId;
      }

      // Runs only when both lookups returned non-null views, so the constructor never receives
      // null.
      return new QuickInviteMemberBinding((LinearLayout) rootView, etInvitedAddr, tvQuickInvite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
