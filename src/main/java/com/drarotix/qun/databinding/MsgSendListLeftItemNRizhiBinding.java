/*
 * Holds typed references to the views of the msg_send_list_left_item_n_rizhi layout, rooted at a
 * RelativeLayout. inflate builds the tree and passes its root to bind, which looks up twenty
 * required children by id. For the included history tip, bind wraps the found view with
 * MsgHistoryUnreadTipBinding.bind, then passes everything to the private constructor. The ids it
 * reads overlap the rizhi content binding's, apart from fl_click_blank_area, which this class
 * never looks up. All fields are final and tied to one inflated tree.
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

public final class MsgSendListLeftItemNRizhiBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot as a RelativeLayout, matching the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aivQunIcon;

  @NonNull
  public final FrameLayout flQunIcon;

  /**
   * A nested binding, not a View: the included layout's children are reached through it.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivTopWeiboTypeTag;

  @NonNull
  public final ImageView ivVoteIcon0;

  @NonNull
  public final ImageView ivVoteIcon1;

  @NonNull
  public final RelativeLayout llMsgContent;

  @NonNull
  public final LinearLayout llUserName;

  @NonNull
  public final LinearLayout llVote01;

  @NonNull
  public final LinearLayout llVote02;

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
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserName2;

  @NonNull
  public final TextView tvUserNameTitle;

  /**
   * Private, so instances come only from bind, after each of the twenty lookups has returned
   * non-null.
   */
  private MsgSendListLeftItemNRizhiBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivQunIcon, @NonNull FrameLayout flQunIcon,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull ImageView ivTopWeiboTypeTag, @NonNull ImageView ivVoteIcon0,
      @NonNull ImageView ivVoteIcon1, @NonNull RelativeLayout llMsgContent,
      @NonNull LinearLayout llUserName, @NonNull LinearLayout llVote01,
      @NonNull LinearLayout llVote02, @NonNull AsyncImageView msgShowFace,
      @NonNull TextView msgShowSendtime, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlMsgShowFace, @NonNull RelativeLayout rlMsgShowNameCard,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull TextView tvUserName,
      @NonNull TextView tvUserName2, @NonNull TextView tvUserNameTitle) {
    this.rootView = rootView;
    this.aivQunIcon = aivQunIcon;
    this.flQunIcon = flQunIcon;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivTopWeiboTypeTag = ivTopWeiboTypeTag;
    this.ivVoteIcon0 = ivVoteIcon0;
    this.ivVoteIcon1 = ivVoteIcon1;
    this.llMsgContent = llMsgContent;
    this.llUserName = llUserName;
    this.llVote01 = llVote01;
    this.llVote02 = llVote02;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
    this.rlMsgShowNameCard = rlMsgShowNameCard;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvUserName = tvUserName;
    this.tvUserName2 = tvUserName2;
    this.tvUserNameTitle = tvUserNameTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemNRizhiBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; when a lookup fails, the break leaves it set to that id for
    // the error message.
    int id;
    // Lookups run in the order below, and the first null breaks out to the throw, so a view
    // missing further down is not reported while an earlier one is also missing.
    missingId: {
      id = R.id.aiv_qun_icon;
      AsyncImageView aivQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivQunIcon == null) {
        break missingId;
      }

      id = R.id.fl_qun_icon;
      FrameLayout flQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (flQunIcon == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      // Found as a plain View and bound on the next line; an exception from that nested bind
      // propagates before iv_select_content or any later id is checked.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      MsgHistoryUnreadTipBinding inHistoryMsgTipBinding = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.iv_top_weibo_type_tag;
      ImageView ivTopWeiboTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopWeiboTypeTag == null) {
        break missingId;
      }

      // The two vote icon ids and the two vote row ids below are separate required views; each one
      // missing fails on its own.
      id = R.id.iv_vote_icon0;
      ImageView ivVoteIcon0 = ViewBindings.findChildViewById(rootView, id);
      if (ivVoteIcon0 == null) {
        break missingId;
      }

      id = R.id.iv_vote_icon1;
      ImageView ivVoteIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivVoteIcon1 == null) {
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

      id = R.id.ll_vote_01;
      LinearLayout llVote01 = ViewBindings.findChildViewById(rootView, id);
      if (llVote01 == null) {
        break missingId;
      }

      id = R.id.ll_vote_02;
      LinearLayout llVote02 = ViewBindings.findChildViewById(rootView, id);
      if (llVote02 == null) {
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

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_name2;
      TextView tvUserName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName2 == null) {
        break missingId;
      }

      id = R.id.tv_user_name_title;
      TextView tvUserNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameTitle == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a RelativeLayout, even after every child
      // lookup succeeded.
      return new MsgSendListLeftItemNRizhiBinding((RelativeLayout) rootView, aivQunIcon,
          flQunIcon, inHistoryMsgTipBinding, ivSelectContent, ivTopWeiboTypeTag, ivVoteIcon0,
          ivVoteIcon1, llMsgContent, llUserName, llVote01, llVote02, msgShowFace, msgShowSendtime,
          msgShowUsername, rlMsgShowFace, rlMsgShowNameCard, rlNameCardContainer, tvUserName,
          tvUserName2, tvUserNameTitle);
    }
    // Example: with ll_vote_02 absent, id stays R.id.ll_vote_02, and the message becomes "Missing
    // required view with ID: " plus a resource name of the form package:id/ll_vote_02.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MsgSendListLeftItemNRizhiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNRizhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only so the inflater can create matching layout params; attaching is left to
    // the branch below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_rizhi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so the same missing-view error appears whether or not the root was
    // attached.
    return bind(root);
  }
}
