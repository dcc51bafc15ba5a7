/*
 * Binds the activity_pwd_verify layout, whose root is a LinearLayout, to a single typed child of
 * the project's ViewPwdVerify type found under id view_main. Both inflate overloads funnel into
 * bind, which throws naming view_main if it is absent, so an instance always carries a non-null
 * mainView.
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
import com.drarotix.qun.activity.settings.modify.password.ViewPwdVerify;

public final class ActivityPwdVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPwdVerify mainView;

  private ActivityPwdVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPwdVerify mainView) {
    this.rootView = rootView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPwdVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPwdVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below so it can be skipped,
    // and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_pwd_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPwdVerifyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.view_main;
      ViewPwdVerify mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; another view type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityPwdVerifyBinding((LinearLayout) rootView, mainView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
