/*
 * Binds the children of a list item layout whose root is a RelativeLayout to typed fields,
 * including a nested history tip binding, a file name TextView and an AsyncImageView. The inflate
 * methods build the view tree and always finish in bind. bind resolves the ten required children
 * in id name order and constructs the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemFBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built in bind from the view under in_history_msg_tip; the tip's own children
   * are reached through it.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivSendFail;

  /**
   * Declared as a RelativeLayout despite its ll_ id, so the view under ll_msg_content must be a
   * RelativeLayout or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llMsgContent;

  @NonNull
  public final LinearLayout llMsgShowFile;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlMsgShowFace;

  @NonNull
  public final TextView tvFileName;

  /**
   * Private, so bind is the only caller, and it passes a non-null value for every parameter.
   */
  private MsgSendListLeftItemFBinding(@NonNull RelativeLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull ImageView ivSendFail, @NonNull RelativeLayout llMsgContent,
      @NonNull LinearLayout llMsgShowFile, @NonNull AsyncImageView msgShowFace,
      @NonNull TextView msgShowSendtime, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlMsgShowFace, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivSendFail = ivSendFail;
    this.llMsgContent = llMsgContent;
    this.llMsgShowFile = llMsgShowFile;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind, cast there to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemFBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemFBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root, not the parent, is returned to bind; the parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_f, parent, false);
    // The parent must be non-null when attachToParent is true, or addView fails before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemFBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Looked up first, so the tip is reported ahead of any other missing id.
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups and is reached only with a non-null tip
      // view.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip =
          MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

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

      id = R.id.ll_msg_content;
      // The generic lookup casts to RelativeLayout on assignment, so a view of another class here
      // throws ClassCastException rather than a missing-id error.
      RelativeLayout llMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (llMsgContent == null) {
        break missingId;
      }

      id = R.id.ll_msg_show_file;
      LinearLayout llMsgShowFile = ViewBindings.findChildViewById(rootView, id);
      if (llMsgShowFile == null) {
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

      id = R.id.msg_show_username;
      TextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
      if (msgShowUsername == null) {
        break missingId;
      }

      id = R.id.rl_msg_show_face;
      RelativeLayout rlMsgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowFace == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup succeeds, so a root of another
      // type fails here with ClassCastException.
      return new MsgSendListLeftItemFBinding((RelativeLayout) rootView, binding_inHistoryMsgTip,
          ivSelectContent, ivSendFail, llMsgContent, llMsgShowFile, msgShowFace, msgShowSendtime,
          msgShowUsername, rlMsgShowFace, tvFileName);
    }
    // Reached only via a break, so id names the lookup that returned null; for example, a missing
    // tv_file_name means the nine earlier lookups all succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
