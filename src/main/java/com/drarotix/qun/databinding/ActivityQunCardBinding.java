/*
 * Binds the activity_qun_card layout, a RelativeLayout root, to a ListView under lv_chid_item and
 * a nested TitleCommonBinding built from the view under rl_1. Either inflate overload builds the
 * tree and calls bind, which checks both ids in order and throws naming the first missing one
 * before any binding is returned.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityQunCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView itemList;

  /**
   * A nested binding rather than a view: it is built by passing the rl_1 view to
   * TitleCommonBinding.bind.
   */
  @NonNull
  public final TitleCommonBinding titleBinding;

  private ActivityQunCardBinding(@NonNull RelativeLayout rootView, @NonNull ListView itemList,
      @NonNull TitleCommonBinding titleBinding) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.titleBinding = titleBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qun_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.lv_chid_item;
      ListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // Fetched as a plain View because it is only checked for presence here and then handed on.
      View titleBinding = ViewBindings.findChildViewById(rootView, id);
      if (titleBinding == null) {
        break missingId;
      }
      // Only the presence of rl_1 is checked in this method; any exception thrown by
      // TitleCommonBinding.bind passes through to the caller instead of the missing-view error
      // below.
      TitleCommonBinding binding_titleBinding = TitleCommonBinding.bind(titleBinding);

      return new ActivityQunCardBinding((RelativeLayout) rootView, itemList, binding_titleBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
