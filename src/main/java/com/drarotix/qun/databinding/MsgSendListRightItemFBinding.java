/*
 * Maps the row layout msg_send_list_right_item_f to typed references: its RelativeLayout root,
 * nine child views, and the binding of an included unread-tip layout. Both inflate overloads end
 * in bind. bind resolves every required child id before the private constructor stores them, so a
 * returned instance never holds a missing view. Callers either inflate a fresh row or call bind on
 * an already inflated view, then read the public final fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListRightItemFBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as RelativeLayout, the type
   * bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout selectContent;

  /**
   * Wraps the layout included under in_history_msg_tip; its inner views are reached through this
   * nested binding rather than as fields of this class.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding historyMsgTip;

  @NonNull
  public final ImageView selectContentIcon;

  @NonNull
  public final ImageView sendFailIcon;

  @NonNull
  public final LinearLayout showFileLayout;

  @NonNull
  public final AsyncImageView showFace;

  @NonNull
  public final TextView showSendTime;

  @NonNull
  public final TextView showUsername;

  @NonNull
  public final ProgressBar uploadProgress;

  @NonNull
  public final TextView fileName;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already been checked for null.
   */
  private MsgSendListRightItemFBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout selectContent, @NonNull MsgHistoryUnreadTipBinding historyMsgTip,
      @NonNull ImageView selectContentIcon, @NonNull ImageView sendFailIcon,
      @NonNull LinearLayout showFileLayout, @NonNull AsyncImageView showFace,
      @NonNull TextView showSendTime, @NonNull TextView showUsername,
      @NonNull ProgressBar uploadProgress, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.selectContent = selectContent;
    this.historyMsgTip = historyMsgTip;
    this.selectContentIcon = selectContentIcon;
    this.sendFailIcon = sendFailIcon;
    this.showFileLayout = showFileLayout;
    this.showFace = showFace;
    this.showSendTime = showSendTime;
    this.showUsername = showUsername;
    this.uploadProgress = uploadProgress;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemFBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout parameters for the root and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemFBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so LayoutInflater returns the row
    // itself rather than the parent. A non-null parent still supplies layout parameters, and
    // attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_f, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemFBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fl_select_content;
      FrameLayout selectContent = ViewBindings.findChildViewById(rootView, id);
      if (selectContent == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The include's binding is built only after its root view was found, from that root.
      MsgHistoryUnreadTipBinding historyMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      ImageView selectContentIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectContentIcon == null) {
        break missingId;
      }

      id = R.id.iv_send_fail;
      ImageView sendFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendFailIcon == null) {
        break missingId;
      }

      id = R.id.ll_msg_show_file;
      LinearLayout showFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (showFileLayout == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      AsyncImageView showFace = ViewBindings.findChildViewById(rootView, id);
      if (showFace == null) {
        break missingId;
      }

      id = R.id.msg_show_sendtime;
      TextView showSendTime = ViewBindings.findChildViewById(rootView, id);
      if (showSendTime == null) {
        break missingId;
      }

      id = R.id.msg_show_username;
      TextView showUsername = ViewBindings.findChildViewById(rootView, id);
      if (showUsername == null) {
        break missingId;
      }

      id = R.id.msg_upload_progress;
      ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type fails here
      // with ClassCastException, not the missing-view error.
      return new MsgSendListRightItemFBinding((RelativeLayout) rootView, selectContent,
          historyMsgTip, selectContentIcon, sendFailIcon, showFileLayout, showFace, showSendTime,
          showUsername, uploadProgress, fileName);
    }
    // Reached only by a break, so id still holds the lookup that failed. getResourceName turns it
    // into a readable resource name for the message. For example, with both iv_send_fail and
    // msg_show_face absent, only iv_send_fail is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
