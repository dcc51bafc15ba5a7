/*
 * Binds the activity_black_list layout to typed fields under a RelativeLayout root: a PullDownView
 * and a nested TitleCommonBinding. inflate builds the tree and passes the root to bind. bind
 * requires the ids lv and rl_1 in that order, wraps the rl_1 view with TitleCommonBinding.bind,
 * and throws a NullPointerException naming the first id it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class ActivityBlackListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under id lv and typed as the project's PullDownView.
   */
  @NonNull
  public final PullDownView listView;

  /**
   * Nested binding made from the view with id rl_1.
   */
  @NonNull
  public final TitleCommonBinding titleBinding;

  private ActivityBlackListBinding(@NonNull RelativeLayout rootView,
      @NonNull PullDownView listView, @NonNull TitleCommonBinding titleBinding) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleBinding = titleBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlackListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand only when asked; a null parent with attachToParent true makes addView
    // throw.
    View root = inflater.inflate(R.layout.activity_black_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlackListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv;
      PullDownView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Runs only after both lookups succeed; any exception from it escapes this bind.
      TitleCommonBinding binding_rl1 = TitleCommonBinding.bind(rl1);

      // The root is cast to RelativeLayout last, so a root of another type fails here with
      // ClassCastException.
      return new ActivityBlackListBinding((RelativeLayout) rootView, listView, binding_rl1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
