/*
 * Binds the search_item_user layout, a LinearLayout row with an arrow image, an AsyncImageView
 * icon and two text views, to typed fields. inflate builds the tree and hands its root to bind.
 * bind looks up four children in order and throws a NullPointerException naming the first missing
 * one. The root is kept twice, as rootView and as container.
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

public final class SearchItemUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView followContent;

  @NonNull
  public final AsyncImageView followIcon;

  @NonNull
  public final TextView followNick;

  private SearchItemUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView rightArrow,
      @NonNull LinearLayout container, @NonNull TextView followContent,
      @NonNull AsyncImageView followIcon, @NonNull TextView followNick) {
    this.rootView = rootView;
    this.rightArrow = rightArrow;
    this.container = container;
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
  public static SearchItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends its layout params while attach stays false, so inflate returns the row root for
    // bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.search_item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemUserBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.iv_right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // The root is cast after the iv_right_arrow lookup and leaves id unchanged. A
      // non-LinearLayout root therefore throws ClassCastException only once that arrow exists, and
      // never reaches the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.user_follow_content;
      TextView followContent = ViewBindings.findChildViewById(rootView, id);
      if (followContent == null) {
        break missingId;
      }

      id = R.id.user_follow_icon;
      // This lookup is typed to AsyncImageView, so a different view type under user_follow_icon
      // fails with ClassCastException rather than the null check.
      AsyncImageView followIcon = ViewBindings.findChildViewById(rootView, id);
      if (followIcon == null) {
        break missingId;
      }

      id = R.id.user_follow_nick;
      TextView followNick = ViewBindings.findChildViewById(rootView, id);
      if (followNick == null) {
        break missingId;
      }

      return new SearchItemUserBinding((LinearLayout) rootView, rightArrow, container,
          followContent, followIcon, followNick);
    }
    // Reached only by break. For example, with user_follow_content absent, id holds that id,
    // user_follow_icon and user_follow_nick are never checked, and the message gives its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
