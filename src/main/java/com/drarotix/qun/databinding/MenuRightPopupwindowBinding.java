/*
 * Binds the menu_right_popupwindow layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up each required child view by id and passes them,
 * with the root, to the private constructor. A caller gets either a binding whose fields are all
 * non-null or a NullPointerException naming the first missing id; a partly filled binding is never
 * returned. The RelativeLayout root is held twice, as the private field returned by getRoot and as
 * the public rootAlias field, and both refer to the same object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MenuRightPopupwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvMenus;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final ImageView ivRight;

  /**
   * Not a child lookup: bind fills it with the root view itself, so it is identical to what
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootAlias;

  @NonNull
  public final TextView tvChangeAudioMode;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvMultiDel;

  @NonNull
  public final TextView tvMultiToWeibo;

  @NonNull
  public final TextView tvPublish;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTranspond;

  @NonNull
  public final TextView tvVoiceToText;

  @NonNull
  public final TextView tvWithdrawMsg;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor only stores references and does no checks of its own.
   */
  private MenuRightPopupwindowBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView hsvMenus, @NonNull ImageView ivArrowUp, @NonNull ImageView ivRight,
      @NonNull RelativeLayout rootAlias, @NonNull TextView tvChangeAudioMode, @NonNull TextView tvCopy,
      @NonNull TextView tvDelete, @NonNull TextView tvMultiDel, @NonNull TextView tvMultiToWeibo,
      @NonNull TextView tvPublish, @NonNull TextView tvResend, @NonNull TextView tvShare,
      @NonNull TextView tvTranspond, @NonNull TextView tvVoiceToText, @NonNull TextView tvWithdrawMsg) {
    this.rootView = rootView;
    this.hsvMenus = hsvMenus;
    this.ivArrowUp = ivArrowUp;
    this.ivRight = ivRight;
    this.rootAlias = rootAlias;
    this.tvChangeAudioMode = tvChangeAudioMode;
    this.tvCopy = tvCopy;
    this.tvDelete = tvDelete;
    this.tvMultiDel = tvMultiDel;
    this.tvMultiToWeibo = tvMultiToWeibo;
    this.tvPublish = tvPublish;
    this.tvResend = tvResend;
    this.tvShare = tvShare;
    this.tvTranspond = tvTranspond;
    this.tvVoiceToText = tvVoiceToText;
    this.tvWithdrawMsg = tvWithdrawMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRightPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRightPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root that suit
    // that container; attachToRoot stays false so that adding happens below, under the caller's
    // flag. When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.menu_right_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if a child is missing, the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static MenuRightPopupwindowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // id is set before each lookup, so when a lookup returns null and breaks out of the block, id
    // still holds that view's id for the message below. Lookups run in field order, so only the
    // first missing view is reported: with tv_copy and tv_share both absent, the message names
    // tv_copy.
    missingId: {
      id = R.id.hsv_menus;
      HorizontalScrollView hsvMenus = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenus == null) {
        break missingId;
      }

      id = R.id.iv_arrow_up;
      ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for. A root that is not a RelativeLayout
      // fails here with ClassCastException, but only after the first three lookups succeed, so a
      // missing hsv_menus is reported first.
      RelativeLayout rootAlias = (RelativeLayout) rootView;

      id = R.id.tv_change_audio_mode;
      TextView tvChangeAudioMode = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAudioMode == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_multi_del;
      TextView tvMultiDel = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiDel == null) {
        break missingId;
      }

      id = R.id.tv_multi_to_weibo;
      TextView tvMultiToWeibo = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiToWeibo == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.tv_resend;
      TextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_transpond;
      TextView tvTranspond = ViewBindings.findChildViewById(rootView, id);
      if (tvTranspond == null) {
        break missingId;
      }

      id = R.id.tv_voice_to_text;
      TextView tvVoiceToText = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceToText == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_msg;
      TextView tvWithdrawMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawMsg == null) {
        break missingId;
      }

      // The root is cast again for the first argument; both casts yield the same object.
      return new MenuRightPopupwindowBinding((RelativeLayout) rootView, hsvMenus, ivArrowUp,
          ivRight, rootAlias, tvChangeAudioMode, tvCopy, tvDelete, tvMultiDel,
          tvMultiToWeibo, tvPublish, tvResend, tvShare, tvTranspond, tvVoiceToText,
          tvWithdrawMsg);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
