/*
 * Wraps one inflated multi_chat_item_select_9 row and holds typed references to its fourteen named
 * child views, including a LinearLayout container, nine AsyncImageView slots and an UnreadLayout.
 * Both inflate overloads end in bind, which looks each child up once in a fixed order and either
 * builds the binding or throws naming the first missing id. Since only bind calls the private
 * constructor, every instance holds non-null, final references.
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

public final class MultiChatItemSelect9Binding implements ViewBinding {
  /**
   * Kept private behind getRoot, which returns it as a RelativeLayout rather than a plain View, so
   * callers get the concrete type without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView qunContent;

  /**
   * Declared as LinearLayout, so the layout's qun_icon must be a LinearLayout or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout qunIcon;

  /**
   * First of nine required image slots, qunIcon1 to qunIcon9; a layout lacking any one of them
   * makes bind throw instead of leaving that field null.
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
  public final AsyncImageView qunIcon7;

  @NonNull
  public final AsyncImageView qunIcon8;

  @NonNull
  public final AsyncImageView qunIcon9;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final TextView tvFriendTime;

  /**
   * Must be an UnreadLayout in the layout XML for the typed assignment in bind to succeed.
   */
  @NonNull
  public final UnreadLayout tvUnreadCount;

  private MultiChatItemSelect9Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView qunContent, @NonNull LinearLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4,
      @NonNull AsyncImageView qunIcon5, @NonNull AsyncImageView qunIcon6,
      @NonNull AsyncImageView qunIcon7, @NonNull AsyncImageView qunIcon8,
      @NonNull AsyncImageView qunIcon9, @NonNull TextView qunNick, @NonNull TextView tvFriendTime,
      @NonNull UnreadLayout tvUnreadCount) {
    this.rootView = rootView;
    this.qunContent = qunContent;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
    this.qunIcon4 = qunIcon4;
    this.qunIcon5 = qunIcon5;
    this.qunIcon6 = qunIcon6;
    this.qunIcon7 = qunIcon7;
    this.qunIcon8 = qunIcon8;
    this.qunIcon9 = qunIcon9;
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
  public static MultiChatItemSelect9Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the XML root are not turned into layout params, so
    // this form suits callers that set params themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChatItemSelect9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and attaches by hand below, so parent only supplies layout
    // params and the inflated row, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.multi_chat_item_select_9, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiChatItemSelect9Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Example: if qun_icon_3 is absent, id still holds R.id.qun_icon_3 at the break, so the
      // error names qun_icon_3 and qun_icon_4 onward are never looked up.
      id = R.id.qun_content;
      TextView qunContent = ViewBindings.findChildViewById(rootView, id);
      if (qunContent == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      LinearLayout qunIcon = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.qun_icon_7;
      AsyncImageView qunIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon7 == null) {
        break missingId;
      }

      id = R.id.qun_icon_8;
      AsyncImageView qunIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon8 == null) {
        break missingId;
      }

      id = R.id.qun_icon_9;
      AsyncImageView qunIcon9 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon9 == null) {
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

      // The cast throws ClassCastException if the layout's root element is not a RelativeLayout.
      return new MultiChatItemSelect9Binding((RelativeLayout) rootView, qunContent, qunIcon,
          qunIcon1, qunIcon2, qunIcon3, qunIcon4, qunIcon5, qunIcon6, qunIcon7, qunIcon8, qunIcon9,
          qunNick, tvFriendTime, tvUnreadCount);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so the message reads
    // like one ending in id/qun_icon_3 rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
