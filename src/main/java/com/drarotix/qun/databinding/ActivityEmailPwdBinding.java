/*
 * Binds the activity_email_pwd layout, exposing its LinearLayout root and the EmailBindPwdView
 * found under id view_main. Callers inflate through either overload or call bind on an existing
 * view; bind checks the one required child and builds the object or throws NullPointerException
 * naming the missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.email.bind.EmailBindPwdView;

public final class ActivityEmailPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmailBindPwdView viewMain;

  private ActivityEmailPwdBinding(@NonNull LinearLayout rootView,
      @NonNull EmailBindPwdView viewMain) {
    this.rootView = rootView;
    this.viewMain = viewMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added to parent after inflation, so parent must then
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_email_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailPwdBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // A break can only come from the view_main lookup, so that is the name the exception reports.
    missingId: {
      id = R.id.view_main;
      EmailBindPwdView viewMain = ViewBindings.findChildViewById(rootView, id);
      if (viewMain == null) {
        break missingId;
      }

      return new ActivityEmailPwdBinding((LinearLayout) rootView, viewMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
