/*
 * Binds the msg_send_list_right_item layout to typed fields: eight views plus an included subtree
 * wrapped in a nested MsgHistoryUnreadTipBinding. inflate creates the tree and bind resolves each
 * required id below the root in alphabetical order, binding the included subtree as soon as its
 * root is found. Only when all nine lookups succeed does bind call the private constructor, so no
 * field is ever null. The root must be a RelativeLayout, and the first missing id is reported as a
 * NullPointerException with its resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

public final class MsgSendListRightItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flSelectContent;

  /**
   * Holds the nested binding of the included layout, not a view; bind creates it from the subtree
   * root found under in_history_msg_tip.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  /**
   * findChildViewById is generic, so the declared class is enforced only when its result is
   * assigned; a view of another class under msg_show_text throws ClassCastException rather than
   * the missing-view exception.
   */
  @NonNull
  public final GifTextView msgShowText;

  @NonNull
  public final FontSizeTextView msgShowUsername;

  @NonNull
  public final ProgressBar msgUploadProgress;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes only non-null views.
   */
  private MsgSendListRightItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flSelectContent, @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull ImageView ivSelectContent, @NonNull ImageView ivSendFail,
      @NonNull AsyncImageView msgShowFace, @NonNull TextView msgShowSendtime,
      @NonNull GifTextView msgShowText, @NonNull FontSizeTextView msgShowUsername,
      @NonNull ProgressBar msgUploadProgress) {
    this.rootView = rootView;
    this.flSelectContent = flSelectContent;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivSendFail = ivSendFail;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowText = msgShowText;
    this.msgShowUsername = msgShowUsername;
    this.msgUploadProgress = msgUploadProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-built layout params, and false is required
    // because there is nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by hand after inflation rather than by the inflater; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.msg_send_list_right_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: with msg_show_face missing, the four earlier lookups and the nested bind succeed,
    // the break leaves id at msg_show_face, and the later ids are not searched.
    missingId: {
      id = R.id.fl_select_content;
      FrameLayout flSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (flSelectContent == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from the nested bind escapes this
      // method before any later id is checked.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (msgShowFace == null) {
        break missingId;
      }

      id = R.id.msg_show_sendtime;
      TextView msgShowSendtime = ViewBindings.findChildViewById(rootView, id);
      if (msgShowSendtime == null) {
        break missingId;
      }

      id = R.id.msg_show_text;
      GifTextView msgShowText = ViewBindings.findChildViewById(rootView, id);
      if (msgShowText == null) {
        break missingId;
      }

      id = R.id.msg_show_username;
      FontSizeTextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
      if (msgShowUsername == null) {
        break missingId;
      }

      id = R.id.msg_upload_progress;
      ProgressBar msgUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (msgUploadProgress == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a RelativeLayout, which getRoot relies on to
      // return that type.
      return new MsgSendListRightItemBinding((RelativeLayout) rootView, flSelectContent,
          binding_inHistoryMsgTip, ivSelectContent, ivSendFail, msgShowFace, msgShowSendtime,
          msgShowText, msgShowUsername, msgUploadProgress);
    }
    // Only a break reaches here, so id is the first id that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
