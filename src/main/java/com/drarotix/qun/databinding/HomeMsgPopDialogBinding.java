/*
 * Binds the home_msg_pop_dialog layout to a LinearLayout root and two LinearLayout rows, which use
 * the same ids as the address pop menu. Inflation and binding work the same way: each inflate call
 * ends in bind, and bind either returns every row or throws, naming the id that failed.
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

public final class HomeMsgPopDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHomePopAddFriend;

  @NonNull
  public final LinearLayout llHomeQunliaoCreate;

  private HomeMsgPopDialogBinding(@NonNull LinearLayout rootView,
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
  public static HomeMsgPopDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMsgPopDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params. addView then runs only when
    // asked, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.home_msg_pop_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMsgPopDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written, and id is updated before each one, so the exception names
    // the first row that is absent rather than the last.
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

      // If the inflated root is not a LinearLayout, this cast fails with ClassCastException.
      return new HomeMsgPopDialogBinding((LinearLayout) rootView, llHomePopAddFriend,
          llHomeQunliaoCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
