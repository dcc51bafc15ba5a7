/*
 * Binds a list-style item layout with a LinearLayout root, an AsyncImageView, a state image and a
 * name text view. The inflate overloads create the tree, and bind resolves the three children into
 * final fields. A missing child makes bind throw instead of returning a partial binding. Since
 * each inflated item gets its own binding, items can be repopulated through these fields without
 * repeated lookups.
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
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutLiveHostHandupBarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView imgPhoto;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView tvName;

  private LayoutLiveHostHandupBarItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView imgPhoto, @NonNull ImageView ivState, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgPhoto = imgPhoto;
    this.ivState = ivState;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveHostHandupBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the item detached, with no parent, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveHostHandupBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so bind always receives the item's own root.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_live_host_handup_bar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveHostHandupBarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_photo;
      // The lookup must find a view of the AsyncImageView type. The result is assigned without a
      // checked cast, so a view of another type under this id fails with ClassCastException.
      AsyncImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      // Each null result breaks straight to the throw with id naming the view just searched.
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutLiveHostHandupBarItemBinding((LinearLayout) rootView, imgPhoto, ivState,
          tvName);
    }
    // Reached only after a break, so the message always names exactly one id: the first that could
    // not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
