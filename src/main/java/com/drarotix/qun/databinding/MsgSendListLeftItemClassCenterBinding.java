/*
 * Wraps one inflated list item layout whose root is a LinearLayout and exposes its child views as
 * final fields, so callers skip repeated id lookups. Both inflate methods build the view tree and
 * always finish in bind, and bind can also be called on a root that was inflated elsewhere. bind
 * resolves each required child in a fixed order and turns the included history tip into its own
 * binding. It calls the private constructor only after every lookup succeeds, so every field of a
 * returned instance is set. If an id cannot be found, no instance is made and a
 * NullPointerException names the first missing id in that order.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgSendListLeftItemClassCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the rl_bottom_layout id; several fields drop the rl_, tv_ or v_ prefix of their id,
   * so search for the id used in bind rather than the field name.
   */
  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView bottomTitle;

  /**
   * Holds a nested binding rather than a view; bind builds it from the view found under
   * in_history_msg_tip, and the tip's own children are reached through it.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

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
   * Private, so bind is the only place an instance is created, and that is what guarantees each
   * non-null field is filled.
   */
  private MsgSendListLeftItemClassCenterBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull View bottomLine, @NonNull TextView bottomTitle,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull LinearLayout llItemChatClassCenter, @NonNull LinearLayout llMiddleInnerLayout,
      @NonNull LinearLayout llMiddleTitle, @NonNull RelativeLayout middleLayout,
      @NonNull TextView middleSubTitle, @NonNull TextView middleTitle, @NonNull View middleTop,
      @NonNull TextView msgShowSendtime, @NonNull RelativeLayout topLayout,
      @NonNull RelativeLayout rlTopTitle,
      @NonNull TextView topRight, @NonNull TextView topTime, @NonNull TextView topTitle,
      @NonNull TextView topUnknownContent) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomLine = bottomLine;
    this.bottomTitle = bottomTitle;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.llItemChatClassCenter = llItemChatClassCenter;
    this.llMiddleInnerLayout = llMiddleInnerLayout;
    this.llMiddleTitle = llMiddleTitle;
    this.middleLayout = middleLayout;
    this.middleSubTitle = middleSubTitle;
    this.middleTitle = middleTitle;
    this.middleTop = middleTop;
    this.msgShowSendtime = msgShowSendtime;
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
    // Returns the same LinearLayout that was passed to bind and cast there.
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemClassCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false builds the root without a parent's layout params and leaves it
    // detached, so the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemClassCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the parent only
    // supplies layout params for the root. If attachToRoot were true, inflate would return the
    // parent rather than the item, and bind would search the wrong view; the item is added by
    // addView afterwards instead.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_class_center, parent, false);
    // With attachToParent true the parent must be non-null, or addView fails before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemClassCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The tip is looked up first, so when several ids are missing it is the tip that gets
      // reported.
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, and the null check above ensures it is
      // only reached with a found view.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip =
          MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      // The remaining lookups follow id name order (ll_, msg_, rl_, tv_, then v_), and the first
      // null skips the return and jumps to the error path below the block.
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

      // The root is cast to LinearLayout only here, after all lookups succeed, so a root of
      // another type passes every lookup and then fails with ClassCastException.
      return new MsgSendListLeftItemClassCenterBinding((LinearLayout) rootView, bottomLayout,
          bottomLine, bottomTitle, binding_inHistoryMsgTip, llItemChatClassCenter,
          llMiddleInnerLayout, llMiddleTitle, middleLayout, middleSubTitle, middleTitle, middleTop,
          msgShowSendtime, topLayout, rlTopTitle, topRight, topTime, topTitle, topUnknownContent);
    }
    // Reached only through a break, so id still holds the value assigned just before the failed
    // lookup; for example, if tv_top_time is absent, every lookup through tv_top_right succeeded
    // and the message names tv_top_time.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/entry form, so the message carries the full resource
    // name rather than the bare integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
