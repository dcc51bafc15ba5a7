/*
 * Wraps the item_search_user layout: a LinearLayout root holding a follow avatar (AsyncImageView)
 * and nick and content TextViews. The inflate overloads pass the new view to bind. bind casts the
 * root first and then resolves three children in order, throwing on the first that is absent. A
 * returned binding has all fields non-null, and layout is the root itself.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemSearchUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, set by casting the root.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView followContent;

  @NonNull
  public final AsyncImageView followIcon;

  @NonNull
  public final TextView followNick;

  private ItemSearchUserBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView followContent, @NonNull AsyncImageView followIcon,
      @NonNull TextView followNick) {
    this.rootView = rootView;
    this.layout = layout;
    this.followContent = followContent;
    this.followIcon = followIcon;
    this.followNick = followNick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by addView keeps the parent's layout params. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_search_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any id is assigned. A root that is not a LinearLayout fails with
      // ClassCastException before any child is checked. No break can happen before an id is set.
      LinearLayout layout = (LinearLayout) rootView;

      // Checks run as user_follow_content, user_follow_icon, user_follow_nick, and stop at the
      // first one missing.
      id = R.id.user_follow_content;
      TextView followContent = ViewBindings.findChildViewById(rootView, id);
      if (followContent == null) {
        break missingId;
      }

      id = R.id.user_follow_icon;
      AsyncImageView followIcon = ViewBindings.findChildViewById(rootView, id);
      if (followIcon == null) {
        break missingId;
      }

      id = R.id.user_follow_nick;
      TextView followNick = ViewBindings.findChildViewById(rootView, id);
      if (followNick == null) {
        break missingId;
      }

      return new ItemSearchUserBinding((LinearLayout) rootView, layout, followContent, followIcon,
          followNick);
    }
    // getResourceName maps the failing id to its qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
