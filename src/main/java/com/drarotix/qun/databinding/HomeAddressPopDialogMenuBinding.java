/*
 * Binds the home_address_pop_dialog_menu layout: a LinearLayout root with two LinearLayout rows
 * that are found by id. Both inflate overloads end in bind, and a view that is already inflated
 * can go straight to bind. bind stops at the first row it cannot find, so any instance it returns
 * has both fields set.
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

public final class HomeAddressPopDialogMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHomePopAddFriend;

  @NonNull
  public final LinearLayout llHomeQunliaoCreate;

  private HomeAddressPopDialogMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHomePopAddFriend, @NonNull LinearLayout llHomeQunliaoCreate) {
    this.rootView = rootView;
    this.llHomePopAddFriend = llHomePopAddFriend;
    this.llHomeQunliaoCreate = llHomeQunliaoCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAddressPopDialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAddressPopDialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params. Attaching happens by hand below,
    // so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.home_address_pop_dialog_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAddressPopDialogMenuBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break reports the first row that is missing. For example,
    // if only ll_home_pop_add_friend is found, the message names ll_home_qunliao_create.
    missingId: {
      id = R.id.ll_home_pop_add_friend;
      LinearLayout llHomePopAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (llHomePopAddFriend == null) {
        break missingId;
      }

      id = R.id.ll_home_qunliao_create;
      LinearLayout llHomeQunliaoCreate = ViewBindings.findChildViewById(rootView, id);
      if (llHomeQunliaoCreate == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a LinearLayout.
      return new HomeAddressPopDialogMenuBinding((LinearLayout) rootView, llHomePopAddFriend,
          llHomeQunliaoCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
