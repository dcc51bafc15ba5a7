/*
 * Binds the activity_set_privacy layout, which holds six MySetItemView rows under a LinearLayout
 * root. inflate builds the tree and passes its root to bind. bind looks up each row in turn and
 * builds the binding only when all six are present. Otherwise it throws with the resource name of
 * the first missing row.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivitySetPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six public fields are set once by the constructor from lookups that bind has null-checked,
   * so none of them is null on a built binding.
   */
  @NonNull
  public final MySetItemView rlAllowAddFriend;

  @NonNull
  public final MySetItemView rlAutoPermission;

  @NonNull
  public final MySetItemView rlBlackList;

  @NonNull
  public final MySetItemView rlChatStart;

  @NonNull
  public final MySetItemView rlMyInfo;

  @NonNull
  public final MySetItemView rlQunInvite;

  /**
   * Only bind calls this. All six row parameters are MySetItemView, so a changed order in bind's
   * call would compile yet put rows in the wrong fields.
   */
  private ActivitySetPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull MySetItemView rlAllowAddFriend, @NonNull MySetItemView rlAutoPermission,
      @NonNull MySetItemView rlBlackList, @NonNull MySetItemView rlChatStart,
      @NonNull MySetItemView rlMyInfo, @NonNull MySetItemView rlQunInvite) {
    this.rootView = rootView;
    this.rlAllowAddFriend = rlAllowAddFriend;
    this.rlAutoPermission = rlAutoPermission;
    this.rlBlackList = rlBlackList;
    this.rlChatStart = rlChatStart;
    this.rlMyInfo = rlMyInfo;
    this.rlQunInvite = rlQunInvite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at inflation. The add is done separately, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPrivacyBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The lookups run from rl_allow_add_friend to rl_qun_invite. If, say, rl_black_list is
    // missing, two lookups have succeeded, the last three are skipped, and the message names
    // rl_black_list.
    missingId: {
      id = R.id.rl_allow_add_friend;
      MySetItemView rlAllowAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (rlAllowAddFriend == null) {
        break missingId;
      }

      id = R.id.rl_auto_permission;
      MySetItemView rlAutoPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoPermission == null) {
        break missingId;
      }

      id = R.id.rl_black_list;
      MySetItemView rlBlackList = ViewBindings.findChildViewById(rootView, id);
      if (rlBlackList == null) {
        break missingId;
      }

      id = R.id.rl_chat_start;
      MySetItemView rlChatStart = ViewBindings.findChildViewById(rootView, id);
      if (rlChatStart == null) {
        break missingId;
      }

      id = R.id.rl_my_info;
      MySetItemView rlMyInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlMyInfo == null) {
        break missingId;
      }

      id = R.id.rl_qun_invite;
      MySetItemView rlQunInvite = ViewBindings.findChildViewById(rootView, id);
      if (rlQunInvite == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout.
      return new ActivitySetPrivacyBinding((LinearLayout) rootView, rlAllowAddFriend,
          rlAutoPermission, rlBlackList, rlChatStart, rlMyInfo, rlQunInvite);
    }
    // Reached only through a break. The numeric id becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
