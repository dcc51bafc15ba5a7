/*
 * Binds the item_point_header layout, whose root is a FrameLayout. bind requires the qun_home_icon
 * and tv_header views, in that order, and throws naming the first one absent. Either inflate
 * overload ends in bind, and the result keeps only the root.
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

import com.drarotix.qun.R;

public final class ItemPointHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Receives both checked views, but stores only rootView, which getRoot returns.
   */
  private ItemPointHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView qunHomeIcon,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToRoot) {
    // false makes the inflater return the layout root, with the parent only giving layout params.
    // attachToRoot true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_point_header, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointHeaderBinding bind(@NonNull View root) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // On failure, id holds the view just looked up, so, for example, a missing tv_header is
    // reported only after qun_home_icon was found.
    missingId: {
      id = R.id.qun_home_icon;
      ImageView qunHomeIcon = root.findViewById(id);
      if (qunHomeIcon == null) {
        break missingId;
      }
      id = R.id.tv_header;
      TextView tvHeader = root.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }
      // The cast requires the root to be a FrameLayout.
      return new ItemPointHeaderBinding((FrameLayout) root, qunHomeIcon, tvHeader);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
