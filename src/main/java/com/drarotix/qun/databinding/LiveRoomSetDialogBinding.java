/*
 * Binds the live_room_set_dialog layout, whose ConstraintLayout root holds nine MySetItemView rows
 * and a bottom view. Inflation is always detached, and attaching to a parent is a separate,
 * explicit step, so the layout can be built with no parent at all. bind requires every row and the
 * bottom view and throws on the first absent id. The root is cast to ConstraintLayout only when
 * the binding is constructed.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

public final class LiveRoomSetDialogBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot can be used for constraint-specific calls without a
   * cast. The single cast happens in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MySetItemView rlByName;

  @NonNull
  public final MySetItemView rlPhotoLandscape;

  @NonNull
  public final MySetItemView rlRightNowInteract;

  @NonNull
  public final MySetItemView rlSendExciseLandscape;

  @NonNull
  public final MySetItemView rlSetAllowEarReturn;

  @NonNull
  public final MySetItemView rlSetAllowHand;

  @NonNull
  public final MySetItemView rlSetChatForbid;

  @NonNull
  public final MySetItemView rlSetChatOnline;

  @NonNull
  public final MySetItemView rlSetShowReward;

  /**
   * A plain View, so the lookup imposes no particular class on it. It is still required just like
   * the rows.
   */
  @NonNull
  public final View vBottom;

  private LiveRoomSetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MySetItemView rlByName, @NonNull MySetItemView rlPhotoLandscape,
      @NonNull MySetItemView rlRightNowInteract, @NonNull MySetItemView rlSendExciseLandscape,
      @NonNull MySetItemView rlSetAllowEarReturn, @NonNull MySetItemView rlSetAllowHand,
      @NonNull MySetItemView rlSetChatForbid, @NonNull MySetItemView rlSetChatOnline,
      @NonNull MySetItemView rlSetShowReward, @NonNull View vBottom) {
    this.rootView = rootView;
    this.rlByName = rlByName;
    this.rlPhotoLandscape = rlPhotoLandscape;
    this.rlRightNowInteract = rlRightNowInteract;
    this.rlSendExciseLandscape = rlSendExciseLandscape;
    this.rlSetAllowEarReturn = rlSetAllowEarReturn;
    this.rlSetAllowHand = rlSetAllowHand;
    this.rlSetChatForbid = rlSetChatForbid;
    this.rlSetChatOnline = rlSetChatOnline;
    this.rlSetShowReward = rlSetShowReward;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: with a null parent, the layout params declared on the root are not
   * resolved against any parent. The caller must then add the root wherever it belongs.
   */
  @NonNull
  public static LiveRoomSetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomSetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so LayoutInflater returns the layout's own root rather than
    // parent. When attaching is requested, addView does it afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.live_room_set_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomSetDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The rows are checked in field order from rl_by_name to rl_set_show_reward, then v_bottom.
    // Each row lookup casts to MySetItemView, so a row declared with another view class fails with
    // ClassCastException rather than the missing-view error.
    missingId: {
      id = R.id.rl_by_name;
      MySetItemView rlByName = ViewBindings.findChildViewById(rootView, id);
      if (rlByName == null) {
        break missingId;
      }

      id = R.id.rl_photo_landscape;
      MySetItemView rlPhotoLandscape = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoLandscape == null) {
        break missingId;
      }

      id = R.id.rl_right_now_interact;
      MySetItemView rlRightNowInteract = ViewBindings.findChildViewById(rootView, id);
      if (rlRightNowInteract == null) {
        break missingId;
      }

      id = R.id.rl_send_excise_landscape;
      MySetItemView rlSendExciseLandscape = ViewBindings.findChildViewById(rootView, id);
      if (rlSendExciseLandscape == null) {
        break missingId;
      }

      id = R.id.rl_set_allow_ear_return;
      MySetItemView rlSetAllowEarReturn = ViewBindings.findChildViewById(rootView, id);
      if (rlSetAllowEarReturn == null) {
        break missingId;
      }

      id = R.id.rl_set_allow_hand;
      MySetItemView rlSetAllowHand = ViewBindings.findChildViewById(rootView, id);
      if (rlSetAllowHand == null) {
        break missingId;
      }

      id = R.id.rl_set_chat_forbid;
      MySetItemView rlSetChatForbid = ViewBindings.findChildViewById(rootView, id);
      if (rlSetChatForbid == null) {
        break missingId;
      }

      id = R.id.rl_set_chat_online;
      MySetItemView rlSetChatOnline = ViewBindings.findChildViewById(rootView, id);
      if (rlSetChatOnline == null) {
        break missingId;
      }

      id = R.id.rl_set_show_reward;
      MySetItemView rlSetShowReward = ViewBindings.findChildViewById(rootView, id);
      if (rlSetShowReward == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // The root cast comes last. A layout whose root is not a ConstraintLayout passes all ten
      // lookups and only then throws ClassCastException.
      return new LiveRoomSetDialogBinding((ConstraintLayout) rootView, rlByName, rlPhotoLandscape,
          rlRightNowInteract, rlSendExciseLandscape, rlSetAllowEarReturn, rlSetAllowHand,
          rlSetChatForbid, rlSetChatOnline, rlSetShowReward, vBottom);
    }
    // For example, if rl_set_chat_forbid is absent, the first six rows are found, the break leaves
    // id as R.id.rl_set_chat_forbid, and the thrown message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
