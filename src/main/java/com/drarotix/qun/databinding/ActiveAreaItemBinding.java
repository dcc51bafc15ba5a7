/*
 * Holds direct references to the views of the active_area_item layout, whose root is a
 * RelativeLayout holding two image views and a text view. The inflate overloads produce the tree
 * and hand it to bind, which finds the three children by id in order and builds the holder only
 * when all are present. bind can also be called on a tree inflated elsewhere from this layout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActiveAreaItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final ImageView channelRight;

  @NonNull
  public final TextView channelName;

  private ActiveAreaItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView channelIcon,
      @NonNull ImageView channelRight, @NonNull TextView channelName) {
    this.rootView = rootView;
    this.channelIcon = channelIcon;
    this.channelRight = channelRight;
    this.channelName = channelName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveAreaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveAreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the inflater give the root layout params of the
    // parent's type while leaving the root free; addView attaches it only on request, and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.active_area_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveAreaItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_channel_icon;
      ImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.iv_channel_right;
      ImageView channelRight = ViewBindings.findChildViewById(rootView, id);
      if (channelRight == null) {
        break missingId;
      }

      // The name text view is found under tv_channelname, which differs from the field's spelling.
      id = R.id.tv_channelname;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, not LinearLayout as in other layouts; a different root
      // type throws ClassCastException.
      return new ActiveAreaItemBinding((RelativeLayout) rootView, channelIcon, channelRight,
          channelName);
    }
    // id names the first of the three lookups that failed; later ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
