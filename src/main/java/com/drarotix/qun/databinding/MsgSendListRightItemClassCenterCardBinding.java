/*
 * Binds the msg_send_list_right_item_class_center_card layout, whose root must be a LinearLayout.
 * It exposes eighteen views as typed fields and one included subtree as a nested
 * MsgHistoryUnreadTipBinding. Both inflate overloads inflate the layout and pass the root to bind.
 * bind resolves every id below the root in alphabetical order, wrapping the included subtree right
 * after its lookup, and builds the binding only once all nineteen are present. The first id not
 * found ends the search and is reported as a NullPointerException naming that resource.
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
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListRightItemClassCenterCardBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout so that getRoot can return the same object bind
   * received without a cast at the caller.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding made from the included subtree rather than a view, so that subtree's
   * own views are reached through it.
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
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final RelativeLayout rlBottomLayout;

  @NonNull
  public final RelativeLayout rlMiddleLayout;

  @NonNull
  public final RelativeLayout rlTopLayout;

  @NonNull
  public final RelativeLayout rlTopTitle;

  @NonNull
  public final TextView tvBottomTitle;

  @NonNull
  public final TextView tvMiddleSubTitle;

  @NonNull
  public final TextView tvMiddleTitle;

  @NonNull
  public final TextView tvTopRight;

  @NonNull
  public final TextView tvTopTime;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final TextView tvTopUnknownContent;

  /**
   * Declared as plain View, so callers get only View methods here; bind accepts any view class
   * under this id.
   */
  @NonNull
  public final View vBottomLine;

  /**
   * Also a plain View, so its lookup can fail only when the id is absent, never because of a type
   * mismatch.
   */
  @NonNull
  public final View vMiddleTop;

  /**
   * Called only by bind after all nineteen lookups returned non-null values, which is what makes
   * every NonNull field annotation hold.
   */
  private MsgSendListRightItemClassCenterCardBinding(@NonNull LinearLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull LinearLayout llItemChatClassCenter, @NonNull LinearLayout llMiddleInnerLayout,
      @NonNull LinearLayout llMiddleTitle, @NonNull AsyncImageView msgShowFace,
      @NonNull TextView msgShowSendtime, @NonNull RelativeLayout rlBottomLayout,
      @NonNull RelativeLayout rlMiddleLayout, @NonNull RelativeLayout rlTopLayout,
      @NonNull RelativeLayout rlTopTitle, @NonNull TextView tvBottomTitle,
      @NonNull TextView tvMiddleSubTitle, @NonNull TextView tvMiddleTitle,
      @NonNull TextView tvTopRight, @NonNull TextView tvTopTime, @NonNull TextView tvTopTitle,
      @NonNull TextView tvTopUnknownContent, @NonNull View vBottomLine, @NonNull View vMiddleTop) {
    this.rootView = rootView;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.llItemChatClassCenter = llItemChatClassCenter;
    this.llMiddleInnerLayout = llMiddleInnerLayout;
    this.llMiddleTitle = llMiddleTitle;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.rlBottomLayout = rlBottomLayout;
    this.rlMiddleLayout = rlMiddleLayout;
    this.rlTopLayout = rlTopLayout;
    this.rlTopTitle = rlTopTitle;
    this.tvBottomTitle = tvBottomTitle;
    this.tvMiddleSubTitle = tvMiddleSubTitle;
    this.tvMiddleTitle = tvMiddleTitle;
    this.tvTopRight = tvTopRight;
    this.tvTopTime = tvTopTime;
    this.tvTopTitle = tvTopTitle;
    this.tvTopUnknownContent = tvTopUnknownContent;
    this.vBottomLine = vBottomLine;
    this.vMiddleTop = vMiddleTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root exactly as bind received it, now typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemClassCenterCardBinding inflate(@NonNull LayoutInflater inflater
      ) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemClassCenterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded; parent is passed only so layout params can be built from
    // it. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_class_center_card, parent, false
        );
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemClassCenterCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // All nineteen lookups share one exit through the labeled break. Example: if tv_top_time is
    // missing, the fourteen lookups before it succeed, id is left at tv_top_time, and the last
    // four ids are never searched.
    missingId: {
      id = R.id.in_history_msg_tip;
      // The include root is fetched as a plain View because only the nested binding built from it
      // is stored.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // Binding the subtree here, before any other lookup, means an exception from the nested bind
      // propagates at once and bypasses the missing-view message below.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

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
      AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (msgShowFace == null) {
        break missingId;
      }

      id = R.id.msg_show_sendtime;
      TextView msgShowSendtime = ViewBindings.findChildViewById(rootView, id);
      if (msgShowSendtime == null) {
        break missingId;
      }

      id = R.id.rl_bottom_layout;
      RelativeLayout rlBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomLayout == null) {
        break missingId;
      }

      id = R.id.rl_middle_layout;
      RelativeLayout rlMiddleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMiddleLayout == null) {
        break missingId;
      }

      id = R.id.rl_top_layout;
      RelativeLayout rlTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTopLayout == null) {
        break missingId;
      }

      id = R.id.rl_top_title;
      RelativeLayout rlTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_bottom_title;
      TextView tvBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTitle == null) {
        break missingId;
      }

      id = R.id.tv_middle_sub_title;
      TextView tvMiddleSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_middle_title;
      TextView tvMiddleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_right;
      TextView tvTopRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRight == null) {
        break missingId;
      }

      id = R.id.tv_top_time;
      TextView tvTopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTime == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_unknown_content;
      TextView tvTopUnknownContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTopUnknownContent == null) {
        break missingId;
      }

      id = R.id.v_bottom_line;
      // With View as the target type, any view found under this id is accepted, so only its
      // absence can send control to the error path.
      View vBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (vBottomLine == null) {
        break missingId;
      }

      id = R.id.v_middle_top;
      View vMiddleTop = ViewBindings.findChildViewById(rootView, id);
      if (vMiddleTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when every
      // lookup succeeded.
      return new MsgSendListRightItemClassCenterCardBinding((LinearLayout) rootView,
          binding_inHistoryMsgTip, llItemChatClassCenter, llMiddleInnerLayout, llMiddleTitle,
          msgShowFace, msgShowSendtime, rlBottomLayout, rlMiddleLayout, rlTopLayout, rlTopTitle,
          tvBottomTitle, tvMiddleSubTitle, tvMiddleTitle, tvTopRight, tvTopTime, tvTopTitle,
          tvTopUnknownContent, vBottomLine, vMiddleTop);
    }
    // Reached only by a break, so id holds the first id that could not be found; getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
