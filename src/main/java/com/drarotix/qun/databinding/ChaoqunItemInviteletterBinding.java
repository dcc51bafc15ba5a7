/*
 * Wraps the chaoqun_item_inviteletter layout in a typed holder for its RelativeLayout root and
 * five descendants: two TextViews, an AsyncImageView and two RelativeLayouts. It binds the same
 * IDs, in the same order and under the same field names, as the first five lookups of
 * ChaoqunItemBinding, without tv_friend_time or tv_unread_count.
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

@SuppressWarnings("NullableProblems")
public final class ChaoqunItemInviteletterBinding implements ViewBinding {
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

  @NonNull
  public final RelativeLayout rlRoot;

  /**
   * Private, so instances come only from bind, after every view passed here has been found.
   */
  private ChaoqunItemInviteletterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView qunContent, @NonNull AsyncImageView qunIcon1, @NonNull TextView qunNick,
      @NonNull RelativeLayout rlPersonChat, @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.qunContent = qunContent;
    this.qunIcon1 = qunIcon1;
    this.qunNick = qunNick;
    this.rlPersonChat = rlPersonChat;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChaoqunItemInviteletterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChaoqunItemInviteletterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chaoqun_item_inviteletter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChaoqunItemInviteletterBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, and a break leaves it pointing at the miss. For
    // instance, with qun_content, qun_icon_1 and qun_nick present but rl_person_chat absent, the
    // message names rl_person_chat and rl_root is never looked up.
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
      RelativeLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a RelativeLayout throws ClassCastException
      // only once all five children are found.
      return new ChaoqunItemInviteletterBinding((RelativeLayout) rootView, qunContent, qunIcon1, qunNick, rlPersonChat, rlRoot);
    }
    // The root's resources resolve the numeric ID into the readable resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
