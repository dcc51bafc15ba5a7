/*
 * Binds the live user item, a RelativeLayout root holding an icon image and a name text, and
 * exposes the root a second time as rootLayout. The inflate overloads load the layout and call
 * bind, which requires both the icon and tv_name children. The first of them that is absent raises
 * a NullPointerException naming its id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutLiveUserItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  /**
   * Same object as rootView, filled by a cast in bind.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvName;

  private LayoutLiveUserItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView icon, @NonNull RelativeLayout rootLayout, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root for bind; attaching through addView
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_live_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveUserItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // icon is checked before tv_name, so when both are missing only icon is named in the message.
    missingId: {
      id = R.id.icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is this view itself, so it is cast rather than looked up, and id still holds the
      // icon id at this point.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutLiveUserItemBinding((RelativeLayout) rootView, icon, rootLayout, tvName);
    }
    // getResourceName maps the failed int id to its package:type/entry name, such as one ending in
    // id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
