/*
 * Wraps the chaoqun_item layout in a typed holder for its RelativeLayout root and seven
 * descendants: three TextViews, an AsyncImageView, two RelativeLayouts and an UnreadLayout. bind
 * finds them one by one in field order. It either builds the holder with all of them or throws a
 * NullPointerException naming the first ID it could not find. inflate creates the tree from the
 * layout and delegates to bind.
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

@SuppressWarnings("NullableProblems")
public final class ChaoqunItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView qunContent;

  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final RelativeLayout rlPersonChat;

  /**
   * rlRoot is a descendant found by ID, not the object returned by getRoot; the lookup never
   * matches the root, so the two are separate views.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvFriendTime;

  /**
   * Typed UnreadLayout; the view with ID tv_unread_count must be of that class, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final UnreadLayout tvUnreadCount;

  private ChaoqunItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView qunContent,
      @NonNull AsyncImageView qunIcon1, @NonNull TextView qunNick,
      @NonNull RelativeLayout rlPersonChat, @NonNull RelativeLayout rlRoot,
      @NonNull TextView tvFriendTime, @NonNull UnreadLayout tvUnreadCount) {
    this.rootView = rootView;
    this.qunContent = qunContent;
    this.qunIcon1 = qunIcon1;
    this.qunNick = qunNick;
    this.rlPersonChat = rlPersonChat;
    this.rlRoot = rlRoot;
    this.tvFriendTime = tvFriendTime;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChaoqunItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChaoqunItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is inflated against parent for layout params but never attached by the
    // inflater. Attachment, if requested, is the explicit addView below.
    View root = inflater.inflate(R.layout.chaoqun_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChaoqunItemBinding bind(@NonNull View rootView) {
    int id;
    missingId:     {
      id = R.id.qun_content;
      TextView qunContent = ViewBindings.findChildViewById(rootView, id);
      if (qunContent == null) {
        break missingId;
      }

      id = R.id.qun_icon_1;
      AsyncImageView qunIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon1 == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      id = R.id.rl_person_chat;
      RelativeLayout rlPersonChat = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonChat == null) {
        break missingId;
      }

      id = R.id.rl_root;
      // Only the root's descendants are searched, so a layout whose outermost element carries
      // rl_root would not match here and would end in the missing-view exception.
      RelativeLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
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

      return new ChaoqunItemBinding((RelativeLayout) rootView, qunContent, qunIcon1, qunNick, rlPersonChat, rlRoot, tvFriendTime, tvUnreadCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
