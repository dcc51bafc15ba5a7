/*
 * Binds the live_chat_left_item_exam layout: a LinearLayout root with nineteen required children
 * exposed as public final fields. Eighteen of the children are plain views. in_history_msg_tip is
 * wrapped in its own MsgHistoryUnreadTipBinding, built from the found view during bind. Both
 * inflate overloads inflate unattached and hand the root to bind, which resolves the children in a
 * fixed order. A binding exists only if every lookup succeeds; otherwise a NullPointerException
 * names the first missing child.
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

public final class LiveChatLeftItemExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

  /**
   * Holds a nested binding rather than a raw view, so callers reach the included layout's children
   * through its fields.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivPractiseUnread;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlMsgShowFace;

  @NonNull
  public final RelativeLayout rlMsgShowNameCard;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  @NonNull
  public final RelativeLayout rlShowFace;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvIdentificationName;

  @NonNull
  public final TextView tvMiddle;

  @NonNull
  public final TextView tvOnlineStatus;

  @NonNull
  public final TextView tvPublishTime;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvTypeName;

  /**
   * Private, so every instance comes from bind. Arguments are stored without checks and in the
   * same order bind passes them, so reordering parameters must be matched at the call in bind.
   */
  private LiveChatLeftItemExamBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivIcon, @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull ImageView ivPractiseUnread, @NonNull ImageView ivSubmit,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llContent,
      @NonNull AsyncImageView msgShowFace, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlMsgShowFace, @NonNull RelativeLayout rlMsgShowNameCard,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull RelativeLayout rlShowFace,
      @NonNull TextView tvBottom, @NonNull TextView tvIdentificationName, @NonNull TextView tvMiddle,
      @NonNull TextView tvOnlineStatus, @NonNull TextView tvPublishTime, @NonNull TextView tvTop,
      @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivPractiseUnread = ivPractiseUnread;
    this.ivSubmit = ivSubmit;
    this.llBottom = llBottom;
    this.llContent = llContent;
    this.msgShowFace = msgShowFace;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
    this.rlMsgShowNameCard = rlMsgShowNameCard;
    this.rlNameCardContainer = rlNameCardContainer;
    this.rlShowFace = rlShowFace;
    this.tvBottom = tvBottom;
    this.tvIdentificationName = tvIdentificationName;
    this.tvMiddle = tvMiddle;
    this.tvOnlineStatus = tvOnlineStatus;
    this.tvPublishTime = tvPublishTime;
    this.tvTop = tvTop;
    this.tvTypeName = tvTypeName;
  }

  /**
   * Returns the LinearLayout root passed to bind, not any nested binding's root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatLeftItemExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatLeftItemExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root. The parent only
    // provides layout params until addView below.
    View root = inflater.inflate(R.layout.live_chat_left_item_exam, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatLeftItemExamBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so after a break id names the child that was not
      // found. For example, if aiv_icon exists but in_history_msg_tip does not, the message names
      // in_history_msg_tip.
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      // The include is first looked up as a plain View because its type is decided by the nested
      // binding, not here.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The nested bind runs immediately, before the remaining lookups. Any failure it raises
      // surfaces here, even if a later child of this layout is also missing.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_practise_unread;
      ImageView ivPractiseUnread = ViewBindings.findChildViewById(rootView, id);
      if (ivPractiseUnread == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      ImageView ivSubmit = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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

      id = R.id.rl_show_face;
      RelativeLayout rlShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlShowFace == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_identification_name;
      TextView tvIdentificationName = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentificationName == null) {
        break missingId;
      }

      id = R.id.tv_middle;
      TextView tvMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddle == null) {
        break missingId;
      }

      id = R.id.tv_online_status;
      TextView tvOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineStatus == null) {
        break missingId;
      }

      id = R.id.tv_publish_time;
      TextView tvPublishTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishTime == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind was given a root that is not a
      // LinearLayout.
      return new LiveChatLeftItemExamBinding((LinearLayout) rootView, aivIcon,
          binding_inHistoryMsgTip, ivPractiseUnread, ivSubmit, llBottom, llContent, msgShowFace,
          msgShowUsername, rlMsgShowFace, rlMsgShowNameCard, rlNameCardContainer, rlShowFace,
          tvBottom, tvIdentificationName, tvMiddle, tvOnlineStatus, tvPublishTime, tvTop,
          tvTypeName);
    }
    // Reached only through a break. The numeric id becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
