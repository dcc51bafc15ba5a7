/*
 * Binds the multi_chat_item_select_3 row layout to nine typed child views: an llMultiIcon
 * RelativeLayout, a qun_icon RelativeLayout container, three AsyncImageView slots qunIcon1 to
 * qunIcon3, the content, nick and time text views and an UnreadLayout. Both inflate overloads end
 * in bind, which is also the way to wrap a view inflated elsewhere. bind resolves the ids in a
 * fixed order and either returns a fully populated binding or throws a NullPointerException
 * carrying the resource name of the first absent id. getRoot returns the row's RelativeLayout.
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
import com.drarotix.qun.view.UnreadLayout;

public final class MultiChatItemSelect3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as RelativeLayout, so the view under ll_multi_icon must be a RelativeLayout or its
   * lookup in bind throws a ClassCastException.
   */
  @NonNull
  public final RelativeLayout llMultiIcon;

  @NonNull
  public final TextView qunContent;

  /**
   * Here the qun_icon container is a RelativeLayout, not the LinearLayout used in the numbered
   * item bindings, so this layout must declare it with that type.
   */
  @NonNull
  public final RelativeLayout qunIcon;

  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final AsyncImageView qunIcon2;

  @NonNull
  public final AsyncImageView qunIcon3;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final TextView tvFriendTime;

  @NonNull
  public final UnreadLayout tvUnreadCount;

  /**
   * Private and reached only from bind once all nine lookups have succeeded, so no field is ever
   * null.
   */
  private MultiChatItemSelect3Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout llMultiIcon, @NonNull TextView qunContent,
      @NonNull RelativeLayout qunIcon, @NonNull AsyncImageView qunIcon1,
      @NonNull AsyncImageView qunIcon2, @NonNull AsyncImageView qunIcon3,
      @NonNull TextView qunNick, @NonNull TextView tvFriendTime,
      @NonNull UnreadLayout tvUnreadCount) {
    this.rootView = rootView;
    this.llMultiIcon = llMultiIcon;
    this.qunContent = qunContent;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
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
  public static MultiChatItemSelect3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChatItemSelect3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params, and a true
    // attachToParent with a null parent makes the addView call below throw a NullPointerException.
    View root = inflater.inflate(R.layout.multi_chat_item_select_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiChatItemSelect3Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // ll_multi_icon is checked first, so when it and any later id are both missing, the
      // exception names ll_multi_icon; for example, with qun_icon_2 and qun_nick absent,
      // qun_icon_2 is reported.
      id = R.id.ll_multi_icon;
      RelativeLayout llMultiIcon = ViewBindings.findChildViewById(rootView, id);
      if (llMultiIcon == null) {
        break missingId;
      }

      id = R.id.qun_content;
      TextView qunContent = ViewBindings.findChildViewById(rootView, id);
      if (qunContent == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      RelativeLayout qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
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

      // Reached only after nine non-null lookups; the root must itself be a RelativeLayout or this
      // cast throws a ClassCastException.
      return new MultiChatItemSelect3Binding((RelativeLayout) rootView, llMultiIcon, qunContent,
          qunIcon, qunIcon1, qunIcon2, qunIcon3, qunNick, tvFriendTime, tvUnreadCount);
    }
    // id still holds the failed lookup's value, which getResourceName renders as a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
