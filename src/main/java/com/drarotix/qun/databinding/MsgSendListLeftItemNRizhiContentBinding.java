/*
 * Holds typed references to the views of the msg_send_list_left_item_n_rizhi_content layout, whose
 * root is a FrameLayout. inflate builds the tree and hands the root to bind, which looks up
 * fourteen required children by id and passes them to the private constructor. Apart from
 * fl_click_blank_area, these ids are also looked up by the rizhi item binding, yet each binding
 * refers only to views in its own tree.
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

public final class MsgSendListLeftItemNRizhiContentBinding implements ViewBinding {
  /**
   * Private, returned by getRoot typed as FrameLayout to match the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView aivQunIcon;

  /**
   * Required like every other field: a layout without fl_click_blank_area fails in bind instead of
   * leaving this null.
   */
  @NonNull
  public final FrameLayout flClickBlankArea;

  @NonNull
  public final FrameLayout flQunIcon;

  @NonNull
  public final ImageView ivTopWeiboTypeTag;

  @NonNull
  public final ImageView ivVoteIcon0;

  @NonNull
  public final ImageView ivVoteIcon1;

  @NonNull
  public final LinearLayout llUserName;

  @NonNull
  public final LinearLayout llVote01;

  @NonNull
  public final LinearLayout llVote02;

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
   * Called only from bind, once all fourteen lookups have returned non-null.
   */
  private MsgSendListLeftItemNRizhiContentBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView aivQunIcon, @NonNull FrameLayout flClickBlankArea,
      @NonNull FrameLayout flQunIcon, @NonNull ImageView ivTopWeiboTypeTag,
      @NonNull ImageView ivVoteIcon0, @NonNull ImageView ivVoteIcon1,
      @NonNull LinearLayout llUserName, @NonNull LinearLayout llVote01,
      @NonNull LinearLayout llVote02, @NonNull RelativeLayout rlMsgShowNameCard,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull TextView tvUserName,
      @NonNull TextView tvUserName2, @NonNull TextView tvUserNameTitle) {
    this.rootView = rootView;
    this.aivQunIcon = aivQunIcon;
    this.flClickBlankArea = flClickBlankArea;
    this.flQunIcon = flQunIcon;
    this.ivTopWeiboTypeTag = ivTopWeiboTypeTag;
    this.ivVoteIcon0 = ivVoteIcon0;
    this.ivVoteIcon1 = ivVoteIcon1;
    this.llUserName = llUserName;
    this.llVote01 = llVote01;
    this.llVote02 = llVote02;
    this.rlMsgShowNameCard = rlMsgShowNameCard;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvUserName = tvUserName;
    this.tvUserName2 = tvUserName2;
    this.tvUserNameTitle = tvUserNameTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemNRizhiContentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the throw after the block can name whichever view was
    // missing.
    int id;
    // The first failed lookup in this order breaks out to the throw, and later ids are not
    // checked, so only one missing view is ever reported.
    missingId: {
      id = R.id.aiv_qun_icon;
      AsyncImageView aivQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivQunIcon == null) {
        break missingId;
      }

      id = R.id.fl_click_blank_area;
      FrameLayout flClickBlankArea = ViewBindings.findChildViewById(rootView, id);
      if (flClickBlankArea == null) {
        break missingId;
      }

      id = R.id.fl_qun_icon;
      FrameLayout flQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (flQunIcon == null) {
        break missingId;
      }

      id = R.id.iv_top_weibo_type_tag;
      ImageView ivTopWeiboTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopWeiboTypeTag == null) {
        break missingId;
      }

      // The two vote icons and the two vote rows are looked up separately, and each is required.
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

      // Throws ClassCastException if the root is not a FrameLayout, even when every child was
      // found.
      return new MsgSendListLeftItemNRizhiContentBinding((FrameLayout) rootView, aivQunIcon,
          flClickBlankArea, flQunIcon, ivTopWeiboTypeTag, ivVoteIcon0, ivVoteIcon1, llUserName,
          llVote01, llVote02, rlMsgShowNameCard, rlNameCardContainer, tvUserName, tvUserName2,
          tvUserNameTitle);
    }
    // Example: if tv_user_name2 is absent, id equals R.id.tv_user_name2, and the message ends with
    // a resource name of the form package:id/tv_user_name2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MsgSendListLeftItemNRizhiContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNRizhiContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params; attaching happens below, and needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_rizhi_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing child fails the same way either
    // way.
    return bind(root);
  }
}
