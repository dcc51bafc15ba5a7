/*
 * Exposes the fifteen child views of the msg_send_list_right_item_n_content layout, whose root is
 * a FrameLayout, as typed final fields. The two inflate methods inflate that layout and hand the
 * root to bind, which callers may also use directly on an existing view tree. bind searches the
 * ids one after another and constructs the object only if all fifteen are present. The first
 * absent id stops the search and is reported by name in a NullPointerException, so a partly filled
 * binding is never returned.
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

public final class MsgSendListRightItemNContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView aivPersonIcon;

  @NonNull
  public final AsyncImageView aivQunIcon;

  @NonNull
  public final FrameLayout flQunIcon;

  @NonNull
  public final ImageView ivTopWeiboTypeTag;

  @NonNull
  public final ImageView ivVoteIcon0;

  @NonNull
  public final ImageView ivVoteIcon1;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llUserName;

  @NonNull
  public final RelativeLayout rlMsgShowNameCard;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  @NonNull
  public final TextView tvNameCardTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserName2;

  @NonNull
  public final TextView tvUserNameTitle;

  /**
   * Declared as plain View, so any view class that carries the v_line_h id satisfies the lookup.
   */
  @NonNull
  public final View vLineH;

  private MsgSendListRightItemNContentBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView aivPersonIcon, @NonNull AsyncImageView aivQunIcon,
      @NonNull FrameLayout flQunIcon, @NonNull ImageView ivTopWeiboTypeTag,
      @NonNull ImageView ivVoteIcon0, @NonNull ImageView ivVoteIcon1,
      @NonNull LinearLayout llHeader, @NonNull LinearLayout llUserName,
      @NonNull RelativeLayout rlMsgShowNameCard, @NonNull RelativeLayout rlNameCardContainer,
      @NonNull TextView tvNameCardTitle, @NonNull TextView tvUserName,
      @NonNull TextView tvUserName2, @NonNull TextView tvUserNameTitle, @NonNull View vLineH) {
    this.rootView = rootView;
    this.aivPersonIcon = aivPersonIcon;
    this.aivQunIcon = aivQunIcon;
    this.flQunIcon = flQunIcon;
    this.ivTopWeiboTypeTag = ivTopWeiboTypeTag;
    this.ivVoteIcon0 = ivVoteIcon0;
    this.ivVoteIcon1 = ivVoteIcon1;
    this.llHeader = llHeader;
    this.llUserName = llUserName;
    this.rlMsgShowNameCard = rlMsgShowNameCard;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvNameCardTitle = tvNameCardTitle;
    this.tvUserName = tvUserName;
    this.tvUserName2 = tvUserName2;
    this.tvUserNameTitle = tvUserNameTitle;
    this.vLineH = vLineH;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemNContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemNContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but without attaching; the add is done
    // separately below. If attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemNContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id assignment precedes its lookup, so whichever check breaks out leaves id naming that
    // view. With fifteen checks, a layout lacking only tv_user_name2 passes the first twelve and
    // exits on the thirteenth.
    missingId: {
      id = R.id.aiv_person_icon;
      // The generic return is cast at assignment, so a matching id on a view of the wrong class
      // throws ClassCastException rather than reaching the null check.
      AsyncImageView aivPersonIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivPersonIcon == null) {
        break missingId;
      }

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

      id = R.id.iv_top_weibo_type_tag;
      ImageView ivTopWeiboTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopWeiboTypeTag == null) {
        break missingId;
      }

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

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_user_name;
      LinearLayout llUserName = ViewBindings.findChildViewById(rootView, id);
      if (llUserName == null) {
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

      id = R.id.tv_name_card_title;
      TextView tvNameCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNameCardTitle == null) {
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

      id = R.id.v_line_h;
      // Only a missing view fails here, since no type narrower than View is required.
      View vLineH = ViewBindings.findChildViewById(rootView, id);
      if (vLineH == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a FrameLayout.
      return new MsgSendListRightItemNContentBinding((FrameLayout) rootView, aivPersonIcon,
          aivQunIcon, flQunIcon, ivTopWeiboTypeTag, ivVoteIcon0, ivVoteIcon1, llHeader, llUserName,
          rlMsgShowNameCard, rlNameCardContainer, tvNameCardTitle, tvUserName, tvUserName2,
          tvUserNameTitle, vLineH);
    }
    // Converts the failed numeric id into its package:type/name form; an id unknown to these
    // resources throws Resources.NotFoundException before the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as a NullPointerException whose message names the layout id that has no view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
