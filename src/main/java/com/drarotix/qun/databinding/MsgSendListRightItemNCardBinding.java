/*
 * Maps the name-card variant of the row, msg_send_list_right_item_n_card, to typed fields for the
 * sender face, header icons, name-card container, card-type label and the nested unread-tip
 * binding. As in the other row bindings, inflate only creates the tree and defers to bind. bind
 * checks sixteen child ids in a fixed order before the private constructor keeps them. It shares
 * many ids with the n row binding, such as rl_msg_show_name_card and ll_user_name. It has no vote
 * icons, ll_header, v_line_h, tv_name_card_title, tv_user_name or tv_user_name2, and adds
 * ll_card_bottom and tv_card_type.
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

public final class MsgSendListRightItemNCardBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as RelativeLayout, matching the cast done in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView personIcon;

  @NonNull
  public final AsyncImageView qunIcon;

  /**
   * Held apart from qunIcon, found by fl_qun_icon, so the frame can be changed without touching
   * the image inside the qunIcon field.
   */
  @NonNull
  public final FrameLayout qunIconLayout;

  @NonNull
  public final FrameLayout selectContent;

  @NonNull
  public final MsgHistoryUnreadTipBinding historyMsgTip;

  @NonNull
  public final ImageView selectContentIcon;

  @NonNull
  public final ImageView sendFailIcon;

  /**
   * Comes from ll_card_bottom, an id looked up only by this variant.
   */
  @NonNull
  public final LinearLayout cardBottomLayout;

  @NonNull
  public final LinearLayout userNameLayout;

  @NonNull
  public final AsyncImageView showFace;

  @NonNull
  public final TextView showSendTime;

  @NonNull
  public final TextView showUsername;

  @NonNull
  public final RelativeLayout showNameCard;

  @NonNull
  public final RelativeLayout nameCardContainer;

  /**
   * Comes from tv_card_type, also unique to this variant; the n row binding has nameCardTitle from
   * tv_name_card_title instead.
   */
  @NonNull
  public final TextView cardType;

  @NonNull
  public final TextView userNameTitle;

  /**
   * Parameter order mirrors the lookup order in bind; several same-typed neighbours, such as the
   * four TextViews at the end, would compile if swapped.
   */
  private MsgSendListRightItemNCardBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView personIcon, @NonNull AsyncImageView qunIcon,
      @NonNull FrameLayout qunIconLayout, @NonNull FrameLayout selectContent,
      @NonNull MsgHistoryUnreadTipBinding historyMsgTip, @NonNull ImageView selectContentIcon,
      @NonNull ImageView sendFailIcon, @NonNull LinearLayout cardBottomLayout,
      @NonNull LinearLayout userNameLayout, @NonNull AsyncImageView showFace,
      @NonNull TextView showSendTime, @NonNull TextView showUsername,
      @NonNull RelativeLayout showNameCard, @NonNull RelativeLayout nameCardContainer,
      @NonNull TextView cardType, @NonNull TextView userNameTitle) {
    this.rootView = rootView;
    this.personIcon = personIcon;
    this.qunIcon = qunIcon;
    this.qunIconLayout = qunIconLayout;
    this.selectContent = selectContent;
    this.historyMsgTip = historyMsgTip;
    this.selectContentIcon = selectContentIcon;
    this.sendFailIcon = sendFailIcon;
    this.cardBottomLayout = cardBottomLayout;
    this.userNameLayout = userNameLayout;
    this.showFace = showFace;
    this.showSendTime = showSendTime;
    this.showUsername = showUsername;
    this.showNameCard = showNameCard;
    this.nameCardContainer = nameCardContainer;
    this.cardType = cardType;
    this.userNameTitle = userNameTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemNCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemNCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated row as the return value; the explicit addView below
    // attaches it when asked, so parent must then be non-null.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemNCardBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Sixteen lookups in the order below. For example, if both ll_card_bottom and tv_card_type are
    // absent, the exception names ll_card_bottom.
    missingId: {
      id = R.id.aiv_person_icon;
      AsyncImageView personIcon = ViewBindings.findChildViewById(rootView, id);
      if (personIcon == null) {
        break missingId;
      }

      id = R.id.aiv_qun_icon;
      AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.fl_qun_icon;
      FrameLayout qunIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (qunIconLayout == null) {
        break missingId;
      }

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
      // Built from the include's root only once that root is known to exist.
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

      id = R.id.ll_card_bottom;
      LinearLayout cardBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardBottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_user_name;
      LinearLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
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

      id = R.id.rl_msg_show_name_card;
      RelativeLayout showNameCard = ViewBindings.findChildViewById(rootView, id);
      if (showNameCard == null) {
        break missingId;
      }

      id = R.id.rl_name_card_container;
      RelativeLayout nameCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameCardContainer == null) {
        break missingId;
      }

      id = R.id.tv_card_type;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.tv_user_name_title;
      TextView userNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (userNameTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found. The cast still throws ClassCastException
      // if the layout root is not a RelativeLayout.
      return new MsgSendListRightItemNCardBinding((RelativeLayout) rootView, personIcon, qunIcon,
          qunIconLayout, selectContent, historyMsgTip, selectContentIcon, sendFailIcon,
          cardBottomLayout, userNameLayout, showFace, showSendTime, showUsername, showNameCard,
          nameCardContainer, cardType, userNameTitle);
    }
    // Reports the resource name of the id that ended the block, wrapped in a NullPointerException
    // whose message begins "Missing required view with ID: ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
