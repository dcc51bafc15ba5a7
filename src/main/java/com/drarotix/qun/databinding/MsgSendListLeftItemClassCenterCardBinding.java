/*
 * Gives typed access to the children of one inflated list item layout rooted in a LinearLayout. It
 * includes an ImageView, an AsyncImageView and the RelativeLayout around that image. inflate
 * builds the view tree and hands its root to bind, which finds each required child in a fixed
 * order and turns the included history tip into its own binding. It constructs the object only
 * when nothing is missing. A missing child stops the lookups at once and ends in a
 * NullPointerException naming that child's id, so a partly filled binding never exists.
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

public final class MsgSendListLeftItemClassCenterCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView bottomTitle;

  /**
   * A binding of the included tip layout, not a view; access the tip's inner views through this
   * object.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final LinearLayout llItemChatClassCenter;

  @NonNull
  public final LinearLayout llMiddleInnerLayout;

  @NonNull
  public final LinearLayout llMiddleTitle;

  @NonNull
  public final RelativeLayout middleLayout;

  @NonNull
  public final TextView middleSubTitle;

  @NonNull
  public final TextView middleTitle;

  @NonNull
  public final View middleTop;

  @NonNull
  public final TextView msgShowSendtime;

  /**
   * Filled from the msg_show_face id; the field name's spelling differs from the id, so search the
   * layout by the id.
   */
  @NonNull
  public final AsyncImageView msgShowface;

  @NonNull
  public final RelativeLayout rlMsgShowFace;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout rlTopTitle;

  @NonNull
  public final TextView topRight;

  @NonNull
  public final TextView topTime;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final TextView topUnknownContent;

  /**
   * Private, so instances only come from bind after all twenty-one child lookups have returned
   * non-null.
   */
  private MsgSendListLeftItemClassCenterCardBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull View bottomLine, @NonNull TextView bottomTitle,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull LinearLayout llItemChatClassCenter, @NonNull LinearLayout llMiddleInnerLayout,
      @NonNull LinearLayout llMiddleTitle, @NonNull RelativeLayout middleLayout,
      @NonNull TextView middleSubTitle, @NonNull TextView middleTitle, @NonNull View middleTop,
      @NonNull TextView msgShowSendtime, @NonNull AsyncImageView msgShowface,
      @NonNull RelativeLayout rlMsgShowFace, @NonNull RelativeLayout topLayout,
      @NonNull RelativeLayout rlTopTitle,
      @NonNull TextView topRight, @NonNull TextView topTime, @NonNull TextView topTitle,
      @NonNull TextView topUnknownContent) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomLine = bottomLine;
    this.bottomTitle = bottomTitle;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.llItemChatClassCenter = llItemChatClassCenter;
    this.llMiddleInnerLayout = llMiddleInnerLayout;
    this.llMiddleTitle = llMiddleTitle;
    this.middleLayout = middleLayout;
    this.middleSubTitle = middleSubTitle;
    this.middleTitle = middleTitle;
    this.middleTop = middleTop;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowface = msgShowface;
    this.rlMsgShowFace = rlMsgShowFace;
    this.topLayout = topLayout;
    this.rlTopTitle = rlTopTitle;
    this.topRight = topRight;
    this.topTime = topTime;
    this.topTitle = topTitle;
    this.topUnknownContent = topUnknownContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind, cast there to LinearLayout.
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemClassCenterCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemClassCenterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned view is the item root, not the
    // parent; the parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_class_center_card, parent, false);
    // Attaching happens before bind, so if a required id is missing the item view is already in
    // the parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemClassCenterCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // First lookup; with several ids absent, in_history_msg_tip is the one reported.
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // Runs before any later lookup, and only after the null check confirms the tip view exists.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip =
          MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      // findChildViewById returns a generic type, so this assignment casts. A view of the wrong
      // class under this id throws ClassCastException instead of being reported as missing.
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.ll_item_chat_class_center;
      LinearLayout llItemChatClassCenter = ViewBindings.findChildViewById(rootView, id);
      if (llItemChatClassCenter == null) {
        break missingId;
      }

      id = R.id.ll_middle_inner_layout;
      LinearLayout llMiddleInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMiddleInnerLayout == null) {
        break missingId;
      }

      id = R.id.ll_middle_title;
      LinearLayout llMiddleTitle = ViewBindings.findChildViewById(rootView, id);
      if (llMiddleTitle == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      // The view under msg_show_face must be the app's AsyncImageView class, or the assignment
      // cast fails.
      AsyncImageView msgShowface = ViewBindings.findChildViewById(rootView, id);
      if (msgShowface == null) {
        break missingId;
      }

      id = R.id.msg_show_sendtime;
      TextView msgShowSendtime = ViewBindings.findChildViewById(rootView, id);
      if (msgShowSendtime == null) {
        break missingId;
      }

      id = R.id.rl_bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.rl_middle_layout;
      RelativeLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.rl_msg_show_face;
      // Its child msg_show_face was found just before; the lookups keep id name order rather than
      // parent-before-child order.
      RelativeLayout rlMsgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowFace == null) {
        break missingId;
      }

      id = R.id.rl_top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.rl_top_title;
      RelativeLayout rlTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_bottom_title;
      TextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.tv_middle_sub_title;
      TextView middleSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (middleSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_middle_title;
      TextView middleTitle = ViewBindings.findChildViewById(rootView, id);
      if (middleTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_right;
      TextView topRight = ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      id = R.id.tv_top_time;
      TextView topTime = ViewBindings.findChildViewById(rootView, id);
      if (topTime == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_unknown_content;
      TextView topUnknownContent = ViewBindings.findChildViewById(rootView, id);
      if (topUnknownContent == null) {
        break missingId;
      }

      id = R.id.v_bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.v_middle_top;
      View middleTop = ViewBindings.findChildViewById(rootView, id);
      if (middleTop == null) {
        break missingId;
      }

      // The root cast happens only after all lookups, so a non-LinearLayout root is rejected by
      // ClassCastException, not by the missing-id path.
      return new MsgSendListLeftItemClassCenterCardBinding((LinearLayout) rootView, bottomLayout,
          bottomLine, bottomTitle, binding_inHistoryMsgTip, ivSelectContent, llItemChatClassCenter,
          llMiddleInnerLayout, llMiddleTitle, middleLayout, middleSubTitle, middleTitle, middleTop,
          msgShowSendtime, msgShowface, rlMsgShowFace, topLayout, rlTopTitle, topRight, topTime,
          topTitle, topUnknownContent);
    }
    // Only reachable through a break, so id is the value set just before the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message appends the full package:type/entry resource name; for example, a missing
    // tv_top_title is reported by that name, not by its integer value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
