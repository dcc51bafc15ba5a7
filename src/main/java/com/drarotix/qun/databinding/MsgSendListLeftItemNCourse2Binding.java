/*
 * Binds the msg_send_list_left_item_n_course2 layout, whose root is a RelativeLayout, to typed
 * final fields. Both inflate overloads go through bind. bind looks up seventeen ids in order and
 * stops at the first one that is absent. One id, in_history_msg_tip, is not stored as a plain
 * view: bind wraps it at once with MsgHistoryUnreadTipBinding.bind, and the field holds that
 * nested binding. An instance is built only when every lookup succeeds, and the first id not found
 * is reported by name in a NullPointerException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class MsgSendListLeftItemNCourse2Binding implements ViewBinding {
  /**
   * Layout root, private and exposed as a RelativeLayout through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

  @NonNull
  public final FrameLayout flQunIcon;

  /**
   * Holds the binding made from the view under in_history_msg_tip rather than the view itself, so
   * that view's children are reached through this binding's fields.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final LinearLayout llCardBottom;

  @NonNull
  public final RelativeLayout llMsgContent;

  @NonNull
  public final LinearLayout llUserName;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlMsgShowFace;

  @NonNull
  public final RelativeLayout rlMsgShowNameCard;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvCardType;

  @NonNull
  public final TextView tvMiddle;

  @NonNull
  public final TextView tvTop;

  /**
   * Private, so only bind creates instances, after it has looked up every view and built the
   * nested binding.
   */
  private MsgSendListLeftItemNCourse2Binding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivIcon, @NonNull FrameLayout flQunIcon,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull LinearLayout llCardBottom, @NonNull RelativeLayout llMsgContent,
      @NonNull LinearLayout llUserName, @NonNull AsyncImageView msgShowFace,
      @NonNull TextView msgShowSendtime, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlMsgShowFace, @NonNull RelativeLayout rlMsgShowNameCard,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull TextView tvBottom,
      @NonNull TextView tvCardType, @NonNull TextView tvMiddle, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
    this.flQunIcon = flQunIcon;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.llCardBottom = llCardBottom;
    this.llMsgContent = llMsgContent;
    this.llUserName = llUserName;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
    this.rlMsgShowNameCard = rlMsgShowNameCard;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvBottom = tvBottom;
    this.tvCardType = tvCardType;
    this.tvMiddle = tvMiddle;
    this.tvTop = tvTop;
  }

  /**
   * Returns the root with its RelativeLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflate: the root gets no layout params from a container and is not attached.
   */
  @NonNull
  public static MsgSendListLeftItemNCourse2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNCourse2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only builds layout params from parent and returns the
    // layout root; attaching happens separately below.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_course2, parent, false);
    // A true attachToParent requires parent to be non-null; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after the optional attach, so a lookup failure leaves the root already inside
    // parent.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout for the cast at the end, and must contain all seventeen ids;
   * the first id absent in lookup order is the one reported.
   */
  @NonNull
  public static MsgSendListLeftItemNCourse2Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // A break leaves this block with id set to the id just looked up; a full pass returns from
    // inside the block instead.
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
        break missingId;
      }

      id = R.id.fl_qun_icon;
      FrameLayout flQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (flQunIcon == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      // Looked up as a plain View because only MsgHistoryUnreadTipBinding.bind uses it, and that
      // method takes a View.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // Wrapped before iv_select_content is looked up, so anything this nested bind throws
      // surfaces ahead of any later absent id, while id still holds in_history_msg_tip.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      // Example: if every id up to in_history_msg_tip resolves but iv_select_content does not, id
      // holds R.id.iv_select_content at the break, and the message names that id.
      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.ll_card_bottom;
      LinearLayout llCardBottom = ViewBindings.findChildViewById(rootView, id);
      if (llCardBottom == null) {
        break missingId;
      }

      id = R.id.ll_msg_content;
      RelativeLayout llMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (llMsgContent == null) {
        break missingId;
      }

      id = R.id.ll_user_name;
      LinearLayout llUserName = ViewBindings.findChildViewById(rootView, id);
      if (llUserName == null) {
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

      id = R.id.rl_msg_show_name_card;
      RelativeLayout rlMsgShowNameCard = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowNameCard == null) {
        break missingId;
      }

      id = R.id.rl_name_card_container;
      RelativeLayout rlNameCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlNameCardContainer == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_card_type;
      TextView tvCardType = ViewBindings.findChildViewById(rootView, id);
      if (tvCardType == null) {
        break missingId;
      }

      id = R.id.tv_middle;
      TextView tvMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddle == null) {
        break missingId;
      }

      // Final lookup; once tv_top is found, all seventeen views are in hand.
      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The nested binding, not the raw view, is passed in the inHistoryMsgTip slot; the order
      // must match the constructor's parameters exactly.
      return new MsgSendListLeftItemNCourse2Binding((RelativeLayout) rootView, aivIcon, flQunIcon,
          binding_inHistoryMsgTip, ivSelectContent, llCardBottom, llMsgContent, llUserName,
          msgShowFace, msgShowSendtime, msgShowUsername, rlMsgShowFace, rlMsgShowNameCard,
          rlNameCardContainer, tvBottom, tvCardType, tvMiddle, tvTop);
    }
    // Reached only after a break; id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate see the failure with no declared exception; the
    // message is the fixed prefix plus the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
