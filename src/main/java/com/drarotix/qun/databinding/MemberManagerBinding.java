/*
 * Binds the member_manager layout by looking up three buttons and a ForbiddenView under a
 * RelativeLayout root and keeping them, with the root, in final fields. Callers either inflate a
 * new tree or pass an existing one to bind, and both paths end in bind. bind returns only when
 * every looked-up view was found; otherwise it throws and names the first absent view, so a
 * returned binding holds no null views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.forbiddenlist.view.ForbiddenView;

public final class MemberManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnQunManagerSetting;

  @NonNull
  public final Button btnRemoveMember;

  @NonNull
  public final Button btnSendMsg;

  @NonNull
  public final RelativeLayout container;

  /**
   * Typed as the custom view, so a view of another class under view_forbidden fails with
   * ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final ForbiddenView viewForbidden;

  private MemberManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnQunManagerSetting, @NonNull Button btnRemoveMember,
      @NonNull Button btnSendMsg, @NonNull RelativeLayout container,
      @NonNull ForbiddenView viewForbidden) {
    this.rootView = rootView;
    this.btnQunManagerSetting = btnQunManagerSetting;
    this.btnRemoveMember = btnRemoveMember;
    this.btnSendMsg = btnSendMsg;
    this.container = container;
    this.viewForbidden = viewForbidden;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment happens below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.member_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberManagerBinding bind(@NonNull View rootView) {
    // Breaks out of the labelled block with the ID of the first missing view.
    int id;
    // Lookups run in field order, and the first null stops the chain with id left at that view's
    // ID. For example, if btn_send_msg is absent, id holds R.id.btn_send_msg and view_forbidden is
    // never searched.
    missingId: {
      id = R.id.btn_qun_manager_setting;
      Button btnQunManagerSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnQunManagerSetting == null) {
        break missingId;
      }

      id = R.id.btn_remove_member;
      Button btnRemoveMember = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveMember == null) {
        break missingId;
      }

      id = R.id.btn_send_msg;
      Button btnSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMsg == null) {
        break missingId;
      }

      // The root itself serves as container, so it needs no lookup and can never be reported
      // missing; a root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.view_forbidden;
      ForbiddenView viewForbidden = ViewBindings.findChildViewById(rootView, id);
      if (viewForbidden == null) {
        break missingId;
      }

      return new MemberManagerBinding((RelativeLayout) rootView, btnQunManagerSetting,
          btnRemoveMember, btnSendMsg, container, viewForbidden);
    }
    // Turns the numeric ID into its resource name, so the exception message names the view instead
    // of giving an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
