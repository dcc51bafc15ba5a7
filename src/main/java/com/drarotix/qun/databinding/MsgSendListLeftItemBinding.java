/*
 * Binds the msg_send_list_left_item layout. bind looks up seven children in field order under the
 * RelativeLayout root and stops at the first one that is missing. The first is an included view
 * wrapped in a MsgHistoryUnreadTipBinding. The rest are an ImageView, an AsyncImageView, two
 * TextViews, a GifTextView and a RelativeLayout. Both inflate overloads end in bind, and the
 * private constructor stores the results in final fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the included tip layout; its own fields expose that layout's children.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  /**
   * Typed as AsyncImageView. A view of another class with this ID makes bind fail with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final GifTextView msgShowText;

  @NonNull
  public final TextView msgShowUsername;

  /**
   * rlMsgShowFace is a separately required RelativeLayout; msgShowFace is looked up from the root,
   * not from inside it.
   */
  @NonNull
  public final RelativeLayout rlMsgShowFace;

  private MsgSendListLeftItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull AsyncImageView msgShowFace, @NonNull TextView msgShowSendtime,
      @NonNull GifTextView msgShowText, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlMsgShowFace) {
    this.rootView = rootView;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowText = msgShowText;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. The addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_send_list_left_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the error below.
    int id;
    // Each missing view breaks out of this block and leaves id at the failing ID. For example, if
    // only msg_show_username is absent, four views are found first and the error names
    // msg_show_username.
    missingId: {
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The included view is bound immediately, before iv_select_content and the later IDs are
      // checked.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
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
      TextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
      if (msgShowUsername == null) {
        break missingId;
      }

      id = R.id.rl_msg_show_face;
      RelativeLayout rlMsgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowFace == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a RelativeLayout throws
      // ClassCastException here, after all seven lookups have succeeded.
      return new MsgSendListLeftItemBinding((RelativeLayout) rootView, binding_inHistoryMsgTip,
          ivSelectContent, msgShowFace, msgShowSendtime, msgShowText, msgShowUsername,
          rlMsgShowFace);
    }
    // Resolves the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
