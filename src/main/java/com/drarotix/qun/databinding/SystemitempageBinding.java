/*
 * Binds the systemitempage layout: a RelativeLayout root holding two buttons, two nested
 * RelativeLayouts and two text views. Each inflate path inflates without attaching, attaches to
 * the parent if asked, and calls bind. bind resolves the six children in a fixed order and keeps
 * them as final fields. A layout that lacks any of these ids cannot be bound, and bind throws
 * instead.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SystemitempageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAccess;

  @NonNull
  public final Button btnDeny;

  /**
   * Found by id under the root, so it is a separate object from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout rlSystem;

  @NonNull
  public final RelativeLayout systemTitle;

  @NonNull
  public final TextView tvSystemTime;

  @NonNull
  public final TextView tvSystemmsg;

  private SystemitempageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAccess,
      @NonNull Button btnDeny, @NonNull RelativeLayout rlSystem,
      @NonNull RelativeLayout systemTitle, @NonNull TextView tvSystemTime,
      @NonNull TextView tvSystemmsg) {
    this.rootView = rootView;
    this.btnAccess = btnAccess;
    this.btnDeny = btnDeny;
    this.rlSystem = rlSystem;
    this.systemTitle = systemTitle;
    this.tvSystemTime = tvSystemTime;
    this.tvSystemmsg = tvSystemmsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemitempageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemitempageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false sizes the root's layout parameters for that container
    // without adding it. attachToParent then decides whether to add it, and a null parent with
    // true fails at addView.
    View root = inflater.inflate(R.layout.systemitempage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemitempageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      // Checked in the order btn_access, btn_deny, rl_system, system_title, tv_system_time,
      // tv_systemmsg. The first null jumps past the return to the error path.
      id = R.id.btn_access;
      Button btnAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnAccess == null) {
        break missingId;
      }

      id = R.id.btn_deny;
      Button btnDeny = ViewBindings.findChildViewById(rootView, id);
      if (btnDeny == null) {
        break missingId;
      }

      id = R.id.rl_system;
      RelativeLayout rlSystem = ViewBindings.findChildViewById(rootView, id);
      if (rlSystem == null) {
        break missingId;
      }

      id = R.id.system_title;
      RelativeLayout systemTitle = ViewBindings.findChildViewById(rootView, id);
      if (systemTitle == null) {
        break missingId;
      }

      id = R.id.tv_system_time;
      TextView tvSystemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemTime == null) {
        break missingId;
      }

      id = R.id.tv_systemmsg;
      TextView tvSystemmsg = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemmsg == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. A root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new SystemitempageBinding((RelativeLayout) rootView, btnAccess, btnDeny, rlSystem,
          systemTitle, tvSystemTime, tvSystemmsg);
    }
    // For example, if btn_deny is missing, btn_access has already been found, id is R.id.btn_deny,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
