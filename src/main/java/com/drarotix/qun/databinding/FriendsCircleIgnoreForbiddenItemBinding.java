/*
 * Binds the three child views of friends_circle_ignore_forbidden_item, an AsyncImageView, an
 * ImageView and a TextView, under a RelativeLayout root. The inflate overloads build the tree and
 * pass its root to bind. bind finds each id in turn and either returns the binding or throws
 * naming the first id not found.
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
import com.drarotix.qun.view.AsyncImageView;

public final class FriendsCircleIgnoreForbiddenItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AsyncImageView aivFriendsCircleFriendIcon;

  @NonNull
  public final ImageView ivFriendsCircleSelect;

  @NonNull
  public final TextView tvFriendsCircleFriendNick;

  /**
   * Private, and bind is the only caller, so the three fields are never null.
   */
  private FriendsCircleIgnoreForbiddenItemBinding(@NonNull RelativeLayout root,
      @NonNull AsyncImageView aivFriendsCircleFriendIcon, @NonNull ImageView ivFriendsCircleSelect,
      @NonNull TextView tvFriendsCircleFriendNick) {
    this.root = root;
    this.aivFriendsCircleFriendIcon = aivFriendsCircleFriendIcon;
    this.ivFriendsCircleSelect = ivFriendsCircleSelect;
    this.tvFriendsCircleFriendNick = tvFriendsCircleFriendNick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FriendsCircleIgnoreForbiddenItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsCircleIgnoreForbiddenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call, so the returned view is the item root, not the
    // parent.
    View root = inflater.inflate(R.layout.friends_circle_ignore_forbidden_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsCircleIgnoreForbiddenItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Order is icon, select image, then nick text. A failure at any step skips the rest and jumps
    // to the throw with id still set to that step.
    missingId: {
      id = R.id.aiv_friends_circle_friend_icon;
      AsyncImageView aivFriendsCircleFriendIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivFriendsCircleFriendIcon == null) {
        break missingId;
      }

      id = R.id.iv_friends_circle_select;
      ImageView ivFriendsCircleSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendsCircleSelect == null) {
        break missingId;
      }

      id = R.id.tv_friends_circle_friend_nick;
      TextView tvFriendsCircleFriendNick = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendsCircleFriendNick == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a RelativeLayout.
      return new FriendsCircleIgnoreForbiddenItemBinding((RelativeLayout) rootView,
          aivFriendsCircleFriendIcon, ivFriendsCircleSelect, tvFriendsCircleFriendNick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
