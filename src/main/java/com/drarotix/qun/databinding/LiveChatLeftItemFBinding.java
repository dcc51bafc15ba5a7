/*
 * Binds the live_chat_left_item_f layout: a LinearLayout root and ten required children. One
 * child, in_history_msg_tip, is wrapped in a nested MsgHistoryUnreadTipBinding, and the others are
 * plain views. Both inflate overloads inflate unattached and delegate to bind. Bind looks up the
 * children in order, creates the nested binding as soon as its view is found, and builds the
 * instance only after the last child is found. Otherwise it throws a NullPointerException naming
 * the missing one.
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

public final class LiveChatLeftItemFBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included unread-tip layout. Its child views are reached through this
   * object's fields.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final LinearLayout llMsgShowFile;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlMsgShowFace;

  @NonNull
  public final RelativeLayout rlShowFace;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvIdentificationName;

  @NonNull
  public final TextView tvOnlineStatus;

  /**
   * Private, with parameters in the same order as the call in bind. Nothing is checked here
   * because bind has already rejected nulls.
   */
  private LiveChatLeftItemFBinding(@NonNull LinearLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSendFail,
      @NonNull LinearLayout llMsgShowFile, @NonNull AsyncImageView msgShowFace,
      @NonNull TextView msgShowUsername, @NonNull RelativeLayout rlMsgShowFace,
      @NonNull RelativeLayout rlShowFace, @NonNull TextView tvFileName,
      @NonNull TextView tvIdentificationName, @NonNull TextView tvOnlineStatus) {
    this.rootView = rootView;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSendFail = ivSendFail;
    this.llMsgShowFile = llMsgShowFile;
    this.msgShowFace = msgShowFace;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
    this.rlShowFace = rlShowFace;
    this.tvFileName = tvFileName;
    this.tvIdentificationName = tvIdentificationName;
    this.tvOnlineStatus = tvOnlineStatus;
  }

  /**
   * Returns the LinearLayout root passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatLeftItemFBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatLeftItemFBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned and bound. The
    // parent contributes layout params only.
    View root = inflater.inflate(R.layout.live_chat_left_item_f, parent, false);
    // Throws a NullPointerException at addView if attachToParent is true but parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatLeftItemFBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The include is checked first, so its absence is reported before any other missing child.
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // Binding the included view here means any failure from the nested bind surfaces before the
      // remaining nine lookups.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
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

      id = R.id.rl_show_face;
      RelativeLayout rlShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlShowFace == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_identification_name;
      TextView tvIdentificationName = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentificationName == null) {
        break missingId;
      }

      id = R.id.tv_online_status;
      TextView tvOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new LiveChatLeftItemFBinding((LinearLayout) rootView, binding_inHistoryMsgTip,
          ivSendFail, llMsgShowFile, msgShowFace, msgShowUsername, rlMsgShowFace, rlShowFace,
          tvFileName, tvIdentificationName, tvOnlineStatus);
    }
    // Only a break reaches this line. id still holds the child that was not found, and it is
    // converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
