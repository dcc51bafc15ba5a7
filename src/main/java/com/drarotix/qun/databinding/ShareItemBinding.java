/*
 * Gives typed access to the share_item layout, a FrameLayout root holding an icon image view and a
 * name text view. inflate builds the tree and passes it to bind. bind finds both children and then
 * builds the binding. If either is absent, it throws with that view's resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ShareItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMoreItemIcon;

  @NonNull
  public final TextView tvMoreItemName;

  private ShareItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivMoreItemIcon,
      @NonNull TextView tvMoreItemName) {
    this.rootView = rootView;
    this.ivMoreItemIcon = ivMoreItemIcon;
    this.tvMoreItemName = tvMoreItemName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // share_to_party uses these same two ids, but this binding casts its root to FrameLayout, so
      // it cannot bind that layout's LinearLayout root.
      id = R.id.iv_more_item_icon;
      ImageView ivMoreItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_more_item_name;
      TextView tvMoreItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreItemName == null) {
        break missingId;
      }

      // ClassCastException if rootView is not a FrameLayout, even when both children were found.
      return new ShareItemBinding((FrameLayout) rootView, ivMoreItemIcon, tvMoreItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
