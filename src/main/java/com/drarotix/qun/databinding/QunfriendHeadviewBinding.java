/*
 * Wraps the qunfriend_headview layout, rooted at a RelativeLayout, and exposes eight typed
 * children: two ImageViews, two RelativeLayouts and four TextViews. Both inflate overloads end in
 * bind, which looks each child up beneath the root in a fixed order and fails on the first one
 * that is absent. The resulting object only holds references; it sets no text, images or
 * listeners, so the views keep whatever the layout XML gives them until a caller changes them.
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

public final class QunfriendHeadviewBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts to RelativeLayout before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView comerIcon;

  @NonNull
  public final ImageView fansIcon;

  @NonNull
  public final RelativeLayout friendComeLayout;

  @NonNull
  public final RelativeLayout qunFansLayout;

  @NonNull
  public final TextView comeFriendCountText;

  @NonNull
  public final TextView fansCountText;

  @NonNull
  public final TextView friendFakeText;

  @NonNull
  public final TextView qunFansText;

  /**
   * Private; bind is the sole caller and passes only views it has found.
   */
  private QunfriendHeadviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView comerIcon,
      @NonNull ImageView fansIcon, @NonNull RelativeLayout friendComeLayout,
      @NonNull RelativeLayout qunFansLayout, @NonNull TextView comeFriendCountText,
      @NonNull TextView fansCountText, @NonNull TextView friendFakeText,
      @NonNull TextView qunFansText) {
    this.rootView = rootView;
    this.comerIcon = comerIcon;
    this.fansIcon = fansIcon;
    this.friendComeLayout = friendComeLayout;
    this.qunFansLayout = qunFansLayout;
    this.comeFriendCountText = comeFriendCountText;
    this.fansCountText = fansCountText;
    this.friendFakeText = friendFakeText;
    this.qunFansText = qunFansText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunfriendHeadviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_* attributes are not applied, and the view is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunfriendHeadviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated RelativeLayout, not the parent, is returned and
    // bound; manual attachment follows when requested.
    View root = inflater.inflate(R.layout.qunfriend_headview, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunfriendHeadviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each lookup also checks the declared type: a view under iv_comer that is not an ImageView
      // throws ClassCastException at this assignment.
      id = R.id.iv_comer;
      ImageView comerIcon = ViewBindings.findChildViewById(rootView, id);
      if (comerIcon == null) {
        break missingId;
      }

      id = R.id.iv_fans;
      ImageView fansIcon = ViewBindings.findChildViewById(rootView, id);
      if (fansIcon == null) {
        break missingId;
      }

      id = R.id.rl_friend_come;
      RelativeLayout friendComeLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendComeLayout == null) {
        break missingId;
      }

      id = R.id.rl_qun_fans;
      RelativeLayout qunFansLayout = ViewBindings.findChildViewById(rootView, id);
      if (qunFansLayout == null) {
        break missingId;
      }

      // Only presence and type are checked for the four TextViews from here on; their content is
      // left to callers.
      id = R.id.tv_come_friend_count;
      TextView comeFriendCountText = ViewBindings.findChildViewById(rootView, id);
      if (comeFriendCountText == null) {
        break missingId;
      }

      id = R.id.tv_fans_count;
      TextView fansCountText = ViewBindings.findChildViewById(rootView, id);
      if (fansCountText == null) {
        break missingId;
      }

      id = R.id.tv_friend_fake;
      TextView friendFakeText = ViewBindings.findChildViewById(rootView, id);
      if (friendFakeText == null) {
        break missingId;
      }

      id = R.id.tv_qun_fans;
      TextView qunFansText = ViewBindings.findChildViewById(rootView, id);
      if (qunFansText == null) {
        break missingId;
      }

      // All eight lookups passed; the root must be a RelativeLayout for this cast.
      return new QunfriendHeadviewBinding((RelativeLayout) rootView, comerIcon, fansIcon,
          friendComeLayout, qunFansLayout, comeFriendCountText, fansCountText, friendFakeText,
          qunFansText);
    }
    // For example, if only tv_friend_fake is absent, the first six lookups pass, id is
    // R.id.tv_friend_fake, and the message ends in id/tv_friend_fake.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
