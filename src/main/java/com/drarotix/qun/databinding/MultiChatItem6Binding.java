/*
 * Binds layout multi_chat_item_6: a RelativeLayout root with a LinearLayout, six AsyncImageViews,
 * two TextViews and an UnreadLayout found beneath it. Both inflate overloads inflate the layout
 * and pass the tree to bind, and callers with an existing tree call bind directly. bind checks the
 * eleven children in a fixed order and builds the binding only when every one is present.
 * Otherwise it throws, naming the first id it could not find, so a returned binding always has all
 * its public fields set to views of one tree.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.UnreadLayout;

/**
 * Binding class for layout {@code multi_chat_item_6.xml}.
 */
public final class MultiChatItem6Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView qunContent;

  /**
   * Read from id qun_icon as a LinearLayout. Because the lookup is generic, a view of another type
   * under that id fails at this assignment with ClassCastException.
   */
  @NonNull
  public final LinearLayout iconLayout;

  /**
   * qun_icon_1 to qun_icon_6 are six separately required views. Each is looked up on its own, and
   * a layout lacking any one of them makes bind throw.
   */
  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final AsyncImageView qunIcon2;

  @NonNull
  public final AsyncImageView qunIcon3;

  @NonNull
  public final AsyncImageView qunIcon4;

  @NonNull
  public final AsyncImageView qunIcon5;

  @NonNull
  public final AsyncImageView qunIcon6;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final TextView tvFriendTime;

  @NonNull
  public final UnreadLayout tvUnreadCount;

  private MultiChatItem6Binding(@NonNull RelativeLayout rootView, @NonNull TextView qunContent,
      @NonNull LinearLayout iconLayout, @NonNull AsyncImageView qunIcon1,
      @NonNull AsyncImageView qunIcon2, @NonNull AsyncImageView qunIcon3,
      @NonNull AsyncImageView qunIcon4, @NonNull AsyncImageView qunIcon5,
      @NonNull AsyncImageView qunIcon6, @NonNull TextView qunNick, @NonNull TextView tvFriendTime,
      @NonNull UnreadLayout tvUnreadCount) {
    this.rootView = rootView;
    this.qunContent = qunContent;
    this.iconLayout = iconLayout;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
    this.qunIcon4 = qunIcon4;
    this.qunIcon5 = qunIcon5;
    this.qunIcon6 = qunIcon6;
    this.qunNick = qunNick;
    this.tvFriendTime = tvFriendTime;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiChatItem6Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no container layout params and is left for the
    // caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChatItem6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The root is added through
    // the explicit addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.multi_chat_item_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiChatItem6Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Eleven lookups run in field order, from qun_content to tv_unread_count. The first null
    // breaks past the return to the throw, so later views are never looked up once one is missing.
    missingId: {
      id = R.id.qun_content;
      TextView qunContent = ViewBindings.findChildViewById(rootView, id);
      if (qunContent == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.qun_icon_1;
      AsyncImageView qunIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon1 == null) {
        break missingId;
      }

      id = R.id.qun_icon_2;
      AsyncImageView qunIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon2 == null) {
        break missingId;
      }

      id = R.id.qun_icon_3;
      AsyncImageView qunIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon3 == null) {
        break missingId;
      }

      id = R.id.qun_icon_4;
      AsyncImageView qunIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon4 == null) {
        break missingId;
      }

      id = R.id.qun_icon_5;
      AsyncImageView qunIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon5 == null) {
        break missingId;
      }

      id = R.id.qun_icon_6;
      AsyncImageView qunIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon6 == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      id = R.id.tv_friend_time;
      TextView tvFriendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendTime == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      UnreadLayout tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast holds only if the layout's top
      // element is a RelativeLayout and otherwise throws ClassCastException.
      return new MultiChatItem6Binding((RelativeLayout) rootView, qunContent, iconLayout, qunIcon1,
          qunIcon2, qunIcon3, qunIcon4, qunIcon5, qunIcon6, qunNick, tvFriendTime, tvUnreadCount);
    }
    // id is the value assigned just before the failing lookup: for example qun_icon_6 when the
    // first five icons were found but the sixth was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
