/*
 * Binds the popupwindow_chat_interact_user_list layout, whose root view is itself an
 * XRecyclerView. Nothing is looked up by id. bind casts the root once and stores it as both
 * rootView and recyclerView, so the two fields refer to the same view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class PopupwindowChatInteractUserListBinding implements ViewBinding {
  @NonNull
  private final XRecyclerView rootView;

  @NonNull
  public final XRecyclerView recyclerView;

  private PopupwindowChatInteractUserListBinding(@NonNull XRecyclerView rootView,
      @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public XRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowChatInteractUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowChatInteractUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_chat_interact_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowChatInteractUserListBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store null in both fields, so this check is the step that
    // rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an XRecyclerView.
    XRecyclerView recyclerView = (XRecyclerView) rootView;

    return new PopupwindowChatInteractUserListBinding((XRecyclerView) rootView, recyclerView);
  }
}
