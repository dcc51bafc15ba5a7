/*
 * Gives typed access to the share_to_party layout, a LinearLayout root with an icon image view and
 * a name text view. inflate builds the tree and passes it to bind. bind looks up both children and
 * returns a binding only when both exist. Otherwise it throws a NullPointerException naming the
 * first id not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ShareToPartyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMoreItemIcon;

  @NonNull
  public final TextView tvMoreItemName;

  private ShareToPartyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMoreItemIcon,
      @NonNull TextView tvMoreItemName) {
    this.rootView = rootView;
    this.ivMoreItemIcon = ivMoreItemIcon;
    this.tvMoreItemName = tvMoreItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareToPartyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated unattached, so the caller is responsible for placing getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareToPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflation keeps the returned view as the layout root, and parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.share_to_party, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareToPartyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The ids match share_item's, but here the root must be a LinearLayout. If the icon and name
      // are both missing, the icon id is reported.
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

      // The root cast is the only check on the root's class, and it throws ClassCastException on
      // any other type.
      return new ShareToPartyBinding((LinearLayout) rootView, ivMoreItemIcon, tvMoreItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
