/*
 * Holds direct references to the views of the activity_account_code_base layout: a LinearLayout
 * root with a RelativeLayout title row, a title text view and an AccountCodeView. Both inflate
 * overloads pass the new tree to bind, which finds the three children by id in order and builds
 * the holder only when all are present. The holder does not configure the AccountCodeView; it only
 * exposes it along with the title views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.view.AccountCodeView;

public final class ActivityAccountCodeBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AccountCodeView viewMain;

  private ActivityAccountCodeBaseBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvTitle,
      @NonNull AccountCodeView viewMain) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.tvTitle = tvTitle;
    this.viewMain = viewMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountCodeBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountCodeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView attaches the root afterwards, and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_account_code_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountCodeBaseBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The lookup is typed as AccountCodeView, so a view under view_main of another class fails
      // with ClassCastException rather than returning null.
      id = R.id.view_main;
      AccountCodeView viewMain = ViewBindings.findChildViewById(rootView, id);
      if (viewMain == null) {
        break missingId;
      }

      // All three views exist; the root cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ActivityAccountCodeBaseBinding((LinearLayout) rootView, rlTitle, tvTitle,
          viewMain);
    }
    // id names the first missing view, for example view_main when both title lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
